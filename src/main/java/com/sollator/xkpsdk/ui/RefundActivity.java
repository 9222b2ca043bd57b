/*
 * Shows a refund-application screen with the signed-in user's phone, project name and combined
 * balance, all read from the "adminInfo" shared preferences. Pressing submit sends no request: it
 * only shows a loading dialog, then dismisses it and closes the screen one second later. onCreate
 * wires the views first, then the listener, then the data.
 */
package com.sollator.xkpsdk.ui;

import app.core.common.util.DialogFactory;
import com.jaeger.library.StatusBarUtil;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;

public class RefundActivity extends BaseActivity {

    public TextView phoneText;
    public TextView projectNameText;
    public TextView balanceText;
    public Button submitButton;

    /**
     * Reads the user through Common.getUserInfo and needs initViews to have run first, because it
     * writes into the view fields.
     */
    public final void bindUserInfo() {
        SharedPreferences preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        UserInfo userInfo = Common.getUserInfo(preferences);

        // Concatenating with "" yields a String, so the CharSequence overload of setText is used.
        phoneText.setText(userInfo.TelPhone + "");
        projectNameText.setText(userInfo.PrjName);
        // The shown balance is AccMoney plus GivenAccMoney, formatted with the yuan unit string.
        // For example, 10 plus 5 gives 15.
        balanceText.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
    }

    public final void initViews() {
        initTitleBar("退款申请");

        phoneText = (TextView) findViewById(R.id.refund_1);
        projectNameText = (TextView) findViewById(R.id.refund_2);
        balanceText = (TextView) findViewById(R.id.refund_3);
        submitButton = (Button) findViewById(R.id.refund_4);
    }

    public final void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogHelper is an inherited field that is replaced on every click. The delayed
                // task below dismisses whichever dialog it holds at that moment.
                dialogHelper = DialogFactory.getInstance().createLoadingDialog(RefundActivity.this, "提交中");
                // Dismiss the loading dialog and close the screen after one second
                Handler handler = new Handler();
                // The Handler binds to the main looper, because onClick runs on the UI thread. The
                // runnable therefore runs there.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogHelper.dismiss();
                        finish();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        // This order matters: initListeners and bindUserInfo dereference the fields that initViews
        // assigns.
        initViews();
        initListeners();
        bindUserInfo();
    }
}
