/*
 * Lets a user pay an electricity fee: for three school codes it shows a server page in a WebView,
 * and for every other school it builds a native form. The native form loads payment types, then
 * campuses for the chosen type, then buildings for the type and campus. Each step runs in an
 * AsyncTask whose result is cached in MyApplication maps and shown by fillDataToPop. Every
 * selection goes through one popup list whose meaning is carried by the static LV_ID, and the
 * chosen codes and click positions are kept in static fields shared by all instances. checkInfo
 * must run before PayAsync, since it copies the form into the fields the payment request sends.
 */
package brameza.commerce.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import brameza.commerce.activity.UrlJumpNoDNActivity;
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
import brameza.core.service.PowerFeeImpl;
import brameza.core.service.SystemServiceImpl;

/**
 * 
 *         交电费主界面Fragment
 * 
 */
public class PowerfeeProFragment extends SuperFragment implements OnClickListener {

	/**
	 * 设置和提交界面的按钮
	 */
	private Button bt_campus, bt_confirm, bt_buildingnum, bt_type, bt_unit;

	/**
	 * 
	 * 设置付款方式按钮和文本框
	 */
	private LinearLayout ll_paytype;
	private TextView tv_paytype;

	/**
	 * 设置代表的网络数据
	 */
	private static String pay_xiaoqu, pay_build, pay_type, pay_xiaoquName,
			pay_buildName;

	/**
	 * 设置校区的列表
	 */
	private List<LookUp> xiaoqu_list;

	/**
	 * 输入房间楞号的输入框和显示文字的
	 */
	private EditText et_buildingnum, et_roomnum, et_money, et_pwd, et_bankpwd;
	private TextView tv_buildingnum1, tv_buildingnum2;

	/**
	 * Root returned by onCreateView: either the inflated form or the WebView, depending on the
	 * school code.
	 */
	private View view;
	/**
	 * 设置是哪一个获得了焦点
	 */
	public static int LV_ID = -1;

	// 点击类型item的坐标
	private static int type_clickPosition = 0;
	// 点击校区item的坐标
	private static int xiaoqu_clickPosition = 0;
	// 点击楼栋item坐标
	private static int build_clickPosition = 0;

	/**
	 * Static like the other click positions, so the type, campus, building and unit choices
	 * outlive one fragment instance and are handed to the popup adapter as the selected position.
	 */
	private static int unit_clickPosition = 0;

	/**
	 * 用于标记是哪一个ID，以便于job得知该执行哪一个操作
	 */
	private final int flag = 1;
	/**
	 * List ids given to showPop and tested in MyOnItemClick: 1 is the payment type list and 5 the
	 * pay-source list, while the campus, building and unit lists use the literals 2, 3 and 4.
	 */
	private final int LV_TYPE = 1;
	private final int LV_FROMTYPE=5;
	@SuppressWarnings("unused")
	private boolean isLoading = false;

	/**
	 * Created in initData before getTypes starts; the type, campus, building, balance and payment
	 * requests all call it, so none of them may run before initData.
	 */
	private PowerFeeImpl powerFeeImpl;
	/**
	 * 点击校区后弹出popupWindow
	 */
	private PopupWindow pop;
	/**
	 * 设置Popuwindow所显示数据
	 */
	private ListView lv_popup;
	/**
	 * Recreated for each popup, and again after each item click with the clicked position.
	 */
	private PowerFeeAdapter powerFeeAdapter;

	private SharePreferenceManager manager;

	/**
	 * Snapshot of the form taken by checkInfo. PayAsync sends these strings rather than reading
	 * the EditTexts, so clearing the inputs after starting the payment does not change what is
	 * sent. build_num holds the typed building number.
	 */
	private String amount, room, pwd, build_num, bankpwd;
	private TextView tv_campus, tv_type, bt_balance, tv_balance;
	private List<LookUp> build_list;

	/**
	 * Set on the background thread when a balance request starts and cleared in onPostExecute;
	 * onClick refuses a second balance request while it is true.
	 */
	private boolean ishavingBalance = false;// 记录是否在获取余额

	/**
	 * Unit code sent with the balance and payment requests; empty unless the school is Njmu
	 * (default "0") or a unit is picked from the list.
	 */
	private String unitCode = "";
	/**
	 * School-specific resource lookup, created in setUpView and reused by GetPrompt for the
	 * fallback prompt strings.
	 */
	private GetResId resid;

	/**
	 * Preference store named "set" that holds prompts under keys made of the school code plus a
	 * prompt key; GetPrompt writes it and IniPowerPrompt reads it.
	 */
	private SharePreferenceUtil sharutil;
	/**
	 * Container for prompt rows; it is made visible when the first non-empty prompt is added.
	 */
	private LinearLayout ll_prompts;

