/*
 * Shows one appeal record passed in the intent: its device name, status text and application day.
 * The status goes through RecordStatus.text and the day through RentReturnActivity.day, so the
 * rental and appeal screens format these fields alike.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;

import sdk.core.base.adapter.RecordStatus;

/** One air-con appeal (extra "ApplyRecordingBean", opened from the application list): device, state, day. */
public class MyAirAppealDetailActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_air_appeal_detail);
        initTitleBar("申诉详情");
        // The caller must put an ApplyRecordingBean under this key; without that extra, bean is
        // null.
        ApplyRecordingBean bean = (ApplyRecordingBean) getIntent().getSerializableExtra("ApplyRecordingBean");
        ((TextView) findViewById(R.id.appeal_detail_dev)).setText(bean.getDevname());
        ((TextView) findViewById(R.id.appeal_detail_status)).setText(RecordStatus.text(bean.getStatus()));
        ((TextView) findViewById(R.id.appeal_detail_date)).setText(RentReturnActivity.day(bean.getApplicateDT()));
    }
}
