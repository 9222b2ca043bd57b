/*
 * Stores login records in a MyUser table, found by Type and Account. Queries go through the base
 * class and return the newest row by CreateTime, while the update writes directly through a
 * SchCardDbHelper. Every method catches its own exceptions, prints them, and returns null or false
 * instead of throwing.
 */
package brameza.commerce.data;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import brameza.commerce.busiservice.AbstractBusiService;
import brameza.core.domain.MyUser;

public class MyUserDataServer extends AbstractBusiService<MyUser> {
	private static final String userTableName = "MyUser";
	private Context context;

	public MyUserDataServer(Context context) {
		super(userTableName, context);
		CreateTableIfNotExist();
		this.context = context;
	}

	public void CreateTableIfNotExist() {
		String createsql = "CREATE TABLE MyUser (ID integer primary key AUTOINCREMENT,"
				+ "Name text," + "Pwd text," + "Account text," + "Type text,"
				+ "IsChecked text," + "CreateTime text" + ")";
		CreateTableIfNotExist(createsql);
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 根据类型进行用户的查询
	 * 
	 * @param type
	 * @return MyUser
	 */
	public MyUser getMyUserByType(String type) {
		MyUser user = null;
		try {
			String sql = "Type='" + escapeSql(type) + "'";
			// Sorting by CreateTime desc makes list.get(0) the most recently created user of this
			// type.
			List<MyUser> list = GetByCondition(sql, null, null, null,
					"CreateTime desc");
			if (list != null && list.size() > 0) {
				user = list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	public boolean updateByTypeAndAccount(MyUser myUser) {
		boolean result = false;
		try {
			String conditionString = " Type ='" + escapeSql(myUser.getType())
					+ "' and Account = '" + escapeSql(myUser.getAccount()) + "'";

			SchCardDbHelper dbHelper = new SchCardDbHelper(context);
			// Type is left out because it is part of the match, and the ID is untouched. Every row
			// with this Type and Account gets these values.
			ContentValues cv = new ContentValues();
			cv.put("Account", myUser.getAccount());
			cv.put("Name", myUser.getName());
			cv.put("Pwd", myUser.getPwd());
			cv.put("IsChecked", myUser.getIsChecked());
			cv.put("CreateTime", myUser.getCreateTime());

			dbHelper.update(userTableName, cv, conditionString, null);

			// True means the update call returned without throwing. It is set even when no row
			// matched.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据type和account查询MyUser对象
	 * 
	 * @param type
	 * @param account
	 *            用户账号
	 * @return MyUser
	 */
	public MyUser getMyUserByTypeAndAccount(String type, String account) {
		MyUser user = null;
		try {
			String sql = "Type='" + escapeSql(type) + "' and Account = '"
					+ escapeSql(account) + "'";
			List<MyUser> list = GetByCondition(sql, null, null, null,
					"CreateTime desc");
			// Several rows may match, and the newest by CreateTime wins.
			if (list != null && list.size() > 0) {
				user = list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
}
