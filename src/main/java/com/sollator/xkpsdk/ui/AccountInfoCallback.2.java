package com.sollator.xkpsdk.ui;

import com.sollator.xkpsdk.databean.UserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.h;

/**
 * Holds the activity and the UserInfo that started the request, so the reply can be applied to
 * that same screen.
 */
class AccountInfoCallback implements h {

    final RechageActivity activity;
    final UserInfo info;

    public AccountInfoCallback(RechageActivity rechageActivity, UserInfo userInfo) {
        this.activity = rechageActivity;
        this.info = userInfo;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String json = response.h().g();
        // Reads the body on the network thread, then hands it to the UI thread because the update
        // touches views and fields.
        activity.runOnUiThread(new AccountInfoRunnable(this, json));
    }
}
