/*
 * Keeps the menu of app functions in the Function table and answers menu queries against it. The
 * queries filter on flags stored as the strings 'true' or 'false' and sort by the Orders column.
 * When a comma-separated permission string is given, a function that needs permission is also
 * allowed if its Code is in that string. Each code is bound through one placeholder built by
 * GetMyFunc. update_without_delete copies local menu settings onto a server list and then replaces
 * the whole table with that list.
 */
package brameza.commerce.busiservice;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import brameza.common.extension.StringUtil;
import brameza.common.utils.LogUtil;
import brameza.core.domain.Function;

public class FunctionService extends AbstractBusiService<Function>{

	    private final String tablename="Function";
		private final Context context;

	public FunctionService(Context mContext) {
		super("Function",mContext);

		context=mContext;
		CreateTableIfNotExist();
	}
	
	 public void CreateTableIfNotExist(){
		 CreateTableIfNotExist(
			 "CREATE TABLE " + tablename + " (" +
					 "ID integer primary key AUTOINCREMENT ," +
					 					"FuncID text," +
										" Code text," +
										"Name text," +
										"IconName text," +
										" IsDisplay text," +
										"IsEnable text," +
										"IsNeedLogin text," +
				                        "ParentID text," +
										 "Orders int," +
										 "Paras text," +
										 "IsNeedPermission text," +
										 " packgestring text," +
										 "isoutpck text," +
										 "isstyle text," +
						      "CreateTime text)");
	 }
	 
		 public void  insertbylist(List<Function> list) throws Exception{
		 	for(int i=0;i<list.size();i++){
		 		Insert(list.get(i));
		 		   LogUtil.i("FunctionService",list.get(i).toString());
			}
		 }
		 /**
		  * 更版菜单项，保留本地个性化菜单的设置
		 * 
		 * @param ser_funclist
		 * @throws Exception
		 */
		public void update_without_delete(List<Function> ser_funclist) throws Exception{
		    	// An empty server list skips the merge, so the table is emptied below and nothing
		    	// is inserted.
		    	if (ser_funclist!=null && ser_funclist.size()>0) {
		    	 
		    	// Only local rows marked isstyle='true' take part in the merge, read in Orders
		    	// order.
		    	List <Function> local_func = GetByCondition(" " + "  isstyle='true' " + " ",null, null, null,"  " + " orders asc " + " ");
		    		
		    		if (local_func.size()!=0) {
			    	
					
		    			for (int i = 0; i < local_func.size(); i++) {
							
						
		    				for (int j = 0; j < ser_funclist.size(); j++) {
		    					// A local row flagged isoutpck is appended to the server list
		    					// unchanged. The immediate break stops the loop from walking the
		    					// list it has just grown.
		    					if (local_func.get(i).getIsoutpck()) {
		    						ser_funclist.add(local_func.get(i));
		    						break;
								}
								 // A local row whose Code matches a server row passes its
								 // ParentID, isstyle and IsDisplay onto that server row. Local
								 // rows that are neither matched nor isoutpck are lost once the
								 // table is cleared.
								 if (!local_func.get(i).getCode().equals(ser_funclist.get(j).getCode())) {
		    						
									
		    						continue;
								}else {
									Function current_localfunc=local_func.get(i);
									ser_funclist.get(j).setParentID(current_localfunc.getParentID()+"");
									ser_funclist.get(j).setIsstyle(""+current_localfunc.getIsstyle());
									ser_funclist.get(j).setIsDisplay(""+current_localfunc.getIsDisplay());
									break;
								}
							  
						}   
		    		}
		    	
		    	}
		    	// Deleting before inserting makes the merged server list the entire content of the
		    	// table.
		    	DeleteAll();
		    	insertbylist(ser_funclist);
		    }
		}
		
