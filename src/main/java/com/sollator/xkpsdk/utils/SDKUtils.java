/*
 * Holds client setup for the SDK: fluent setters write the server URL, home title, app id and
 * secret into static Common fields. init fetches a secret from the server in the background.
 * Because every value lives in Common, each setting applies process-wide, whichever SDKUtils
 * instance set it. setUrl must run before init, since fetchSecret builds its URL from
 * Common.BASE_URL.
 */
package com.sollator.xkpsdk.utils;

import lib.core.base.utils.CryptUtils;
import app.core.common.util.DialogFactory;
import sdk.core.lib.util.SslHelper;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.PrjIDItem;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SDKUtils {
    public SDKUtils() {

    }

    /**
     * The holder class loads on the first getInstance call, so INSTANCE is created lazily; the
     * public constructor still lets other instances be made.
     */
    private static class SingletonHolder {
        public static SDKUtils INSTANCE = new SDKUtils();

        public static SDKUtils get() {
            return INSTANCE;
        }
    }

    public static SDKUtils getInstance() {
        return SDKUtils.SingletonHolder.get();
    }


    /**
     * Derives BASE_URL by appending "appI/api/", so url should end with "/"; for example "X/"
     * gives "X/appI/api/". Both login requests and fetchSecret build on BASE_URL.
     */
    public SDKUtils setUrl(String url) {
        Common.URL = url;
        Common.BASE_URL = Common.URL + "appI/api/";
        return this;
    }

    public SDKUtils setHomeTitle(String homeTitle) {
        Common.HOME_TITLE = homeTitle;
        return this;
    }

    public SDKUtils setAppId(String appId) {
        Common.APP_ID = appId;
        return this;
    }

    public SDKUtils setAppSecret(String secret) {
        Common.APP_SECRET = secret;

        return this;
    }

    /**
     * 获取sercet
     */
    public final void fetchSecret() {
        // Uses 12-second connect, read and write timeouts. Host names are checked by the platform
        // default verifier, and TLS uses the app's socket factory with the SslHelper trust
        // manager.
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .connectTimeout(12L, TimeUnit.SECONDS)
                        .readTimeout(12L, TimeUnit.SECONDS)
                        .writeTimeout(12L, TimeUnit.SECONDS)
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                                return hv.verify(hostname, session);
                            }
                        }).sslSocketFactory(MyApp.sslSocketFactory, SslHelper.trustManager())
                        .build();
        FormBody body = new FormBody.Builder()
                .add("phoneSystem", "Android").add("version", MyApp.version)
                .build();


        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getSecret")
                .post(body)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread.
        // MyApp.secretToken is therefore set some time after init returns, or not at all on
        // failure, since onFailure does nothing.
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String value = response.body().string();
                        // An empty body is ignored.
                        if (DialogFactory.isNotEmpty(value)) {
                            PrjIDItem prjIDItem = new Gson().fromJson(value, PrjIDItem.class);
                            // Only error code 0 stores a token; any other code leaves secretToken
                            // as it was.
                            if (prjIDItem.getError_code() == 0) {
                                MyApp.secretToken = CryptUtils.decrypt(prjIDItem.getSecret() + "", "");
                            }
                        }
                    }
                });
    }

    /**
     * Only starts fetchSecret and does not wait for its result.
     */
    public void init() {
        fetchSecret();
    }


}
