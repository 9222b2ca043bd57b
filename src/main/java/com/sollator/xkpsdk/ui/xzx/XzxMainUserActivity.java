/*
 * The user home, showing the project name from the intent as the first page's title.
 */
package com.sollator.xkpsdk.ui.xzx;

import android.text.TextUtils;

import com.sollator.xkpsdk.ui.MainUserActivity;

/** A user's home of the Xzx variant (LoginUtils.loginXzx): the user home under the project's name. */
public class XzxMainUserActivity extends MainUserActivity {
    @Override
    protected void onStart() {
        // Applied on every onStart, after the parent's, so coming back to the screen puts the name
        // back.
        super.onStart();
        String prjName = getIntent().getStringExtra("");
        if (!TextUtils.isEmpty(prjName)) {
            oneFragment.titleView.setText(prjName);
        }
    }
}
