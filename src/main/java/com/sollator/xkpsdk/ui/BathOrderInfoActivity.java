/*
 * Shows a user's bath booking code and its status, and lets the user cancel the booking or
 * force-end a running order. The status comes from the launching intent or, by default, from a
 * "findBathStatus" request. showBathCodeStatus renders the status and sets currentState, which
 * decides what the close button sends. Requests go out through presenter.request with a flag
 * string, and handleResult dispatches on that same flag. initIntentData must run before initViews,
 * because initViews may send a request built from userInfo2 right away.
 */
package com.sollator.xkpsdk.ui;

import sdk.data.json.JsonParser;
import com.jaeger.library.StatusBarUtil;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.response.CanCelBathCodeResponse;
import com.sollator.xkpsdk.response.FindBathCodeStatusResponse;
import com.sollator.xkpsdk.response.IssueBookingCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约信息
 */

public class BathOrderInfoActivity extends RxBaseNetActivity implements View.OnClickListener {
    /**
     * Last status response, taken from the intent or from the latest "findBathStatus" reply. The
     * cancel request reads bookId from it, and the force-end request reads consumeDT from it.
     */
    public FindBathCodeStatusResponse bathCodeStatus;

    public TextView orderCode1;
    public TextView orderCode2;
    public TextView orderCode3;
    public TextView orderCode4;
    public TextView orderCode5;
    public TextView orderCode6;
    public TextView orderCode7;
    public TextView orderCode8;

    public View orderCode1Line;
    public View orderCode2Line;
    public View orderCode3Line;
    public View orderCode4Line;
    public View orderCode5Line;
    public View orderCode6Line;
    public View orderCode7Line;
    public View orderCode8Line;

    public TextView codeNoticeText;
    public TextView orderTimeText;
    public TextView orderHintText;

    public LinearLayout orderDevInfoLayout;
    public TextView orderDevNumberText;
    public TextView orderDevStatusText;
    public TextView orderDevAddressText;

    public Button closeButton;

