/*
 * Fetches a list of SignTypeSub entries from the about-us endpoint and hands it to the caller
 * through HttpRequestResult, using the client, base URL and helpers inherited from BaseEngine.
 */
package brameza.core.engine.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;
import brameza.core.domain.newtrunk.AboutUs;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.engine.IMyNewsService;
import brameza.core.utils.BasicUrl;

/**
 * 
 *操作AboutUs的类
 */
public class MyNewsServiceImpl extends BaseEngine implements IMyNewsService{

	public MyNewsServiceImpl(Context context) {
		super(context);
		
	}
	
	@Override
	public void cancelRequest() {
		cancle();
	}
	
	@Override
	public void getCopyrightContact(final HttpRequestResult<List<SignTypeSub>> result) {
		// Null params means the post carries no form fields, not even the session cookie.
		client.requestPost(getBaseUrl() + BasicUrl.GETABOUTUS, null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String content) {
				dealOnFail(result, error, content);
			}
			
			@Override
			public void onSuccess(String content) {
				try {
					LogUtil.i("CardEngineImpl", content);
					LogUtil.i("CardEngineImpl","getSidyTrjn  onSuccess");
					Gson gson = new Gson();
					// Parsed after NewJsonString. A null parse result triggers no callback, and a
					// successful reply without obj gives onSuccess(null).
					AboutUs AboutUsInfo = gson.fromJson(NewJsonString(content), AboutUs.class);			
					if (AboutUsInfo != null) {
						if (AboutUsInfo.isSuccess()) {
							if (AboutUsInfo.getObj() != null) {
								List<SignTypeSub> AboutUsSub = AboutUsInfo.getObj();
								result.onSuccess(AboutUsSub);
							} else {
								result.onSuccess(null);
							}
						} else { 
							result.onFailure(null, AboutUsInfo.getMsg());
							}
					}
				} catch (Exception e) {
					// Any parse error, or an exception thrown by the caller's onSuccess, ends in
					// this fixed failure message.
					result.onFailure(null, "解析出异常/false");
				}
			}
		});
	}

	
}
