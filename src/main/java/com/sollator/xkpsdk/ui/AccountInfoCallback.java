package com.sollator.xkpsdk.ui;

import com.sollator.xkpsdk.databean.UserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Relays the accountInfo response body to the UI thread, where AccountInfoSaver (or, for the
 * wallet, AccountInfoRunnable) applies it. Holds the activity and the UserInfo that started the
 * request, so the reply is applied to that same screen. Network failures are ignored.
 */
public class AccountInfoCallback implements Callback {
	public final BaseActivity activity;
	public final UserInfo info;

	public AccountInfoCallback(BaseActivity activity, UserInfo info) {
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
		body = response.body().string();
		// the wallet refreshes its balances through AccountInfoRunnable, the other screens through AccountInfoSaver
		this.activity.runOnUiThread(activity instanceof RechageActivity ? new AccountInfoRunnable(this, body)
				: new AccountInfoSaver(this, body));
	}
}
