/*
 * Builds each request from the caller's fields followed by the fixed phoneSystem, version and
 * secretToken fields. It then shows the view's loading state and enqueues the post on the shared
 * client. Both outcomes move to the main thread through deliver, which hides the loading state
 * first and then reaches the view. The view is checked for null only at delivery time, so replies
 * still in flight after destroy are dropped.
 */
package sdk.core.lib.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.common.Common;

import java.io.IOException;
import java.util.Map;

import netlib.core.http.client.HttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import sdk.core.lib.base.BasePresenter;
import sdk.core.lib.mvp.view.RequestView;

/**
 * Posts a screen's request to {@code Common.BASE_URL + tag} (the form fields plus phoneSystem,
 * version and secretToken) and hands the reply body to the view under that tag, on the main thread.
 */
public class RequestPresenter implements BasePresenter {
    private RequestView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestPresenter(RequestView view) {
        this.view = view;
    }

    public void request(final String tag, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // Added after the caller's fields, so a caller field with one of these names is sent
        // twice.
        form.add("phoneSystem", "Android").add("version", MyApp.version).add("secretToken", MyApp.secretToken);
        Request request = new Request.Builder().url(Common.BASE_URL + tag).post(form.build()).build();
        if (view != null) {
            view.showLoading();
        }
        // The reply status is not checked; any body that can be read goes to handleResponse, which
        // decides from its content.
        HttpClient.okHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.onFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A body that fails to read is treated as a network failure.
                    onFailure(call, e);
                    return;
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.handleResponse(tag, body);
                    }
                });
            }
        });
    }

    /**
     * Runs r only if the view is still attached when the main looper reaches it.
     */
    private void deliver(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    r.run();
                }
            }
        });
    }

    @Override
    public void destroy() {
        view = null;
    }
}
