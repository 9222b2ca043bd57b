/*
 * Screen where the user enters a usage code twice and submits it, either as a first-time setup or
 * as a reset, chosen by the TURN_FROM extra (100 is setup, 200 is reset, and 100 is used when the
 * extra is absent). A submit click validates both fields and then sends the set or forget request
 * through the inherited presenter. Each reply comes back to handleResult under the same remark
 * string. A successful reply triggers a query of the code info, which is saved through Common and,
 * when its status is "1", closes this screen. initData must run before initViews and any request,
 * because those use turnFrom and userInfo.
 */
package com.sollator.xkpsdk.ui;

import sdk.data.json.JsonParser;
import sdk.core.app.util.CodeRuleChecker;
import com.jaeger.library.StatusBarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.response.FindBathCodeResponse;
import com.sollator.xkpsdk.response.ForgetCodeResponse;
import com.sollator.xkpsdk.response.SetBathUseCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class CodeSettingActivity extends RxBaseNetActivity implements View.OnClickListener {

    public EditText codeEt, codeAgainEt;
    public TextView contentTv;
    public Button submitBtn;

    /**
     * Holds 100 for setup or 200 for reset; the switches in initViews, onClick and the final query
     * reply act only on these two values and do nothing for any other.
     */
    public int turnFrom;//设置-100 修改-200

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_setting);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);

        // initData runs first because initViews branches on turnFrom, which initData reads.
        initData();
        initViews();
    }

    @Override
    public void handleError(int responseCode) {

    }

    @Override
    public void handleResult(String result, String remark) {
        if (remark.equals("setBathUseCodeDuiJie")) {
            SetBathUseCodeResponse setBathUseCodeResponse = JsonParser.parse(result, SetBathUseCodeResponse.class);
            if (setBathUseCodeResponse != null) {

                // Error code "0" means the server accepted the code. The stored code info is then
                // fetched again, and the screen closes only once that query reports status "1".
                if (setBathUseCodeResponse.getError_code().equals("0")) {//设置成功
                    requestBathCodeInfo();
                }else {
                    showMessage(setBathUseCodeResponse.getMessage());
                }
            }
        }
        else if (remark.equals("forgetUseCodeDuiJie")) {
            ForgetCodeResponse forgetCodeResponse = JsonParser.parse(result, ForgetCodeResponse.class);

            if (forgetCodeResponse != null) {
                if (forgetCodeResponse.getError_code().equals("0")) {//设置成功
                    requestBathCodeInfo();
                }else {
                    showMessage(forgetCodeResponse.getMessage());
                }
            }
        }
        else if (remark.equals("findIsBathUseCode")) {
            FindBathCodeResponse findBathCodeResponse = JsonParser.parse(result, FindBathCodeResponse.class);

            if (findBathCodeResponse != null && findBathCodeResponse.getData() != null) {
                // Saved before the status check, so the local copy follows the server even when
                // the status is not "1"; CodeSettingSucessActivity reads this copy in onResume.
                BathCodeInfo bathCodeInfo = new BathCodeInfo(findBathCodeResponse.getData().getBathCode(), findBathCodeResponse.getData().getIsbathpasswd(), findBathCodeResponse.getData().getStatus());
                Common.saveBathCode(appContext, bathCodeInfo);

                // Status "1" means the code is in place. After a setup the success screen is
                // opened and this one finished; after a reset this one is just finished.
                if (findBathCodeResponse.getData().getStatus().equals("1")) {
                    switch (turnFrom) {
                        case 100:
                            showMessage("设置成功");

                            startActivity(new Intent(this, CodeSettingSucessActivity.class));
                            finish();
                            break;

                        case 200:
                            showMessage("修改成功");

                            finish();
                            break;
                    }
                }
                else {
                    showMessage("查询失败");
                }
            }
        }
    }

    /**
     * Sends the reset under remark forgetUseCodeDuiJie. The phone goes under the key "telphone",
     * which is spelled differently from "telPhone" in requestSetCode. loginCode is the phone and
     * the stored login code joined by a comma.
     */
    public final void requestForgetCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo.AccID));
        params.put("prjId", String.valueOf(userInfo.PrjID));
        params.put("securityCode", code);
        params.put("telphone", userInfo.TelPhone);
        params.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);

        presenter.request("forgetUseCodeDuiJie", params);
    }

    /**
     * Same parameters as requestForgetCode apart from the phone key's spelling and the remark, so
     * the reply is routed to the setBathUseCodeDuiJie branch.
     */
    public final void requestSetCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo.AccID));
        params.put("prjId", String.valueOf(userInfo.PrjID));
        params.put("securityCode", code);
        params.put("telPhone", userInfo.TelPhone);
        params.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);

        presenter.request("setBathUseCodeDuiJie", params);
    }

    /**
     * Carries no code, only account, project and login; its reply fills the locally saved
     * BathCodeInfo.
     */
    public final void requestBathCodeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo.AccID));
        params.put("prjId", String.valueOf(userInfo.PrjID));
        params.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);

        presenter.request("findIsBathUseCode", params);
    }

    public final void initData() {
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(preferences);

        turnFrom = getIntent().getIntExtra("TURN_FROM",100);
    }

    public final void initViews() {
        codeEt = findViewById(R.id.code_setting_code_et);
        codeAgainEt = findViewById(R.id.code_setting_code_again_et);
        contentTv = findViewById(R.id.code_setting_content_tv);
        submitBtn = findViewById(R.id.code_setting_submit_btn);

        // Only the reset case changes the button text and tip; setup keeps the layout's own texts.
        switch (turnFrom) {

            case 100:
                initTitleBar(getString(R.string.set_usage_code));
                break;

            case 200:
                initTitleBar(getString(R.string.forget_usage_code));

                submitBtn.setText(getString(R.string.modify_and_save));
                contentTv.setText(getString(R.string.modify_usage_code_tips2));
                break;

        }

        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.code_setting_submit_btn) {//设置、修改提交按钮

            // Both entries are trimmed, so surrounding spaces are neither counted by the length
            // check nor compared.
            String code = codeEt.getText().toString().trim();
            String againCode = codeAgainEt.getText().toString().trim();

            // Checks run in order and stop at the first failure. For example, "1234" fails the
            // length test and shows the first field's hint, while "12345" with a matching repeat
            // goes on to the simplicity check.
            if (TextUtils.isEmpty(code)) {
                showMessage(codeEt.getHint().toString());
            }
            else if (code.length() < 5) {
                showMessage(codeEt.getHint().toString());
            }
            else if (CodeRuleChecker.isTooSimple(code)) {//使用码规则检测
                showMessage("使用码设置过于简单，请按规则设置");
            }
            else if (TextUtils.isEmpty(againCode)) {
                showMessage(codeAgainEt.getHint().toString());
            }
            else if (!code.equals(againCode)) {
                showMessage("输入的使用码不一致");
            }
            else {
                switch (turnFrom) {

                    case 100:
                        requestSetCode(code);
                        break;

                    case 200:
                        requestForgetCode(code);
                        break;
                }
            }
        }
    }
}
