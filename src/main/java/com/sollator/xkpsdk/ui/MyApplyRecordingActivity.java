/*
 * Shows the stored account's application records in a list, newest first, and lets the user open
 * or cancel each one. initViews reads the user info from preferences and sends the "refundByID"
 * request. handleResult turns each record's date into epoch millis, sorts the list and gives it to
 * the adapter. Item taps open a screen chosen by the record's applicate type, and cancel taps send
 * a type-specific request whose reply, like any reply other than the list, causes a reload. The
 * records field holds the same list the adapter shows, so click positions index straight into it.
 */
package com.sollator.xkpsdk.ui;

import a.b.b.a.RecordingListAdapter;
import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;
import com.sollator.xkpsdk.databean.ApplyRecordingResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyApplyRecordingActivity extends RsBaseNetActivity {

	public ListView recordListView;

	public RecordingListAdapter adapter;

	public List<ApplyRecordingBean> records;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apply_recording);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
		ButterKnife.bind(this);
		// initViews must run before setupItemListener, because it creates the adapter the listener
		// is attached to and loads userInfo2, which both the first request and later cancel
		// requests read.
		initViews();
		setupItemListener();

		EventBus.getDefault().register(this);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A "rec-cancel" string posted on the default EventBus reloads the list; other strings are
	 * ignored.
	 */
	@Subscribe public void eventMsg(String msg) {
		if (msg.equals("rec-cancel")) {
			requestRecordList();
		}
	}

	/**
	 * The reply arrives in handleResult under the method name "refundByID"; loginCode joins phone
	 * and code with a comma.
	 */
	public final void requestRecordList() {
		Map<String, String> params = new HashMap<>();
		params.put("PrjID", userInfo2.PrjID + "");
		params.put("AccID", userInfo2.AccID + "");
		params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
		presenter.request("refundByID", params);
	}

	public final void setupItemListener() {
		adapter.setItemClickListener(new RecordingListAdapter.ItemClickListener() {
			@Override public void onItemClick(int pos) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Type 2 and type 4 open their own screens, and every other type opens the refund
				// status screen; each gets the whole record as a Serializable extra under
				// "ApplyRecordingBean".
				switch (records.get(pos).getApplicateType()) {
					case 2:
						intent.setClass(MyApplyRecordingActivity.this, RentReturnActivity.class);
						bundle.putSerializable("ApplyRecordingBean", records.get(pos));
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 4:
						intent.setClass(MyApplyRecordingActivity.this, MyAirAppealDetailActivity.class);
						bundle.putSerializable("ApplyRecordingBean", records.get(pos));
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					default:
						intent.setClass(MyApplyRecordingActivity.this, RefundMoneyStatusActivity.class);
						bundle.putSerializable("ApplyRecordingBean", records.get(pos));
						intent.putExtras(bundle);
						startActivity(intent);
						break;
				}
			}

			@Override public void onCancelClick(int pos) {
				Map<String, String> cancelparams = new HashMap<>();
				cancelparams.put("AccID", userInfo2.AccID + "");
				cancelparams.put("PrjID", userInfo2.PrjID + "");
				cancelparams.put("applicateID", records.get(pos).getApplicateID() + "");
				cancelparams.put("applicateType", records.get(pos).getApplicateType() + "");
				cancelparams.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
				// The three requests differ in key casing: type 2 sends lowercase "reason", while
				// the others send "Reason", and type 4 also repeats the applicate ID as RecID.
				switch (records.get(pos).getApplicateType()) {
					case 2:
						cancelparams.put("reason", "");
						presenter.request("quzu", cancelparams);
						break;
					case 4:
						cancelparams.put("Reason", "");
						cancelparams.put("RecID", records.get(pos).getApplicateID() + "");
						presenter.request("cancelAirAppeal", cancelparams);
						break;
					default:
						cancelparams.put("Reason", "");
						presenter.request("refundCancel", cancelparams);
						break;
				}
			}
		});
	}

	public final void initViews() {
		initTitleBar("申请记录");

		recordListView = (ListView) findViewById(R.id.recording_lv);
		adapter = new RecordingListAdapter(this);
		recordListView.setAdapter(adapter);

		preferences = this.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
		userInfo2 = Common.getUserInfo(preferences);
		requestRecordList();
	}

	/**
	 * Only the yyyy-MM-dd prefix is read, because SimpleDateFormat.parse ignores trailing text, so
	 * two records from the same day get equal millis and keep no time order. Midnight is taken in
	 * the device's default time zone.
	 */
	public static String parseDateToMillis(String fullTime) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String millis = String.valueOf(dateFormat.parse(fullTime).getTime());
		return millis;
	}

	/**
	 * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
	 * both give 0L, and those records sort after every record with a positive millis value.
	 */
	private static long toSortMillis(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	@Override public void handleResult(String result, String method) {
		if (method.equals("refundByID")) {
			ApplyRecordingResult resultBean = new Gson().fromJson(result, ApplyRecordingResult.class);
			if (resultBean.getData() != null) {
				records = resultBean.getData().getRecordList();
				// When the list comes back empty or null, the adapter is given an empty list so
				// a record cancelled as the last item leaves the screen.
				if (records != null && !records.isEmpty()) {
					// Replace each date text by its epoch millis so the list can be sorted
					for (int i = 0; i < records.size(); i++) {
						String date = records.get(i).getApplicateDT();
						if (date != null && date.length() > 0) {
							try {
								String millis = parseDateToMillis(date);
								records.get(i).setApplicateDT(millis);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}

					// Newest first
					Collections.sort(records, new Comparator<ApplyRecordingBean>() {
						@Override public int compare(ApplyRecordingBean o1, ApplyRecordingBean o2) {
							// A date that was empty, null, or failed to parse above was left
							// unconverted and sorts as 0.
							Long pre = toSortMillis(o1.getApplicateDT());
							Long next = toSortMillis(o2.getApplicateDT());
							// Comparing next to pre gives descending order: with pre 1000 and next
							// 2000 the result is positive, so o1 goes after o2.
							return next.compareTo(pre);
						}
					});
					adapter.setData(records);
					adapter.notifyDataSetChanged();
				} else {
					records = new ArrayList<>();
					adapter.setData(records);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			// Any method other than "refundByID" is one of the cancel replies, so the list is
			// fetched again to show the changed state.
			requestRecordList();
		}
	}

	/**
	 * A failed request changes nothing, so the list keeps whatever it last showed.
	 */
	@Override public void handleFailure() {

	}
}
