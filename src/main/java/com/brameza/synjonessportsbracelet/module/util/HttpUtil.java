/*
 * Sends form POSTs on one shared OkHttp client and turns each reply into the callback's bean with
 * Gson. Network work runs on OkHttp's threads, and every outcome is posted back through a
 * main-looper Handler. For each request, exactly one of onResponse or onError reaches the
 * callback.
 */
package com.brameza.synjonessportsbracelet.module.util;

import android.os.Handler;
import android.os.Looper;

import com.brameza.synjonessportsbracelet.api.callback.Callback;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    /**
     * A single client for all calls, so its connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Posts the fields as a form; the reply comes back to the callback on the main thread. */
    public static <T> void doPost(String url, Map<String, String> params, final Callback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out of the form rather than sent as empty fields.
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A status outside 200–299 becomes an IOException, so it reaches onError just
                    // like a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A parse failure, or a missing body, throws here and is reported through
                    // onError by the catch below.
                    final T bean = new Gson().fromJson(response.body().string(), callback.getType());
                    mainHandler.post(() -> callback.onResponse(bean, 0));
                } catch (final Exception e) {
                    mainHandler.post(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
