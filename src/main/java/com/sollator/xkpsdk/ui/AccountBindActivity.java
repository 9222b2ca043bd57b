/*
 * Guides a user who arrives from a third-party login through binding a phone number, showing one
 * of three step layouts at a time. Step one posts the phone to threeLogin, and the returned
 * error_code picks the next layout: password entry, password entry plus a password-setting screen,
 * or a code-and-new-password form. The password step posts to hasRegister and, on code "0", logs
 * in by openId. The code step fetches a time on a worker thread, and mHandler then signs the phone
 * and asks the presenter for a code. Presenter replies come back through handleResult by tag, and
 * a successful newLogin posts an account_bind_finish event and closes the screen.
 */
package com.sollator.xkpsdk.ui;

import sdk.core.lib.event.model.EventMessage;
import app.core.common.util.DialogFactory;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.widget.TimeButton;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 三方登录绑定账号
 * 分三步走。
 * */

public class AccountBindActivity extends RsBaseNetActivity implements View.OnClickListener{
    public EditText phoneInput;//手机号码输入
    public Button phoneButton;//下一步
    public EditText passwordInput;//密码输入
    public Button passwordButton;//下一步
    public EditText newPasswordInput;//重置新密码
    public EditText confirmPasswordInput;//重置确认重置新密码
    public EditText codeInput;//验证码输入
    public TimeButton codeButton;//获取验证码
    public Button finishButton;//绑定完成
    /**
     * Only one of the three step layouts is made visible at a time; the switching happens in
     * checkThreeLogin's response.
     */
    public LinearLayout bindStep1Layout;
    public LinearLayout bindStep2Layout;
    public LinearLayout bindStep3Layout;

    /**
     * These three values are read once from the launching intent in onCreate and are sent with the
     * register, bind and login requests.
     */
    public String threeStatus;
    public String openId;


    public String isOpUser;
    /**
     * Set in step one after the 11-character check, or from the telPhone extra. mHandler slices it
     * by position, so it must hold at least 11 characters before a code is requested.
     */
    public String phone;//手机号码

