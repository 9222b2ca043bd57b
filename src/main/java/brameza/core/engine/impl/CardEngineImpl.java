/*
 * Wraps the campus card server calls behind ICardEngine. Each method packs its arguments into
 * RequestParams, most of them with the session cookie under the field iPlanetDirectoryPro, and
 * posts them to the base URL plus an endpoint constant through the client inherited from
 * BaseEngine. The method returns at once, and the reply arrives later in an anonymous response
 * handler. That handler maps the JSON with Gson onto a wrapper type and passes its payload or
 * message to the caller's HttpRequestResult.
 */
package brameza.core.engine.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;
import brameza.core.domain.newtrunk.BasicInfo;
import brameza.core.domain.newtrunk.BasicInfoMsg;
import brameza.core.domain.newtrunk.NfxiCard;
import brameza.core.domain.newtrunk.NfxiCardSub;
import brameza.core.domain.newtrunk.SidyTrjn;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.domain.newtrunk.StrObj;
import brameza.core.engine.ICardEngine;
import brameza.core.utils.BasicUrl;

public class CardEngineImpl extends BaseEngine implements ICardEngine{

	private static final String TAG = "AccountEngineImpl";
	public CardEngineImpl(Context context){
		super(context);
	}

	@Override
	public void cancelRequest() {
		// Delegates to the inherited cancle(); BaseEngine decides which pending requests it stops.
		cancle();
	}
	/**
	 * 获取校园卡基本信息
	 * @param cookie
	 * @param result
	 */
	@Override
	public void getCardInfo(String cookie,final HttpRequestResult<BasicInfoMsg> result) {	
		RequestParams params = new RequestParams();
		params.put("iPlanetDirectoryPro", cookie);
		// The post is asynchronous, so this method returns before any callback on result runs.
		client.requestPost(getBaseUrl() + BasicUrl.GETCARDINFO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.i("CardEngineImpl","onFailure");
				// Network or HTTP errors are passed with the caller's result to the shared
				// dealOnFail handling.
				dealOnFail(result, error, content);
			}
			@Override
			public void onSuccess(String content) {
				try {
					LogUtil.i(TAG,"AccountEngineImpl  onSuccess");
					LogUtil.i("CardEngineImpl",content);
					Gson gson = new Gson();
					// The raw body goes through the inherited NewJsonString before Gson maps it
					// onto BasicInfo.
					BasicInfo basicInfoInfo = gson.fromJson(NewJsonString(content),BasicInfo.class);			
					// If the reply parses to null or has no msg, the fixed message goes to
					// onFailure.
					if (basicInfoInfo != null && basicInfoInfo.getMsg()!=null) {
						// A reply that has a msg but a false success flag gets the same fixed
						// message as a missing msg, so the caller cannot tell the two apart.
						if (basicInfoInfo.isSuccess()) {
							BasicInfoMsg BasicInfoInfo = basicInfoInfo.getMsg();
							result.onSuccess(BasicInfoInfo);
						} else { 
						result.onFailure(null, "获取数据有误，请稍后再试");
						}
					} else {
						result.onFailure(null, "获取数据有误，请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// result.onSuccess runs inside this try, so an exception thrown by the
					// caller's own handler also lands here and is reported as a failure.
					result.onFailure(e, "获取数据有误，请稍后再试");
				}
			}
		});
	}
	
