/*
 * Lets the user choose a date range, a building and a room, then opens the electricity record list
 * for them. When the view is created, the date fields are filled with DateHelper.getDate(0), or
 * with the last confirmed dates if any exist, and a PowerTimeThread is started. That thread
 * fetches type, then xiaoqu using type, then the building list using both, so the three calls must
 * run in that order. Choosing from the building popup sets loudong and loudongid. Confirm checks
 * the room number and places a PowerElequeryFragment in ll_powerquery_container with a Bundle of
 * the chosen values.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.adapter.PowerelebuildAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.GetResId;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.Buildinginfo;
import brameza.core.domain.ComResult;
import brameza.core.service.CardServiceImpl;

public class PowerTimeFragment extends SuperFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout ll_powerquery_starttime, ll_powerquery_endtime;
	private TextView tv_starttime, tv_endtime;
	private ImageView iv_powerquery_arrow1, iv_powerquery_arrow2;
	private Button bt_powerquery_confirm, bt_buildingnum;
	private EditText et_powerquery_roomnum;
	private ListView lv_popup;
	private View view;
	private GetResId resid;
	private PopupWindow pop;
	private PowerelebuildAdapter popAdapter;
	/**
	 * The last selected row of the popup; it is handed to each new popup adapter.
	 */
	private int clickPosition = 0;
	/**
	 * Replaced by the worker thread once buildings load; a popup opened earlier is built on this
	 * initial empty list.
	 */
	private List<Buildinginfo> listbuild_fo = new ArrayList<Buildinginfo>();
	/**
	 * The defaults type, loudongid and loudong are sent as they are if confirm is pressed before
	 * the thread or a popup choice replaces them.
	 */
	private String type = "PowerFeeSims";
	private String xiaoqu = "";
	private String loudongid = "1";
	private String loudong = "1栋";
	/**
	 * Empty until confirm stores the shown dates; when set, a later onCreateView on this instance
	 * shows them instead of DateHelper.getDate(0).
	 */
	private String starttime = "";
	private String endtime = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		resid = new GetResId(getActivity());
		view = inflater.inflate(R.layout.power_time_fagment, null);
		setUpView();
		setListener();
		initData();
		return view;
	}

	private void setUpView() {
		// ll_powerquery_starttime ll_powerquery_endtime
		ll_powerquery_starttime = (LinearLayout) view
				.findViewById(R.id.ll_powerquery_starttime);
		ll_powerquery_endtime = (LinearLayout) view
				.findViewById(R.id.ll_powerquery_endtime);
		// tv_starttime tv_endtime
		tv_starttime = (TextView) view.findViewById(R.id.tv_powerquery_starttime);
		tv_endtime = (TextView) view.findViewById(R.id.tv_powerquery_endtime);
		// iv_powerquery_arrow1 iv_powerquery_arrow2
		iv_powerquery_arrow1 = (ImageView) view
				.findViewById(R.id.iv_powerquery_arrow1);
		iv_powerquery_arrow2 = (ImageView) view
				.findViewById(R.id.iv_powerquery_arrow2);
		// bt_buildingnum et_powerquery_roomnum
		bt_buildingnum = (Button) view.findViewById(R.id.bt_powerquery_buildingnum);
		et_powerquery_roomnum = (EditText) view
				.findViewById(R.id.et_powerquery_roomnum);
		// bt_powerquery_confirm
		bt_powerquery_confirm = (Button) view
				.findViewById(R.id.bt_powerquery_confirm);
		bt_powerquery_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(
				GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(getActivity(), bt_powerquery_confirm,
				980.0F, 134.0F, "LinearLayout");
		AdaptViewUitl.AdaptDrawableImg(getActivity(),
				R.drawable.arrow, 3, bt_buildingnum,
				29.0F, 46.0F);
		AdaptViewUitl.AdaptDrawableImg(getActivity(),
				R.drawable.input_icon_2, 1, et_powerquery_roomnum,
				54.0F, 54.0F);
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_powerquery_arrow1,
				29.0F, 46.0F,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_powerquery_arrow2,
				29.0F, 46.0F,
				"LinearLayout");
	}

	// 设置监听器
	private void setListener() {
		bt_powerquery_confirm.setOnClickListener(this);
		ll_powerquery_starttime.setOnClickListener(this);
		ll_powerquery_endtime.setOnClickListener(this);
		bt_buildingnum.setOnClickListener(this);
	}
	private void initData() {
		if (TextUtils.isEmpty(starttime) || TextUtils.isEmpty(endtime)) {
			tv_starttime.setText(DateHelper.getDate(0));
			tv_endtime.setText(DateHelper.getDate(0));
		} else {
			tv_starttime.setText(starttime);
			tv_endtime.setText(endtime);
		}
		bt_buildingnum.setText(loudong);
		new PowerTimeThread().start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.ll_powerquery_starttime:
			// The date picker writes into the TextView, and confirm reads the dates back from
			// these views, so the text shown is what gets sent.
			DateControl date1 = new DateControl(getActivity());// 创建一个时间对象
			date1.selectDate(tv_starttime);
			break;
		case R.id.ll_powerquery_endtime:
			DateControl date2 = new DateControl(getActivity());// 创建一个时间对象
			date2.selectDate(tv_endtime);
			break;
		case R.id.bt_powerquery_buildingnum:

			showPop();
			break;
		case R.id.bt_powerquery_confirm:// 跳转之后需传参包含type、楼栋Id、房间号
			starttime = tv_starttime.getText().toString().trim();
			endtime = tv_endtime.getText().toString().trim();
			// Only the room number is checked; the dates are passed exactly as shown.
			if (TextUtils.isEmpty(et_powerquery_roomnum.getText().toString()
					.trim())) {
				Toast.makeText(getActivity(), "房间号不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				Bundle b = new Bundle();
				b.putString("type", type);
				b.putString("roomnum", et_powerquery_roomnum.getText()
						.toString().trim());
				b.putString("loudongid", loudongid);
				b.putString("startTime", starttime);
				b.putString("endTime", endtime);
				// The Bundle keys "type", "roomnum", "loudongid", "startTime" and "endTime" must
				// match the ones PowerElequeryFragment.initData reads.
				pullFragment(R.id.ll_powerquery_container, new PowerElequeryFragment(), b);
			}
			break;
		default:
			break;
		}

	}

	private void showPop() {
		View pop_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) pop_view
				.findViewById(R.id.lv_popwindow_layout);
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth(); 
		// The popup is created on each click, as wide as the screen, with its own list view.
		pop = ShowPopupWindowUtil
				.getInstance()
				.show(getActivity(), lv_popup, pop_view, lv_popup,
						screenWidth, 20);
		// A new adapter is built on whatever listbuild_fo holds at this moment, together with the
		// last clickPosition and the popup.
		popAdapter = new PowerelebuildAdapter(getActivity(), listbuild_fo, clickPosition , pop);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes listbuild_fo, the list this popup's adapter was built on; the name
		// becomes the button text and the value becomes loudongid.
		pop.dismiss();
		clickPosition = position;
		loudong = listbuild_fo.get(clickPosition).getName();
		loudongid = listbuild_fo.get(clickPosition).getValue();
		bt_buildingnum.setText(loudong);
	}

	private class PowerTimeThread extends Thread {
		/**
		 * The field initializer runs inside the constructor, so getActivity() is called on the
		 * thread that creates this object, not in run().
		 */
		private CardServiceImpl service = new CardServiceImpl(MyApplication
				.getBaseURL(), getActivity());

		public PowerTimeThread() {
		}

		@Override
		public void run() {
			// The first exception stops the remaining steps; fields set by earlier steps keep
			// their new values, and the error is only printed.
			try {
				gettype();
				getxiaoqu();
				GetBuild();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void gettype() {
			// Overwrites the default type; the new value is used by the next two calls and later
			// goes into the Bundle.
			type = service.GetPowerType(GetToken());
		}

		private void getxiaoqu() {
			xiaoqu = service.Getxiaoqu(GetToken(), type);
		}

		private void GetBuild() {
			ComResult loudongid_list;
			loudongid_list = service.GetPowereleBuild(GetToken(), type, xiaoqu);
			// Only a successful reply with a non-null object replaces listbuild_fo; otherwise the
			// popup keeps the earlier list.
			if (loudongid_list != null && loudongid_list.isSuccess()) {
				Object jsonObject = loudongid_list.getObject();
				if (jsonObject != null) {
					listbuild_fo = (List<Buildinginfo>) jsonObject;
					for (int i = 0; i < listbuild_fo.size(); i++) {
						String buildingid = listbuild_fo.get(i).getName();
						String value = listbuild_fo.get(i).getValue();
						String bname = listbuild_fo.get(i).getName();
					}
				}
			}
		}
	}

}