    // 取得时间后请求发送验证码
    public Handler mHandler = new Handler(){
        // The handler is created while the activity is constructed on the main thread, so messages
        // sent from requestServerTime's worker thread are handled here on the UI thread, and the
        // presenter request runs there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. requestServerTime sends that code on every path,
            // including failure, so each tap of the code button leads to one code request.
            switch (msg.what) {
                case 1:
                    Log.e("AccountBindActivity" , "手机号码：=" + phone);

                    // The signed text is the first three and the last four of the 11 digits plus a
                    // fixed suffix: for 13812345678 it is 138 + 5678 + the suffix. substring(7,
                    // 11) throws if phone is shorter than 11 characters.
                    String result = phone.substring(0, 3) + phone.substring(7, 11) + "SIGN_SALT";
                    String secret = SignUtil.sign(result);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("secret", secret);
                    params.put("TelPhone", phone);
                    presenter.request("getCodeNew", params);
                    break;
            }
        }
    };

    @Override
    public void handleResult(String json, String tag) {
        // Tags match the names passed to presenter.request: getCodeNew from mHandler, newLogin
        // from loginByOpenId, and hasNotRegister from the step-three finish button.
        if (tag.equals("getCodeNew")) {
            showToast("验证码发送成功!");
            codeButton.startCountdown(codeButton);//开始倒计时
        } else if (tag.equals("newLogin")) {// 易捷登录
            PublicGetData infoData = new Gson().fromJson(json,
                    PublicGetData.class);
            // Codes 0, 5 and 3 all count as a finished binding. Any other code leaves the screen
            // open and shows the server's message centred.
            if(infoData.error_code.equals("0") || infoData.error_code.equals("5") || infoData.error_code.equals("3")){
                // Subscribers on the default EventBus receive the account_bind_finish message
                // before this screen closes.
                EventMessage event = new EventMessage();
                event.setMessage("account_bind_finish");
                EventBus.getDefault().post(event);
                finish();
            }else
                Common.showToast(AccountBindActivity.this, infoData.message,
                        Gravity.CENTER);
        } else if(tag.equals("hasNotRegister")){
            // A hasNotRegister reply is followed by the same openId login that checkRegister uses
            // after hasRegister.
            loginByOpenId(openId);
        }
    }

    @Override public void onClick(View v) {
        // Dispatch is by view id; the four ids are the buttons wired in bindViews.
        if (v.getId() == R.id.bind_1_btn) {//下一步
            // Only the length is checked, so any 11 characters pass, while a 10-digit entry is
            // rejected.
            if(phoneInput.getText().toString().length()!=11){
                showToast("输入的手机号码格式错误");
                return;
            }
            phone = phoneInput.getText().toString();//手机号码
            // The layout switch happens later, in checkThreeLogin's asynchronous response, not
            // here.
            checkThreeLogin(phone);
        }else if(v.getId()==R.id.bind_2_btn){//密码输入下一步
            // Length must be 6 to 16 inclusive: 5 characters are rejected and 16 are accepted.
            if(passwordInput.getText().toString().length()<6||passwordInput.getText().toString().length()>16){
                showToast("输入的密码不符合规范!");return;
            }
            checkRegister();
        }else if(v.getId()==R.id.bind_3_code_btn){
            // The code is not requested directly; the request waits for the time lookup and is
            // then sent from mHandler.
            requestServerTime();
        }else if(v.getId()==R.id.bind_3_btn){
            // Checks run in order and stop at the first failure: length 6 to 16, then both
            // password entries equal, then a non-empty code.
            if(newPasswordInput.getText().toString().length()<6||newPasswordInput.getText().toString().length()>16){
                showToast("输入的密码不符合规范!");
                return;
            }else if(!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
                showToast("对不起,两次密码输入不一致!");
                return;
            }else if(codeInput.getText().toString().length()<=0){
                showToast("请输入验证码!");
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            // The phone is taken from the input's current text, not from the phone field saved in
            // step one, so an edit made after step one is what gets sent.
            params.put("TelPhone", phoneInput.getText().toString());
            params.put("VerifyCode", codeInput.getText().toString());
            params.put("openid", openId);
            params.put("isOpUser", isOpUser);
            params.put("password", newPasswordInput.getText().toString());
            params.put("status", threeStatus);
            presenter.request("hasNotRegister", params);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("绑定手机");
        bindViews();
        Intent intent = getIntent();
        // Extras from the launching screen. openId is used by the hasRegister, hasNotRegister and
        // newLogin requests.
        threeStatus = intent.getStringExtra("three_status");
        openId = intent.getStringExtra("three_openId");
        isOpUser = intent.getStringExtra("isOpUser");
        // A supplied telPhone pre-fills step one and also sets phone, so a code can be signed
        // without passing through step one.
        if(intent.getStringExtra("telPhone")!=null){
            phone = intent.getStringExtra("telPhone");
            phoneInput.setText(phone);
        }

        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);

        codeButton.setEditText(phoneInput);
    }
    /**
     * Looks up every view and registers this activity as the click listener for the four buttons.
     * It must run after setContentView, because findViewById searches the inflated layout.
     */
    public final void bindViews(){
        bindStep1Layout = (LinearLayout)findViewById(R.id.bind_wx_1);
        bindStep2Layout = (LinearLayout)findViewById(R.id.bind_wx_2);
        bindStep3Layout = (LinearLayout)findViewById(R.id.bind_wx_3);
        phoneInput = (EditText)findViewById(R.id.bind_1_iphone);
        phoneButton = (Button)findViewById(R.id.bind_1_btn);
        passwordInput = (EditText)findViewById(R.id.bind_2_pass);
        passwordButton = (Button)findViewById(R.id.bind_2_btn);
        newPasswordInput = (EditText)findViewById(R.id.bind_3_pass);
        confirmPasswordInput = (EditText)findViewById(R.id.bind_3_pass_confirm);
        codeInput = (EditText)findViewById(R.id.bind_3_code_et);
        codeButton = (TimeButton)findViewById(R.id.bind_3_code_btn);
        finishButton = (Button)findViewById(R.id.bind_3_btn);
        phoneButton.setOnClickListener(this);
        passwordButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    /**
     * Posts the phone to threeLogin with the app version and token, then switches the layout from
     * the reply's error_code. Code 1 shows the password step, 2 shows it and also opens
     * PassSettingActivity with the phone and isOpUser, and 3 shows the code step. Any other code,
     * an empty body or a failed call leaves the layouts unchanged.
     */
    public final void checkThreeLogin(String phone1){
        FormBody paramsBuild = new FormBody.Builder()
                .add("TelPhone", phone1)
                .add("isOpUser", isOpUser)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version).add("secretToken", MyApp.secretToken).build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL+"threeLogin")
                .post(paramsBuild).build();

        // enqueue runs the call off the main thread and delivers the callbacks there too, which is
        // why every view change below is wrapped in runOnUiThread.
        httpClient2.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body at once, and it can be consumed only once.
                String f = response.body().string();
                if(DialogFactory.isNotEmpty(f)) {
                    BaseEntity mBaseEntity = new Gson().fromJson(f, BaseEntity.class);
                    if (mBaseEntity.getError_code().equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindStep1Layout.setVisibility(View.GONE);
                                bindStep2Layout.setVisibility(View.VISIBLE);
                                bindStep3Layout.setVisibility(View.GONE);
                            }
                        });
                    } else if (mBaseEntity.getError_code().equals("2")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindStep1Layout.setVisibility(View.GONE);
                                bindStep2Layout.setVisibility(View.VISIBLE);
                                bindStep3Layout.setVisibility(View.GONE);
                                Intent intent = new Intent(AccountBindActivity.this,PassSettingActivity.class);
                                intent.putExtra("tell",phoneInput.getText().toString());
                                intent.putExtra("isOpUser",isOpUser);
                                startActivity(intent);
                            }
                        });
                    } else if (mBaseEntity.getError_code().equals("3")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindStep1Layout.setVisibility(View.GONE);
                                bindStep2Layout.setVisibility(View.GONE);
                                bindStep3Layout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Binds the third-party account to an existing phone account by posting phone, password,
     * openId, status and isOpUser to hasRegister. Only error_code 0 continues, to the openId
     * login; every other reply is ignored silently.
     */
    public final void checkRegister(){
        FormBody paramsBuild = new FormBody.Builder()
                .add("TelPhone", phoneInput.getText().toString())
                .add("openid", openId)
                .add("passWord", passwordInput.getText().toString())
                .add("status", threeStatus)
                .add("isOpUser", isOpUser)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version).add("secretToken", MyApp.secretToken).build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL+"hasRegister")
                .post(paramsBuild).build();

        httpClient2.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String f = response.body().string();//json 数据
                if(DialogFactory.isNotEmpty(f)){
                    BaseEntity mBaseEntity = new Gson().fromJson(f, BaseEntity.class);
                    if(mBaseEntity.getError_code().equals("0")){
                        // The login request shows its loading dialog, so it starts on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginByOpenId(openId);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Requests newLogin with isOpUser fixed at "0" and status fixed at "2", regardless of the
     * isOpUser and threeStatus fields. The parameter shadows the openId field, though callers pass
     * that field.
     */
    public final void loginByOpenId(String openId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("isOpUser", "0");
        params.put("openid", openId);
        params.put("status", "2");
        presenter.request("newLogin", params);
    }

    @Override public void handleFailure() {}

    /**
     * Carries the formatted time as the message object from requestServerTime to mHandler.
     */
    private class TimeHolder {
        public String time;
    }

    /**
     * Runs on a new thread because Android refuses network connections on the main thread.
     * Whichever branch is taken, exactly one what = 1 message is sent, so the code request always
     * follows.
     */
    public final void requestServerTime() {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    // 从顶级域名解析时间
                    URL url = new URL("https://www.baidu.com/");
                    URLConnection uc = url.openConnection();// 生成连接对象
                    uc.connect(); // 发出连接
                    // getDate returns 0 when the response has no Date header, which selects the
                    // local-clock branch below.
                    long ld = uc.getDate(); // 读取网站日期时间
                    if (0 != ld) {
                        // The time is formatted to the minute as twelve digits, year through
                        // minute. Server time is used when present, otherwise the device clock.
                        SimpleDateFormat df = new SimpleDateFormat(
                                "yyyyMMddHHmm");
                        String currentTime = df.format(new Date(ld));
                        TimeHolder holder = new TimeHolder();
                        holder.time = currentTime;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = holder;
                        mHandler.sendMessage(msg);
                    } else {// 如果返回为0,使用本地Date();
                        SimpleDateFormat df = new SimpleDateFormat(
                                "yyyyMMddHHmm");
                        String currentTime = df.format(new Date());
                        TimeHolder holder = new TimeHolder();
                        holder.time = currentTime;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = holder;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
                    String currentTime = df.format(new Date());
                    TimeHolder holder = new TimeHolder();
                    holder.time = currentTime;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = holder;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

}
