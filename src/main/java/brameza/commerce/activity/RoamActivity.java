/*
 * Moves the logged-in card between two fixed campuses. initData puts one campus in each list,
 * choosing from the stored school code, and marks the screen as roaming when the stored original
 * school code differs from the current one. The roam button asks for confirmation and then calls
 * ChoolseSchool for the opposite campus. That method runs the card service call on a background
 * thread. On success it clears the login, stores the new school and its base URL, and restarts
 * through WelcomeActivity.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.TransRechAdapterNew;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.SchoolInfo;
import brameza.core.service.CardServiceImpl;

/**
 * 校园卡漫游功能
 */

public class RoamActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_title;
	private ImageButton ib_back, ib_type;
	private TextView tv_title, tv_currentroam, tv_toroam, introduce;
	private LinearLayout ll_back;
	private Button bt_roamstart;// 漫游按钮

	/**
	 * Read from the starting intent, but not used by the code here.
	 */
	private String paras;// 参数
	private String headTitle;// 页面标题
	private SharePreferenceManager manager;// 配置类，保存学校信息
	private ArrayList<LookUpNormal> CurrentRoamTypes;// 当前可以选择的漫游学校
	private ArrayList<LookUpNormal> ToRoamTypes;// 接下来可以选择的漫游学校
	private LookUpNormal CurrentRoamLookUp;// 当前的漫游学校选择器
	private LookUpNormal ToRoamLookUp;// 漫游方向

	private int CurrentID = -1;

	private final int TypeToRoam = 2;// 漫游到学校

	private final int TypeCurrentRoam = 1;// 当前学校

	private PopupWindow pop;

	private TransRechAdapterNew adapter;

	/**
	 * ToRoamPosition and CurrentRoamPosition are passed to the popup adapter as the row to mark,
	 * and both are set together on each selection.
	 */
	private int ToRoamPosition = 0;// 选择漫游到的学校

	private int CurrentRoamPosition = 0;// 当前漫游的学校

	/**
	 * Set once in CreatCurrentRoamAndToRoam; it only changes the button label and the confirmation
	 * wording.
	 */
	private boolean isRoamNow = false;// 是否正在漫游

	private CardServiceImpl cardSer;// 卡业务操作类

	private String roamToOtherSchStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.roam);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_currentroam = (TextView) findViewById(R.id.tv_currentroam);
		tv_toroam = (TextView) findViewById(R.id.tv_toroam);
		introduce = (TextView) findViewById(R.id.introduce_params);
		bt_roamstart = (Button) findViewById(R.id.bt_roamstart);

		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, tv_currentroam, R.drawable.roam_current, 80, 80,
				R.drawable.arrow_click, 28, 46);
		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, tv_toroam, R.drawable.roam_to, 80, 80,
				R.drawable.arrow_click, 28, 46);

	}

	@Override
	protected void setListener() {
		tv_currentroam.setOnClickListener(this);
		tv_toroam.setOnClickListener(this);
		bt_roamstart.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		// The starting intent must carry extras; getExtras returns null without them and this line
		// would then throw.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");

		tv_title.setText(headTitle);

		introduce
				.setText("1、切换学校后无需置办临时卡即可刷卡消费\n"
						+ "2、请勿漫游到本校，如您已漫游请勿重复漫游；\n"
						+ "3、漫游成功后需要等待数分钟后才能使用。\n");

		adaptView();
		manager = new SharePreferenceManager(this);

		ToRoamTypes = new ArrayList<LookUpNormal>();
		CurrentRoamTypes = new ArrayList<LookUpNormal>();

		CreatCurrentRoamAndToRoam();

	}

	private void CreatCurrentRoamAndToRoam() {
		LookUpNormal sdu = new LookUpNormal("示例学院", "sdu", "", "");
		LookUpNormal wh = new LookUpNormal("示例学院东区", "wh", "", "");
		// The match is case-insensitive, and only "sdu" selects the first campus as current. The
		// "whsdu" code that ChoolseSchool saves for the other campus falls into the else branch,
		// so after roaming there the current campus shows as wh.
		if (manager.GetSchooCode().equalsIgnoreCase("sdu")) {
			CurrentRoamTypes.add(sdu);
			ToRoamTypes.add(wh);
		} else {
			CurrentRoamTypes.add(wh);
			ToRoamTypes.add(sdu);
		}

		// 判断当前是否是漫游状态
		if (!manager.GetOrgSchoolCode().equalsIgnoreCase(manager.GetSchooCode())) {
			bt_roamstart.setText("回到本校");
			// 如果是漫游状态，只能由漫游学校回到本校，不能回其它学校
			isRoamNow = true;
		}

		// Each list holds exactly one entry, so index 0 is always that campus.
		CurrentRoamLookUp = CurrentRoamTypes.get(0);
		ToRoamLookUp = ToRoamTypes.get(0);

		tv_toroam.setText(ToRoamLookUp.getK());
		tv_currentroam.setText(CurrentRoamLookUp.getK());
	}

	private void CreatPopWindow(int position, TextView tv, List<LookUpNormal> Types) {

		View pop_view1 = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
		// The popup is kept in the field pop so onItemClick can dismiss it. Its size comes from
		// the inherited windowWidth and windowHeight.
		pop = ShowPopupWindowUtil.getInstance().show(this, tv, pop_view1, windowWidth, windowHeight);

		adapter = new TransRechAdapterNew(this, Types, position);
		ListView lv1 = (ListView) pop_view1.findViewById(R.id.lv_popwindow_layout);
		lv1.setAdapter(adapter);
		lv1.setOnItemClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with an exit animation. The event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;

		case R.id.tv_currentroam:
			CurrentID = TypeCurrentRoam;
			CreatPopWindow(CurrentRoamPosition, tv_currentroam, CurrentRoamTypes);
			break;
		case R.id.tv_toroam:
			CurrentID = TypeToRoam;
			CreatPopWindow(ToRoamPosition, tv_toroam, ToRoamTypes);
			break;

		case R.id.bt_roamstart:// 漫游按钮
			// TextUtils.isEmpty treats both null and "" as no card, and that dialog's button
			// closes the screen.
			if (TextUtils.isEmpty(GetCardNo())) {
				openDialog("漫游", "请退出登入后再使用。", 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				if (isRoamNow) {
					roamToOtherSchStr = "您确定将卡号" + GetCardNo() + "从" + CurrentRoamLookUp.getK() + "返回到"
							+ ToRoamLookUp.getK();
				} else {
					roamToOtherSchStr = "您确定将卡号" + GetCardNo() + "从" + CurrentRoamLookUp.getK() + "漫游到"
							+ ToRoamLookUp.getK();
				}
				showAlertDialog(this, "漫游", roamToOtherSchStr, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TBDLdismiss();
						// The target is the campus opposite the current one. A current value of
						// "sdu" sends the card to the code "whsdu", and anything else sends it to
						// "sdu".
						if (CurrentRoamLookUp.getV().equalsIgnoreCase("sdu")) {
							ChoolseSchool("示例学院东区分校", "whsdu", "iecard.campus-b.example", "8070");
						} else {
							ChoolseSchool("示例学院", "sdu", "card.campus-a.example", "8077");
						}
					}
				}, null);

			}

			break;

		default:
			break;
		}

	}

	private void ChoolseSchool(final String name, final String code, final String ip, final String port) {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				// onPreExecute runs on the UI thread before doInBackground, so cardSer is set
				// before the background call reads it.
				showDialog(1);
				if (code.equalsIgnoreCase("sdu")) {
					cardSer = new CardServiceImpl("https://" + ip + ":" + port, RoamActivity.this);
				} else {
					cardSer = new CardServiceImpl("http://" + ip + ":" + port, RoamActivity.this);
				}
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				// On success the login token and system user are cleared and the new school is
				// saved to preferences and to the static schoolInfo and base URL. WelcomeActivity
				// then starts so the app reloads against the new server.
				if (result.isSuccess()) {

					Toast.makeText(RoamActivity.this, "操作成功，正在前往" + ToRoamLookUp.getK(), Toast.LENGTH_LONG).show();
					MyApplication.isNeedRestart = true;
					MyApplication.schoolChanged = true;
					// 清除登录信息
					myApplication.put("iPlanetDirectoryPro", "");
					myApplication.put("systemUser", null);

					// 保存漫游后的学校信息
					manager.SaveSchoolInfo(name, code, ip, port);

					MyApplication.schoolInfo = new SchoolInfo(name, code, ip, port);

					MyApplication.setBaseURL(ip, port);
					Intent intent = new Intent(RoamActivity.this, WelcomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					// On failure the server's message is shown, and nothing stored is changed.
					openDialog("漫游", result.getMessage(), 0);
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// Runs off the UI thread, passing the card number, the student number and an empty
				// third argument.
				return cardSer.ManyouCard(GetCardNo(), GetSno(), "");
			}

		}.execute();
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same index is applied to both lists, so they must have equal length; with one entry
		// each, only position 0 arrives.
		pop.dismiss();
		ToRoamPosition = position;
		ToRoamLookUp = ToRoamTypes.get(position);
		tv_toroam.setText(ToRoamLookUp.getK());

		CurrentRoamPosition = position;
		CurrentRoamLookUp = CurrentRoamTypes.get(position);
		tv_currentroam.setText(CurrentRoamLookUp.getK());

	}
}
