/*
 * SQLiteOpenHelper for the apkDB.db database at schema version 1. onCreate builds the apklist
 * table with four varchar(30) columns. onUpgrade runs only when the version passed to super is
 * higher than the one stored in the database file.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * @content:创建数据库
 */
public class MySqliteOpenHelper extends SQLiteOpenHelper {
	/**
	 * 数据库的名字
	 */
	private static String apkDB = "apkDB.db";
	/**
	 * 创建apklist表的语句
	 */
	private static String CRETE_APKDB_AQL = "CREATE TABLE apklist (" +
			"apkid varchar(30) ," +
			"apkpackagename varchar(30)," +
			"apkversion varchar(30)," +
			"apkname varchar(30)" +
			")";

	public MySqliteOpenHelper(Context context) {
		// A null factory selects the default cursor. The 1 is the schema version compared with the
		// file when it is opened.
		super(context, apkDB, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CRETE_APKDB_AQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("alter table apklist drop column apkname");
	}

}
