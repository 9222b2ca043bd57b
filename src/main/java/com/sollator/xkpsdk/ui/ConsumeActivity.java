/*
 * Shows the receipt of one session from two extras. The device kind picks the label, and the
 * savexf data gives the amount and the rate, both formatted by Common.getShowMonty.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.os.Bundle;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.response.PublicPostConsumeData;

/**
 * The receipt of a shower or water session (extras consume_type: the device kind, consumedata:
 * the savexf reply): the amount paid and the rate.
 */
public class ConsumeActivity extends BaseActivity {
    public TextView amountText, rateText, typeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("消费详情");
        amountText = (TextView) findViewById(R.id.consume_amount_txt);
        rateText = (TextView) findViewById(R.id.consume_rate_txt);
        typeText = (TextView) findViewById(R.id.consume_type_txt);
        // Without the extra, the kind defaults to 4, so the shower label is shown.
        int type = getIntent().getIntExtra("consume_type", 4);
        PublicPostConsumeData data = (PublicPostConsumeData) getIntent().getSerializableExtra("consumedata");
        // Kind 5 is labelled as drinking water and kind 4 as a shower. Any other kind gets the
        // generic device label.
        typeText.setText(type == 5 ? "饮水" : type == 4 ? "洗澡" : "设备消费");
        // UpMoney and PerMoney are in 1/1000 yuan, so 2500 shows as "2.50" followed by the unit.
        amountText.setText(Common.getShowMonty(data.UpMoney, getString(R.string.yuan1)));
        rateText.setText("费率：" + Common.getShowMonty(data.PerMoney, getString(R.string.yuan1)));
    }
}
