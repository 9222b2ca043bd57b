/*
 * Forgot-password screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password. Tapping get-code with an 11-character number starts a
 * worker thread that reads a time and posts message 1 to mHandler, which builds the signed code
 * request on the main thread. handleResult tells the two responses apart by type: it starts the
 * resend countdown for "getCodeNew" and closes the screen for anything else. The "isOpUser" extra
 * from the launching intent decides how the password is encoded.
 */
package com.sollator.xkpsdk.ui;

import app.core.common.util.DialogFactory;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.widget.TimeButton;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:忘记密码
 */
public class PassSettingActivity extends RsBaseNetActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public EditText codeEdit;
    /**
     * The countdown button is linked to phoneEdit in onCreate. Its timer starts only after the
     * server confirms that the code was sent.
     */
    public TimeButton getCodeButton;
    public EditText newPassEdit;
    public EditText confirmPassEdit;
    public Button saveButton;
    public String opUserType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_setting);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("\u5fd8\u8bb0\u5bc6\u7801");
        initViews();
        getCodeButton.setEditText(phoneEdit);
        // submitReset parses this with Integer.parseInt, so it must be integer text. Only 0 or 1
        // add a password to the request.
        opUserType = getIntent().getStringExtra("isOpUser");
        // A phone number passed in only pre-fills the field, and the user can still edit it.
        if (getIntent().getStringExtra("tell") != null) {
            phoneEdit.setText(getIntent().getStringExtra("tell"));
        }
        DialogFactory.setupEditText(newPassEdit);
        DialogFactory.setupEditText(confirmPassEdit);
    }

    public final void initViews() {
        phoneEdit = (EditText) findViewById(R.id.pass_set_phone);
        codeEdit = (EditText) findViewById(R.id.pass_set_phone_code);
        getCodeButton = (TimeButton) findViewById(R.id.pass_set_phone_code_get);
        newPassEdit = (EditText) findViewById(R.id.pass_set_phone_new);
        confirmPassEdit = (EditText) findViewById(R.id.pass_set_phone_new_confirm);
        saveButton = (Button) findViewById(R.id.et_pass_save);
        getCodeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void handleResult(String msg, String types) {
        // Only "getCodeNew" is matched explicitly; any other successful type, here
        // "forgetPassword", is treated as a completed reset.
        if (types.equals("getCodeNew")) {
            showToast("\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f!");
            getCodeButton.startTimer(getCodeButton);
        } else {
            showToast("\u5bc6\u7801\u4fee\u6539\u6210\u529f!");
            finish();
        }
    }

    @Override
    public void handleFailure() {

    }

    /**
     * Created as a field, so it is bound to the main thread's Looper when the activity is built.
     * Messages posted from the worker thread in loadServerTime are handled here.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // The phone is read when the message is handled, not when it was tapped. The
                    // signed text is characters 0–2 and 7–10 plus a fixed suffix; for example,
                    // 13812345678 gives "1385678" before the suffix. substring(7, 11) needs at
                    // least 11 characters.
                    String tell = phoneEdit.getText().toString();
                    String mobilePhone = tell.substring(0, 3) + tell.substring(7, 11) + "YOUR_SECRET_SALT";
                    String  secret = SignUtil.sign(mobilePhone);
                    Map<String, String> map = new HashMap<>();
                    map.put("secret",secret);
                    map.put("TelPhone", tell);
                    presenter.request("getCodeNew", map);
                    break;
            }

        }
    };

    private class TimeMessage {
        public String time;
    }

    /**
     * Runs the network read off the main thread and posts exactly one message with what = 1 on
     * every path. The time comes from the remote Date header or, failing that, the local clock.
     */
    public final void loadServerTime() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://www.baidu.com/");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // URLConnection.getDate returns 0 when the response has no Date header, which
                    // sends control to the local-clock branch.
                    long ld = uc.getDate();
                    if (ld != 0) {

                        // Formats to minute precision as a twelve-digit yyyyMMddHHmm string.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                        String s = sdf.format(new Date(ld));
                        TimeMessage message = new TimeMessage();
                        message.time = s;

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    } else { // 获取百度时间失败,获取本地时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                        String dateTimeStr = format.format(new Date());

                        TimeMessage message = new TimeMessage();
                        message.time = dateTimeStr;

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                    String dateTimeStr = format.format(new Date());

                    TimeMessage message = new TimeMessage();
                    message.time = dateTimeStr;

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }


    public final void submitReset() {
        // Validation stops at the first failing rule: the phone must be exactly 11 characters, the
        // code non-empty, the new password 6 to 16 characters, and the confirmation must match.
        if (phoneEdit.getText().toString().length() != 11) {
            showToast("\u5bf9\u4e0d\u8d77,\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u6709\u8bef");
            return;
        }
        if (codeEdit.getText().toString().length() == 0) {
            showToast("\u5bf9\u4e0d\u8d77,\u60a8\u8f93\u5165\u7684\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a!");
            return;
        }
        if (newPassEdit.getText().toString().length() < 6 || newPassEdit.getText().toString().length() > 16) {
            showToast("\u5bf9\u4e0d\u8d77,\u60a8\u8bbe\u7f6e\u7684\u65b0\u5bc6\u7801\u4e0d\u7b26\u5408\u89c4\u683c!");
            return;
        }
        if (!newPassEdit.getText().toString().equals(confirmPassEdit.getText().toString())) {
            showToast("\u5bf9\u4e0d\u8d77,\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u786e\u8ba4!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("TelPhone", phoneEdit.getText().toString());
        map.put("VerifyCode", codeEdit.getText().toString());
        map.put("isOpUser",opUserType);
        // Type 0 sends the last 10 characters of the upper-cased signature and type 1 sends the
        // typed text, matching the other screens where isOpUser "1" means plain and "0" means
        // signed.
        switch (Integer.parseInt(opUserType)){
            case 0:
                String str = SignUtil.sign(confirmPassEdit.getText().toString()).toUpperCase();
                map.put("password",str.substring(str.length()-10,str.length()));
                break;
            case 1:
                map.put("password", confirmPassEdit.getText().toString());
                break;
        }

        presenter.request("forgetPassword", map);
    }

    @Override
    public void onClick(View v) {
        // The phone length is checked here before the thread starts, because the handler slices
        // fixed positions of the number.
        if (v.getId() == R.id.pass_set_phone_code_get) {
            if (phoneEdit.getText().toString().length() == 11) {
                loadServerTime();
            } else {
                showToast("\u60a8\u586b\u5199\u7684\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e!");
            }
        } else if (v.getId() == R.id.et_pass_save) {
            submitReset();
        }

    }
}
