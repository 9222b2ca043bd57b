/*
 * Shared base for network engines: each instance owns one HttpClientAdapter and a fixed API
 * address. It offers helpers that turn HttpRequestParams into request parameters or a query string
 * and that route failures to the caller's HttpRequestResult. seturl must run before any engine is
 * built.
 */
package brameza.core.engine.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import brameza.common.net.HttpClientAdapter;
import brameza.common.net.HttpRequestParams;
import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;

public abstract class BaseEngine{
	
	private static final String TAG="BASEENGINE";
	private static String api="/Api/";
	/**
	 * Computed once per instance from the static url at construction. If seturl has not run yet,
	 * string concatenation yields "null/Api/", and a later seturl does not change engines already
	 * built.
	 */
	private final String apiurl=url+api;
	protected static final String COOKIE="iPlanetDirectoryPro";

	protected HttpClientAdapter client;
	protected Context context;
    protected static String url;
	public BaseEngine(Context context) {
		this.context=context;
		client=new HttpClientAdapter(context);
	}

    public static void seturl(String url){
        BaseEngine.url=url;
    }

	protected String getBaseUrl(){
		return apiurl;
	}
	/**
	 * 取消
	 */
	protected void cancle(){
		if(client!=null)
			client.cancelRequest(true);
	}
	/**
	 * 网络请求参数，统一处理
	 * @param param
	 * @return
	 */
	protected RequestParams setPostParams(HttpRequestParams param) {
		RequestParams params=null;
		if(param!=null){
			HashMap<String, String> map=param.getParamData();
			if(map!=null&&map.size()>0){
				params = new RequestParams();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return params;
	}
	/**
	 * 统一处理，请求接口出错问题。
	 * @param httpRequestResult
	 * @param e
	 * @param msg
	 */
	protected void dealOnFail(HttpRequestResult<?> httpRequestResult, Throwable e,String msg){

		// Timeouts are checked first; otherwise msg selects the branch. The "url is null" case
		// only shows a toast and calls nothing on httpRequestResult.
		if (e instanceof ConnectTimeoutException|| e instanceof SocketTimeoutException) {
			httpRequestResult.timeOutException();
		} else {
			if (msg.equals("no net wrok")) {
				httpRequestResult.noNetWork();
			}else if(msg.equals("url is null")){
				Toast.makeText(context,  "接口地址为空", Toast.LENGTH_SHORT).show();
			} else {
				e.printStackTrace();
				httpRequestResult.onFailure(e, msg);
			}
		}
	}
	protected String getSpliceUrl(HttpRequestParams param) {
		if(param!=null){
			HashMap<String, String> map=param.getParamData();
			if(map!=null&&map.size()>0){
				StringBuffer temps=new StringBuffer();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// Each pair is written as key=value followed by &, so {a=1} gives "a=1&" with
					// a trailing separator. HashMap iteration decides the pair order.
					temps.append(entry.getKey()+"="+entry.getValue());
					temps.append("&");
				}
				LogUtil.i(TAG, temps.toString());
				return temps.toString();
			}
		}
		return null;
	}
    /**
     * obj为空时，重新生成obj为null的json串
     * @param josnStr
     * @return
     */
    public String NewJsonString(String josnStr){

        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(josnStr);
            if(TextUtils.isEmpty(jsonObject.getString("obj"))){
                JSONObject jsonObject1=new JSONObject();
                // org.json removes a key that is put with null, so the rebuilt string holds only
                // success and msg, and Gson then reads obj as null. Any other input keys are
                // dropped.
                jsonObject1.put("obj",null);
                jsonObject1.put("success",jsonObject.getBoolean("success"));
                jsonObject1.put("msg",jsonObject.getString("msg"));
                josnStr=jsonObject1.toString();
            }
        }catch (Exception e){}

        return josnStr;
    }
}
