/*
 * Keeps string key-value pairs in a Lookup table, one row per code, through the query, insert,
 * update and delete calls of its base class. The constructor creates the table if it is missing,
 * so later calls can assume it exists. Lookups build a WHERE clause from the escaped key and read
 * only the first matching row, so duplicate codes resolve to whichever row comes back first.
 */
package brameza.commerce.busiservice;

import android.content.Context;

import java.util.List;

import brameza.core.domain.LookUp;

public class LookupService extends AbstractBusiService<LookUp> {

	private final static String tablename = "Lookup";
	private final Context context;
	public LookupService(Context mContext) throws Exception {
		super(tablename,mContext);
		context = mContext;
		CreateTableIfNotExist();
	}

	public void CreateTableIfNotExist() throws Exception {
		String createsql = "CREATE TABLE Lookup (ID integer primary key AUTOINCREMENT,"
				+ "code text ,"
				+ "value text not null,"
				+ "Name text,"
				+ "CreateTime text"
				+ ")";
		CreateTableIfNotExist(createsql);
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// String.valueOf turns a null key into the text null, and O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}

	public String GetValue(String key) throws Exception {
		String Value = null;

		String conditionString = " code = '" + escapeSql(key) + "'";

		List<LookUp> lookup = GetByCondition(conditionString, null, null,
				null, null);

		// Returns null when no row matches. Stored empty values come back as isnull, not null.
		if (lookup.size() > 0) {
			Value = lookup.get(0).getValue();
		}
		return Value;
	}

	/**
	 * 功能：判断传入的键值对中键是否已经存在于Lookup表中，若不存在直接插入该键值对，若存在不做任何操作。
	 * 传入的值为空时存入"isnull"。
	 * 
	 * @param key
	 * @param Value
	 * @return 键已存在时返回true，否则返回false
	 * @throws Exception 
	 */
	public boolean insertKeyValue(String key, String Value) throws Exception {
		Boolean isContent;
		if (GetValue(key) == null) {
			LookUp lookup = new LookUp();
			lookup.setCode(key);
			// Empty and null values are stored as isnull, so GetValue can tell a present key from
			// a missing one.
			if (Value != null && !Value.equals("")) {
				lookup.setValue(Value);
			} else {
				lookup.setValue("isnull");
			}
			Insert(lookup);
			isContent=false;
		}else{
			
			isContent=true;
		}
		 
		return isContent;
	}

	/**
	 * 功能：查看键值对中是否有该键，如果有即修改，没有则新加该键值对。 要求： 传入键值队Value值可以为空。
	 * 
	 * @param key
	 * @param Value
	 * @throws Exception
	 */
	public void updateValue(String key, String Value) throws Exception  {
		LookUp lookup = new LookUp();
		lookup.setCode(key);

		if (Value != null && !Value.equals("")) {
			lookup.setValue(Value);
		} else {
			lookup.setValue("isnull");
		}
		// An existing code is updated in place by its row ID. Otherwise a new row is inserted, so
		// this method does not add a second row for a key.
		if (GetId(key) != -1) {
			lookup.setID(GetId(key));
			Update(lookup);
		} else {
			Insert(lookup);
		}

	    

	}
	
	/**
	 * 功能：查看该键是否存在，存在则返回其ID，不存在返回-1。
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public int GetId(String key) throws Exception 
	{
	    int id=-1;
		String conditionString = " code = '" + escapeSql(key) + "'";
		List<LookUp> lookup = GetByCondition(conditionString, null, null,
				null, null);
		if (lookup.size() > 0) {
			id=lookup.get(0).getID();
		}
		return id;
	}

	/**
	 * 功能：根据传入的key删除对应的键值对，始终返回true。
	 * 
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public boolean deleteByKey(String key) throws Exception {

		String conditionString = " code = '" + escapeSql(key) + "'";
		// Removes every row with this code, including duplicates.
		Delete(conditionString);

		return true;
	}

}
