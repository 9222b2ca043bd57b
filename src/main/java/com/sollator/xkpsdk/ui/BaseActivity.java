/*
 * Base activity that gives each screen a title bar, toast and dialog helpers, a loading dialog,
 * and preconfigured HTTP and upload clients. onCreate sets appContext and alertDialog, registers
 * connectivityReceiver for connectivity changes, adds the screen to ScreenStack, and builds
 * uploadManager and httpClient; onDestroy undoes the registrations. Helpers such as showToast and
 * showNoNetworkTip rely on appContext and alertDialog, so they need onCreate to have run first.
 * checkNetwork probes a public page, and on any HTTP response it sets MyApp.networkState to -1 and
 * calls the onNetworkAvailable hook, which subclasses can override.
 */
package com.sollator.xkpsdk.ui;

import sdk.support.core.receiver.ConnectivityReceiver;
import sdk.support.core.util.ScreenStack;
import sdk.core.lib.util.SslHelper;
import sdk.core.lib.dialog.AlertDialogBuilder;
import sdk.core.lib.dialog.AnimationType;
import sdk.support.core.dialog.LoadingDialog;
import sdk.core.lib.dialog.MessageDialog;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UploadManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseActivity extends AppCompatActivity {

    //带back按钮，有标题栏
    public void initTitleBar(String name) {
        // Expects the layout to contain top_btn_back, menu_title and logout_btn. The back button
        // calls finish directly, skipping any back handling a subclass defines.
        backButton = (LinearLayout) findViewById(R.id.top_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BaseActivity.this.finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.menu_title);
        title.setText(name);
        // logoutButton is only looked up here and gets no listener.
        logoutButton = (TextView) findViewById(R.id.logout_btn);
    }

    /**
     * setTitleBar, setTitleText and showTitle all just call initTitleBar, so each one also
     * attaches the back listener that finishes the activity.
     */
    public void setTitleBar(String name) {
        initTitleBar(name);
    }

    public void setTitleText(String name) {
        initTitleBar(name);
    }

    public void showTitle(String name) {
        initTitleBar(name);
    }

    //不带back按钮，有标题栏
    public void initTitleBarNoBack(String name) {
        // Makes the same lookups as initTitleBar, but the back button gets no click listener.
        backButton = (LinearLayout) findViewById(R.id.top_btn_back);
        TextView title = (TextView) findViewById(R.id.menu_title);
        title.setText(name);
        logoutButton = (TextView) findViewById(R.id.logout_btn);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        // Uses appContext, which stays null until onCreate has run.
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    public TextView logoutButton;
    public LinearLayout backButton;
    public Context appContext;
    /**
     * Null when no loading dialog exists; dismissLoading resets it to null so that the next
     * showLoading builds a new one.
     */
    public LoadingDialog loadingDialog;
    public UserInfo userInfo;
    public AlertDialogBuilder alertDialog;
    public SharedPreferences prefs;
    public MessageDialog dialogHelper;

    public void showBluetoothDisconnectDialog() {
        // Reuses the shared alertDialog builder and marks the dialog not cancelable. The left
        // button opens Bluetooth settings, and both buttons close the dialog.
        alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.tips_bluetooth_disconnect))
                .setAnimation(AnimationType.Fadein).setCancelable(false).setLeftButtonText(getString(R.string.settings))
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBluetoothSettings();
                        alertDialog.dismiss();
                    }
                }).setRightButtonText(getString(R.string.ok)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Built with this activity when the instance is created, but registered only in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public static void notifyNoNetwork(BaseActivity activity) {
        // Static entry point that needs only an activity reference to show the no-network tip.
        activity.showNoNetworkTip();
    }

    public final void showNoNetworkTip() {
        // A dialog already on screen is dismissed first, because the same builder is reconfigured
        // and shown again below.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.no_network))
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }).show();
    }

    public void dismissLoading() {
        // The field is cleared only while the dialog is showing, so a dialog that is already
        // hidden stays in place and showLoading reuses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 赋值 appContext
        appContext = this;
        // Created once per activity and shared by all the dialog helpers here.
        alertDialog = AlertDialogBuilder.create(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        screenStack = ScreenStack.getInstance();
        screenStack.register(this);

        // Qiniu uploads use 512 KiB (524288-byte) chunks for files above the 1 MiB put threshold,
        // with a connect timeout of 6 and a response timeout of 10, over HTTPS, with no resume
        // recorder.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1 * 1024 * 1024)
                .connectTimeout(6)
                .useHttps(true)
                .responseTimeout(10)
                .recorder((Recorder) null)
                .recorder(null, null)
                .zone(FixedZone.zone0)
                .build();

        uploadManager = new UploadManager(config);

        // Uses 12 seconds each for connect, read and write. TLS uses SslHelper's socket factory
        // and trust manager, and each host name is passed to the platform's default
        // HttpsURLConnection verifier. Retrying on connection failure follows
        // MyApp.httpClientOption.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12, TimeUnit.SECONDS)
                .sslSocketFactory(
                        SslHelper.createSocketFactory(this), SslHelper.trustManager())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {

                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .retryOnConnectionFailure(MyApp.httpClientOption)
                .build();
    }

    public OkHttpClient httpClient;

    public ScreenStack screenStack;

    public void onDestroy() {
        // All cleanup sits in one try, so an exception, such as unregistering a receiver that is
        // not registered, is printed and super.onDestroy still runs. A failure in an early step
        // skips the steps after it.
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            unregisterReceiver(connectivityReceiver);
            screenStack.unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 网络状态变更回调
     */
    public void onNetworkAvailable() {
    }

    public void showLoading(Context context, String msg) {
        // Only the first call sets the message; while the dialog exists, later calls just show it
        // again and ignore msg. For example, showLoading(c, "A") followed by showLoading(c, "B")
        // keeps showing "A" until dismissLoading clears it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(context);
            loadingDialog.setMessage(msg);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showDefaultLoading(Context context) {
        showLoading(context, getString(R.string.loading));
    }

    public void openBluetooth() {
        openBluetoothSettings();
    }

    //打开蓝牙设置
    public void openBluetoothSettings() {
        // If no activity handles the Bluetooth settings action, the exception is printed and
        // nothing opens.
        Intent intent = new Intent();
        intent.setAction("android.settings.BLUETOOTH_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UploadManager uploadManager;

    public void checkNetwork() {
        // With no connection, it shows the no-network dialog and makes no request.
        if (!Common.isNetWorkConnected(appContext)) {
            Common.showNoNetworkDailog(alertDialog, appContext);
        } else {
            String url = "https://www.baidu.com/";
            // Each call builds a separate client with its own 10, 10 and 30 second timeouts and
            // default TLS settings instead of using httpClient.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = okHttpClient.newCall(request);
            //请求加入调度
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // onFailure runs on a network thread, so the toast is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, "加载失败,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // This runs on a network thread. Any HTTP response, even an error status, sets
                    // MyApp.networkState to -1 and calls onNetworkAvailable off the UI thread, so overrides
                    // must not touch views directly.
                    try {
                        MyApp.networkState = -1;
                        onNetworkAvailable();
                    } finally {
                        // The body is closed in finally, so the connection is released even if
                        // onNetworkAvailable throws.
                        response.body().close();
                    }
                }
            });
        }
    }
}
