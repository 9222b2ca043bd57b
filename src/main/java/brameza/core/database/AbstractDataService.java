/*
 * Gives generic create, insert, update, delete and query access to one table through an
 * AbstractDbHelper, mapping model objects to rows by reflection on their declared fields and
 * get/set method names. InitDbHelper must run first, since every operation dereferences the
 * helper. Reading rows also needs the table name registered in TableFactory with the model's class
 * name, because each row becomes a new instance of that class. Most operations catch exceptions,
 * log them under the table name and return false, -1 or skip the row instead of throwing.
 */
package brameza.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import brameza.common.extension.StringUtil;
import brameza.common.utils.LogUtil;
import brameza.core.domain.BaseModel;

public class AbstractDataService<T extends BaseModel> {

	/**
	 * Null until InitDbHelper is called.
	 */
	private AbstractDbHelper dbHelper;
	private final String tableName;
	private final Context context;
	/**
	 * Log tag equal to the table name, so log lines show which table failed.
	 */
	private final String tag;

	public AbstractDataService(String tablename, Context context) {
		this.tableName = tablename;
		this.tag=tableName;
		this.context = context;
	}

	public void InitDbHelper(AbstractDbHelper helper) {
		dbHelper = helper;
	}

	/**
	 * Drops the existing table first, so all its rows are lost; the SQL must create a table named
	 * tableName. If the drop succeeds but the create fails, the method returns false and the table
	 * is gone.
	 */
	public boolean CreateTableAlaways(String SQL) {
		try {
			String dropstr = "drop table if exists " + tableName;
			dbHelper.execSQL(dropstr);
			dbHelper.execSQL(SQL);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, e.getMessage());
			return false;
		}

	}

	public boolean IsExistTable() {

		return dbHelper.isTableExist(tableName);
	}

	/**
	 * Returns false both when the table already exists and when creation fails, so false alone
	 * does not tell the two apart.
	 */
	public boolean CreateTableIfNotExist(String SQL) {
		if (!IsExistTable()) {
			return CreateTableAlaways(SQL);
		}
		return false;
	}

	/**
	 * ID is left out of the values, so row id assignment is up to the table; returns -1 on any
	 * exception.
	 */
	public long Insert(T model) {
		try {
			return dbHelper.insert(tableName, getContentValues(model, false));

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, e.getMessage());
			return -1;
		}

	}

	public boolean Update(T model) {
		boolean flag = false;
		try {
			// The where clause is built from the model's ID, e.g. ID 5 gives " ID ='5'", and ID is
			// included in the values.
			String where = " ID ='" + model.getID() + "'";
			flag = dbHelper.update(tableName, getContentValues(model, true),
					where, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, e.getMessage());
		}

		return flag;
	}

	/**
	 * The where text is passed as-is with no arguments; null matches every row, which DeleteAll
	 * relies on.
	 */
	public boolean Delete(String where) {
		boolean flag = false;
		try {

			flag = dbHelper.delete(tableName, where, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, e.getMessage());
		}
		return flag;
	}

	public boolean DeleteAll() {

		return Delete(null);
	}


	public List<T> GetByCondition(String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor returnCursor = dbHelper.findList(tableName, null, selection,
				selectionArgs, groupBy, having, orderBy);
		while (returnCursor.moveToNext()) {
			try {
				// A table name missing from TableFactory yields a null class name; the exception
				// is caught per row, so such a query returns an empty list.
				T model = (T) Class
						.forName(
								TableFactory.GetTableModel(tableName))
						.newInstance();
				Field[] ff = model.getClass().getDeclaredFields();
				for (Field field : ff) {
					try {
						String filedname = field.getName();

						// Turns a field name into its setter name, e.g. "name" becomes "setName";
						// the setter is invoked with the column's String, so only setters
						// accepting a String succeed and the others are logged and skipped.
						String methodName = filedname.substring(0, 1)
								.toUpperCase() + filedname.substring(1);
						Method m = model.getClass().getDeclaredMethod(
								"set" + methodName, field.getType());
						// 对于private的属性，要将其的可访问权限设置为true
						m.setAccessible(true);

						String value = returnCursor
								.getString(returnCursor
										.getColumnIndex(filedname));
						m.invoke(model, value);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(tag, e.getMessage());
					}
				}

				// ID, Name and CreateTime are set from fixed columns because getDeclaredFields
				// returns only the subclass's own fields, not those inherited from BaseModel.
				model.setID(returnCursor.getInt(returnCursor
						.getColumnIndex("ID")));
				model.setName(returnCursor.getString(returnCursor
						.getColumnIndex("Name")));
				model.setCreateTime(returnCursor.getString(returnCursor
						.getColumnIndex("CreateTime")));
				list.add(model);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(tag, e.getMessage());
			}

		}
		// Only the per-row work is inside try, so an exception from findList or moveToNext leaves
		// this method without closing the cursor.
		returnCursor.close();
		return list;

	}

	public List<T> GetAll() {
		// Returns the newest rows first.
		return GetByCondition(null, null, null, null, "CreateTime desc");
	}


	public T GetByID(int id) {
		// Returns the first matching row, or null when none matches.
		List<T> list = GetByCondition("id=?", new String[] { id + "" }, null,
				null, null);
		if (list != null && list.size() >= 1) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Collects each declared field of the runtime class through its public get method, putting the
	 * value's text only when non-empty, so null or empty fields are left out and an update does
	 * not change those columns. For example, a field "age" whose getAge returns 20 becomes
	 * "age"="20".
	 */
	private ContentValues getContentValues(T model, boolean isothrtable) {
		ContentValues cv = new ContentValues();

		Field[] ff = model.getClass().getDeclaredFields();
		for (Field field : ff) {
			try {
				String filedname = field.getName();
				String value = "";
				try {
					String methodname = filedname.substring(0, 1).toUpperCase()
							+ filedname.substring(1);
					Method m = model.getClass().getMethod("get" + methodname);
					Object obj = m.invoke(model);
					if (obj != null) {
						value = obj.toString();
					}
					LogUtil.i("AbstractDataBaseService2", filedname + "   " + value);
					if (!StringUtil.isNullOrEmpty(value)) {
						cv.put(filedname, value);
					}
				} catch (SecurityException e) {
					Log.e(tag, e.getMessage());
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					Log.e(tag, e.getMessage());
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(tag, e.getMessage());
			}
		}

		// isothrtable is true only for Update, the one case where ID must go into the values.
		if (isothrtable) {
			cv.put("ID", model.getID());
		}
		cv.put("Name", model.getName());
		// CreateTime must not be null; a null throws out of this method, which Insert and Update
		// catch and report as -1 or false.
		cv.put("CreateTime", model.getCreateTime().toString());
		return cv;
	}

}
