/*
 * Keeps one integer, FunVesion, in a single-row table NewVesion under ID 1. The constructor
 * creates the table and seeds the row with 0 only when the table does not exist yet. After that,
 * selectfunvesion reads the value and update overwrites it. Each method opens and closes its own
 * SchCardDbHelper.
 */
package brameza.commerce.busiservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import brameza.commerce.data.SchCardDbHelper;
import brameza.core.domain.UpdateVesionInfo;

public class UpdateVesionDAO extends AbstractBusiService<UpdateVesionInfo>{
	private final Context context;
	public UpdateVesionDAO(Context mContext) {
		super("NewVesion", mContext);
		this.context=mContext;
		if(!IsExistTable()){
			CreateTableIfNotExist();
			insertFunVesion();
		}
	}

	public boolean CreateTableIfNotExist() {
		String NewVesion="CREATE TABLE NewVesion (ID integer primary key , FunVesion int)";
		return CreateTableAlaways(NewVesion);
	}
	
	/**
	 * Returns 0 when the row is absent or any exception is thrown. If several rows matched, the
	 * last one read would win.
	 */
	public int selectfunvesion(){
		int FunVesion=0;
		try {
			SchCardDbHelper dbHelper=new SchCardDbHelper(context);
			dbHelper.GetReadDb();
			Cursor c=dbHelper.findList("NewVesion", new String[]{"FunVesion"}, "ID = '1'", null, null, null, null);
			if(c.getCount()>0){
				while(c.moveToNext()){
					FunVesion=c.getInt(c.getColumnIndex("FunVesion"));
				}
			}
			c.close();
			dbHelper.Close();
		} catch (Exception e) {
		}
		return FunVesion;
	}
	public void insertFunVesion(){
		try {
			SchCardDbHelper dbHelper=new SchCardDbHelper(context);
			dbHelper.GetWriteDb();
			ContentValues values=new ContentValues();
			values.put("ID", 1);
			values.put("FunVesion", 0);
			dbHelper.insert("NewVesion", values);
			dbHelper.Close();
		} catch (Exception e) {
		}
	}
	/**
	 * Unlike the read and insert methods, errors reach the caller here. If the seed row is
	 * missing, no row matches and nothing changes.
	 */
	public void update(int funVesion)throws Exception{
		SchCardDbHelper dbHelper=new SchCardDbHelper(context);
		dbHelper.GetWriteDb();
		ContentValues initialValues=new ContentValues();
		initialValues.put("FunVesion", funVesion);
		dbHelper.update("NewVesion", initialValues, "ID = '1'", null);
		dbHelper.Close();
	}
}
