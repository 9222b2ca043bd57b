/*
 * Sends POST and GET requests through one AsyncHttpClient per instance, tied to the Context given
 * at construction. requestPost and requestGet check connectivity with NetUtil.checkNet and log the
 * URL, then hand off to the private post or get, which reject an empty URL. Either refusal calls
 * the handler's onFailure and then onFinish directly on the calling thread, and no request is
 * sent.
 */
package brameza.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.util.EntityUtils;

import brameza.common.utils.LogUtil;
import brameza.common.utils.NetUtil;

public class HttpClientAdapter {

    private static String TAG = HttpClientAdapter.class.getSimpleName();
    private static final int NONET = 0;
    private Context context;
    private AsyncHttpClient client;

    public HttpClientAdapter(Context context) {
        this.context = context;
        if (client == null) {
            client = new AsyncHttpClient();
        }
    }

    /**
     * The long is narrowed to int, so values above Integer.MAX_VALUE wrap: 3000000000L becomes
     * -1294967296.
     */
    public void setTimeout(long timeout) {
        if (null != client) {
            client.setTimeout((int) timeout);
        }
    }

    /**
     * Cancels only requests this client started with the same context, which covers every request
     * sent through this adapter.
     */
    public void cancelRequest(boolean mayInterruptIfRunning) {
        if (null != client) {
            client.cancelRequests(context, mayInterruptIfRunning);
        }
    }

    public void requestPost(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (NetUtil.checkNet(context)) {
            LogUtil.i(TAG, "url地址是:" + url);
            if (params != null) {
                try {
                    // Logging the body is best-effort: any exception is printed and the POST still
                    // goes out.
                    LogUtil.i(TAG, "参数是:" + EntityUtils.toString(params.getEntity()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            post(url, params, responseHandler);

        } else {
            responseHandler.onFailure(new Throwable("NoNetWork"), "no net wrok");
            responseHandler.onFinish();
        }

    }

    /**
     * Passes null params, so any query must already be in url; request supplies the headers.
     */
    public void requestGet(String url, Header[] request, AsyncHttpResponseHandler responseHandler) {

        if (NetUtil.checkNet(context)) {
            LogUtil.i(TAG, "url地址是:" + url);
            get(url, request, null, responseHandler);
        } else {
            responseHandler.onFailure(new Throwable("NoNetWork"), "no net wrok");
            responseHandler.onFinish();
        }

    }

    private void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // TextUtils.isEmpty treats null and "" alike, so both end in the MalformedURLException
        // failure.
        if (!TextUtils.isEmpty(url)) {
            client.post(context, url, params, responseHandler);
        } else {
            responseHandler.onFailure(new Throwable("MalformedURLException"), "url is null");
            responseHandler.onFinish();
        }

    }

    private void get(String url, Header[] request, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (!TextUtils.isEmpty(url)) {
            client.get(context, url, request, params, responseHandler);
        } else {
            responseHandler.onFailure(new Throwable("MalformedURLException"), "url is null");
            responseHandler.onFinish();
        }
    }

}
