/*
 * Creates a MySqliteOpenHelper for the given context when constructed and keeps it alongside that
 * context.
 */
package brameza.commerce.utils;

import android.content.Context;

/**
 * 
 * @content:持有数据库帮助类MySqliteOpenHelper
 */
public class MySQLiteDAO {
	private Context context;

	public MySQLiteDAO(Context context) {
		this.context = context;
		mySqliteOpenHelper = new MySqliteOpenHelper(context);
	}

	MySqliteOpenHelper mySqliteOpenHelper;

}
