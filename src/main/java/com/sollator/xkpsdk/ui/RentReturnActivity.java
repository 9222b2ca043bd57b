/*
 * Shows one rental application from the intent: the device name, the deposit with its unit, the
 * status text and the application day. Its static day helper also serves the appeal detail screen.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import sdk.core.base.adapter.RecordStatus;

/** One rental application (extra "ApplyRecordingBean", opened from the application list): device, deposit, state, day. */
public class RentReturnActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_return);
        initTitleBar("租赁详情");
        ApplyRecordingBean bean = (ApplyRecordingBean) getIntent().getSerializableExtra("ApplyRecordingBean");
        ((TextView) findViewById(R.id.rent_return_dev)).setText(bean.getDevname());
        ((TextView) findViewById(R.id.rent_return_deposit)).setText(bean.getDeposit() + getString(R.string.yuan1));
        ((TextView) findViewById(R.id.rent_return_status)).setText(RecordStatus.text(bean.getStatus()));
        ((TextView) findViewById(R.id.rent_return_date)).setText(day(bean.getApplicateDT()));
    }

    /** The list hands the day on as epoch millis. */
    static String day(String millis) {
        try {
            // The millis string is formatted in the phone's default time zone; for example, "0"
            // gives 1970-01-01 on a phone set to UTC+8.
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            // Long.parseLong also throws NumberFormatException on null, so a null day comes back
            // as null.
            return millis; // not converted: shown as sent
        }
    }
}
