/*
 * Screen for changing the logged-in user's password, which requires the old password. onCreate
 * loads the stored user. onClick validates the three fields in order and stops at the first
 * failure with a toast, and requestPasswordChange builds and sends a "modifyPassword" request. On
 * success, handleResult stores the new plain password locally and closes the screen.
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
 * 功能描述: 修改密码
 */
public class PassReviseActivity extends RsBaseNetActivity implements View.OnClickListener {
    public EditText oldPassEdit;
    public EditText newPassEdit;
    public EditText confirmPassEdit;
    public Button saveButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_revise);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("\u4fee\u6539\u5bc6\u7801");
        initViews();
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        // userInfo must be set before requestPasswordChange runs, since it reads the user's phone,
        // group and login code.
        userInfo = Common.getUserInfo(preferences);
        DialogFactory.setupEditText(confirmPassEdit);
        DialogFactory.setupEditText(newPassEdit);
    }

    public final void initViews() {
        oldPassEdit = (EditText) findViewById(R.id.pass_old);
        newPassEdit = (EditText) findViewById(R.id.pass_new);
        confirmPassEdit = (EditText) findViewById(R.id.pass_new_confirm);
        saveButton = (Button) findViewById(R.id.pass_save);
        saveButton.setOnClickListener(this);
    }

    public final void requestPasswordChange() {
        Map<String, String> map = new HashMap<>();
        map.put("TelPhone", "" + userInfo.TelPhone);
        // Group 1 sends the old and new passwords as typed. Group 2 transforms both the same way,
        // so the server compares like with like. Any other group sends no passwords and no
        // isOpUser, only TelPhone and loginCode.
        switch (userInfo.GroupID) {
            case 1:
                map.put("oldPassword", oldPassEdit.getText().toString());
                map.put("newPassword", confirmPassEdit.getText().toString());
                map.put("isOpUser","1");
                break;
            case 2:
                map.put("isOpUser","0");
                String str = SignUtil.sign(oldPassEdit.getText().toString()).toUpperCase();
                // Keeps the final 10 characters, so the signature must be at least 10 long; for
                // example, a 32-character string keeps indices 22 to 31.
                map.put("oldPassword",str.substring(str.length()-10,str.length()));
                String str2 = SignUtil.sign(confirmPassEdit.getText().toString()).toUpperCase();
                map.put("newPassword",str2.substring(str2.length()-10,str2.length()));
                break;
        }
        map.put("loginCode",userInfo.TelPhone+","+userInfo.loginCode);
        presenter.request("modifyPassword", map);
    }

    @Override
    public void handleResult(String msg, String types) {
        showToast("\u5bc6\u7801\u4fee\u6539\u6210\u529f!");
        // Stores the plain new text locally, not the signed form that was sent.
        IdCardManager.getInstance().savePassword(confirmPassEdit.getText().toString());
        finish();
    }

    @Override
    public void handleFailure() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pass_save) {
            // The checks run in a fixed order, empty fields first, so the toast names the first
            // field that is missing.
            if (oldPassEdit.getText().toString().length() <= 0) {
                showToast("\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801\u9a8c\u8bc1");
                return;
            }
            if (newPassEdit.getText().toString().length() <= 0) {
                showToast("\u8bf7\u8f93\u5165\u65b0\u7684\u5bc6\u7801");
                return;
            }
            if (confirmPassEdit.getText().toString().length() <= 0) {
                showToast("\u8bf7\u8f93\u5165\u786e\u8ba4\u65b0\u7684\u5bc6\u7801");
                return;
            }
            // Only a minimum of 6 characters is enforced here; unlike the other two password
            // screens, there is no upper limit of 16.
            if (newPassEdit.getText().toString().length() < 6) {
                showToast("\u8bf7\u8bbe\u7f6e6\u4f4d\u5b57\u7b26\u4ee5\u4e0a\u7684\u5bc6\u7801!");
                return;
            }
            if (!newPassEdit.getText().toString().equals(confirmPassEdit.getText().toString())) {
                showToast("\u4e24\u6b21\u65b0\u7684\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4!");
                return;
            }
            requestPasswordChange();
        }
    }
}
