/*
 * Runs the water-fee payment screen: the user picks a pay type, campus and building from lists
 * loaded from the server, enters room, amount and passwords, and pays or checks the room balance.
 * Loading is a chain: initData calls getTypes, which calls getXiaoquFromType, which calls
 * getBuildFromTypeAndXiaoqu, which calls fillDataToPop. Each step is skipped when MyApplication
 * already caches its list, so cached lists are shown without a request. Static click positions and
 * pay_* fields hold the current choice across fragment instances, and the popup item handler
 * reloads or refills the form whenever a choice changes. Prompts shown under the form come from
 * SharedPreferences or the server.
 */
package brameza.commerce.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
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
import java.util.Map;

import brameza.commerce.R;
import brameza.commerce.adapter.PowerFeeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.domain.LookUpKV;
import brameza.core.service.SystemServiceImpl;
import brameza.core.service.WaterFeeImpl;

public class WaterfeeProFragment extends SuperFragment implements View.OnClickListener
{
	/**
	 * flag and LV_TYPE combine into popup ids: LV_TYPE is 1, LV_TYPE + flag is 2, LV_TYPE + 2 *
	 * flag is 3 and LV_TYPE + 3 * flag is 4, matching the 1 to 4 branches in MyOnItemClick.
	 */
	private final int flag = 1;
	private final int LV_TYPE = 1;
	/**
	 * Set by showPop to the id of the list now in the popup, so the single item listener knows
	 * whether a type, campus, building or unit was picked.
	 */
	public static int LV_ID = -1;
	private ListView lv_popup;
	private PopupWindow pop;

	private View view;
	private TextView tv_balance, tv_campus, tv_buildingnum1, tv_buildingnum2, tv_type;
	private Button bt_confirm, bt_buildingnum, bt_campus, bt_unit, bt_type;
	private EditText et_buildingnum, et_roomnum, et_money, et_pwd, et_bankpwd;
	private TextView bt_balance;
	private WaterFeeImpl waterFeeImpl;
	private String amount, pwd, room;
	/**
	 * Holds the code of the chosen unit; "0" matches the "无单元" entry that initUnit puts first, so
	 * paying without opening the unit list sends that code.
	 */
	private String unitCode = "0";// 缺省值为0