    /**
     * Close-button mode. It is -1 until a status has been shown, 0 after a status with upStatusID
     * "0" (force end) and 1 after upStatusID "1" (cancel).
     */
    public int currentState = -1;
    /**
     * The default 100 means the status is fetched from the server; any other value means the
     * status passed in the intent is rendered.
     */
    public int turnFrom = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bath_order_info);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        ButterKnife.bind(this);
        initIntentData();
        initViews();
    }

    @Override
    public void handleResult(String resultStr, String flag) {
        // The flag is the same string given to presenter.request, so each branch handles the reply
        // to one request type.
        if (flag.equals("findBathStatus")) {
            bathCodeStatus = JsonParser.parse(resultStr, FindBathCodeStatusResponse.class);
            // A missing body or missing data returns silently, leaving the views and currentState
            // as they were.
            if (bathCodeStatus == null || bathCodeStatus.getData() == null) {
                return;
            }
            // Error code "0" renders the status; any other code only shows the server message.
            if (bathCodeStatus.getError_code().equals("0")) {
                showBathCodeStatus(bathCodeStatus);
            } else {
                showMessage(bathCodeStatus.getMessage());
            }
        } // 取消预约码
        else if (flag.equals("canCelBathCode")) {
            CanCelBathCodeResponse response = JsonParser.parse(resultStr, CanCelBathCodeResponse.class);
            if (response == null) {
                return;
            }
            // On error code "0" a success message is shown and the screen closes 1200 ms later. On
            // "1" the screen closes after 1200 ms with no message. Any other code re-queries the
            // status so the screen shows what the server now holds.
            if (response.getError_code().equals("0")) {
                showMessage("取消成功");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1200);
            } else if (response.getError_code().equals("1")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1200);
            } else {
                requestBathStatus();
            }
        } // 强制结束订单
        else if (flag.equals("issueBookingCode")) {
            // The force-end reply closes the screen after 1200 ms whatever its error code; only an
            // unparseable reply keeps the screen open.
            IssueBookingCodeResponse response = JsonParser.parse(resultStr, IssueBookingCodeResponse.class);
            if (response == null) {
                return;
            }
            if (response.getError_code().equals("0")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1200);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1200);
            }
        }
    }

    @Override
    public void handleError(int error) {

    }


    public final void showBathCodeStatus(FindBathCodeStatusResponse mResponse) {
        // A null response or null data leaves the views untouched, which covers an intent that
        // carried no status.
        if (mResponse != null && mResponse.getData() != null) {
            FindBathCodeStatusResponse.Data data = mResponse.getData();

            // 预约码
            String code = data.getBathCode();
            // Only a three-character code is shown, one character in each of the last three of the
            // eight boxes. For example, "482" puts 4, 8 and 2 in boxes 6, 7 and 8. Any other
            // length leaves the boxes as laid out.
            if (code.length() == 3) {
                orderCode6.setText(String.valueOf(code.charAt(0)));
                orderCode7.setText(String.valueOf(code.charAt(1)));
                orderCode8.setText(String.valueOf(code.charAt(2)));
            }

            // 预约时间
            orderTimeText.setText(data.getOrderMsg());

            // For status "0", all eight digits, their underlines and the notice are greyed out.
            // The order details appear, and the button switches to force-ending the order.
            if (data.getUpStatusID().equals("0")) {
                orderCode1.setTextColor(getResources().getColor(R.color.color_cccccc));
                orderCode2.setTextColor(getResources().getColor(R.color.color_cccccc));
                orderCode3.setTextColor(getResources().getColor(R.color.color_cccccc));
                orderCode4.setTextColor(getResources().getColor(R.color.color_cccccc));
                orderCode5.setTextColor(getResources().getColor(R.color.color_cccccc));
                orderCode6.setTextColor(getResources().getColor(R.color.color_cccccc));
                orderCode7.setTextColor(getResources().getColor(R.color.color_cccccc));
                orderCode8.setTextColor(getResources().getColor(R.color.color_cccccc));

                orderCode1Line.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                orderCode2Line.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                orderCode3Line.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                orderCode4Line.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                orderCode5Line.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                orderCode6Line.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                orderCode7Line.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                orderCode8Line.setBackgroundColor(getResources().getColor(R.color.color_cccccc));

                codeNoticeText.setTextColor(getResources().getColor(R.color.color_cccccc));
                codeNoticeText.setBackground(getResources().getDrawable(R.drawable.shape_tv_line_dash_ccc));
                orderHintText.setText("使用后，请在水表或手机点击结束，否则他人可能使用您的余额。");

                // The order number shown is the consumeDT value, the same value
                // requestIssueBookingCode later sends.
                orderDevNumberText.setText(String.format("订单号：%s", data.getConSumeDT()));
                orderDevAddressText.setText(data.getWatername());
                orderDevInfoLayout.setVisibility(View.VISIBLE);
                closeButton.setText("订单未结束,强制结束");
                currentState = 0;
            } else if (data.getUpStatusID().equals("1")) {
                orderHintText.setText(Html.fromHtml(getResources().getString(R.string.bath_order_info_notice)));
                closeButton.setText("取消预约");
                currentState = 1;
            }
        }
    }

    /**
     * Queries the current booking status; the reply arrives in handleResult under
     * "findBathStatus". It runs on first show and again after a cancel reply with an unexpected
     * code.
     */
    public final void requestBathStatus() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("accId", String.valueOf(userInfo2.AccID));
        map.put("prjId", String.valueOf(userInfo2.PrjID));
        // loginCode joins the phone and the login code with a comma, so phone P and code L give
        // "P,L". Every request in these screens uses this format.
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("findBathStatus", map);
    }

    public final void initIntentData() {
        // Reads the stored user from the "adminInfo" preferences; every request builder here reads
        // userInfo2.
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);

        // May be null when the extra is absent; showBathCodeStatus tolerates a null status.
        bathCodeStatus = (FindBathCodeStatusResponse) getIntent().getSerializableExtra("BATH_CODE_STATUS");
        turnFrom = getIntent().getIntExtra("TURN_FROM", 100);
    }

    public final void initViews() {
        initTitleBar("预约成功");
        orderCode1 = (TextView) findViewById(R.id.order_code_1);
        orderCode2 = (TextView) findViewById(R.id.order_code_2);
        orderCode3 = (TextView) findViewById(R.id.order_code_3);
        orderCode4 = (TextView) findViewById(R.id.order_code_4);
        orderCode5 = (TextView) findViewById(R.id.order_code_5);
        orderCode6 = (TextView) findViewById(R.id.order_code_6);
        orderCode7 = (TextView) findViewById(R.id.order_code_7);
        orderCode8 = (TextView) findViewById(R.id.order_code_8);

        orderCode1Line = findViewById(R.id.order_code_1_line);
        orderCode2Line = findViewById(R.id.order_code_2_line);
        orderCode3Line = findViewById(R.id.order_code_3_line);
        orderCode4Line = findViewById(R.id.order_code_4_line);
        orderCode5Line = findViewById(R.id.order_code_5_line);
        orderCode6Line = findViewById(R.id.order_code_6_line);
        orderCode7Line = findViewById(R.id.order_code_7_line);
        orderCode8Line = findViewById(R.id.order_code_8_line);

        codeNoticeText = (TextView) findViewById(R.id.bath_order_info_code_notice_tv);
        orderTimeText = (TextView) findViewById(R.id.order_time);
        orderHintText = (TextView) findViewById(R.id.order_hint);

        orderDevInfoLayout = (LinearLayout) findViewById(R.id.order_dev_info);
        closeButton = (Button) findViewById(R.id.bath_order_close_btn);
        orderDevNumberText = (TextView) findViewById(R.id.order_dev_info_number);
        orderDevStatusText = (TextView) findViewById(R.id.order_dev_info_status);
        orderDevAddressText = (TextView) findViewById(R.id.order_dev_info_address);
        closeButton.setOnClickListener(this);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonnts/quzhixiaoyuan.ttf");
        orderCode1.setTypeface(type);
        orderCode2.setTypeface(type);
        orderCode3.setTypeface(type);
        orderCode4.setTypeface(type);
        orderCode5.setTypeface(type);
        orderCode6.setTypeface(type);
        orderCode7.setTypeface(type);
        orderCode8.setTypeface(type);

        // With the default 100 a fresh status is fetched; otherwise the passed status is rendered
        // with no network call.
        if (turnFrom == 100) {
            requestBathStatus();
        } else {
            showBathCodeStatus(bathCodeStatus);
        }
    }

    /**
     * Cancels the booking identified by bookId in the stored status; onClick calls it only while
     * currentState is 1.
     */
    public final void requestCancelBathCode() {
        Map<String, String> map = new HashMap<>();
        map.put("accId", String.valueOf(userInfo2.AccID));
        map.put("prjId", String.valueOf(userInfo2.PrjID));
        map.put("bookId", bathCodeStatus.getData().getBookId());
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("canCelBathCode", map);
    }

    /**
     * Force-ends the order identified by consumeDT and the user's group; onClick calls it only
     * while currentState is 0.
     */
    public final void requestIssueBookingCode() {

        Map<String, String> map = new HashMap();

        map.put("accId", userInfo2.AccID + "");
        map.put("prjId", userInfo2.PrjID + "");
        map.put("consumeDT", bathCodeStatus.getData().getConSumeDT() + "");
        map.put("groupID", userInfo2.GroupID + "");
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("issueBookingCode", map);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bath_order_close_btn) {
            // The button action follows the last rendered status; any value other than 0 or 1
            // ignores the click.
            switch (currentState) {
                case 0:
                    requestIssueBookingCode();
                    break;
                case 1:
                    requestCancelBathCode();
                    break;
            }
        }
    }
}
