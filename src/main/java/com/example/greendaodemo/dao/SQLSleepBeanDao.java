/*
 * Maps SQLSleepBean to the SQLSLEEP_BEAN table: creates and drops the table, binds an entity into
 * statements, and reads cursor rows back. Column position ties these together: Properties ordinal
 * n is statement index n+1 and cursor column offset+n. Adding or moving a field therefore means
 * changing Properties, createTable, both bindValues and readEntity in step. Keys are SQLite row
 * ids, filled in after insert when the entity had none.
 */
package com.example.greendaodemo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;

/**
 * DAO for table "SQLSLEEP_BEAN".
 */
public class SQLSleepBeanDao extends AbstractDao<SQLSleepBean, Long> {

    public static final String TABLENAME = "SQLSLEEP_BEAN";

    /**
     * Properties of entity SQLSleepBean.
     */
    public static class Properties {
        /**
         * Ordinals must follow the column order in createTable. The key column is named _id, the
         * name Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property DeviceMAC = new Property(2, String.class, "deviceMAC", false, "DEVICE_MAC");
        public final static Property DateStr = new Property(3, String.class, "dateStr", false, "DATE_STR");
        public final static Property DateLong = new Property(4, long.class, "dateLong", false, "DATE_LONG");
        public final static Property TotalSleep = new Property(5, float.class, "totalSleep", false, "TOTAL_SLEEP");
        public final static Property DeepSleep = new Property(6, float.class, "deepSleep", false, "DEEP_SLEEP");
        public final static Property LightSleep = new Property(7, float.class, "lightSleep", false, "LIGHT_SLEEP");
    }

    public SQLSleepBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id declared as INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting without an id
        // makes SQLite pick the next one. Primitive fields are NOT NULL; object fields may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SQLSLEEP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + //
                "\"USER_NAME\" TEXT," + //
                "\"DEVICE_MAC\" TEXT," + //
                "\"DATE_STR\" TEXT," + //
                "\"DATE_LONG\" INTEGER NOT NULL," + //
                "\"TOTAL_SLEEP\" REAL NOT NULL," + //
                "\"DEEP_SLEEP\" REAL NOT NULL," + //
                "\"LIGHT_SLEEP\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SQLSLEEP_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SQLSleepBean entity) {
        // The statement is reused, and a null field skips its bind. Clearing first means that
        // column gets NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String deviceMAC = entity.getDeviceMAC();
        if (deviceMAC != null) {
            stmt.bindString(3, deviceMAC);
        }
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(4, dateStr);
        }
        // Primitives are always bound. Floats are bound with bindDouble and read back with
        // getFloat, so stored values keep only float precision.
        stmt.bindLong(5, entity.getDateLong());
        stmt.bindDouble(6, entity.getTotalSleep());
        stmt.bindDouble(7, entity.getDeepSleep());
        stmt.bindDouble(8, entity.getLightSleep());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SQLSleepBean entity) {
        // Same bindings as the Database version above, for a raw SQLiteStatement; change the two
        // together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String deviceMAC = entity.getDeviceMAC();
        if (deviceMAC != null) {
            stmt.bindString(3, deviceMAC);
        }
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(4, dateStr);
        }
        stmt.bindLong(5, entity.getDateLong());
        stmt.bindDouble(6, entity.getTotalSleep());
        stmt.bindDouble(7, entity.getDeepSleep());
        stmt.bindDouble(8, entity.getLightSleep());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same reader works when
        // other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SQLSleepBean readEntity(Cursor cursor, int offset) {
        SQLSleepBean entity = new SQLSleepBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SQLSleepBean entity, int offset) {
        // Object fields check isNull first so a NULL column stays null rather than turning into 0
        // or an empty value. NOT NULL columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceMAC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateLong(cursor.getLong(offset + 4));
        entity.setTotalSleep(cursor.getFloat(offset + 5));
        entity.setDeepSleep(cursor.getFloat(offset + 6));
        entity.setLightSleep(cursor.getFloat(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(SQLSleepBean entity, long rowId) {
        // Runs after an insert: the new row id becomes the entity's id. For example, the first
        // insert into an empty table sets it to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SQLSleepBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SQLSleepBean entity) {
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
