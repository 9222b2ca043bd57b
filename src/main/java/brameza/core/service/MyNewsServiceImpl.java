/*
 * Wraps the notice and message web API. Each method builds a fresh HttpHelper, puts its arguments
 * as named parameters, and calls DoConnection on serverUrl plus a fixed API path with the
 * inherited requestMethod and contentType. It then either returns the raw reply string or hands it
 * to JsonHelper to build a ComResult. Every call first replaces the shared httpHelper field with a
 * new helper and then fills it.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IMyNewsService;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyNewsInfo;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.utils.JsonHelper;

public class MyNewsServiceImpl extends BaseService  implements IMyNewsService{
	protected String getNotificationLm="";
	/**
	 * This field has the same name as the helper field that other BaseService subclasses, such as
	 * NetFeeImpl, use without declaring it, so inside this class it hides the inherited one; every
	 * method here reassigns it.
	 */
	protected HttpHelper httpHelper;
	public MyNewsServiceImpl(String ServerUrl,Context context){
		super(ServerUrl,context);
	}
	
	

	/**
	 * Returns the server's raw reply for one page of items sent by senderID. Any exception inside
	 * the try is swallowed and leaves Result null, so callers must treat null as failure.
	 */
	@Override
	public String getSendList(String senderID, int pageIndex, int pageSize) {
		String Result= null;
		try
		{
			httpHelper=new HttpHelper(context);
			httpHelper.Put("senderId", senderID);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			Result=httpHelper.DoConnection(serverUrl+"/Api/Notice/GetSendList",requestMethod,contentType);
		}catch(Exception ex)
		{
			
			
		}
	
		
		return Result;
	}
	/**
	 * Follows the same null-on-exception pattern as getSendList, sending only contentId.
	 */
	@Override
	public String getContent(String contentId) {
		String Result= null;
		try
		{
			httpHelper=new HttpHelper(context);
			httpHelper.Put("contentId", contentId);
			
			Result=httpHelper.DoConnection(serverUrl+"/Api/Notice/GetContent",requestMethod,contentType);
		}catch(Exception ex)
		{
			
			
		}
	
		
		return Result;
	}
	/**
	 * Sends contentId and userId and returns the raw reply, or null if the call throws.
	 */
	@Override
	public String setReaded(String contentId,String userId) {
		String Result= null;
		try
		{
			httpHelper=new HttpHelper(context);
			httpHelper.Put("contentId", contentId);
			httpHelper.Put("userId", userId);
			Result=httpHelper.DoConnection(serverUrl+"/Api/Notice/SetIsReaded",requestMethod,contentType);
		}catch(Exception ex)
		{
			
			
		}
	
		
		return Result;
	}
	/**
	 * Works like setReaded but calls the DelReceive endpoint.
	 */
	@Override
	public String delReceive(String contentId,String userId) {
		String Result= null;
		try
		{
			httpHelper=new HttpHelper(context);
			httpHelper.Put("contentId", contentId);
			httpHelper.Put("userId", userId);
			Result=httpHelper.DoConnection(serverUrl+"/Api/Notice/DelReceive",requestMethod,contentType);
		}catch(Exception ex)
		{
			
			
		}
	
		
		return Result;
	}
	@Override
	public String getRecByContent(String contentId) {
		String Result= null;
		try
		{
			httpHelper=new HttpHelper(context);
			httpHelper.Put("contentId", contentId);
			Result=httpHelper.DoConnection(serverUrl+"/Api/Notice/GetRecByContent",requestMethod,contentType);
		}catch(Exception ex)
		{
			
			
		}
	
		
		return Result;
	}
	/**
	 * Unlike the String-returning methods, there is no try here, so an exception from DoConnection
	 * reaches the caller; the reply is mapped by JsonHelper into a list of MyNewsInfo items.
	 */
	public ComResult getMesList(String userId, int pageIndex, int pageSize,
			int type) {
		String Result;
		
			httpHelper=new HttpHelper(context);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("userId", userId);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("type", type);
			Result=httpHelper.DoConnection(serverUrl+"/Api/Notice/GetMesList",requestMethod,contentType);
		
		
		return JsonHelper.GetItemList(Result, MyNewsInfo.class);
	}
	/**
	 * Sends type together with userId and contentId to a single endpoint. The reply becomes a
	 * plain ComResult through GetNormalResult, and exceptions propagate as in getMesList.
	 */
	public ComResult setIsReadOrDelRec(String userId, String contentId,
			int type) {
		String Result;
		
			httpHelper=new HttpHelper(context);
			httpHelper.Put("userId", userId);
			httpHelper.Put("contentId", contentId);
			httpHelper.Put("type", type);
			Result=httpHelper.DoConnection(serverUrl+"/Api/Notice/SetIsReadOrDelRec",requestMethod,contentType);
		
		
		return JsonHelper.GetNormalResult(Result);
	}
	
	/**
	 * 根据学工号获取消息
	 */
	public String getMyCardMessage(String sno) {
		String Result = null;
		try
		{
			httpHelper=new HttpHelper(context);
			httpHelper.Put("sno", sno);
			
			Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/GetMySnoMessage",requestMethod,contentType);
		}catch(Exception ex)
		{
			
			
		}
	
		
		return Result;
	}
	
	/**
	 * 根据用户id获取消息
	 */
	public String getMyMessage(String userid,int bigContentID) {
		String Result = null;
		try
		{
			httpHelper=new HttpHelper(context);
			// The key is the lowercase userid, while the Notice methods above send userId.
			httpHelper.Put("userid", userid);
			httpHelper.Put("bigContentID", bigContentID);
			
			Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/GetMyMessage",requestMethod,contentType);
		}catch(Exception ex)
		{
			
			
		}
	
		
		return Result;
	}
	/**
	 * 联系我们
	 */
	public ComResult getCopyrightContact() {
		String Result;
		
			httpHelper=new HttpHelper(context);
		
			Result=httpHelper.DoConnection(serverUrl+"/Api/System/GetCopyrightContact",requestMethod,contentType);
		
		
		// The contact entries are mapped to SignTypeSub items; as in getMesList, exceptions are
		// not caught.
		return JsonHelper.GetItemList(Result, SignTypeSub.class);
	}
	
	/**
	 * 节点设置消息已经同步
	 */
	public String setMessageIsReaded(String sno,String strMessageID) {
		String Result = null;
		try
		{
			httpHelper=new HttpHelper(context);
			httpHelper.Put("sno", sno);
			// strMessageID is sent unchanged under the key ids, so the caller must format any list
			// of several IDs.
			httpHelper.Put("ids", strMessageID);
			
			Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/SetMsgIsPushed",requestMethod,contentType);
		}catch(Exception ex)
		{
			
			
		}
	
		
		return Result;
	}
	
	public ComResult getMyMsg(String sno,String userid,int bigContentID,int bigNotiID,String trancode, String cardNo){
		
		String Result;
		// Starts as a failed ComResult, so an exception during the request or parsing still
		// returns a non-null failure rather than null.
		ComResult com=new ComResult(false);
		try{
		httpHelper=new HttpHelper(context);
		httpHelper.Put("sno", sno);
		// The userid argument travels as sysUserID, and cardNo travels as cardno.
		httpHelper.Put("sysUserID", userid);
		httpHelper.Put("bigContentID", bigContentID);
		httpHelper.Put("bigNotiID", bigNotiID);
		httpHelper.Put("trancode", trancode);
		httpHelper.Put("cardno", cardNo);
		Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/GetMyMsg",requestMethod,contentType);
		JsonHelper jh=new JsonHelper();
		com= JsonHelper.GetNormalResult(Result);
		}catch(Exception ex){
			
			
		}
		
		
		return com;
	}
}
