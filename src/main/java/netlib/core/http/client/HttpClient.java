/*
 * Sends form posts through one shared OkHttp client with 12-second connect and read timeouts. post
 * copies the RequestParams fields into a form body in their order and enqueues the call. On
 * OkHttp's worker thread it reads the status and the body, then posts the outcome to the main
 * looper. A 200 reply reaches onSuccess with the body text. Any other status reaches onFailure
 * with a null throwable, the status and the body. A network error reaches onFailure with the
 * exception, code 0 and its message.
 */
package netlib.core.http.client;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import netlib.core.http.client.support.HttpCallback;
import netlib.core.http.client.support.RequestParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Posts a form and hands the reply body (a String) or the failure to the callback on the main thread. */
public class HttpClient {
    /**
     * One client serves the whole process, so every caller of okHttp() shares its connection pool
     * and timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS).readTimeout(12, TimeUnit.SECONDS).build();

    /** The client the SDK's helpers share. */
    public static OkHttpClient okHttp() {
        return CLIENT;
    }

    public void post(String url, RequestParams params, final HttpCallback<Object> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getFields()) {
            form.add(e.getKey(), e.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final int code = response.code();
                // The body is read here, off the main thread, since string() blocks on the network
                // and closes the body.
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(null, code, body);
                        }
                    }
                });
            }
        });
    }
}
