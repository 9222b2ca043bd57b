/*
 * Abstract base activity that builds its shared tools in onCreate: the subclass's presenter, the
 * alert dialog builder and an OkHttpClient with 12-second timeouts and an SslHelper socket
 * factory. onDestroy releases the presenter. Subclasses must call super.onCreate before touching
 * presenter, alertDialog2 or httpClient2. initTitleBar works only once the content view holds the
 * back button, title and logout views.
 */
package com.sollator.xkpsdk.base;

import sdk.core.lib.base.BasePresenter;
import sdk.core.lib.util.SslHelper;
import sdk.core.lib.dialog.AlertDialogBuilder;
import sdk.core.lib.dialog.MessageDialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.ui.BaseActivity;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

/**
 * Restful http 请求 Activity基类 ，其他Activity继承该基类
 */
public abstract class RsBaseActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * Stays null when createPresenter returns null, which is why onDestroy checks it before
     * calling destroy.
     */
    public P presenter; //当前activity绑定的主导器

    /**
     * Never created here; the network subclasses build it lazily in showLoading.
     */
    public MessageDialog loadingDialog2; //加载提示框

    public TextView logoutButton2;

    public LinearLayout backButton2;

    public UserInfo userInfo2; //用户信息
    public AlertDialogBuilder alertDialog2;  //对话框
    public OkHttpClient httpClient2; //网络请求客户端
    public SharedPreferences preferences; //缓存对象

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); //先初始化布局

        // createPresenter is called once for the null test and again for the assignment, so
        // presenter holds the second returned instance.
        if(createPresenter() != null){
            presenter = createPresenter();
        }
        //对话框的阴影去掉
        getWindow().setDimAmount(0.0f);
        //获取对象实例
        alertDialog2 = AlertDialogBuilder.create(this);
        // 配置 OkHttpClient，超时均为 12 秒
        httpClient2 = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12, TimeUnit.SECONDS)
                .sslSocketFactory(SslHelper.createSocketFactory(MyApp.appContext), SslHelper.trustManager())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hands the check to the platform's default HTTPS hostname verifier, so
                        // names are matched the same way as in plain HttpsURLConnection requests.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .retryOnConnectionFailure(MyApp.httpClientOption)
                .build();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(presenter != null){
            presenter.destroy();
        }
    }

    /**
     * @description: 创建当前Activity绑定的Presenter,供子类继承使用
     * @return
     */
    public abstract P createPresenter();

    /**
     * @description: 扩展的初始化title,供子类继承时使用
     * @param title
     */
    @Override
    public void initTitleBar(String title) {
        // findViewById returns null unless setContentView has already installed a layout with
        // top_btn_back, and setOnClickListener would then throw a NullPointerException.
        backButton2 = findViewById(R.id.top_btn_back);
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        TextView menuTitle = findViewById(R.id.menu_title);
        menuTitle.setText(title);
        // Only looked up here; no click listener is attached to it in this class.
        logoutButton2 = findViewById(R.id.logout_btn);
    }
}
