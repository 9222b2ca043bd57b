/*
 * Opens brameza_schoolcard.db at version 6 through AbstractDbHelper and migrates older files by
 * adding columns. onCreate defers entirely to the parent. onUpgrade adds UserID and MessageID to
 * MyCardMessageInfo, then FuncID, packgestring, isoutpck and isstyle to Function.
 */
package brameza.commerce.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import brameza.common.utils.LogUtil;
import brameza.core.database.AbstractDbHelper;

/**一卡通dbHelper
 *
 */
public class SchCardDbHelper extends AbstractDbHelper {
	/**
	 * Raising this number makes Android call onUpgrade for files stored at a lower version, so
	 * each increase needs a matching step there.
	 */
	private static int DataBase_Version=6;
	private static String DataBase_Name="brameza_schoolcard.db";
	private String TAG="SchCardDbHelper";
	/**
	 * Needed only by the toasts in the version-3 step.
	 */
	private Context context;
	
	public SchCardDbHelper(Context context) {
		super(context, DataBase_Name, DataBase_Version);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}
    //当数据库版本增加时调用该方法
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//数据库升级，表添加列
		LogUtil.i(TAG,"oldVersion----------->"+oldVersion);
		LogUtil.i(TAG,"newVersion----------->"+newVersion);
		// Steps run in order, one per version. A failed step is only printed; the later steps
		// still run.
		int currentVersion=oldVersion;
		if(currentVersion<=newVersion){
			// Version 1 needs no schema change and only advances the counter. Example: oldVersion
			// 3 skips steps 1 and 2, then runs 3 (MessageID), 4 (FuncID) and 5 (three Function
			// columns).
			if(currentVersion==1){
				currentVersion++;
			}
			if(currentVersion==2){
				try {
					String updateMyCardMessageSql="ALTER table MyCardMessageInfo ADD COLUMN  UserID text";
					db.execSQL(updateMyCardMessageSql);
				} catch (Exception e) {
					e.printStackTrace();
				}
				currentVersion++;
			}
			if(currentVersion==3){
				try {
					String updateMyCardMessageSql="ALTER table MyCardMessageInfo ADD COLUMN  MessageID text";
					db.execSQL(updateMyCardMessageSql);
					// The same toast is shown on success and on failure.
					Toast.makeText(context, "执行过3了", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "执行过3了", Toast.LENGTH_SHORT).show();
				}
				currentVersion++;
			}
			if(currentVersion==4){
				try {
					String updateMyCardMessageSql="ALTER table Function ADD COLUMN  FuncID text";
					db.execSQL(updateMyCardMessageSql);
				} catch (Exception e) {
					e.printStackTrace();
				}
				currentVersion++;
			}
			if(currentVersion==5){
				try {
					String updateMyCardMessageSql="ALTER table Function ADD COLUMN  packgestring text";
					db.execSQL(updateMyCardMessageSql);
					updateMyCardMessageSql="ALTER table Function ADD COLUMN  isoutpck text";
					db.execSQL(updateMyCardMessageSql);
					updateMyCardMessageSql="ALTER table Function ADD COLUMN  isstyle text";
					db.execSQL(updateMyCardMessageSql);
					// Here the counter advances only if all three statements succeed, whereas
					// earlier steps advance even after a failure.
					currentVersion++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
