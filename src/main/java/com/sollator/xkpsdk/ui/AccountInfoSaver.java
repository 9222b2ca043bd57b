/*
 * On the UI thread, parses an accountInfo reply and, when error_code is "0" and data holds a user,
 * saves that user to the activity's prefs. It then redraws the balance and reloads
 * activity.userInfo from those prefs.
 */
package com.sollator.xkpsdk.ui;

import app.core.common.util.DialogFactory;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.PublicGetData;

public class AccountInfoSaver implements Runnable {
	public final String body;
	public final AccountInfoCallback callback;

	public AccountInfoSaver(AccountInfoCallback callback, String body) {
		this.callback = callback;
		this.body = body;
	}

	@Override
	public void run() {
		if (DialogFactory.isNotEmpty(this.body)) {
			PublicGetData result = (PublicGetData) new Gson().fromJson(
					this.body, PublicGetData.class);
			if (result.error_code.equals("0")) {
				UserInfo userInfo = (UserInfo) new Gson().fromJson(
						result.data, UserInfo.class);
				if (userInfo != null) {
					// loginCode comes from the UserInfo that started the request rather than from
					// the reply, so the saved user_info keeps the caller's login code.
					userInfo.loginCode = callback.info.loginCode;
					SharedPreferences.Editor editor = this.callback.activity.prefs
							.edit();
					editor.putString("user_phone_num", userInfo.TelPhone + "");
					editor.putString("user_info", new Gson()
							.toJson(userInfo));
					editor.putInt("is_user", userInfo.GroupID);
					editor.commit();
					// The cast works only for an EleUsingActivity. For any other BaseActivity the
					// ClassCastException is caught and the view and userInfo stay as they were,
					// although prefs are already committed.
					try {
						((EleUsingActivity) this.callback.activity).remainMoneyView
								.setText(Common.getShowMonty(
										userInfo.AccMoney
												+ userInfo.GivenAccMoney,
										this.callback.activity
												.getString(R.string.yuan1)));

						this.callback.activity.userInfo = Common
								.getUserInfo(this.callback.activity.prefs);
					} catch (Exception e) {

					}
				}
			}
		}
	}
}
