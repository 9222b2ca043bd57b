package com.sollator.xkpsdk.ui;

import com.sollator.xkpsdk.databean.UserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Relays the accountInfo response body to the UI thread, where AccountInfoSaver applies it.
 * Network failures are ignored.
 */
public class AccountInfoCallback implements Callback {
	public final EleUsingActivity activity;
	public final UserInfo info;

	public AccountInfoCallback(EleUsingActivity activity, UserInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onFailure(Call call, IOException e) {}
	
	@Override
	public void onResponse(Call paramCall, Response response) throws IOException {
		String body;
		// The body is read on the OkHttp thread, because views may be touched only on the UI
		// thread.
		body = response.h().g();
		this.activity.runOnUiThread(new AccountInfoSaver(this, body));
	}
}
