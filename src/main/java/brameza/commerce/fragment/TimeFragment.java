/*
 * A date-range picker screen: the user picks a start and end date and, when the logged-in user has
 * several accounts, one account, then confirming swaps in a result fragment with those values.
 * onCreateView restores saved dates, builds the views, wires listeners and then fills the fields
 * through initData, in that order. The confirm button reads the dates back from the text views and
 * passes startTime, endTime, account and search position in a Bundle to pullFragment. The account
 * popup (showPop) and its item handler (onItemClick) share list, clickPosition, pop and lv_popup,
 * so showPop must run before any item click.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.BillActivity;
import brameza.commerce.activity.FeeQueryActivity;
import brameza.commerce.activity.TrjnQueryActivity;
import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.GetResId;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.SystemUser;

public class TimeFragment extends SuperFragment  implements View.OnClickListener,AdapterView.OnItemClickListener{

	private View view;
	private LinearLayout ll_starttime,ll_endtime,ll_account;
	private Button bt_confirm;
	private TextView tv_startTime,tv_endTime,bill_info,tv_account;
	private ImageView iv_arrow1,iv_arrow2,iv_arrow3;
	private List<String> list;
	private GetResId resid;
	/**
	 * Copied from SystemUser in SetAccount; when true the account row is shown and list is filled.
	 */
	private boolean ismoracc;
	/**
	 * Selected index handed to StringpopAdapter; starts at 0 to match list.get(0) picked in
	 * SetAccount.
	 */
	private int clickPosition=0;
	private PopupWindow pop;
	private ListView lv_popup;
	private StringpopAdapter popAdapter;
	/**
	 * Stays null unless the user has several accounts, and is then forwarded as null in the Bundle
	 * and the bill Intent.
	 */
	private String current_account;
	protected String str_startTime="";
	protected String str_endTime="";
    /**
     * Set from outside through setSearchType and forwarded under the key "sercherposition",
     * spelled as it stands.
     */
    private String serchposition="";
	
	/**
	 * Only the two dates survive recreation; the chosen account and clickPosition are not saved,
	 * so SetAccount falls back to the first account.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("str_startTime", str_startTime);
		outState.putString("str_endTime", str_endTime);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			str_startTime = savedInstanceState.getString("str_startTime");
			str_endTime = savedInstanceState.getString("str_endTime");
		}

		// Order matters: setListener and initData use the views found in setUpView.
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		// 设置图片
		resid = new GetResId(getActivity());
    	view = inflater.inflate(R.layout.time_select,null);
        bt_confirm= (Button) view.findViewById(R.id.bt_time_confirm);
        // The button background is looked up by name for the current school code, so each school
        // can supply its own "button_selector".
        bt_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(GetSchoolCode(), "button_selector"));
        AdaptViewUitl.AdaptSmallView(getActivity(), bt_confirm, 980, 134, "LinearLayout");
        bill_info = (TextView) view.findViewById(R.id.info_bill);
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow_selector, 3, bill_info, 28, 46);
     // 设置开始时间
        ll_starttime=(LinearLayout) view.findViewById(R.id.ll_time_starttime);
        tv_startTime=(TextView) view.findViewById(R.id.tv_time_starttime);
       
        iv_arrow1 = (ImageView) view.findViewById(R.id.iv_time_arrow1);
        // 设置结束时间
        ll_endtime=(LinearLayout) view.findViewById(R.id.ll_time_endtime);
        ll_account = (LinearLayout) view.findViewById(R.id.ll_account);
        tv_endTime=(TextView) view.findViewById(R.id.tv_time_endtime);
       
        iv_arrow2 = (ImageView) view.findViewById(R.id.iv_time_arrow2);
        iv_arrow3 = (ImageView) view.findViewById(R.id.iv_time_arrow3);
        tv_account = (TextView) view.findViewById(R.id.tv_account);
	
	}

	private void setListener() {
		ll_starttime.setOnClickListener(this);
		ll_endtime.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		
		bill_info.setOnClickListener(this);
		//////设置开始时间点击事件
		ll_starttime.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_arrow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_click));
					break;
				case MotionEvent.ACTION_UP:
					iv_arrow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow));
					break;
					}
				// Returning false leaves the event unconsumed, so the row's OnClickListener still
				// fires and opens the date picker.
				return false;
			}
		});
		//////点击结束时间事件
		ll_endtime.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_arrow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_click));
					break;
				case MotionEvent.ACTION_UP:
					iv_arrow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow));
					break;
					}
				return false;
			}
		});
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Dates come from the text views, not the fields, so whatever DateControl
					// wrote there is what gets sent.
					str_startTime = getTime(tv_startTime);
					str_endTime = getTime(tv_endTime);
					if (TextUtils.isEmpty(str_startTime)||TextUtils.isEmpty(str_endTime)) {
						Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
					}else {

						// Exact class match: under any other host activity, a subclass included,
						// confirm does nothing after the empty check.
						if(TrjnQueryActivity.class.equals(getActivity().getClass())) {
							redirect(R.id.ll_trjnquery_container, str_startTime, str_endTime, new TrjnHistoryFragment());
						}else if(FeeQueryActivity.class.equals(getActivity().getClass())) {
							redirect(R.id.ll_feequery_container, str_startTime, str_endTime, new FeeQueryFragment());
						}
					}
			}

			// The target fragment reads its query from the keys startTime, endTime, account and
			// sercherposition.
			private void redirect(int container,String str_startTime, String str_endTime, Fragment fragment) {
				Bundle b = new Bundle();
				b.putString("startTime", str_startTime);
				b.putString("endTime", str_endTime);
				b.putString("account", current_account);
				b.putString("sercherposition", serchposition);
				pullFragment(container, fragment, b);
			}

			private String getTime(TextView startTime) {
				return startTime.getText().toString().trim();
			}
		});
		
	}

	private void initData() {
		adaptView();
		// Both restored dates must be non-empty; if only one came back, both reset to the
		// defaults.
		if (!TextUtils.isEmpty(str_startTime)&&!TextUtils.isEmpty(str_endTime)) {
			tv_startTime.setText(str_startTime);
			tv_endTime.setText(str_endTime);
		}else {
			tv_startTime.setText(DateHelper.getDate(-90));//默认三个月前
			tv_endTime.setText(DateHelper.getDate(-1));//默认前一天
		}
		SetAccount();
		
	}

	private void SetAccount() {
		// Expects a SystemUser stored under "systemUser" in the application object before this
		// fragment is created.
		SystemUser sysuser=(SystemUser) ((MyApplication)getActivity().getApplication()).get("systemUser");
		ismoracc=sysuser.isIsmoraccount();
		if (ismoracc) {
			ll_account.setVisibility(View.VISIBLE);
			list=sysuser.getAccounts();
			// When the user has several accounts the list must hold at least one entry; the first
			// becomes the default selection.
			current_account=list.get(0);
			tv_account.setText(current_account);
		}
		
	}

	private void adaptView() {
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_arrow1, 29, 46, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_arrow2, 29, 46, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_arrow3, 29, 46, "LinearLayout");
		
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_account:
			showPop();
			break;
		case R.id.ll_time_starttime:
			// DateControl writes the picked date straight into the given TextView, which confirm
			// reads later.
			new DateControl(getActivity()).selectDate(tv_startTime);
			 break;
		case R.id.ll_time_endtime:
			 new DateControl(getActivity()).selectDate(tv_endTime);
			 break;
		case R.id.info_bill:		
		   Bundle bundle = new Bundle();
		   bundle.putString("Paras", "type");
		   intent = new Intent();
		   intent.putExtra("HeadTitle", "交易统计");
		   // Passes the currently selected account, or null for a single-account user.
		   intent.putExtra("account", current_account);
		   intent.setClass(getActivity(), BillActivity.class);
		   getActivity().startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	public void showPop()
     { 
    	View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.schoolcard_popwindow_listview,null);
 		lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
 		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
 		// The popup is sized from the full screen width; the returned window is kept in pop so
 		// onItemClick can dismiss it.
 		pop =ShowPopupWindowUtil.getInstance().show(getActivity(), lv_popup, pop_view, lv_popup, screenWidth,20);
 		popAdapter = new StringpopAdapter(getActivity(), list, clickPosition, pop);
 		lv_popup.setAdapter(popAdapter);
 		lv_popup.setOnItemClickListener(this);
     }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup closes first, then the selection updates both the field and the visible
		// account text.
		pop.dismiss();
		clickPosition=position;
		current_account=(String) parent.getItemAtPosition(position);
		tv_account.setText(current_account);	
		// The adapter is rebuilt so the list carries the new selected index.
		popAdapter = new StringpopAdapter(getActivity(), list, clickPosition, pop);
 		lv_popup.setAdapter(popAdapter);
	}

    /**
     * Must be called before confirm is pressed for the value to reach the result fragment.
     */
    public void setSearchType(String position){
           this.serchposition = position;
    }
}