	/**
	 * 获取照片接口
	 * @param cookie
	 * @param result
	 */
	@Override
	public void getMyPhoto(String cookie,String sno,final HttpRequestResult<byte[]> result) {
		RequestParams params = new RequestParams();
		params.put("iPlanetDirectoryPro", cookie);
		params.put("sno", sno);
		// BinaryHttpResponseHandler delivers the body as raw bytes, and the number sno is sent
		// along with the cookie.
		client.requestPost(getBaseUrl() + BasicUrl.GETMYPHOTO, params, new BinaryHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, byte[] content) {
				LogUtil.i(TAG,"AccountEngineImpl  onFailure");
				// Unlike the JSON calls, this failure does not go through dealOnFail and keeps
				// neither the error nor the body, reporting only a fixed message.
				result.onFailure(null, "访问数据失败");
			}
			@Override
			public void onFinish() {
				LogUtil.i(TAG,"AccountEngineImpl  onFinish");
				// Forwarded to the caller after the success or failure callback, so it runs
				// whichever way the request ends.
				result.onFinish();
			}
			@Override
			public void onSuccess(byte[] content) {
				// A null body is logged as "null" and then reaches the empty-body failure below.
				LogUtil.i(TAG,String.valueOf(content));
				LogUtil.i(TAG,"AccountEngineImpl  onSuccess");
				// Only a non-empty array counts as a photo; a zero-length body is reported as a
				// failure, not as an empty image.
				if(content != null && content.length>0){
					 result.onSuccess(content);
				 }else{
					 result.onFailure(null, "访问数据失败");
				 }
			}
		});
	}
	
	/**
	 * 获取补助流水
	 * @param cookie
	 * @param pageIndex
	 * @param pageSize
	 * @param result
	 */
	@Override
	public void getSidyTrjn(String cookie,int pageIndex,int pageSize,
			final HttpRequestResult<List<SidyTrjnSub>> result){	
		RequestParams params = new RequestParams();
		params.put("iPlanetDirectoryPro", cookie);
		params.put("pageIndex",pageIndex+"");
		// Paging numbers travel as decimal strings, so pageIndex 2 and pageSize 20 become "2" and
		// "20".
		params.put("pageSize",pageSize+"");
		
		client.requestPost(getBaseUrl() + BasicUrl.GETSUBSIDYTRJN, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.i("CardEngineImpl","onFailure");
				dealOnFail(result, error, content);				
			}		
			@Override
			public void onSuccess(String content) {
				try {
					LogUtil.i("CardEngineImpl", content);
					LogUtil.i(TAG,"getSidyTrjn  onSuccess");
					Gson gson = new Gson();
					SidyTrjn SidyTrjnInfo = gson.fromJson(NewJsonString(content), SidyTrjn.class);			
					// When parsing yields null, neither onSuccess nor onFailure is called for this
					// reply.
					if (SidyTrjnInfo != null) {
						if (SidyTrjnInfo.isSuccess()) {
							if (SidyTrjnInfo.getObj() != null) {
								List<SidyTrjnSub> SidyTrjnSub = SidyTrjnInfo.getObj();
								result.onSuccess(SidyTrjnSub);
							} else {
								// A successful reply without obj is reported as success with a
								// null list, so callers must accept null as well as an empty list.
								result.onSuccess(null);
							}
						} else { 
							// The server's own msg text becomes the failure message, with no
							// Throwable.
							result.onFailure(null, SidyTrjnInfo.getMsg());
							}
					}
				} catch (Exception e) {
					// The exception itself is dropped, and callers see only the fixed text.
					result.onFailure(null, "解析出异常/false");
				}
			}
		});						
	}
	
	/**
	 * 校园卡挂失
	 * @param cookie
	 * @param password
	 * @param result
	 */
	@Override
	public void setCardLost(String cookie,String password,final HttpRequestResult<String> result) {	
		RequestParams params = new RequestParams();
		params.put("iPlanetDirectoryPro", cookie);
		params.put("password",password);
		client.requestPost(getBaseUrl() + BasicUrl.SETCARDLOST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.i("CardEngineImpl","onFailure");
				dealOnFail(result, error, content);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// super.onFinish runs first, then the caller's onFinish, which fires after success
				// and failure alike.
				result.onFinish();
			}
			
			@Override
			public void onSuccess(String content) {
				LogUtil.i(TAG,"CardEngineImpl  onSuccess");
				LogUtil.i("CardEngineImpl", content);
				try {
					Gson gson = new Gson();
					// Here the body is parsed directly, without NewJsonString, and no success flag
					// is read: whatever msg the reply carries is passed to onSuccess, even null.
					StrObj strObj = gson.fromJson(content, StrObj.class);			
					if (strObj != null) {
						result.onSuccess(strObj.getMsg());
					} 
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error is reported with the exception and an empty message.
					result.onFailure(e, "");
				}
			}
		});
	}
	
	
	/**
	 * 校园卡取消挂失
	 * @param cookie
	 * @param data
	 * @param password
	 * @param result
	 */
	@Override
	public void setCardUnLost(String cookie,String data,String password,final HttpRequestResult<String> result) {	
		RequestParams params = new RequestParams();
		params.put("iPlanetDirectoryPro", cookie);
		// The data argument is sent under the field name account.
		params.put("account",data);
		params.put("password",password);
		client.requestPost(getBaseUrl() + BasicUrl.SETCARDUNLOST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				dealOnFail(result, error, content);
			}
			
			@Override
			public void onFinish() {
				result.onFinish();
			}
			
			@Override
			public void onSuccess(String content) {
				LogUtil.i("ResponseString", content);
				try {
					Gson gson = new Gson();
					StrObj strObj = gson.fromJson(content, StrObj.class);			
					if (strObj != null) {
						result.onSuccess(strObj.getMsg());
					} 
				} catch (Exception e) {
					e.printStackTrace();
					result.onFailure(e, "");
				}
			}
		});
	}		
	
	/**
	 * 获取NfxiCard列表
	 * @param pageIndex
	 * @param pageSize
	 * @param result
	 */
	@Override
	public void getNfixCardList(int pageIndex,int pageSize,
			final HttpRequestResult<List<NfxiCardSub>> result){	
		RequestParams params = new RequestParams();
		params.put("pageIndex",pageIndex+"");
		params.put("pageSize",pageSize+"");
		// No cookie is sent for this list, only the paging values as decimal strings.
		client.requestPost(getBaseUrl() + BasicUrl.GETNFIXCARD, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.i(TAG,"CardEngineImpl  onFailure");
				dealOnFail(result, error, content);				
			}		
			@Override
			public void onSuccess(String content) {
				try {
					LogUtil.i("CardEngineImpl", content);
					LogUtil.i(TAG,"getNFIXCARD  onSuccess");
					Gson gson = new Gson();
					// Parsed directly without NewJsonString; from here on the null, success and
					// obj handling matches getSidyTrjn.
					NfxiCard nfxiCardInfo = gson.fromJson(content, NfxiCard.class);			
					if (nfxiCardInfo != null) {
						if (nfxiCardInfo.isSuccess()) {
							if (nfxiCardInfo.getObj() != null) {
								List<NfxiCardSub> NfxicardSubs = nfxiCardInfo.getObj();
								result.onSuccess(NfxicardSubs);
							} else {
								result.onSuccess(null);
							}
						} else { 
							result.onFailure(null, nfxiCardInfo.getMsg());
							}
					}
				} catch (Exception e) {
					result.onFailure(null, "解析出异常/false");
				}
			}
		});						
	}
}
