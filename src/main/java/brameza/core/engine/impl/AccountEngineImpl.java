/*
 * Sends account requests as POSTs through the client inherited from BaseEngine and turns each JSON
 * reply into calls on the caller's HttpRequestResult. Both methods follow one pattern. Each builds
 * the URL from getBaseUrl plus an endpoint path and converts params with setPostParams. It then
 * parses the body with Gson and reports success with obj, failure with the server msg, or dataNull
 * when parsing throws. Transport errors go through dealOnFail, and each handler forwards onFinish
 * to the caller.
 */
package brameza.core.engine.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import brameza.common.net.HttpRequestParams;
import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;
import brameza.core.domain.newtrunk.SignType;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.domain.newtrunk.StrObj;
import brameza.core.engine.IAccountEngine;
import brameza.core.utils.BasicUrl;

public class AccountEngineImpl extends BaseEngine implements IAccountEngine {
	private  static final String TAG = "AccountEngineImpl";
	public AccountEngineImpl(Context context) {
		super(context);
	}

	@Override
	public void cancelRequest() {
		// Delegates to BaseEngine.cancle, which acts on this engine's single client, so it covers
		// requests started by both methods.
		cancle();
	}

	@Override
	public void getSignType(HttpRequestParams param, final HttpRequestResult<List<SignTypeSub>> httpRequestResult) {
		String url=getBaseUrl()+BasicUrl.SIGNTYPE;
		client.requestPost(url, setPostParams(param), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					LogUtil.i(TAG, content);
					LogUtil.i(TAG, "AccountEngineImpl  onSuccess");
					// Gson returns null for an empty body, which skips both branches below and
					// leaves onFinish as the caller's only signal. Malformed JSON throws instead
					// and ends in dataNull.
					SignType entity=new Gson().fromJson(content, SignType.class);
					// When the reply parses with a true success flag but obj is null, nothing is
					// reported here; only onFinish reaches the caller.
					if(entity!=null&&(entity.getObj()!=null||!entity.isSuccess())){
						if (entity.isSuccess()) {
							List<SignTypeSub> resultList=entity.getObj();
							httpRequestResult.onSuccess(resultList);
						} else {
							// When the success flag is false, the server's msg is reported with a
							// null Throwable, so callers must not assume a Throwable is present.
							httpRequestResult.onFailure(null, entity.getMsg());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					httpRequestResult.dataNull();
				}
			}

			@Override
			public void onFinish() {
				LogUtil.i(TAG, "AccountEngineImpl   onFinish");
				httpRequestResult.onFinish();
			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				LogUtil.i(TAG, "AccountEngineImpl  onFailure");
				dealOnFail(httpRequestResult,throwable,error);
			}
		});
	}

	@Override
	public void signIn(HttpRequestParams param, final HttpRequestResult<String> httpRequestResult) {
		String url=getBaseUrl()+BasicUrl.SIGNIN;
		client.requestPost(url, setPostParams(param), new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable throwable, String error) {
				LogUtil.i(TAG, "AccountEngineImpl  onFailure");
				dealOnFail(httpRequestResult,throwable,error);
			}

			@Override
			public void onFinish() {
				LogUtil.i(TAG, "AccountEngineImpl   onFinish");
				httpRequestResult.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				try {
					LogUtil.i(TAG, content);
					LogUtil.i(TAG, "AccountEngineImpl  onSuccess");
					// Handled the same way as getSignType, except that obj is a single String
					// passed straight to onSuccess.
					StrObj entity=new Gson().fromJson(content,  StrObj.class);
					if(entity!=null&&(entity.getObj()!=null||!entity.isSuccess())){
						if (entity.isSuccess()) {
							String resultList=entity.getObj();
							httpRequestResult.onSuccess(resultList);
						} else {
							httpRequestResult.onFailure(null, entity.getMsg());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					httpRequestResult.dataNull();
				}
			}
		});
	}
}
