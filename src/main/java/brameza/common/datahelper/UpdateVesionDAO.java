/*
 * Stores one integer, FunVesion, in a single-row table named Vesion keyed by ID 1, through the
 * project's DBHelper. Every method opens its own DBHelper on the stored context and calls
 * closeclose before returning, so no helper is held between calls. The expected order is
 * createTable, then insertFunVesion to seed the row with 0, then update and selectfunvesion.
 * createTable drops any existing table first, so calling it again erases the stored value.
 */
package brameza.common.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class UpdateVesionDAO {
	private String tablename="Vesion";
    private Context context;
	public UpdateVesionDAO(Context mContext) {
    	context = mContext;
	}

    public void createTable() throws Exception {
    	DBHelper dbHelper = new DBHelper(this.context);
        dbHelper.open();
        String deleteSql = "drop table if exists "+tablename;
        dbHelper.execSQL(deleteSql);
        
        String sql =  "CREATE TABLE Vesion (ID integer primary key, FunVesion int)"; 
        dbHelper.execSQL(sql);
        dbHelper.closeclose();
    }
    public int selectfunvesion() throws Exception {
    	// Stays 0 when no row with ID 1 exists, for example before insertFunVesion has been
    	// called.
    	int FunVesion = 0;
    	DBHelper dbHelper = new DBHelper(this.context);
        dbHelper.open();
        // The where clause compares ID to the text '1'. The ID column's integer affinity makes
        // this match the row inserted with ID 1.
        Cursor returnCursor=dbHelper.findList("Vesion", new String[] { "FunVesion" }, "ID = '1'", null,null,null, null);
        if(returnCursor.getCount() >0){
        	FunVesion = returnCursor.getInt(returnCursor.getColumnIndexOrThrow("FunVesion"));
        }
        returnCursor.close();
        dbHelper.closeclose();
        return FunVesion;
    }
    
    public void insertFunVesion() throws Exception {
    	DBHelper dbHelper = new DBHelper(this.context);
        dbHelper.open();
        ContentValues values=new ContentValues();
        values.put("ID", 1);
        values.put("FunVesion", 0);
        // A second call reuses ID 1, which the primary key does not allow alongside the first row.
        dbHelper.insert(tablename,values);
        dbHelper.closeclose();
    }
    public void update(int FunVesion) throws Exception {
    	DBHelper dbHelper = new DBHelper(this.context);
        dbHelper.open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("FunVesion", FunVesion);
        dbHelper.update("Vesion", initialValues, "ID = '1'", null);
        dbHelper.closeclose();
    }
}
