/*
 * Shows the saved usage code and lets the user switch it on or off, change it, or reset it.
 * onResume reloads the locally saved BathCodeInfo, restyles the screen to match, and asks the
 * server for the device status; that reply sets upStatusId, which onClick checks before any
 * action. A toggle click sends openOrCloseBath. On success, queryIsBathUse reads back the real
 * state, which updates codeEnabled, the styling and the saved copy. Replies arrive in handleResult
 * keyed by remark, and initData must load userInfo before onResume sends the first request.
 */
package com.sollator.xkpsdk.ui;

import sdk.data.json.JsonParser;
import sdk.core.lib.dialog.AnimationType;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.response.FindBathCodeStatusResponse;
import com.sollator.xkpsdk.response.OpenOrCloseCodeResponse;
import com.sollator.xkpsdk.response.QueryIsBathUseResponse;

import java.util.HashMap;
import java.util.Map;

public class CodeSettingSucessActivity extends RxBaseNetActivity implements View.OnClickListener{

    /**
     * Starts true and keeps its last value when no saved info exists; it decides the styling and
     * which status requestOpenOrClose sends.
     */
    public boolean codeEnabled = true;

    public View splitView1, splitView2;
    public TextView add1Tv, add2Tv, usageTv, safetyTv, asteriskTv;
    public TextView code1Tv, code2Tv, code3Tv;

    public TextView modifyTv, forgetTv, noticeTv, contentTv;
    public Button toggleBtn;

