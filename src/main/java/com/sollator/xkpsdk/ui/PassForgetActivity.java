/*
 * Screen for setting a new password for the logged-in user, using a new-password field and a
 * confirm field. onCreate loads the stored user, and onClick later reads that user's phone, login
 * code and group. A tap on save checks that the password is 6 to 16 characters and that both
 * fields match, then sends a "setPassword" request. On success, handleResult stores the plain
 * confirm text locally and closes the screen.
 */
package com.sollator.xkpsdk.ui;

import app.core.common.util.DialogFactory;
import sdk.core.lib.util.IdCardManager;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:设置密码
 */

public class PassForgetActivity extends RsBaseNetActivity implements View.OnClickListener {
    public EditText newPassEdit;
    public EditText confirmPassEdit;
    public Button saveButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_forget);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("\u8bbe\u7f6e\u5bc6\u7801");
        initViews();
        // preferences and userInfo are inherited fields; userInfo must be loaded here before any
        // save tap, since onClick reads from it.
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo = Common.getUserInfo(preferences);
        DialogFactory.setupEditText(newPassEdit);
        DialogFactory.setupEditText(confirmPassEdit);
    }

    public final void initViews() {
        newPassEdit = (EditText) findViewById(R.id.pass_new);
        confirmPassEdit = (EditText) findViewById(R.id.pass_new_confirm);
        saveButton = (Button) findViewById(R.id.pass_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void handleResult(String msg, String types) {
        showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f!");
        // The plain text is stored locally, not the signed form sent to the server. The confirm
        // field equals the new field here because onClick checked that they match.
        IdCardManager.getInstance().savePassword(confirmPassEdit.getText().toString());
        finish();
    }

    @Override
    public void handleFailure() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pass_save) {
            // Only the new field's length is checked, and the equality test below covers the
            // confirm field. For example, a 5- or 17-character entry is rejected with the last
            // toast.
            if (newPassEdit.getText().toString().length() >= 6 && newPassEdit.getText().toString().length() <= 16) {
                if (!newPassEdit.getText().toString().equals(confirmPassEdit.getText().toString())) {
                    showToast("\u5bf9\u4e0d\u8d77,\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u786e\u8ba4\u5bc6\u7801!");
                    return;
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("TelPhone", "" + userInfo.TelPhone);
                    // Joins the phone and the stored login code with a comma; for example, phone
                    // 13800000000 and code abc give "13800000000,abc".
                    map.put("loginCode",userInfo.TelPhone+","+userInfo.loginCode);
                    // GroupID 1 sends the password as typed with isOpUser "1". GroupID 2 sends
                    // only the last 10 characters of its upper-cased signature, with isOpUser "0".
                    // Any other group adds neither key.
                    switch (userInfo.GroupID){
                        case 1:
                            map.put("isOpUser","1");
                            map.put("password", confirmPassEdit.getText().toString());
                            break;
                        case 2:
                            map.put("isOpUser","0");
                            String str = SignUtil.sign(confirmPassEdit.getText().toString()).toUpperCase();
                            map.put("password", str.substring(str.length()-10,str.length()));
                            break;
                    }
                    presenter.request("setPassword", map);
                }
            } else {
                showToast("\u5bf9\u4e0d\u8d77,\u60a8\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u5408\u89c4\u8303!");
            }
        }
    }
}