	/**
	 * The school code picks the screen: whu, scmc and sdu (compared ignoring case) each load their
	 * own server page, with the token passed as iPlanetDirectoryPro. Any other code gets the
	 * native form, whose four setup steps must run in this order because the later three use the
	 * views found by setUpView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (this.GetSchoolCode().equalsIgnoreCase("whu")) {
			ToWebVeiw(inflater, this.GetServerUrl()
					+ "/AutoPay/PowerFee/whu?needHeader=false&iPlanetDirectoryPro="
					+ this.GetToken());
		} else if (this.GetSchoolCode().equalsIgnoreCase("scmc")) {
			ToWebVeiw(inflater, this.GetServerUrl()
					+ "/AutoPay/PowerFee/ScmcIndex?needHeader=false&iPlanetDirectoryPro="
					+ this.GetToken());
		}else if (this.GetSchoolCode().equalsIgnoreCase("sdu")) {
			ToWebVeiw(inflater, this.GetServerUrl()
					+ "/AutoPay/PowerFee/SduIndex?needHeader=false&iPlanetDirectoryPro="
					+ this.GetToken());
		} 
		
		else {
			setUpView(inflater);
			setListener();
			adapterView();
			initData();
		}

		// view was assigned by either ToWebVeiw or setUpView before this point.
		return view;

	}

	/**
	 * Static so the static onKeyDown can reach it; holds the WebView most recently created by
	 * ToWebVeiw.
	 */
	private static WebView webView = null;

