/*
 * Shows the air-con cards the user can use on one device. onCreate reads the device extra and the
 * saved user, then asks the presenter for the yetc card packages. handleResult keeps only the
 * cards for the device's type and room and writes them out as text lines. The device is needed in
 * both steps, so it is kept in a field. On failure the text view keeps what the layout gave it.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.CardPackageResult;
import com.sollator.xkpsdk.databean.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/** The user's air-con card packages (yetc) for the device's kind and room (extra mDeviceInfo). */
public class CardPackageActivity extends RsBaseNetActivity {
    public TextView cardsText;
    public DeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_package);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("空调卡包");
        cardsText = (TextView) findViewById(R.id.card_package_txt);
        // The extra must be present, because its PrjID is read right after and it is used again
        // when filtering.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        Map<String, String> map = new HashMap<>();
        map.put("PrjID", deviceInfo.PrjID + "");
        map.put("AccID", userInfo2.AccID + "");
        // The server receives the phone and the login code joined by a comma, the same form the
        // other screens send.
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("yetc", map);
    }

    @Override
    public void handleResult(String bodyData, String tagName) {
        CardPackageResult result = new Gson().fromJson(bodyData, CardPackageResult.class);
        StringBuilder sb = new StringBuilder();
        for (CardPackageResult.Item card : result.getData()) {
            // For example, a card whose depositxtype equals the device's DevTypeID and whose
            // AreaID equals its FJID is listed. A card for another room or another type is
            // skipped.
            if (card.getDepositxtype() == deviceInfo.DevTypeID && card.getAreaID() == deviceInfo.FJID) {
                sb.append(card.YKname).append("  有效期至 ").append(card.getKtyxq()).append('\n');
            }
        }
        // trim drops the trailing newline of the last line. An empty builder means no card
        // matched, so the no-card text is shown.
        cardsText.setText(sb.length() == 0 ? "暂无可用的空调卡" : sb.toString().trim());
    }

    @Override
    public void handleFailure() {
    }
}