    public BathCodeInfo bathCodeInfo;
    public String bathCode;
    /**
     * Set from the findBathStatus reply. "0" and "1" block every click in onClick, while null (no
     * reply yet, or a failed one) or any other value lets clicks through.
     */
    public String upStatusId;
    /**
     * Stored from the same reply as upStatusId.
     */
    public String bookId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_setting_sucess);

        initData();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Done in onResume so that coming back from the modify or reset screen, which can save new
        // code info, redraws with the latest saved copy.
        bathCodeInfo = Common.getBathCode(appContext);
        if (bathCodeInfo != null) {
            // Only "1" counts as enabled; any other stored value shows the disabled style.
            codeEnabled = bathCodeInfo.getIsbathpasswd().equals("1");
            bathCode = bathCodeInfo.getBathCode();
        }

        applyEnabledStyle(codeEnabled);

        //设置code1Tv、code2Tv、code3Tv的值
        if (bathCode != null && bathCode.length() == 3) {
            // Each character goes to its own view, so "482" shows 4, 8 and 2; a code of any other
            // length leaves the three views as they were.
            code1Tv.setText(String.valueOf(bathCode.charAt(0)));
            code2Tv.setText(String.valueOf(bathCode.charAt(1)));
            code3Tv.setText(String.valueOf(bathCode.charAt(2)));
        }

        //获取洗浴状态UpStatusID
        requestBathStatus();
    }

    //根据设备状态判断
    public final void requestBathStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo.AccID));
        params.put("prjId", String.valueOf(userInfo.PrjID));
        params.put("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode));

        // Sent on every onResume, so the check in onClick reflects the status from when the screen
        // was last shown, not from click time.
        presenter.request("findBathStatus", params);
    }

    @Override
    public void handleError(int responseCode) {

    }

    @Override
    public void handleResult(String result, String remark) {
        // A reply with an error code other than "0" shows the server message; a null parse or
        // missing data is ignored.
        if (remark.equals("findBathStatus")) {
            FindBathCodeStatusResponse findBathCodeStatusResponse = JsonParser.parse(result, FindBathCodeStatusResponse.class);
            if (findBathCodeStatusResponse != null && findBathCodeStatusResponse.getData() != null) {
                if (findBathCodeStatusResponse.getError_code().equals("0")) {
                    upStatusId = findBathCodeStatusResponse.getData().getUpStatusID();
                    bookId = findBathCodeStatusResponse.getData().getBookId();
                }
                else {
                    showMessage(findBathCodeStatusResponse.getMessage());
                }
            }
        }
        else if (remark.equals("openOrCloseBath")) {
            OpenOrCloseCodeResponse openOrCloseCodeResponse = JsonParser.parse(result, OpenOrCloseCodeResponse.class);
            if (openOrCloseCodeResponse != null) {
                // The state is not flipped locally; it is read back through queryIsBathUse so the
                // screen follows the server.
                if (openOrCloseCodeResponse.getError_code().equals("0")) {//切换后查询状态
                    requestQueryBathUse();
                }
                else {
                    showMessage(openOrCloseCodeResponse.getMessage());
                }
            }
        }
        else if (remark.equals("queryIsBathUse")) {
            QueryIsBathUseResponse queryIsBathUseResponse = JsonParser.parse(result, QueryIsBathUseResponse.class);
            if (queryIsBathUseResponse != null && queryIsBathUseResponse.getError_code().equals("0")) {
                if (queryIsBathUseResponse.getData() != null) {
                    // Values other than "0" and "1" leave codeEnabled as it was, but the styling,
                    // saved copy and success message are still applied.
                    if (queryIsBathUseResponse.getData().getIsbathpasswd().equals("0")) {//关闭
                        codeEnabled = false;
                    }
                    else if (queryIsBathUseResponse.getData().getIsbathpasswd().equals("1")) {//开启
                        codeEnabled = true;
                    }

                    applyEnabledStyle(codeEnabled);

                    //修改本地保存的开启或关闭状态
                    BathCodeInfo info = Common.getBathCode(appContext);
                    if (info != null) {
                        info.setIsbathpasswd(codeEnabled ? "1" : "0");

                        Common.saveBathCode(appContext, info);
                    }

                    // The message follows the final codeEnabled, so an unrecognised value reports
                    // the previous state as the result.
                    showMessage(codeEnabled ? "开启成功" : "关闭成功");
                }
            }
            else if (queryIsBathUseResponse != null) {
                showMessage(queryIsBathUseResponse.getMessage());
            }
        }
    }

    //查询设备是否开启或关闭状态
    public final void requestQueryBathUse() {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo.AccID));
        params.put("prjId", String.valueOf(userInfo.PrjID));
        params.put("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode));

        presenter.request("queryIsBathUse", params);
    }

    //切换设备的状态
    public final void requestOpenOrClose() {
        Map<String, String> params = new HashMap<>();
        // Asks for the opposite of the current state: when enabled it sends "0", and when disabled
        // it sends "1".
        params.put("status", String.valueOf(codeEnabled ? 0 : 1));//开便关，关则开
        params.put("accId", String.valueOf(userInfo.AccID));
        params.put("prjId", String.valueOf(userInfo.PrjID));
        params.put("telphone", userInfo.TelPhone);
        params.put("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode));

        presenter.request("openOrCloseBath", params);
    }

    public final void initData() {
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(preferences);
    }

    public final void initViews() {
        // Reuses the setup screen's title string.
        initTitleBar(getString(R.string.set_usage_code));

        splitView1 = findViewById(R.id.code_settting_sucess_split1_v);
        splitView2 = findViewById(R.id.code_settting_sucess_split2_v);
        add1Tv = findViewById(R.id.code_settting_sucess_add1_tv);
        add2Tv = findViewById(R.id.code_settting_sucess_add2_tv);
        usageTv = findViewById(R.id.code_settting_sucess_usage_tv);
        safetyTv = findViewById(R.id.code_settting_sucess_safety_tv);
        asteriskTv = findViewById(R.id.code_settting_sucess_asterisk_tv);
        code1Tv = findViewById(R.id.code_settting_sucess_code1_tv);
        code2Tv = findViewById(R.id.code_settting_sucess_code2_tv);
        code3Tv = findViewById(R.id.code_settting_sucess_code3_tv);
        modifyTv = findViewById(R.id.code_setting_sucess_modify_tv);
        forgetTv = findViewById(R.id.code_setting_sucess_forget_tv);
        noticeTv = findViewById(R.id.code_settting_sucess_notice_tv);
        contentTv = findViewById(R.id.code_settting_sucess_content_v);
        toggleBtn = findViewById(R.id.code_setting_sucess_tg_btn);

        toggleBtn.setOnClickListener(this);
        modifyTv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
    }

    /**
     * Each styled view switches between its active color or icon and the grey used for the off
     * state. Only modifyTv and forgetTv are disabled, so toggleBtn stays clickable and can turn
     * the code back on.
     */
    public final void applyEnabledStyle(boolean enabled) {
        toggleBtn.setBackground(getResources().getDrawable(enabled ? R.mipmap.code_setting_tg_on : R.mipmap.code_setting_tg_off));
        splitView1.setBackgroundColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        splitView2.setBackgroundColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        add1Tv.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_cccccc));
        add2Tv.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_cccccc));
        usageTv.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_cccccc));
        safetyTv.setTextColor(getResources().getColor(enabled ? R.color.color_fcdc38 : R.color.color_cccccc));
        asteriskTv.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_cccccc));
        code1Tv.setTextColor(getResources().getColor(enabled ? R.color.color_fcdc38 : R.color.color_cccccc));
        code2Tv.setTextColor(getResources().getColor(enabled ? R.color.color_fcdc38 : R.color.color_cccccc));
        code3Tv.setTextColor(getResources().getColor(enabled ? R.color.color_fcdc38 : R.color.color_cccccc));
        modifyTv.setTextColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        modifyTv.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.mipmap.modify_code_on : R.mipmap.modify_code_off, 0, 0, 0);
        forgetTv.setTextColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        forgetTv.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.mipmap.forget_code_on : R.mipmap.forget_code_off, 0, 0, 0);
        noticeTv.setTextColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        contentTv.setTextColor(getResources().getColor(enabled ? R.color.color_999999 : R.color.color_cccccc));

        // A disabled view delivers no clicks, so modify and reset are unreachable while the code
        // is off.
        modifyTv.setEnabled(enabled);
        forgetTv.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // The device check comes before the view check, so it blocks toggle, modify and reset
        // alike.
        if (upStatusId != null) {
            if (upStatusId.equals("0")) {//使用中
                this.showTipDialog("设备使用中，该功能不能启用", "", "取消");
                return;
            }
            else if (upStatusId.equals("1")) {//预约中
                // This dialog gets a second button that opens BathOrderInfoActivity.
                this.showTipDialog("已预约设备，该功能不能启用", "取消预约", "取消");
                return;
            }
        }

        if (v.getId() == R.id.code_setting_sucess_tg_btn) {
            requestOpenOrClose();
        }
        else if (v.getId() == R.id.code_setting_sucess_modify_tv) {
            startActivity(new Intent(this, CodeModifyActivity.class));
        }
        else if (v.getId() == R.id.code_setting_sucess_forget_tv) {
            Intent intent = new Intent(CodeSettingSucessActivity.this, CodeSettingActivity.class);
            // 200 makes CodeSettingActivity run in reset mode.
            intent.putExtra("TURN_FROM", 200);

            startActivity(intent);
        }
    }

    public final void showTipDialog(String tip,
                               String okButtonText,
                               String cancelText) {
        // Without the inherited dialog instance the tip is skipped silently, and the click has no
        // visible effect.
        if (alertDialog2 == null) {
            return;
        }

        alertDialog2.setTitle("")
                .withDuration((int)6)
                .setMessage(tip)
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false);

        // A null or empty text leaves that button unset; the in-use case passes empty text here,
        // so its dialog gets only the cancel button.
        if (okButtonText != null && !okButtonText.equals("")) {//有取消预约按钮
            alertDialog2.setRightButtonText(okButtonText)
                    .setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog2.dismiss();//隐藏Dialog

                            // The dialog is dismissed first, then the order screen opens over this
                            // one.
                            startActivity(new Intent(CodeSettingSucessActivity.this, BathOrderInfoActivity.class));
                        }
                    });
        }

        if (cancelText != null && !cancelText.equals("")) {//有取消按钮
            alertDialog2.setLeftButtonText(cancelText)
                    .setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog2.dismiss();//隐藏Dialog
                        }
                    });
        }

        alertDialog2.show();//显示Dialog
    }
}