	/**
	 * Builds the WebView in code rather than from a layout, clears its cache before loading, and
	 * makes it the fragment's root view.
	 */
	@SuppressWarnings("deprecation")
	private void ToWebVeiw(LayoutInflater inflater, String UrlResPath) {

		// The window resizes for the soft keyboard and starts with the keyboard hidden.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		webView = new WebView(getActivity());
		webView.setScrollBarStyle(0);
		webView.clearCache(true);
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setJavaScriptEnabled(true);
		webView.loadUrl(UrlResPath);
		webView.setWebViewClient(new WebViewClient() {

			// A certificate error cancels the load instead of proceeding.
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {

				// 证书校验失败时不继续加载
				handler.cancel();

			}

			public void onPageFinished(WebView view, java.lang.String url) {

			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			// The progress dialog is requested on every progress callback and dismissed only when
			// progress reaches 100; any exception from either call is printed and ignored.
			public void onProgressChanged(android.webkit.WebView view,
					int newProgress) {
				try {
					dialogShow(PowerfeeProFragment.this.getActivity());
					if (newProgress == 100) {
						// 网页加载完成
						dialogDismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// 设置成主界面
		view = webView;
	}

	/**
	 * Inflates the native form and finds its views; the room hint and the confirm button
	 * background come from resources chosen by school code through GetResId.
	 */
	private void setUpView(LayoutInflater inflater) {

		resid = new GetResId(getActivity());

		view = inflater.inflate(R.layout.power, null);

		bt_campus = (Button) view.findViewById(R.id.bt_power_campus);
		tv_campus = (TextView) view.findViewById(R.id.tv_power_campus);

		et_buildingnum = (EditText) view.findViewById(R.id.et_power_buildingnum);
		tv_buildingnum1 = (TextView) view
				.findViewById(R.id.tv_power_buildingnum1);

		bt_buildingnum = (Button) view.findViewById(R.id.bt_power_buildingnum);
		tv_buildingnum2 = (TextView) view
				.findViewById(R.id.tv_power_buildingnum2);

		bt_unit = (Button) view.findViewById(R.id.bt_power_unit);

		et_roomnum = (EditText) view.findViewById(R.id.et_power_roomnum);
		et_roomnum.setHint(resid.getResStringIdFromStr(this.GetSchoolCode(),
				"roomnb"));
		et_money = (EditText) view.findViewById(R.id.et_power_money);
		et_pwd = (EditText) view.findViewById(R.id.et_power_password);
		et_bankpwd = (EditText) view.findViewById(R.id.et_power_bankpassword);

		bt_confirm = (Button) view.findViewById(R.id.bt_power_confirm);
		bt_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(
				this.GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(getActivity(), bt_confirm, 980,
				134, "LinearLayout");

		bt_type = (Button) view.findViewById(R.id.bt_power_type);
		tv_type = (TextView) view.findViewById(R.id.tv_power_type);

		bt_balance = (TextView) view.findViewById(R.id.bt_power_balance);
		tv_balance = (TextView) view.findViewById(R.id.tv_power_balance);

		// Underlined text makes the balance label read as a link; setListener wires it as a
		// clickable control.
		bt_balance.setText(Html.fromHtml("<u>余额查询:</u>"));

		ll_prompts = (LinearLayout) view.findViewById(R.id.ll_prompts);

		// The bank password field is shown only when Const.IsNeedBankpwd is set, and checkInfo
		// demands a bank password only while this field is visible.
		if (Const.IsNeedBankpwd)
			et_bankpwd.setVisibility(View.VISIBLE);

		ll_paytype = (LinearLayout) view.findViewById(R.id.ll_paytype);
		tv_paytype=(TextView) view.findViewById(R.id.tv_paytype);
	}

	// 设置监听事件
	private void setListener() {

		bt_campus.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_buildingnum.setOnClickListener(this);
		bt_type.setOnClickListener(this);
		bt_balance.setOnClickListener(this);
		bt_unit.setOnClickListener(this);
		ll_paytype.setOnClickListener(this);
		et_money.addTextChangedListener(Util.IsMoney(et_money));
	}

	/**
	 * Attaches the arrow drawable to the four selector buttons and an icon to each of the five
	 * inputs, sized through AdaptViewUitl.
	 */
	private void adapterView() {
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3,
				bt_type, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3,
				bt_campus, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3,
				bt_buildingnum, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3,
				bt_unit, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_1,
				1, et_buildingnum, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_2,
				1, et_roomnum, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_3,
				1, et_money, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4,
				1, et_pwd, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4,
				1, et_bankpwd, 54, 56);
	}

	/**
	 * Runs after the views exist. It loads the prompts, applies the Njmu and scmc variations, then
	 * either requests the payment types or, when MyApplication already marks them as fetched,
	 * fills the form from the cache. A fetched flag with null payTypes leads to exit, because
	 * fillDataToPop reads payTypes without a null check.
	 */
	private void initData() {

		IniPowerPrompt();

		manager = new SharePreferenceManager(getActivity());

		// Njmu shows the unit selector, preset to the no-unit entry with unitCode "0", which is
		// also the first entry initUnit lists.
		if (manager.GetSchooCode().equalsIgnoreCase("Njmu")) {
			bt_unit.setVisibility(View.VISIBLE);
			bt_unit.setText("无单元");
			unitCode = "0";
		}
		
		
		
		// Only scmc shows the pay-source row, with a two-entry list built here: a "card" entry and
		// an "epay" entry. The confirm handler checks typefromCode for "epay".
		if(manager.GetSchooCode().equalsIgnoreCase("scmc")){
			ll_paytype.setVisibility(View.VISIBLE);
			AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow_selector, 3,
					tv_paytype, 28, 46);
						
			typefrom=new ArrayList<LookUp>();
						
			LookUp typecard=new LookUp();
					
			typecard.setValue("card");
					
			typecard.setName("银行卡");
					
			LookUp epay=new LookUp();
					
			epay.setValue("epay");
					
			epay.setName("翼支付");
					
			typefrom.add(typecard);
			typefrom.add(epay);
					
			// Restores the previously chosen pay source, since typefrom_clickPosition is static.
			fillData(typefrom_clickPosition);
		}
		// Must exist before getTypes, whose background step calls it.
		powerFeeImpl = new PowerFeeImpl(this.GetServerUrl(), getActivity());
		if (!isHadTypes()) {// 无数据
			getTypes();
		} else {
			if (MyApplication.payTypes == null) {
				exit();
			} else {
				fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
						build_clickPosition);
			}
		}
	}
			
	
	private ArrayList<LookUp> typefrom;

	
	/**
	 * Shows the name of the entry at typePosition and copies its value into both paytypefrom and
	 * typefromCode; only typefromCode is read later, by the confirm handler. typePosition must be
	 * 0 or 1 for the two-entry typefrom list.
	 */
	private void fillData(int typePosition) {
			
		tv_paytype.setText(typefrom.get(typePosition).getName());
			
		paytypefrom=typefrom.get(typePosition).getValue();
				
		typefromCode=paytypefrom;
		
	}

	private String paytypefrom;
	private String typefromCode="";
		
	
	



	/**
	 * Uses the cached prompt text for this school unless Const.IsUpdatePrompt asks for a refresh
	 * or nothing is cached, in which case GetPrompt fetches it. The cached value joins several
	 * prompts with full-width semicolons, so a value "A；B" becomes two rows, A and B.
	 */
	private void IniPowerPrompt() {

		sharutil = new SharePreferenceUtil(getActivity(),
				"set");

		String prom = sharutil.loadStringSharedPreference(this.GetSchoolCode()
				+ "PowerFarePrompt");

		if (prom != null && !Const.IsUpdatePrompt) {
			String[] proms = prom.split("；");
			for (int i = 0; i < proms.length; i++) {
				AddPrompts(proms[i]);
			}
		} else {
			GetPrompt();
		}
	}

	/**
	 * 
	 * 判断缓存是否有校区相关的楼栋信息
	 * 
	 * @param xiaoqucode
	 * @return
	 */
	private boolean isHadBuild(String xiaoqucode) {

		// Keys are the campus value followed by the payment type code: campus "A" with type "E"
		// gives "AE", the same key getBuildFromTypeAndXiaoqu stores under.
		return (MyApplication.map_build.get(xiaoqucode) != null);
	}

	/**
	 * 
	 * 判断缓存是否包含指定类型的付款类型数据
	 * 
	 * @return ture,为包含 false 为不包含
	 */
	private boolean isHadTypes() {

		// MyApplication.isGetType is set to true by the background step of all three lookup
		// requests; only a failed type request clears it.
		return MyApplication.isGetType;
	}

	/**
	 * 
	 * 获取付款类型数据
	 */
	private void getTypes() {
		// Fetches the payment types. On success it chains to the campus request for the type at
		// type_clickPosition, or fills the form when that type's campuses are already cached.
		new AsyncTask<Void, Void, ComResult>() {

			@SuppressWarnings("unchecked")
			protected void onPostExecute(ComResult result) {
				PowerfeeProFragment.this.dialogDismiss();

				Object obj = result.getObject();

				if (result.isSuccess() && obj != null) {

					List<LookUp> lookUps = (List<LookUp>) obj;
					MyApplication.payTypes = lookUps;
					// type_clickPosition is static, so after a fresh fetch it can still hold a
					// choice from an earlier visit and must be within the new list.
					String powercode = MyApplication.payTypes
							.get(type_clickPosition).getCode();// 电
					if (!isHadXiaoqu(powercode)) {
						getXiaoquFromType(powercode);
					} else {
						fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
								build_clickPosition);
					}
				} else {
					// 异常清空
					MyApplication.isGetType = false;
					// A reply that needs login clears the stored token, calls RedirectToActivity
					// with the power-fee code and closes this activity.
					if (result.IsNeedLogin()) {
						// 重新登录
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.Power.GetCode(), null);
						getActivity().finish();
					} else {
						// With the flag cleared, the next visit requests the types again.
						MyApplication.payTypes = null;
					}
				}

			};

			protected void onPreExecute() {

				dialogShow(PowerfeeProFragment.this.getActivity());

			};

			@Override
			protected ComResult doInBackground(Void... params) {
				// The flag is set before the request returns and cleared again if this request
				// fails, so a later visit requests the types again.
				MyApplication.isGetType = true;
				return powerFeeImpl.GetPayTypeList();
			}
		}.execute();
	};

	/**
	 * 
	 * 判断缓存中是否含有校区数据
	 * 
	 * @param paytypecode
	 *            付款类型代码
	 * @return true 包含，false 不包含
	 */
	private boolean isHadXiaoqu(String paytypecode) {
		// Campus lists are keyed by the payment type code alone.
		return (MyApplication.map_xiaoqu.get(paytypecode) != null);
	}

	/**
	 * 根据付款类型获取其所包含的校区数据
	 * 
	 * @param paytypecode
	 *            付款代码
	 */
	private void getXiaoquFromType(final String paytypecode) {
		// Fetches the campuses for one payment type and stores them both as the current list and
		// as the cached entry for that code. It then requests the buildings for the campus at
		// xiaoqu_clickPosition when they are not cached. On failure only MyApplication.xiaoqus is
		// cleared, and the cache map keeps whatever it held.
		new AsyncTask<Void, Void, ComResult>() {

			@SuppressWarnings("unchecked")
			protected void onPostExecute(ComResult result) {
				PowerfeeProFragment.this.dialogDismiss();
				if (result.isSuccess()) {

					Object obj = result.getObject();

					if (obj != null) {
						List<LookUp> lookUps = (List<LookUp>) obj;
						MyApplication.xiaoqus = lookUps;
						MyApplication.putXiaoQu(paytypecode, lookUps);
					} else {
						LookUp lookUp = new LookUp("", "");
						List<LookUp> lookUps = new ArrayList<LookUp>();
						lookUps.add(lookUp);
						MyApplication.xiaoqus = lookUps;
						MyApplication.putXiaoQu(paytypecode, lookUps);
					}

					String xiaoquvalue = MyApplication.xiaoqus
							.get(xiaoqu_clickPosition).getValue();
					// An empty campus value falls back to the type code, so the building key
					// becomes the type code twice: type "E" gives key "EE".
					if (TextUtils.isEmpty(xiaoquvalue)) {
						xiaoquvalue = paytypecode;
					}

					// Buildings are requested only when missing; when they are already cached,
					// nothing further runs in this task.
					if (!isHadBuild(xiaoquvalue + paytypecode)) {
						getBuildFromTypeAndXiaoqu(paytypecode, xiaoquvalue);
					}

				} else {
					MyApplication.xiaoqus = null;
				}

			}

			protected void onPreExecute() {

				dialogShow(PowerfeeProFragment.this.getActivity());

			};

			@Override
			protected ComResult doInBackground(Void... params) {
				MyApplication.isGetType = true;
				return powerFeeImpl.GetXiaoQu(paytypecode, GetToken());
			}
		}.execute();

	}

	/**
	 * 
	 * 根据付款类型和校区 获取楼栋号数据
	 * 
	 * @param paycode
	 *            付款代码
	 * @param xiaoqu_code
	 *            校区代码
	 */
	private void getBuildFromTypeAndXiaoqu(final String paycode,
			final String xiaoqu_code) {
		// Fetches buildings for a type and campus and caches them under campus plus type code, or
		// under the type code alone when xiaoqu_code is null. On both success and failure it ends
		// by refreshing the form with the current click positions, or by calling exit when no
		// payment types are loaded.
		new AsyncTask<Void, Void, ComResult>() {

			@SuppressWarnings("unchecked")
			protected void onPostExecute(ComResult result) {
				PowerfeeProFragment.this.dialogDismiss();
				Object obj = result.getObject();

				if (result.isSuccess() && obj != null) {
					List<LookUp> lookUps = (List<LookUp>) obj;
					MyApplication.builds = lookUps;
					if (xiaoqu_code == null) {
						MyApplication.putBuild(paycode, lookUps);
					} else {
						MyApplication.putBuild(xiaoqu_code + paycode, lookUps);
					}

				} else {
					MyApplication.builds = null;
				}

				if (MyApplication.payTypes == null) {
					exit();
				} else {
					// 填充到界面
					fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
							build_clickPosition);
				}
			};

			protected void onPreExecute() {

				dialogShow(PowerfeeProFragment.this.getActivity());

			};

			@Override
			protected ComResult doInBackground(Void... params) {
				MyApplication.isGetType = true;
				return powerFeeImpl.GetBuild(paycode, xiaoqu_code, GetToken());
			}
		}.execute();

	};

	/**
	 * Requests the balance for the given type, campus, building and room, also sending unitCode,
	 * the token and the building button's current text. A successful reply's object is shown as
	 * text, and a failure opens an error dialog with the server message.
	 */
	private void GetBalance(final String payTypeCode, final String xiaoqu,
			final String build, final String room) {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());

			}

