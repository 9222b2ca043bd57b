/*
 * Keeps one static, process-wide map from table name to model class name, which
 * AbstractDataService reads to instantiate rows; register a table before querying it.
 */
package brameza.core.database;

import java.util.HashMap;

public class TableFactory {

	public static HashMap<String, String> TableInit = new HashMap<String, String>();
	public static String GetTableModel(String tablename){
		return  TableInit.get(tablename);
	}

	public static void put(String tablename, String className) {
		TableInit.put(tablename, className);
	}
	
}
