/*
 * Maps SQLSportBean to the SQLSPORT_BEAN table: creates and drops the table, binds an entity into
 * statements, and reads cursor rows back. Column position is the contract between these:
 * Properties ordinal n is statement index n+1 and cursor column offset+n. For example, StepTarget
 * is ordinal 2, bound at index 3 and read at offset+2. Keys are SQLite row ids, filled in after
 * insert when the entity had none.
 */
package com.example.greendaodemo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;

/**
 * DAO for table "SQLSPORT_BEAN".
 */
public class SQLSportBeanDao extends AbstractDao<SQLSportBean, Long> {

    public static final String TABLENAME = "SQLSPORT_BEAN";

    /**
     * Properties of entity SQLSportBean.
     */
    public static class Properties {
        /**
         * Ordinals must follow the column order in createTable, with DEVICE_MAC before STEP_TARGET
         * and USER_NAME. Reordering fields here alone would misread rows.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceMAC = new Property(1, String.class, "deviceMAC", false, "DEVICE_MAC");
        public final static Property StepTarget = new Property(2, int.class, "stepTarget", false, "STEP_TARGET");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property DateStr = new Property(4, String.class, "dateStr", false, "DATE_STR");
        public final static Property DateLong = new Property(5, long.class, "dateLong", false, "DATE_LONG");
        public final static Property Step = new Property(6, int.class, "step", false, "STEP");
        public final static Property Kilometer = new Property(7, float.class, "kilometer", false, "KILOMETER");
        public final static Property Calories = new Property(8, float.class, "calories", false, "CALORIES");
    }

    public SQLSportBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id declared as INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting without an id
        // makes SQLite pick the next one. The int, long and float fields are NOT NULL; the strings
        // may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SQLSPORT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + //
                "\"DEVICE_MAC\" TEXT," + //
                "\"STEP_TARGET\" INTEGER NOT NULL," + //
                "\"USER_NAME\" TEXT," + //
                "\"DATE_STR\" TEXT," + //
                "\"DATE_LONG\" INTEGER NOT NULL," + //
                "\"STEP\" INTEGER NOT NULL," + //
                "\"KILOMETER\" REAL NOT NULL," + //
                "\"CALORIES\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SQLSPORT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SQLSportBean entity) {
        // The statement is reused, and a null field skips its bind. Clearing first means that
        // column gets NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceMAC = entity.getDeviceMAC();
        if (deviceMAC != null) {
            stmt.bindString(2, deviceMAC);
        }
        // stepTarget is a primitive, so it is always bound, even when it is 0.
        stmt.bindLong(3, entity.getStepTarget());
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(5, dateStr);
        }
        stmt.bindLong(6, entity.getDateLong());
        stmt.bindLong(7, entity.getStep());
        // Floats are bound with bindDouble and read back with getFloat, so kilometer and calories
        // keep only float precision.
        stmt.bindDouble(8, entity.getKilometer());
        stmt.bindDouble(9, entity.getCalories());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SQLSportBean entity) {
        // Same bindings as the Database version above, for a raw SQLiteStatement; change the two
        // together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceMAC = entity.getDeviceMAC();
        if (deviceMAC != null) {
            stmt.bindString(2, deviceMAC);
        }
        stmt.bindLong(3, entity.getStepTarget());
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(5, dateStr);
        }
        stmt.bindLong(6, entity.getDateLong());
        stmt.bindLong(7, entity.getStep());
        stmt.bindDouble(8, entity.getKilometer());
        stmt.bindDouble(9, entity.getCalories());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same reader works when
        // other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SQLSportBean readEntity(Cursor cursor, int offset) {
        SQLSportBean entity = new SQLSportBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SQLSportBean entity, int offset) {
        // Object fields check isNull first so a NULL column stays null. The int, long and float
        // columns are NOT NULL and are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceMAC(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStepTarget(cursor.getInt(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateLong(cursor.getLong(offset + 5));
        entity.setStep(cursor.getInt(offset + 6));
        entity.setKilometer(cursor.getFloat(offset + 7));
        entity.setCalories(cursor.getFloat(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(SQLSportBean entity, long rowId) {
        // Runs after an insert: the new row id becomes the entity's id. For example, the first
        // insert into an empty table sets it to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SQLSportBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SQLSportBean entity) {
        // False for an entity whose id is still null. Unlike getKey, this does not accept a null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update calls rewrite an existing row by its key.
        return true;
    }
}