			@Override
			protected ComResult doInBackground(Void... params) {
				ishavingBalance = true;
				return powerFeeImpl.GetBalance(payTypeCode, xiaoqu, build,
						room, unitCode, GetToken(), bt_buildingnum.getText()
								.toString());

			}

			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				ishavingBalance = false;
				if (result.isSuccess()) {
					Object obj;
					obj = result.getObject();
					// A successful reply without an object leaves the previous balance text in
					// place.
					if (obj != null) {
						tv_balance.setText(obj.toString());
					}
				} else {
					openDialog("交电费", result.getMessage(), R.drawable.schoolcard_error);
				}

			}

		}.execute();
	};

	/**
	 * 
	 * 点击Popupwindow条目是判断id，填充到界面
	 * 
	 * @param type_position
	 *            类型位置
	 * @param xiaoqu_position
	 *            校区位置
	 * @param build_position
	 *            楼栋位置
	 */
	public void fillDataToPop(int type_position, int xiaoqu_position,
			int build_position) {

		// Requires payTypes to be non-null and every position to be within its list. The type
		// selector is shown only when more than one type exists; the selected type's code becomes
		// pay_type and picks the cached campus list.
		if (MyApplication.payTypes != null
				&& MyApplication.payTypes.size() > 1) {
			bt_type.setVisibility(View.VISIBLE);
		} else {
			bt_type.setVisibility(View.GONE);
			tv_type.setVisibility(View.GONE);
		}
		bt_type.setText(MyApplication.payTypes.get(type_position).getName());
		String code;
		code = MyApplication.payTypes.get(type_position).getCode();
		pay_type = code;

		List<LookUp> list_xiaoqu = MyApplication.map_xiaoqu.get(code);// 拿到校区

		List<LookUp> list_build = null;
		this.xiaoqu_list = list_xiaoqu;
		String str_xiaoquName, str_xiaoqu;
		// Buildings are looked up first under campus value plus type code, then under the type
		// code alone.
		if (list_xiaoqu != null) {
			str_xiaoquName = list_xiaoqu.size() > 0 ? list_xiaoqu.get(xiaoqu_position).getName() : "";
			str_xiaoqu = list_xiaoqu.size() > 0 ? list_xiaoqu.get(xiaoqu_position).getValue() : "";
			list_build = MyApplication.map_build.get(str_xiaoqu + code);// 拿到楼栋信息

			if (list_build == null) {
				list_build = MyApplication.map_build.get(pay_type);
			}

			// More than one campus shows the selector; exactly one hides it but still records that
			// campus in pay_xiaoqu; none clears the campus values.
			if (list_xiaoqu.size() > 1) {
				// 设置显示校区名称
				bt_campus.setVisibility(View.VISIBLE);
				bt_campus.setText(str_xiaoquName);
				pay_xiaoqu = str_xiaoqu;
				pay_xiaoquName = str_xiaoquName;
			} else if (list_xiaoqu.size() == 1) {
				bt_campus.setVisibility(View.GONE);
				tv_campus.setVisibility(View.GONE);
				pay_xiaoqu = str_xiaoqu;
				pay_xiaoquName = str_xiaoquName;
			} else {
				bt_campus.setVisibility(View.GONE);
				tv_campus.setVisibility(View.GONE);
				pay_xiaoqu = "";
				pay_xiaoquName = "";
				list_build = MyApplication.map_build.get("");
			}

		}

		// With at least one building the list button replaces the typed field; with an empty or
		// missing list the user types the building number, which checkInfo then requires.
		build_list = list_build;
		if (list_build != null) {
			String str_build, str_value;
			str_build = list_build.size() > 0 ? list_build.get(build_position).getName() : "";
			str_value = list_build.size() > 0 ? list_build.get(build_position).getValue() : "";
			bt_buildingnum.setText(str_build);// 得到名字，设置楼栋号栏位

			pay_buildName = str_build;
			pay_build = str_value;
			if (list_build.size() >= 1) {
				bt_buildingnum.setVisibility(View.VISIBLE);
				et_buildingnum.setVisibility(View.GONE);
				tv_buildingnum1.setVisibility(View.GONE);
			} else {
				bt_buildingnum.setVisibility(View.GONE);
				tv_buildingnum2.setVisibility(View.GONE);
				et_buildingnum.setVisibility(View.VISIBLE);
			}

		} else {
			bt_buildingnum.setVisibility(View.GONE);
			tv_buildingnum2.setVisibility(View.GONE);
			et_buildingnum.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 
	 * 异常退出
	 */
	public void exit() {

		// Confirming the dialog kills this app's own process, so all static and MyApplication
		// state is lost and rebuilt on the next launch.
		openDialog("提示信息", "未知异常,点击确定退出", R.drawable.schoolcard_error,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						int pid = Process.myPid();
						Process.killProcess(pid);
					}
				});
	}

	/**
	 * button 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Each control maps to one action; the selector buttons open the shared popup with the
		// list id that MyOnItemClick uses to route the choice.
		switch (v.getId()) {
		case R.id.bt_power_balance:
			// A balance query needs both a room and a building number; getBuildNo takes the typed
			// building field when it is visible.
			String buildNo = getBuildNo();
			String str_roomnum = et_roomnum.getText().toString().trim();

			if (!TextUtils.isEmpty(str_roomnum)
					&& !TextUtils.isEmpty(buildNo)) {
				if (this.ishavingBalance) {
					Toast.makeText(getActivity(), "正在获余额", Toast.LENGTH_SHORT)
							.show();
				} else {
					GetBalance(pay_type, pay_xiaoqu, buildNo, str_roomnum);
				}
			} else {
				Toast.makeText(getActivity(), "楼栋号、房间号不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_paytype:
			showPop(typefrom, LV_FROMTYPE, typefrom_clickPosition);
			break;
		case R.id.bt_power_type:// 付款类型

			List<LookUp> list_type = MyApplication.payTypes;
			showPop(list_type, LV_TYPE, type_clickPosition);
			break;
		case R.id.bt_power_campus:// 校区选择

			// The campus and building popups open only after fillDataToPop has loaded their lists.
			if (xiaoqu_list != null) {
				List<LookUp> list_xiaoqu = xiaoqu_list;
				showPop(list_xiaoqu, 2, xiaoqu_clickPosition);
			}
			break;
		case R.id.bt_power_buildingnum:// 楼栋号选择

			if (build_list != null) {
				List<LookUp> list_build = build_list;
				showPop(list_build, 3, build_clickPosition);
			}
			break;
		case R.id.bt_power_unit:// 单元选择
			// The unit list is rebuilt each time its popup opens.
			showPop(initUnit(), 4, unit_clickPosition);
			break;

		case R.id.bt_power_confirm:// 提交

			if (isLoading) {
				Toast.makeText(getActivity(), "正在加载.", Toast.LENGTH_SHORT).show();
				return;
			}

			payPowerFee();

			break;
		}
	}

	/**
	 * 点击按钮弹出Popuwindow
	 * 
	 * @param list
	 *            显示数据
	 * @param id
	 *            为listview设置id
	 * @param clickPosition
	 *            设置被选中的坐标
	 */
	public void showPop(List<LookUp> list, int id, int clickPosition) {
		// 设置listview的id
		LV_ID = id;
		// 设置listview的数据来源
		View pop_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);

		// 获得屏幕尺寸
		@SuppressWarnings("deprecation")
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth(); // 屏幕宽度

		// Every popup is anchored to bt_campus and given the full screen width, whichever control
		// opened it. LV_ID, set above, tells MyOnItemClick which list this is, so only the most
		// recent popup's choice is routed correctly.
		pop = ShowPopupWindowUtil.getInstance().show(getActivity(), bt_campus,
				pop_view, lv_popup, screenWidth, 20);

		// 设置数据
		powerFeeAdapter = new PowerFeeAdapter(getActivity(), list,
				clickPosition, pop);
		lv_popup.setAdapter(powerFeeAdapter);
		MyOnItemClick myOnItemClick = new MyOnItemClick(list);// 此处传递当前的数据
		lv_popup.setOnItemClickListener(myOnItemClick);

	}

	/**
	 * 交电费
	 */
	public void payPowerFee() {

		// checkInfo both validates the form and copies it into the fields the payment uses, so it
		// must run first. The confirmation text uses pay_xiaoquName and pay_buildName, which are
		// empty when the building was typed or the type has no campus.
		if (checkInfo()) {
			final String xiaoqu_str = tv_campus.getText().toString().trim();

			showAlertDialog(this.getActivity(), "交电费", "您是否同意对 " + pay_xiaoquName
					+ " " + pay_buildName + " " + room + " 房间进行缴电费？",

			new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The scmc epay choice hands payment to a web page opened in
					// UrlJumpNoDNActivity, whose query carries the amount, pay type, account and
					// entered password. Campus "A", building "3" and room "101" give
					// ToAccount=A/3/101. Every other case sends the payment through PayAsync.
					if(manager.GetSchooCode().equalsIgnoreCase("scmc")&&typefromCode.equals("epay")){
						
						Intent intent=new Intent();
						
						intent.putExtra("Paras", "/Synpays/BestPay/Index?OrderType=PowerFee&Amt=" + amount+"&PayWay="+
						pay_type+"&ToAccount="+
						pay_xiaoqu+"/"+pay_build+"/"+room+"&pwd="+et_pwd.getText().toString());
						
						intent.putExtra("HeadTitle", "翼支付");
						
						intent.setClass(getActivity(), UrlJumpNoDNActivity.class);
						
						startActivity(intent);
					}
					else{
						new PayAsync(getActivity()).execute("");
					}
				
					// Runs on both paths right after the payment starts: the dialog is dismissed
					// and all inputs are cleared, while the values already copied by checkInfo are
					// unaffected.
					TBDLdismiss();
					try{
						et_bankpwd.setText("");
						et_buildingnum.setText("");
						et_money.setText("");
						et_pwd.setText("");
						et_roomnum.setText("");
					}catch (Exception e) {
					}
				}

			}, null);
		}
	}
	

	/**
	 * Sends the payment with the values prepared by checkInfo and fillDataToPop, then reports the
	 * result in a dialog.
	 */
	private class PayAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private ComResult doPay_comResult;

		public PayAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			
			
				dialogShow(PowerfeeProFragment.this.getActivity());
			
		}

		@Override
		protected Void doInBackground(String... params) {
			doPay_comResult = powerFeeImpl.DoPay(pay_type, pwd, pay_xiaoqu,
					pay_xiaoquName, pay_build, pay_buildName, room, amount,
					GetToken(), unitCode, bankpwd);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			isLoading = false;
			try {
				// A null result throws here and is reported by the catch block as a system error
				// dialog.
				if (doPay_comResult.isSuccess()) {
					openDialog("交电费", doPay_comResult.getMessage(),
							R.drawable.schoolcard_right);
					et_money.setText("");
					et_pwd.setText("");
					et_bankpwd.setText("");
				} else {
					// 错误信息
					// 是否需要重新登录
					if (doPay_comResult.IsNeedLogin()) {
						((MyApplication) getActivity().getApplication())
								.put("iPlanetDirectoryPro", "");
						// Same login handling as the type request: clear the token, redirect with
						// the power-fee code, close the activity.
						RedirectToActivity(true, AllApp.Power.GetCode(), null);
						getActivity().finish();
					} else {
						openDialog("交电费", doPay_comResult.getMessage(),
								R.drawable.schoolcard_error);
					}
				}
			} catch (Exception ex) {
				openDialog("交电费", "系统异常" + ex.getMessage(),
						R.drawable.schoolcard_error);

			}

		}
	}

	/**
	 * 
	 * 设置Popuwindow 条目的点击事件
	 * 
	 */
	private class MyOnItemClick implements OnItemClickListener {

		/**
		 * The list shown in the popup, reused to rebuild the adapter with the clicked row
		 * selected.
		 */
		private final List<LookUp> list;

		private MyOnItemClick(List<LookUp> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// LV_ID, as set by the last showPop, decides which selection this click changes; the
			// row's displayed name is read from the clicked view.
			long l = LV_ID;
			TextView tv_name = (TextView) view
					.findViewById(R.id.tv_searchtype_typename);
			String info = tv_name.getText().toString().trim();
			String paycode;
			// Changing the type resets the campus and building positions, so the new type starts
			// at its first campus and building. The form is then filled from the cache or after
			// fetching the campuses.
			if (l == 1) {
				bt_type.setText(info);
				// 点击类型改变一次，校区点击次数清零，楼栋点击次数归零
				if (type_clickPosition != position) {
					xiaoqu_clickPosition = 0;
					build_clickPosition = 0;
				}
				type_clickPosition = position;
				paycode = MyApplication.payTypes.get(type_clickPosition)
						.getCode();
				// 判断 缓存中是否包含改类型的数据
				if (!isHadXiaoqu(paycode)) {
					// 未包含该种类型的数据，请求网络获取
					getXiaoquFromType(paycode);
				} else {
					fillDataToPop(position, 0, 0);
				}

			} else if (l == 2) {
				// Changing the campus resets the building position; the building key is the campus
				// value followed by the type code, as in getXiaoquFromType.
				bt_campus.setText(info);
				if (xiaoqu_clickPosition != position) {
					build_clickPosition = 0;
				}
				xiaoqu_clickPosition = position;
				String type_code = MyApplication.payTypes.get(type_clickPosition).getCode();
				String xiaoqu_value = MyApplication.map_xiaoqu
						.get(type_code).get(xiaoqu_clickPosition).getValue();
				String sbuildKey = xiaoqu_value + type_code;
				if (!isHadBuild(sbuildKey)) {
					getBuildFromTypeAndXiaoqu(type_code, xiaoqu_value);
				} else {
					fillDataToPop(type_clickPosition, position, 0);
				}

			} else if (l == 3) {
				bt_buildingnum.setText(info);
				build_clickPosition = position;
				fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
						build_clickPosition);
			} else if (l == 4) {
				// Units and the pay source take their code from the row's tv_searchtype_typecode
				// view rather than from a list lookup.
				bt_unit.setText(info);
				TextView tv_code = (TextView) view
						.findViewById(R.id.tv_searchtype_typecode);
				unitCode = tv_code.getText().toString().trim();
				unit_clickPosition = position;
			}else if (l == 5) {
				tv_paytype.setText(info);
				TextView tv_code = (TextView) view
						.findViewById(R.id.tv_searchtype_typecode);
				typefromCode = tv_code.getText().toString().trim();
				typefrom_clickPosition = position;
			}
			
			// The adapter is rebuilt with the clicked position before the popup closes.
			powerFeeAdapter = new PowerFeeAdapter(getActivity(), list,
					position, pop);

			lv_popup.setAdapter(powerFeeAdapter);

			pop.dismiss();
		}

	}

	/**
	 * Static like the other positions, so fillData restores the chosen pay source on the next
	 * visit.
	 */
	private static int typefrom_clickPosition=0;
	
	
	/**
	 * 
	 * 检查信息是否完整
	 * 
	 * @return true为信息完整 | false 为缺少重要信息
	 * 
	 */
	private boolean checkInfo() {
		// Copies all inputs into fields before checking, so the values sent later are the ones
		// present when confirm was pressed. The checks stop at the first failure, which opens a
		// single error dialog.
		room = et_roomnum.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		bankpwd = et_bankpwd.getText().toString().trim();
		amount = et_money.getText().toString().trim();
		build_num = et_buildingnum.getText().toString().trim();

		// No building chosen from a list, or the typed field shown, means the typed building
		// number is used; the other checks below still run.
		if (pay_build == null || et_buildingnum.getVisibility() == View.VISIBLE) {
			if (StringUtil.isNullOrEmpty(build_num)) {
				openDialog("交电费", "请输入楼栋号.", R.drawable.schoolcard_error);
				return false;
			} else {
				// A typed building number becomes pay_build with an empty name, so neither the
				// confirmation text nor the payment carries a building name.
				pay_build = build_num;
				pay_buildName = "";
			}
		}

		if (StringUtil.isNullOrEmpty(room)) {
			openDialog("交电费", "请输入房间号.", R.drawable.schoolcard_error);
			return false;
		}

		// The amount must be non-empty, at most 15 characters and greater than zero, so "0" and
		// "-5" fail while "12.5" passes. Double.parseDouble runs only after the first two checks
		// pass.
		if (StringUtil.isNullOrEmpty(amount) || amount.length() > 15
				|| Double.parseDouble(amount) <= 0) {
			openDialog("交电费", "交费金额位数不能大于15位，交费金额不能为空或者负值.",
					R.drawable.schoolcard_error);
			return false;
		}

		if (StringUtil.isNullOrEmpty(pwd)) {

			openDialog("交电费", "请输入查询密码.", R.drawable.schoolcard_error);
			return false;
		}
		if (et_bankpwd.getVisibility() == View.VISIBLE
				&& StringUtil.isNullOrEmpty(bankpwd)) {
			openDialog("交水费", "请输入银行卡密码.", R.drawable.schoolcard_error);
			return false;
		}

		return true;
	}

	/**
	 * Uses the typed building field when it is visible; otherwise the result is pay_build, taken
	 * from the building list or from the last checkInfo.
	 */
	public String getBuildNo() {
		String buildNo;
		if (et_buildingnum.getVisibility() != View.INVISIBLE
				&& et_buildingnum.getVisibility() != View.GONE) {
			buildNo = et_buildingnum.getText().toString().trim();
		} else if (bt_buildingnum.getVisibility() == View.INVISIBLE
				&& bt_buildingnum.getVisibility() == View.GONE) {
			buildNo = bt_buildingnum.getText().toString().trim();
		} else {
			buildNo = pay_build;
		}
		return buildNo;
	}

	/**
	 * 
	 * 初始化单元信息
	 */
	private List<LookUp> initUnit() {

		// Nine entries: the no-unit entry first, then units 1 to 8, each given a display name with
		// setName. A new list is built on every call.
		List<LookUp> list_xiaoqu = new ArrayList<LookUp>();

		LookUp lookUp = new LookUp("", "0");
		lookUp.setName("无单元");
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
		list_xiaoqu.add(lookUp);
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
	 * Adds one row per prompt: a dot image in a wrapper with 16dp left, 6dp top and 8dp right
	 * margins, then the prompt text, in a row with 8dp top and 16dp right margins. Empty text adds
	 * nothing and leaves the container's visibility unchanged.
	 */
	private void AddPrompts(String promps) {
		if (TextUtils.isEmpty(promps))
			return;
		ll_prompts.setVisibility(View.VISIBLE);

		int dip_8 = Util.dip2px(getActivity(), 8);

		int dip_6 = Util.dip2px(getActivity(), 6);

		LinearLayout.LayoutParams starspar = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		starspar.setMargins(dip_8 * 2, dip_6, dip_8, 0);
		LinearLayout ll = new LinearLayout(getActivity());
		LinearLayout ll_im = new LinearLayout(getActivity());
		ll_im.setLayoutParams(starspar);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, dip_8, dip_8 * 2, 0);
		ll.setLayoutParams(params);

		ImageView stars = new ImageView(getActivity());
		stars.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
		TextView prompt = (TextView) getActivity().getLayoutInflater().inflate(
				R.layout.promptview, null);
		prompt.setText(promps);
		ll_im.addView(stars);
		ll.addView(ll_im);

		AdaptViewUitl.AdaptSmallView(getActivity(), stars, 36, 36,
				"LinearLayout");
		ll.addView(prompt);
		ll_prompts.addView(ll);
	}

	/**
	 * Fetches every prompt. On success each key/value pair is saved under school code plus key and
	 * Const.IsUpdatePrompt is cleared, so IniPowerPrompt uses the cache next time. Only the
	 * PowerFarePrompt entry is shown here, split on full-width semicolons. On failure the two
	 * school-specific fallback strings are shown instead.
	 */
	private void GetPrompt() {

		AsyncTask<Void, Void, ComResult> getUserInfoThread = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected ComResult doInBackground(Void... params) {

				return new SystemServiceImpl(PowerfeeProFragment.this
						.GetServerUrl(), getActivity()).GetPrompt("");

			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(ComResult result) {

				super.onPostExecute(result);

				if (result.isSuccess() && result.getObject() != null) {
					Const.IsUpdatePrompt = false;
					List<LookUpKV> promttype = (List<LookUpKV>) result
							.getObject();

					for (int i = 0; i < promttype.size(); i++) {
						sharutil.saveSharedPreferences(GetSchoolCode()
								+ promttype.get(i).getK(), promttype.get(i)
								.getV());
						if (promttype.get(i).getK()
								.equalsIgnoreCase("PowerFarePrompt")) {
							String[] netproms = promttype.get(i).getV()
									.split("；");

							for (int j = 0; j < netproms.length; j++) {

								AddPrompts(netproms[j]);
							}

						}
					}

				} else {
					AddPrompts(getResources().getString(
								resid.getResStringIdFromStr(GetSchoolCode(), "powerprompt1")));
					
					AddPrompts(getResources().getString(
								resid.getResStringIdFromStr(GetSchoolCode(), "powerprompt2")));

				}
			}

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
			}
		};
		getUserInfoThread.execute();
	}

	/**
	 * 返回键返回上一页网页
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {

		// Static, so it acts on the last WebView created by any instance. It returns false after
		// stepping back in page history, and true when the key is not back, there is no WebView,
		// or there is no history.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回上一个页面
			return false;
		} else {
			return true;
		}
	}

}