		public List<Function> GetMyFunction(String myRight){
			String conditionString = " " + " IsEnable='true' and IsNeedPermission='false' and IsDisplay='true' " + " ";
			String[] args = null;
			if(!StringUtil.isNullOrEmpty(myRight)){
				conditionString = " " + " IsEnable='true' and IsDisplay='true' and (" + "IsNeedPermission='false' or code in (" + GetMyFunc(myRight) + ") ) " + " ";
				// split produces the same array that GetMyFunc counts, so the number of
				// placeholders always equals the number of bound arguments.
				args = myRight.split(",");
			}

		    	List<Function> functions = GetByCondition(conditionString,
		    			args,
		    			null,
		    			null,
		    			"  " + " orders asc " + " "
		    		);
		    	return functions;
		  }
		
		 public List<Function> GetRootFunc(String myRight){
			    // Root functions are the rows with ParentID '0'.
			    String conditionString =  " " + " ParentID='0' and IsEnable='true' and IsNeedPermission='false' and IsDisplay='true'" + " ";
			    String[] args = null;
				if(!StringUtil.isNullOrEmpty(myRight)){
					conditionString = " " + " ParentID='0' and IsEnable='true' and IsDisplay='true' and (" + "IsNeedPermission='false' or code in (" + GetMyFunc(myRight) + ") ) " + " ";
					args = myRight.split(",");
				}
			    	List<Function> functions = GetByCondition(conditionString,
			    			args,
			    			null,
			    			null,
			    			"  " + " orders asc " + " "
			    		);
			    	return functions;

			   }
		 
		 public List<Function> GetChildFunc(String myRight, int parentID){
				// Unlike the permission codes, parentID is an int written straight into the SQL
				// text instead of being bound.
				String conditionString = "  " + " IsEnable='true' and IsNeedPermission='false' and IsDisplay='true' and ParentID='" + parentID + "'" + " ";
				String[] args = null;
				if(!StringUtil.isNullOrEmpty(myRight)){
					conditionString = " " + " IsEnable='true' and IsDisplay='true' and (" + "IsNeedPermission='false' or Code in (" + GetMyFunc(myRight) + ") ) and ParentID='" + parentID + "' " + " ";
					args = myRight.split(",");
				}
			    	List<Function> functions = GetByCondition(conditionString,
			    			args,
			    			null,
			    			null,
			    			"  " + " orders asc " + " "
			    		);
			    	return functions;
			   }
		 

			// 将逗号分隔的权限编码转为 SQL 参数占位符列表
			private String  GetMyFunc(String myRight){
				// Builds one "?" per element of the split, joined by commas; "A,B,C" gives
				// "?,?,?". split drops trailing empty codes, and it does so the same way here and
				// at the callers.
				String myfuncs[]=myRight.split(",");
				StringBuilder sb=new StringBuilder();
				for(int i=0;i<myfuncs.length;i++){
					sb.append("?,");
				}
				return sb.substring(0,sb.length()-1);
			}
		 public int GetFuncID(String Code) {
		    	String conditionString = null;
		    	String[] args = null;
		    	if(!StringUtil.isNullOrEmpty(Code)){
		    		conditionString = "Code=?";
		    		args = new String[]{Code};
		    	}
		    	List<Function> list = GetByCondition(conditionString,
						args,
						null,
						null,
						"  " + " orders asc " + " "
			    		);
		    	// Returns 1 when no row matches, because get(0) on an empty list throws and the
		    	// exception is caught. With an empty Code no condition is set, so the first
		    	// function by Orders is used.
		    	int i = 1;
		    	try {
		    		i = list.get(0).getFuncID();
		    	} catch(Exception e) {
		    	}
		    	return i;
		    }
		 
