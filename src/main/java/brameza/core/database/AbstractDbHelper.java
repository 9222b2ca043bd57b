/*
 * Wraps SQLiteOpenHelper with helpers that run raw SQL, inserts, updates, deletes and queries on
 * the one database it opens. onCreate does nothing, so a table exists only once a caller runs its
 * create statement through execSQL, and isTableExist lets that caller check first.
 */
package brameza.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类基类：表由各业务 Service 按需创建，这里只提供通用的增删改查
 */
public abstract class AbstractDbHelper extends SQLiteOpenHelper {

	public AbstractDbHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * SQLiteOpenHelper keeps the database open between calls, so these methods and the helpers
	 * below share one connection until Close.
	 */
	public SQLiteDatabase GetReadDb() {
		return getReadableDatabase();
	}

	public SQLiteDatabase GetWriteDb() {
		return getWritableDatabase();
	}

	public void Close() {
		close();
	}

	public void execSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public boolean isTableExist(String tableName) {
		// Counts matching rows in sqlite_master with the name bound as an argument, and the cursor
		// is closed even if reading fails.
		Cursor cursor = getReadableDatabase().rawQuery(
				"select count(*) from sqlite_master where type='table' and name=?",
				new String[] { tableName });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	public long insert(String table, ContentValues values) {
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return getWritableDatabase().insert(table, null, values);
	}

	public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// True only when at least one row changed, so a where clause that matches nothing gives
		// false; delete below works the same way.
		return getWritableDatabase().update(table, values, whereClause, whereArgs) > 0;
	}

	public boolean delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs) > 0;
	}

	public Cursor findList(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		// The caller owns the returned Cursor and must close it.
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
}
