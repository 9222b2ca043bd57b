/*
 * Handles an account-info JSON reply for the recharge screen. On error_code "0" it decodes the
 * user record in data.data, keeps the caller's login code on it, saves it to the activity's
 * preferences and puts it into the activity. It then refreshes the balances and posts a
 * balance-change string on EventBus. On "7" it logs the user out with the server message.
 */
package com.sollator.xkpsdk.ui;

import app.core.common.util.DialogFactory;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.PublicGetData;

import org.greenrobot.eventbus.EventBus;

class AccountInfoRunnable implements Runnable {
    final AccountInfoCallback callback;
    final String json;

    public AccountInfoRunnable(AccountInfoCallback accountInfoCallback, String json) {
        this.callback = accountInfoCallback;
        this.json = json;
    }

    @Override
    public void run() {
        if (DialogFactory.isNotEmpty(json)) {
            PublicGetData data = new Gson().fromJson(json, PublicGetData.class);
            if (data.error_code.equals("0")) {// 获取数据成功
                UserInfo userInfo = new Gson().fromJson(data.data, UserInfo.class);
                if (userInfo != null) {
                    // Copies the login code from callback.info onto the decoded record, replacing
                    // any value the JSON held, so later requests keep sending the same
                    // TelPhone,loginCode pair.
                    userInfo.loginCode = callback.info.loginCode;
                    SharedPreferences.Editor editor = callback.activity.prefs.edit();
                    editor.putString("user_phone_num", userInfo.TelPhone + "");
                    editor.putString("user_info", new Gson().toJson(userInfo));
                    editor.putInt("is_user", userInfo.GroupID);
                    editor.commit(); // 提交
                    callback.activity.userInfo = userInfo;
                    // 刷新账户金额
                    ((RechageActivity) callback.activity).refreshBalances();
                    EventBus.getDefault().post("monney_is_change");
                }
            } else if (data.error_code.equals("7")) { //用户信息失效，重新登录
                Common.logout2(callback.activity, callback.activity.prefs, callback.activity.alertDialog, data.message);
            }
        }
    }
}
