/*
 * Stores app package records in the ApkInfo table. The constructor makes sure the table exists
 * before anything else runs. Callers can then bulk-insert lists, read pages ordered by ID, or look
 * up a single record by app name.
 */
package brameza.commerce.busiservice;

import android.content.Context;

import java.util.List;

import brameza.commerce.utils.Global;
import brameza.common.extension.StringUtil;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;

public class AppPlantFormService extends AbstractBusiService<ApkInfo>{

	    private final String tablename="ApkInfo";
		private final Context context;
		private String TAG="AppPlantFormService";

	public AppPlantFormService(Context mContext) {
		// Both the base service and the context field use Global.context; the constructor argument
		// is ignored.
		super("ApkInfo",Global.context);

		context=Global.context;
		// This runs on every construction, so the table is present before the first query.
		CreateTableIfNotExist();
	}
	
	 public void CreateTableIfNotExist(){
		 CreateTableIfNotExist(
			 "CREATE TABLE " + tablename + " (" +
					 "ID integer primary key AUTOINCREMENT ," +
					 					"AppID text," +
										"VerID text," +
										"Name text," +
										"AppUrl text," +
										"IcoUrl text," +
										"AppName text," +
										"AppVer text," +
				                        "DownTime text," +
										 "Size text," +
										 "Memo text," +
										 "UpMemo text," +
										 "StaClass text," +
				 						 "SchoolCode text," +
										 "state text," +
										 "upsdate text," +
										 "unOrInstall text," +
				 "CreTime text," +
				 "IsLocalApp text," +
				 "CType text," +
				 "Type text," +
						      "CreateTime text)");
	 }
		 public void  insertbylist(List<ApkInfo> list) throws Exception{
		 	for(int i=0;i<list.size();i++){
		 		Insert(list.get(i));
		 		   LogUtil.i("AppsInfoService",list.get(i).toString());
			}
		 }
		 
		 public List<ApkInfo> GetDateByPage(int pageindex,int pagesize)
		 {
			 LogUtil.i(TAG,"ID limit "+ (pageindex-1)*pagesize +"offset"+pagesize);
			 
			 // Paging is carried in the orderby argument, and pageindex is 1-based. For example,
			 // page 3 with size 10 yields "ID limit 10 offset 20".
			 List<ApkInfo> apkInfos= GetByCondition(null,
					    null,
						null,
						null,
						        "ID limit " + pagesize +
						        " offset " + (pageindex-1)*pagesize
				 );
			 
			 return apkInfos;
			 
		 }
		 public ApkInfo GetAppInfoByAppName(String Code_AppName) {
		    	String conditionString = null;
		    	String[] args = null;
		    	// With a null or empty name no condition is set, so the first row of the whole
		    	// table is returned.
		    	if(!StringUtil.isNullOrEmpty(Code_AppName)){
		    		conditionString = "AppName=?";
		    		args = new String[]{Code_AppName};
		    	}
		    	List<ApkInfo> list = GetByCondition(conditionString, args, null, null, null);
		    	ApkInfo info = null;
		    	try {
		    		// An empty result makes get(0) throw; the exception is caught, so the method
		    		// returns null.
		    		info = list.get(0);
		    	} catch (Exception e) {
		    	}
		    	return info;
		    }
	}