		 public Function GetFuncByCode(String Code){
			 String conditionString = null;
			 String[] args = null;
			 if(!StringUtil.isNullOrEmpty(Code)){
				 conditionString = "Code=?";
				 args = new String[]{Code};
			 }
			 List<Function> list = GetByCondition(conditionString, args, null, null, "  " + " orders asc " + " "
			 );
			 Function function = null;
			 try {
				 // Follows the same pattern: an empty result gives null, and an empty Code gives
				 // the first row overall.
				 function = list.get(0);
			 } catch(Exception e) {
			 }
			 return function;
		 }
		 
		 
		 public int GetParentIdById(String FuncID) {
		    	String conditionString = null;
		    	String[] args = null;
		    	if(!StringUtil.isNullOrEmpty(FuncID)){
		    		conditionString = "FuncID=?";
		    		args = new String[]{FuncID};
		    	}
		    	List<Function> list = GetByCondition(
		    			conditionString,
						args,
						null,
						null,
						"  " + " orders asc " + " "
			    		);
		    	// Defaults to 1 when nothing matches, as GetFuncID does.
		    	int i = 1;
		    	try {
		    		i = list.get(0).getParentID();
		    	} catch(Exception e) {
		    	}
		    	return i;
		    }
		 
		 /**
		  * 查询全部二级功能
		 * 
		 * @param myRight
		 * @param parentID 要排除的一级功能ID，为空时不排除
		 * @return
		 */
		public List<Function> GetAllFunc(String myRight,String parentID){
			 
			    // Collects the quoted FuncIDs of the permitted root functions, skipping the one
			    // equal to parentID. For example, roots 3, 5 and 7 with parentID "5" give
			    // "'3','7'". A non-numeric parentID makes Integer.parseInt throw
			    // NumberFormatException.
			    List<Function> rootfun=GetRootFunc(myRight);
			    StringBuilder sb =new StringBuilder();
			     for(int i=0;i<rootfun.size();i++){
			    	 if(TextUtils.isEmpty(parentID)){
			    		 sb.append("'").append(rootfun.get(i).getFuncID()).append("'").append(",");
			    	 }else{
			    		 if(rootfun.get(i).getFuncID()!= (Integer.parseInt(parentID))){
				    		 sb.append("'").append(rootfun.get(i).getFuncID()).append("'").append(",");
			    		 }
			    	 }
			     }
			     // With no root function remaining there is nothing to match, so an empty list
			     // is returned.
			     if(sb.length()==0){
			    	 return new ArrayList<Function>();
			     }
			     String condition =sb.deleteCharAt(sb.length()-1).toString();
			     // Rows with isstyle='true' are excluded, and a null isstyle counts the same as
			     // 'false'.
			     String conditionString = "  " + " IsEnable='true' and IsNeedPermission='false' and IsDisplay='true' and (isstyle is null or isstyle='false') and ParentID in(" + condition + ")" + " ";
			     String[] args = null;
				 if(!StringUtil.isNullOrEmpty(myRight)){
					conditionString = " " + " IsEnable='true' and IsDisplay='true' and (isstyle is null or isstyle='false') and (" + "IsNeedPermission='false' or code in (" + GetMyFunc(myRight) + ") ) and ParentID in(" + condition + ") " + " ";
					args = myRight.split(",");
				}
			    	List<Function> functions = GetByCondition(conditionString,
			    			args,
			    			null,
			    			null,
			    			"  " + " orders asc " + " "
			    		);
			    	return functions;
			   }
		
		 /**
		  * 查询全部不显示的功能
		 * 
		 * @param myRight
		 * @return
		 */
		public List<Function> GetDisplayFunc(String myRight){
			 // Applies the same permission rules as the other queries but keeps only functions
			 // with IsDisplay='false'.
			 String conditionString = " " + "  " + " IsEnable='true' and IsNeedPermission='false'  and IsDisplay='false' " + " ";
			 String[] args = null;
			 if(!StringUtil.isNullOrEmpty(myRight)){
				conditionString = " " + " IsEnable='true'   and IsDisplay='false' and (" + "IsNeedPermission='false' or Code in (" + GetMyFunc(myRight) + ") ) "+ " ";
				args = myRight.split(",");
				}
		    	List<Function> functions = GetByCondition(conditionString,
		    			args,
		    			null,
		    			null,
		    			"  " + " orders asc " + " "
		    		);
		    	return functions;
		  }
}