	/**
	 * Checked by the confirm button; PayAsync resets it when a payment finishes.
	 */
	private boolean isLoading = false;
	/**
	 * True from the start of a balance request until its result arrives; a balance click in that
	 * window only shows a toast.
	 */
	private boolean ishavingBalance = false;
	/**
	 * Static, so the chosen positions outlive this fragment and initData refills the form with the
	 * last selection when the lists are already cached.
	 */
	private static int type_clickPosition = 0, xiaoqu_clickPosition = 0, build_clickPosition = 0, unit_clickPosition = 0;
	/**
	 * The codes and names of the current selection, written by fillDataToPop and checkInfo and
	 * sent by PayAsync.
	 */
	private static String pay_type, pay_build, pay_buildName, pay_xiaoqu, pay_xiaoquName;
	private List<LookUp> xiaoqu_list;
	private List<LookUp> build_list;
	private PowerFeeAdapter powerFeeAdapter;
	private LinearLayout ll_prompts;
	private String build_num, bankpwd;
	private SharePreferenceUtil sharutil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Order matters: the views must exist before listeners and icons are attached, and
		// initData fills those same views.
		setUpView(inflater);
		setListener();
		adapterView();
		initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater)
	{
		view = inflater.inflate(R.layout.power, null);
		bt_campus = (Button) view.findViewById(R.id.bt_power_campus);
		tv_campus = (TextView) view.findViewById(R.id.tv_power_campus);
		et_buildingnum = (EditText) view.findViewById(R.id.et_power_buildingnum);
		tv_buildingnum1 = (TextView) view.findViewById(R.id.tv_power_buildingnum1);
		bt_buildingnum = (Button) view.findViewById(R.id.bt_power_buildingnum);
		tv_buildingnum2 = (TextView) view.findViewById(R.id.tv_power_buildingnum2);
		bt_unit = (Button) view.findViewById(R.id.bt_power_unit);
		et_roomnum = (EditText) view.findViewById(R.id.et_power_roomnum);
		et_money = (EditText) view.findViewById(R.id.et_power_money);
		et_pwd = (EditText) view.findViewById(R.id.et_power_password);
		et_bankpwd = (EditText) view.findViewById(R.id.et_power_bankpassword);
		bt_confirm = (Button) view.findViewById(R.id.bt_power_confirm);
		bt_type = (Button) view.findViewById(R.id.bt_power_type);
		tv_type = (TextView) view.findViewById(R.id.tv_power_type);
		bt_balance = (TextView) view.findViewById(R.id.bt_power_balance);
		tv_balance = (TextView) view.findViewById(R.id.tv_power_balance);
		bt_balance.setText(Html.fromHtml("<u>" + "余额查询:" + "</u>"));
		ll_prompts = (LinearLayout) view.findViewById(R.id.ll_prompts);
		// The bank password field is shown only when Const.IsNeedBankpwd is set; checkInfo
		// requires a bank password only when this field is visible.
		if (Const.IsNeedBankpwd)
			et_bankpwd.setVisibility(View.VISIBLE);
	}

	private void setListener()
	{
		bt_campus.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_buildingnum.setOnClickListener(this);
		bt_type.setOnClickListener(this);
		bt_balance.setOnClickListener(this);
		bt_unit.setOnClickListener(this);
		et_money.addTextChangedListener(Util.IsMoney(et_money));
	}

	private void adapterView()
	{
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3, bt_type, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3, bt_campus, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3, bt_buildingnum, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3, bt_unit, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_1, 1, et_buildingnum, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_2, 1, et_roomnum, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_3, 1, et_money, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4, 1, et_pwd, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4, 1, et_bankpwd, 54, 56);
	}

	private void initData()
	{
		IniWaterPrompt();
		SharePreferenceManager smg = new SharePreferenceManager(getActivity());
		// Only when the stored school code equals "Njmu", ignoring case, is the unit button shown,
		// with its default label.
		if (smg.GetSchooCode().equalsIgnoreCase("Njmu"))
		{
			bt_unit.setVisibility(View.VISIBLE);
			bt_unit.setText("无单元");
		}
		waterFeeImpl = new WaterFeeImpl(GetServerUrl(), getActivity());
		// isGetWaterType is set once a type request starts. If it is set but no type list is held,
		// exit is offered instead of a form built from nothing.
		if (!isHadTypes())
		{
			getTypes();
		}
		else
		{
			if (MyApplication.waterPayTypes == null)
				exit();
			else
				fillDataToPop(type_clickPosition, xiaoqu_clickPosition, build_clickPosition);
		}
	}

	private void IniWaterPrompt()
	{
		sharutil = new SharePreferenceUtil(getActivity(), "set");
		String prom = sharutil.loadStringSharedPreference(GetSchoolCode() + "WaterFarePrompt");
		// A missing stored prompt, or Const.IsUpdatePrompt being set, fetches prompts from the
		// server. Otherwise the cached text is split on the full-width semicolon and each piece
		// becomes a prompt row.
		if (prom == null || Const.IsUpdatePrompt)
			GetPrompt();
		else
		{
			String[] proms = prom.split("；");
			for (int i = 0; i < proms.length; i++)
			{
				AddPrompts(proms[i]);
			}
		}
	}

	/**
	 * Building lists are cached under the campus value followed by the pay type code. For example,
	 * campus value "A" with type "01" is looked up as "A01".
	 */
	private boolean isHadBuild(String xiaoqucode)
	{
		Map<String, List<LookUp>> map = MyApplication.map_waterbuild;
		List<LookUp> builds = (List<LookUp>) map.get(xiaoqucode);
		return builds != null;
	}

	/**
	 * Reports whether a type request has been started, not whether it succeeded; getTypes clears
	 * the flag again on failure.
	 */
	private boolean isHadTypes()
	{
		return MyApplication.isGetWaterType;

	}

	/**
	 * Loads the pay types, caches them in MyApplication and goes on to the campus step for the
	 * type at type_clickPosition, or straight to fillDataToPop when that type's campuses are
	 * cached.
	 */
	private void getTypes()
	{
		new AsyncTask<Void, Void, ComResult>()
		{

			@SuppressWarnings("unchecked")
			@Override
			protected void onPreExecute()
			{
				dialogShow(getActivity());
			}

			@Override
			protected void onPostExecute(ComResult result)
			{
				dialogDismiss();
				Object obj = result.getObject();
				if (result.isSuccess() && obj != null)
				{
					List<LookUp> lookUps = (List<LookUp>) obj;
					MyApplication.waterPayTypes = lookUps;
					// type_clickPosition is static, so a position kept from an earlier list is
					// used to index the newly loaded one.
					String powercode = MyApplication.waterPayTypes.get(type_clickPosition).getCode();
					if (!isHadXiaoqu(powercode))
					{
						getXiaoquFromType(powercode);
					}
					else
					{
						fillDataToPop(type_clickPosition, xiaoqu_clickPosition, build_clickPosition);
					}
				}
				else
				{
					// A result that needs login clears the stored login value, redirects to login
					// with this function's code and closes the activity; any other failure drops
					// the cached types.
					if (result.IsNeedLogin())
					{
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.WaterFee.GetCode(), null);
						getActivity().finish();
					}
					else
					{
						MyApplication.waterPayTypes = null;
					}
					// Clearing the flag makes the next visit call getTypes again.
					MyApplication.isGetWaterType = false;
				}
			}

			@Override
			protected ComResult doInBackground(Void... params)
			{
				// The flag is set before the request returns and cleared again if this request
				// fails, so a later visit requests the types again.
				MyApplication.isGetWaterType = true;
				return waterFeeImpl.GetPayTypeList();
			}
		}.execute();
	}

	/**
	 * Campus lists are cached per pay type code; any cached list, even one holding only the
	 * placeholder, counts as loaded.
	 */
	private boolean isHadXiaoqu(String paytypecode)
	{
		Map<String, List<LookUp>> map = MyApplication.map_waterxiaoqu;
		List<LookUp> xiaoqus = (List<LookUp>) map.get(paytypecode);
		return xiaoqus != null;
	}

	/**
	 * Loads the campuses of one pay type, caches them under that code and continues to the
	 * building step for the campus at xiaoqu_clickPosition.
	 */
	private void getXiaoquFromType(final String paytypecode)
	{
		new AsyncTask<Void, Void, ComResult>()
		{

			@SuppressWarnings("unchecked")
			@Override
			protected void onPreExecute()
			{
				dialogShow(getActivity());
			}

			@Override
			protected void onPostExecute(ComResult result)
			{
				dialogDismiss();
				if (result.isSuccess())
				{
					Object obj = result.getObject();
					if (obj != null)
					{
						List<LookUp> lookUps = (List<LookUp>) obj;
						MyApplication.waterxiaoqus = lookUps;
						MyApplication.putWaterXiaoQu(paytypecode, lookUps);
					}
					else
					{
						// 校区为空
						LookUp lookUp = new LookUp("", "");
						// A successful empty reply is cached as a one-item list with empty name
						// and value, so the type is not requested again. Its building key becomes
						// the type code alone.
						List<LookUp> lookUps = new ArrayList<LookUp>();
						lookUps.add(lookUp);
						MyApplication.waterxiaoqus = lookUps;
						MyApplication.putWaterXiaoQu(paytypecode, lookUps);
					}
					// This reads waterxiaoqus, which holds the returned list or, in the empty case,
					// the placeholder list stored for this type.
					String xiaoquvalue = MyApplication.waterxiaoqus.get(xiaoqu_clickPosition).getValue();
					// The building key joins the campus value and the type code, the same key
					// getBuildFromTypeAndXiaoqu stores under.
					if (!isHadBuild(xiaoquvalue + paytypecode))
					{
						getBuildFromTypeAndXiaoqu(paytypecode, xiaoquvalue);
					}
					else
					{
						fillDataToPop(type_clickPosition, xiaoqu_clickPosition, build_clickPosition);
					}
				}
				else
				{
					// On failure nothing is cached for this type and the form is not refilled, so
					// choosing the type again repeats the request.
					MyApplication.waterxiaoqus = null;
				}
			}

			@Override
			protected ComResult doInBackground(Void... params)
			{
				MyApplication.isGetWaterType = true;
				return waterFeeImpl.GetXiaoQu(paytypecode, GetToken());
			}
		}.execute();
	}

	/**
	 * Loads the buildings of one type and campus pair and caches them under campus value plus type
	 * code. Success or failure, it then refills the form, or offers exit when no type list is
	 * held.
	 */
	private void getBuildFromTypeAndXiaoqu(final String paytypecode, final String xiaoquvalue)
	{
		new AsyncTask<Void, Void, ComResult>()
		{
			@SuppressWarnings("unchecked")
			@Override
			protected void onPreExecute()
			{
				dialogShow(getActivity());
			}

			@Override
			protected void onPostExecute(ComResult result)
			{
				dialogDismiss();
				Object obj = result.getObject();
				if (result.isSuccess() && obj != null)
				{
					List<LookUp> lookUps = (List<LookUp>) obj;
					MyApplication.waterbuilds = lookUps;
					MyApplication.putWaterBuild(xiaoquvalue + paytypecode, lookUps);
				}
				else
					MyApplication.waterbuilds = null;
				// A failed building request still refills the form; with no list under the key,
				// fillDataToPop shows the building text field instead of the button.
				if (MyApplication.waterPayTypes == null)
					exit();
				else
					fillDataToPop(type_clickPosition, xiaoqu_clickPosition, build_clickPosition);
			}

			@Override
			protected ComResult doInBackground(Void... params)
			{
				MyApplication.isGetWaterType = true;
				return waterFeeImpl.GetBuild(paytypecode, xiaoquvalue, GetToken());
			}
		}.execute();
	}

	/**
	 * Requests the balance for a type, campus, building and room. The button label is sent as
	 * well, and the figure is shown in tv_balance.
	 */
	private void GetBalance(final String payTypeCode, final String xiaoqu, final String build, final String room)
	{
		new AsyncTask<Void, Void, ComResult>()
		{
			@Override
			protected void onPreExecute()
			{
				dialogShow(getActivity());
			}

			@Override
			protected ComResult doInBackground(Void... params)
			{
				// Set on the worker thread before the request, so a second click made after this
				// point sees the flag and gets a toast.
				ishavingBalance = true;
				return waterFeeImpl.GetBalance(payTypeCode, xiaoqu, build, room, GetToken(), bt_buildingnum.getText().toString());
			}

			@Override
			protected void onPostExecute(ComResult result)
			{
				dialogDismiss();
				ishavingBalance = false;
				if (result.isSuccess())
				{
					Object obj = result.getObject();
					if (obj != null)
					{
						// The result object is read as a Float; a successful reply without an
						// object leaves the shown balance unchanged.
						tv_balance.setText("" + (Float) obj);
					}
				}
				else
				{
					openDialog("交水费", result.getMessage(), R.drawable.schoolcard_error);
				}
			}
		}.execute();
	}

	/**
	 * Sets labels, visibility and the pay_* fields from the cached lists at the given positions.
	 * waterPayTypes must be non-null, because the type name is read from it even on the branch
	 * that hides the type button.
	 */
	public void fillDataToPop(int type_position, int xiaoqu_position, int build_position)
	{
		/*
		 * 类型
		 */
		if (MyApplication.waterPayTypes != null && MyApplication.waterPayTypes.size() > 1)
		{
			// The type button shows only when there is more than one type; with a single type it
			// stays hidden and that type is used.
			bt_type.setVisibility(View.VISIBLE);
		}
		else
		{
			bt_type.setVisibility(View.GONE);
			tv_type.setVisibility(View.GONE);
		}
		bt_type.setText(MyApplication.waterPayTypes.get(type_position).getName());
		pay_type = MyApplication.waterPayTypes.get(type_position).getCode();

		/*
		 * 校区集
		 */
		List<LookUp> list_build = null;
		Map<String, List<LookUp>> map_xiaoqu = MyApplication.map_waterxiaoqu;
		// With no cached campus list for the type, nothing under this branch runs: list_build
		// stays null and the pay_xiaoqu fields keep their earlier values.
		xiaoqu_list = map_xiaoqu.get(MyApplication.waterPayTypes.get(type_position).getCode());
		if (xiaoqu_list != null)
		{
			String str_xiaoquName = xiaoqu_list.isEmpty() ? "" : xiaoqu_list.get(xiaoqu_position).getName();
			String str_xiaoqu = xiaoqu_list.isEmpty() ? "" : xiaoqu_list.get(xiaoqu_position).getValue();
			/*
			 * 楼栋集
			 */
			Map<String, List<LookUp>> map_build = MyApplication.map_waterbuild;
			// For example, campus value "A" and type "01" read buildings under "A01"; the empty
			// placeholder campus reads under "01".
			list_build = map_build.get(str_xiaoqu + pay_type);

			// Two or more campuses show the campus button; a single campus, including the
			// placeholder, is used silently with its button and label hidden.
			if (xiaoqu_list.size() > 1)
			{
				bt_campus.setVisibility(View.VISIBLE);
				bt_campus.setText(str_xiaoquName);
				pay_xiaoqu = str_xiaoqu;
				pay_xiaoquName = str_xiaoquName;
			}
			else if (xiaoqu_list.size() == 1)
			{
				bt_campus.setVisibility(View.GONE);
				tv_campus.setVisibility(View.GONE);
				pay_xiaoqu = str_xiaoqu;
				pay_xiaoquName = str_xiaoquName;
			}
			else if (xiaoqu_list.size() == 0)
			{
				bt_campus.setVisibility(View.GONE);
				tv_campus.setVisibility(View.GONE);
				// An empty campus list falls back to buildings stored under the pay type alone,
				// which is where the "no campus" placeholder leads.
				list_build = map_build.get(pay_type);
				pay_xiaoqu = "";
				pay_xiaoquName = "";
			}
		}
		build_list = list_build;
		if (build_list != null)
		{
			// The build position is read only from a non-empty building list. An empty list
			// leaves no chosen building, so the typed building number is used.
			String str_build = list_build.isEmpty() ? "" : list_build.get(build_position).getName();
			String str_value = list_build.isEmpty() ? null : list_build.get(build_position).getValue();

			bt_buildingnum.setText(str_build);
			pay_buildName = str_build;
			pay_build = str_value;
			// A non-empty list shows the button; an empty list shows the text field.
			if (list_build.size() >= 1)
			{
				bt_buildingnum.setVisibility(View.VISIBLE);
				et_buildingnum.setVisibility(View.GONE);
				tv_buildingnum1.setVisibility(View.GONE);
			}
			else
			{
				bt_buildingnum.setVisibility(View.GONE);
				tv_buildingnum2.setVisibility(View.GONE);
				et_buildingnum.setVisibility(View.VISIBLE);

			}
		}
		else
		{
			bt_buildingnum.setVisibility(View.GONE);
			tv_buildingnum2.setVisibility(View.GONE);
			et_buildingnum.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Shows an error dialog whose confirm button ends the whole app process, not only this screen.
	 */
	public void exit()
	{
		openDialog("提示信息", "未知异常,点击确定退出", R.drawable.schoolcard_error, new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/**
	 * Each button either opens a popup list, starts the balance request or starts the payment
	 * checks.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.bt_power_balance:
				// The building comes from the text field when it is shown, otherwise from the
				// chosen building code; the balance request needs both it and a room.
				String buildNo = getBuildNo();
				String str_roomnum = et_roomnum.getText().toString().trim();
				if (!TextUtils.isEmpty(str_roomnum) && !TextUtils.isEmpty(buildNo))
				{
					// Only one balance request runs at a time, tracked by ishavingBalance.
					if (ishavingBalance)
					{
						Toast.makeText(getActivity(), "正在获余额", Toast.LENGTH_SHORT).show();
					}
					else
					{
						GetBalance(pay_type, pay_xiaoqu, buildNo, str_roomnum);
					}
				}
				else
				{
					Toast.makeText(getActivity(), "楼栋号、房间号不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.bt_power_type:
				List<LookUp> list_type = MyApplication.waterPayTypes;
				// The popup id passed here is 1, which MyOnItemClick treats as a type choice.
				showPop(list_type, LV_TYPE, type_clickPosition);
				break;
			case R.id.bt_power_campus:
				if (xiaoqu_list != null)
				{
					List<LookUp> list_xiaoqu = xiaoqu_list;
					// Id 2; no popup opens until a campus list has been loaded for the current
					// type.
					showPop(list_xiaoqu, LV_TYPE + flag, xiaoqu_clickPosition);
				}
				break;
			case R.id.bt_power_buildingnum:
				if (build_list != null)
				{
					List<LookUp> list_build = build_list;
					// Id 3; no popup opens until fillDataToPop has set a building list.
					showPop(list_build, LV_TYPE + 2 * flag, build_clickPosition);
				}
				break;
			case R.id.bt_power_unit:
				// Id 4; the unit list is built locally each time, so no request is made.
				showPop(initUnit(), LV_TYPE + 3 * flag, unit_clickPosition);
				break;
			case R.id.bt_power_confirm:
				// While isLoading is set, a confirm click only shows a toast.
				if (isLoading)
					Toast.makeText(getActivity(), "正在加载.", Toast.LENGTH_SHORT).show();
				else
					payPowerFee();
				break;
			default:
				break;
		}

	}

	/**
	 * Opens a popup list of LookUp items and records its id in LV_ID so the shared listener can
	 * tell which choice it serves.
	 */
	public void showPop(List<LookUp> list, int id, int clickPosition)
	{
		LV_ID = id;
		View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// Every popup is anchored to the campus button and sized from the screen width, whichever
		// list it shows.
		pop = ShowPopupWindowUtil.getInstance().show(getActivity(), bt_campus, pop_view, lv_popup, screenWidth, 20);
		powerFeeAdapter = new PowerFeeAdapter(getActivity(), list, clickPosition, pop);
		lv_popup.setAdapter(powerFeeAdapter);
		MyOnItemClick myOnItemClick = new MyOnItemClick(list);
		lv_popup.setOnItemClickListener(myOnItemClick);
	}

	/**
	 * Keeps the list it was built with, so after a pick it can rebuild the adapter on that same
	 * list with the new position.
	 */
	private class MyOnItemClick implements AdapterView.OnItemClickListener
	{
		private final List<LookUp> list;

		private MyOnItemClick(List<LookUp> list)
		{
			this.list = list;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// 1 is type, 2 is campus, 3 is building and 4 is unit, as set by showPop from LV_TYPE
			// and flag.
			long l = LV_ID;
			TextView tv_name = (TextView) view.findViewById(R.id.tv_searchtype_typename);
			String info = tv_name.getText().toString().trim();
			if (l == 1)
			{
				bt_type.setText(info);
				// Choosing a different type resets campus and building to their first entries;
				// choosing the same one keeps them.
				if (type_clickPosition != position)
				{
					xiaoqu_clickPosition = 0;
					build_clickPosition = 0;
				}
				type_clickPosition = position;
				String paytypecode = MyApplication.waterPayTypes.get(type_clickPosition).getCode();
				if (!isHadXiaoqu(paytypecode))
				{
					getXiaoquFromType(paytypecode);
				}
				else
				{
					fillDataToPop(position, 0, 0);
				}
			}
			else if (l == 2)
			{
				bt_campus.setText(info);
				if (xiaoqu_clickPosition != position)
				{
					build_clickPosition = 0;
				}
				xiaoqu_clickPosition = position;
				String paycode = "";
				String xiaoquvalue = "";
				// If the type or campus list is not cached, the exception is printed and both
				// codes stay empty, so the building lookup uses an empty key.
				try
				{
					paycode = MyApplication.waterPayTypes.get(type_clickPosition).getCode();
					xiaoquvalue = MyApplication.map_waterxiaoqu.get(paycode).get(xiaoqu_clickPosition).getValue();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Cached buildings refill the form at the first building; otherwise they are
				// requested and the request refills the form.
				if (!isHadBuild(xiaoquvalue + paycode))
				{
					getBuildFromTypeAndXiaoqu(paycode, xiaoquvalue);
				}
				else
				{
					fillDataToPop(type_clickPosition, position, 0);
				}
			}
			else if (l == 3)
			{
				bt_buildingnum.setText(info);
				build_clickPosition = position;
				fillDataToPop(type_clickPosition, xiaoqu_clickPosition, position);
			}
			else if (l == 4)
			{
				bt_unit.setText(info);
				TextView tv_code = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
				// The unit code is read from the row's code view rather than from the LookUp, so
				// it is the text that row displays.
				unitCode = tv_code.getText().toString().trim();
				unit_clickPosition = position;
			}
			// The adapter is rebuilt on the chosen position before the popup closes.
			powerFeeAdapter = new PowerFeeAdapter(getActivity(), list, position, pop);
			lv_popup.setAdapter(powerFeeAdapter);
			pop.dismiss();
		}
	}

	/**
	 * Runs checkInfo, which fills room, amount and passwords, then asks for confirmation. Only the
	 * dialog's confirm button starts PayAsync.
	 */
	public void payPowerFee()
	{
		if (checkInfo())
		{
			tv_campus.getText().toString().trim();
			showAlertDialog(getActivity(), "交水费", "您是否同意使用校园卡绑定的银行卡对 " + pay_xiaoquName + " " + pay_buildName + " " + room + " 房间进行缴水费？",
					new View.OnClickListener()
					{
						public void onClick(View arg0)
						{
							// The payment task starts before the confirmation dialog is dismissed.
							new PayAsync(getActivity()).execute("");
							TBDLdismiss();
						}
					}, null);
		}
	}

	/**
	 * Sends the payment using the fields checkInfo just set, then shows the reply or redirects to
	 * login.
	 */
	@SuppressWarnings("unused")
	private class PayAsync extends AsyncTask<String, Void, Void>
	{

		private final Context context;
		private ComResult doPay_comResult;

		public PayAsync(Context context)
		{
			this.context = context;
		}

		@Override
		protected void onPreExecute()
		{

			dialogShow(getActivity());
		}

		@Override
		protected Void doInBackground(String... params)
		{

			// Sends the pay_* selection, the typed room, amount and passwords, the token and
			// unitCode in one call.
			doPay_comResult = waterFeeImpl.DoWaterPay(pay_type, pwd, pay_xiaoqu, pay_xiaoquName, pay_build, pay_buildName, room, amount, GetToken(), unitCode, bankpwd);

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			dialogDismiss();
			isLoading = false;
			try
			{
				// On success the amount and both passwords are cleared, but the selection and room
				// stay for another payment.
				if (doPay_comResult.isSuccess())
				{
					openDialog("交水费", doPay_comResult.getMessage(), R.drawable.schoolcard_right);
					et_money.setText("");
					et_pwd.setText("");
					et_bankpwd.setText("");

				}
				else if (doPay_comResult.IsNeedLogin())
				{
					((MyApplication) getActivity().getApplication()).put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.WaterFee.GetCode(), null);
					getActivity().finish();
				}
				else
				{
					openDialog("交水费", doPay_comResult.getMessage(), R.drawable.schoolcard_error);
				}
			}
			catch (Exception ex)
			{
				// Any exception while reading the result is shown as a system-error dialog, with
				// the exception message added.
				openDialog("交水费", "系统异常" + ex.getMessage(), R.drawable.schoolcard_error);
			}

		}
	}

	/**
	 * Copies the typed values into fields and checks them in order; the first failure shows a
	 * dialog and returns false.
	 */
	private boolean checkInfo()
	{
		room = et_roomnum.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		bankpwd = et_bankpwd.getText().toString().trim();
		amount = et_money.getText().toString().trim();
		build_num = et_buildingnum.getText().toString().trim();
		// With no building chosen from a list, the typed building number is taken. Room, amount
		// and password are checked on both paths.
		if (pay_build == null)
		{
			if (StringUtil.isNullOrEmpty(build_num))
			{
				openDialog("交水费", "请输入楼栋号.", R.drawable.schoolcard_error);
				return false;
			}
			else
			{
				pay_build = build_num;
				pay_buildName = "";
			}
		}
			if (StringUtil.isNullOrEmpty(room))
			{
				openDialog("交水费", "请输入房间号.", R.drawable.schoolcard_error);
				return false;
			}
			// Empty, longer than 15 characters, or not above zero is rejected. For example, "0"
			// fails and "12.5" passes.
			if (StringUtil.isNullOrEmpty(amount) || (amount.length() > 15) || (Double.parseDouble(amount) <= 0))
			{
				openDialog("交水费", "交费金额位数不能大于15位，交费金额不能为空或者负值.", R.drawable.schoolcard_error); return false;
			}
			if (StringUtil.isNullOrEmpty(pwd))
			{
				openDialog("交水费", "请输入查询密码.", R.drawable.schoolcard_error); return false;
			}
			// The bank password is required only while its field is visible.
			if (et_bankpwd.getVisibility() == View.VISIBLE && StringUtil.isNullOrEmpty(bankpwd))
			{
				openDialog("交水费", "请输入银行卡密码.", R.drawable.schoolcard_error); return false;
			}
		return true;
	}

	/**
	 * Returns the text field's trimmed value when that field is shown; when it is hidden,
	 * pay_build from the building list is used.
	 */
	public String getBuildNo()
	{
		String builds = "";
		if (!(((et_buildingnum.getVisibility() == View.INVISIBLE) || (et_buildingnum.getVisibility() == View.GONE))))
		{
			// 如果edittext显示输入楼栋号
			builds = et_buildingnum.getText().toString().trim();
		}
		else
		{
			// 如果button显示楼栋号
			if ((bt_buildingnum.getVisibility() == View.INVISIBLE) && (bt_buildingnum.getVisibility() == View.GONE))
			{
				builds = bt_buildingnum.getText().toString().trim();
			}
			else
			{
				builds = pay_build;
			}
		}
		return builds;
	}

	/**
	 * Builds the fixed unit list with codes "0" to "8"; code "0" is labelled as no unit and
	 * matches unitCode's default.
	 */
	private List<LookUp> initUnit()
	{
		List<LookUp> list_xiaoqu = new ArrayList<LookUp>();
		LookUp lookUp0 = new LookUp("", "0");
		lookUp0.setName("无单元");
		LookUp lookUp1 = new LookUp("", "1");
		lookUp1.setName("1单元");
		LookUp lookUp2 = new LookUp("", "2");
		lookUp2.setName("2单元");
		LookUp lookUp3 = new LookUp("", "3");
		lookUp3.setName("3单元");
		LookUp lookUp4 = new LookUp("", "4");
		lookUp4.setName("4单元");
		LookUp lookUp5 = new LookUp("", "5");
		lookUp5.setName("5单元");
		LookUp lookUp6 = new LookUp("", "6");
		lookUp6.setName("6单元");
		LookUp lookUp7 = new LookUp("", "7");
		lookUp7.setName("7单元");
		LookUp lookUp8 = new LookUp("", "8");
		lookUp8.setName("8单元");
		list_xiaoqu.add(lookUp0);
		list_xiaoqu.add(lookUp1);
		list_xiaoqu.add(lookUp2);
		list_xiaoqu.add(lookUp3);
		list_xiaoqu.add(lookUp4);
		list_xiaoqu.add(lookUp5);
		list_xiaoqu.add(lookUp6);
		list_xiaoqu.add(lookUp7);
		list_xiaoqu.add(lookUp8);
		return list_xiaoqu;
	}

	/**
	 * Adds one prompt row, a dot image beside auto-linked text, and makes the prompt area visible.
	 * Empty pieces, such as between two separators, are skipped.
	 */
	private void AddPrompts(String promps)
	{
		if (!TextUtils.isEmpty(promps))
		{
			ll_prompts.setVisibility(View.VISIBLE);
			int dip_8 = Util.dip2px(getActivity(), 8);
			int dip_6 = Util.dip2px(getActivity(), 6);
			LinearLayout.LayoutParams starspar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The dot sits in its own container with its own margins, so its size can be adapted
			// separately from the text.
			starspar.setMargins(dip_8 * 2, dip_6, dip_8, 0);
			LinearLayout ll = new LinearLayout(getActivity());
			LinearLayout ll_im = new LinearLayout(getActivity());
			ll_im.setLayoutParams(starspar);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, dip_8, dip_8 * 2, 0);
			ll.setLayoutParams(params);
			ImageView stars = new ImageView(getActivity());
			stars.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
			TextView prompt = new TextView(getActivity());
			prompt.setAutoLinkMask(Linkify.ALL);
			prompt.setTextColor(getResources().getColor(R.color.font_graydown_color));
			prompt.setText(promps);
			ll_im.addView(stars);
			ll.addView(ll_im);
			AdaptViewUitl.AdaptSmallView(getActivity(), stars, 36, 36, "LinearLayout");
			ll.addView(prompt);
			ll_prompts.addView(ll);
		}
	}

	/**
	 * Fetches all prompts from the server and stores each one. Only the water-fee prompt is drawn,
	 * and on failure two string resources chosen by school code are drawn instead.
	 */
	private void GetPrompt()
	{
		new AsyncTask<Void, Void, ComResult>()
		{
			@Override
			protected ComResult doInBackground(Void... params)
			{
				SystemServiceImpl systemServiceImpl = new SystemServiceImpl(GetServerUrl(), getActivity());
				// An empty argument is passed, so which prompts come back is decided by the
				// server.
				return systemServiceImpl.GetPrompt("");
			}

			@Override
			protected void onPostExecute(ComResult result)
			{
				super.onPostExecute(result);
				if (result.isSuccess() && result.getObject() != null)
				{
					Const.IsUpdatePrompt = false;
					@SuppressWarnings("unchecked")
					List<LookUpKV> promttype = (List<LookUpKV>) result.getObject();
					for (int i = 0; i < promttype.size(); i++)
					{
						// Every key is stored with the school code as prefix, which is the key
						// IniWaterPrompt reads on later visits.
						sharutil.saveSharedPreferences(GetSchoolCode() + promttype.get(i).getK(), promttype.get(i).getV());
						if (promttype.get(i).getK().equalsIgnoreCase("WaterFarePrompt"))
						{
							String[] proms = promttype.get(i).getV().split("；");
							for (int j = 0; j < proms.length; j++)
							{
								AddPrompts(proms[j]);
							}
						}
					}
				}
				else
				{
					// The two fallback prompts are found by resource name for the current school
					// code, so each school can have its own text.
					GetResId resid = new GetResId(getActivity());
					AddPrompts(getResources().getString(resid.getResStringIdFromStr(GetSchoolCode(), "waterprompt1")));
					AddPrompts(getResources().getString(resid.getResStringIdFromStr(GetSchoolCode(), "waterprompt2")));
				}
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}
		}.execute();
	}

}
