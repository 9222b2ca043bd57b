/*
 * Changes the user's usage code. The form checks the old and new codes locally and then sends
 * "modifiUseCode". On success it sends "findIsBathUseCode" to fetch the code record, which is
 * stored with Common.saveBathCode. The screen closes only when that second reply has status "1".
 * The stored user must be loaded first, since every request reads userInfo2.
 */
package com.sollator.xkpsdk.ui;

import sdk.data.json.JsonParser;
import sdk.core.app.util.CodeRuleChecker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.response.FindBathCodeResponse;
import com.sollator.xkpsdk.response.ModifiUseCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改使用码
 */

public class CodeModifyActivity extends RsBaseNetActivity implements View.OnClickListener {
    public EditText oldCodeEditText;
    public EditText newCodeEditText;
    public EditText newCodeAgainEditText;
    public Button submitButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_modify);
        ButterKnife.bind(this);
        loadAdminInfo();
        initViews();
    }

    @Override
    public void handleResult(String resultStr, String flag) {
        // A successful change does not close the screen yet. It chains the status query, and that
        // reply decides the outcome.
        if (flag.equals("modifiUseCode")) {
            ModifiUseCodeResponse response = JsonParser.parse(resultStr, ModifiUseCodeResponse.class);
            if (response == null) {
                return;
            }
            if (response.getError_code().equals("0")) {
                requestCheckBathCode();
            } else {
                showMessage(response.getMessage());
            }
        }
        // 查询使用码状态
        else if (flag.equals("findIsBathUseCode")) {
            FindBathCodeResponse fbcResponse = JsonParser.parse(resultStr, FindBathCodeResponse.class);
            if (fbcResponse == null || fbcResponse.getData() == null) {
                return;
            }
            // The fetched code, its password flag and its status are saved before the status is
            // checked, whatever the status is.
            BathCodeInfo bathCodeInfo = new BathCodeInfo(fbcResponse.getData().getBathCode(), fbcResponse.getData().getIsbathpasswd(), fbcResponse.getData().getStatus());
            Common.saveBathCode(appContext, bathCodeInfo);
            // Status "1" reports success and closes the screen; any other status keeps the screen
            // open with a failure message.
            if (fbcResponse.getData().getStatus().equals("1")) {
                showMessage("修改成功");
                finish();
            } else {
                showMessage("查询失败");
            }
        }
    }

    @Override
    public void handleFailure() {

    }


    /**
     * Sends both codes as trimmed by onClick; the reply comes back under "modifiUseCode".
     */
    public final void requestModifyCode(String oldCode, String newCode) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("accId", String.valueOf(userInfo2.AccID));
        map.put("prjId", String.valueOf(userInfo2.PrjID));
        map.put("oldSecurityCode", oldCode);
        map.put("securityCode", newCode);
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("modifiUseCode", map);
    }

    public final void requestCheckBathCode() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accId", String.valueOf(userInfo2.AccID));
        map.put("prjId", String.valueOf(userInfo2.PrjID));
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("findIsBathUseCode", map);
    }

    /**
     * Loads the stored user from the "adminInfo" preferences; this must happen before any request
     * is built.
     */
    public final void loadAdminInfo() {
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
    }

    public final void initViews() {
        initTitleBar(getString(R.string.modify_usage_code));
        oldCodeEditText = (EditText) findViewById(R.id.code_modify_old_et);
        newCodeEditText = (EditText) findViewById(R.id.code_modify_new_et);
        newCodeAgainEditText = (EditText) findViewById(R.id.code_modify_new_again_et);
        submitButton = (Button) findViewById(R.id.code_modify_submit_btn);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.code_modify_submit_btn) {
            // Inputs are trimmed, so surrounding spaces do not count toward the length checks.
            String oldCode = oldCodeEditText.getText().toString().trim();
            String newCode = newCodeEditText.getText().toString().trim();
            String newCodeAgain = newCodeAgainEditText.getText().toString().trim();
            // The checks run in order and stop at the first failure, showing that field's hint as
            // the message. A code shorter than 5 characters fails, so "1234" is rejected.
            if (TextUtils.isEmpty(oldCode) || oldCode.length() < 5) {
                showMessage(oldCodeEditText.getHint().toString());
            } else {
                if (TextUtils.isEmpty(newCode) || newCode.length() < 5) {
                    showMessage(newCodeEditText.getHint().toString());
                } else {
                    // 判断使用码是否过于简单
                    boolean isComplexity = CodeRuleChecker.isTooSimple(newCode);
                    // A new code that CodeRuleChecker.isTooSimple flags is rejected before the
                    // confirmation field is looked at.
                    if (isComplexity) {
                        showMessage("使用码设置过于简单，请按规则设置");
                        return;
                    } else {
                        // The confirmation has no length check of its own; it only has to be
                        // non-empty and equal to the new code.
                        if (TextUtils.isEmpty(newCodeAgain)) {
                            showMessage(newCodeAgainEditText.getHint().toString());
                        } else {
                            if (!newCode.equals(newCodeAgain)) {
                                showMessage("输入的使用码不一致");
                            } else {
                                // A request goes out only once every check has passed; the reply
                                // is handled in handleResult.
                                requestModifyCode(oldCode, newCode);
                            }
                        }
                    }
                }
            }
        }
    }
}
