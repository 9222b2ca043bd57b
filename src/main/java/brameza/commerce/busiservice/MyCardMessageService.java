/*
 * Stores per-user card messages in the MyCardMessageInfo table, where the read and deleted states
 * are text columns holding "true" or "false". Deletion is soft: the setters mark isDelete as
 * "true" and update the row instead of removing it. The list queries filter on that flag and
 * return the newest CreateTime first. The query and update methods catch exceptions, print the
 * stack trace, and then return null or do nothing.
 */
package brameza.commerce.busiservice;

import android.content.Context;

import java.util.List;

import brameza.common.utils.LogUtil;
import brameza.core.domain.MyCardMessageInfo;

public class MyCardMessageService extends AbstractBusiService<MyCardMessageInfo>{

	    private final String tablename="MyCardMessageInfo";
		private final Context context;
		private String TAG="MyCardMessageService";
		public MyCardMessageService(Context mContext) {
		super("MyCardMessageInfo",mContext);
		context=mContext;
		// The context is used immediately, so a null context throws NullPointerException here.
		LogUtil.i(TAG, context.getPackageName());
		CreateTableIfNotExist();
	}
	
	 public void CreateTableIfNotExist(){
		 CreateTableIfNotExist(
			 "CREATE TABLE " + tablename + " (" +
					 "ID integer primary key AUTOINCREMENT," +
					 					"Name text," +
										"Flag text," +
										"Title text," +
										"Context text," +
										"Type text," +
										"CreateTime text," +
				                        "isRead text," +
				                        "isDelete text," +
				                        "UserID text," +
				                        "MessageID text)"

			 );

	 }
	 
	
	 public String getFlagByType(String type, String UserID) {
		 String res = null;
		 try {
			 String condition;
				 condition = "Type=? and UserID=?";
				 // String.valueOf turns a null type or UserID into the text "null" rather than a
				 // SQL null.
				 String[] args = new String[]{String.valueOf(type), String.valueOf(UserID)};
				 List<MyCardMessageInfo> list =  GetByCondition(condition, args, null, null,
						 "CreateTime desc");
				 
				 if (list != null && list.size() > 0) {
					// Because rows are sorted by CreateTime descending, the flag comes from the
					// newest message of that type. The result is null when there are no matching
					// messages.
					res = list.get(0).getFlag();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		 return res;
	 }
	 
	  /**
	  * 获得某种类型的未删除的列表 
	 * @param isDelete 是否删除
	 * @param UserID
	 * @param Type 类型
	 * @return
	 */
	public List<MyCardMessageInfo> getOrVisiableList(boolean isDelete, String UserID, String Type) {
		List<MyCardMessageInfo> list = null;
		 try {
			 String condition ;
			 String[] args;
			 // A null, empty or "ALL" type drops the Type filter, so messages of every type for
			 // the user are returned.
			 if (Type==null||Type.equals("ALL") || Type.equals("")) {
				 condition = "isDelete=? and UserID=?";
				 // String.valueOf(boolean) yields "true" or "false", the same text the setters
				 // below write into isDelete.
				 args = new String[]{String.valueOf(isDelete), String.valueOf(UserID)};
			}else {
				condition = "isDelete=? and UserID=? and Type=?";
				args = new String[]{String.valueOf(isDelete), String.valueOf(UserID), Type};
			}
			
				list =  GetByCondition(condition, args, null, null, "CreateTime desc");
				if (list != null
						&& list.size() > 0) {

					LogUtil.i(TAG, "list-------------------------------->"
							+ list.size());
				} else {
					// An empty result is turned into null, so callers must check for null rather
					// than for an empty list.
					list = null;
				}

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
		 
	 }
	
	 /**
	  * 将所有可见的消息设为不可见
	  * @param UserID
	  * @param type
	  */
	 public void setAllUnVisiableList(String UserID, String type) {
		 try {
			// Passing false fetches only the messages still visible. Each one is then marked
			// deleted and saved individually.
			List<MyCardMessageInfo> list = getOrVisiableList(false, UserID, type);
			if (list != null && list.size() > 0) {
				for (MyCardMessageInfo my : list) {
					my.setIsDelete("true");
					Update(my);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	/**
	  * 获得已读或未读的列表 
	 * @param isRead 是否已读
	 * @param UserID
	 * @return
	 */
	public List<MyCardMessageInfo> getOrIsReadList(boolean isRead, String UserID) {
		List<MyCardMessageInfo> list = null;
		 try {
			 String condition; 
				 condition = "isRead=? and UserID=?";
			String[] args = new String[]{String.valueOf(isRead), String.valueOf(UserID)};
			
			list =  GetByCondition(condition, args, null, null,
					"CreateTime desc");
			if (list != null
					&& list.size() > 0) {

				LogUtil.i(TAG, "list-------------------------------->"
						+ list.size());
			} else {
				// As in getOrVisiableList, no matching rows gives null rather than an empty list.
				list = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
		 
	 }
	 
	  /**
	  * 清空某条信息【true： 设置为不可见】
	 * @param UserID
	 * @param MessageID
	 */
	public void setUnVisiableItem(String UserID, String MessageID) {
		 try {
				String condition = "MessageID=? and UserID=?";
				String[] args = new String[]{String.valueOf(MessageID), String.valueOf(UserID)};
				// Every row with this MessageID for the user is marked, not only the newest one.
				List<MyCardMessageInfo> list = GetByCondition(condition, args, null, null, "CreateTime desc");
				if (list != null && list.size() > 0) {
					for (MyCardMessageInfo my : list) {
						my.setIsDelete("true");
						Update(my);
					}
				} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }

	@Override
	public long Insert(MyCardMessageInfo model) {
		
		return super.Insert(model);
	}
	}
