/*
 * Builds the main screen as a row of tabs, one for each root function that FunctionService returns
 * for MyApplication.myFuncString, and shows each tab's page in ll_main_container. Checking a tab
 * runs onCheckedChanged, whether the check comes from the user, from initTabs or from the header
 * button in onClick. onCheckedChanged picks a fragment by the function's code, hands it the
 * function's ID and code, and then fills the card area if that page has one. Tab ids are the tab
 * index plus one, so rootFuncs and the group's children must stay in step. onResume rebuilds the
 * tabs when MyApplication.isNeedRestart is set, and refreshes the card area.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.fragment.AppCerterFragment;
import brameza.commerce.fragment.AppPlatformFragment;
import brameza.commerce.fragment.Home_PKUfragment;
import brameza.commerce.fragment.Homefragment;
import brameza.commerce.fragment.NineGridFragment;
import brameza.commerce.fragment.NoticeFragment;
import brameza.commerce.fragment.PaymentFragment;
import brameza.commerce.fragment.SettingFragment;
import brameza.commerce.fragment.SuperFragment;
import brameza.commerce.notification.MyService;
import brameza.commerce.notification.PollManager;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.PersistInfo;
import brameza.core.domain.Function;

/**
 * 多页面首页：底部一栏是根功能（ParentID 为 0），每栏显示 JumpFragmentActivity 为该功能代码显示的页面；
 * 上方是卡片信息与轮播图。首页一栏的样式由设置中的 isMoban 决定
 */
public class MainFragmentActivity extends SuperFragmentActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	private TextView tv_title;
	private ImageButton ib_back;
	/**
	 * Its children are added only by initTabs, with ids from 1 to rootFuncs.size().
	 */
	private RadioGroup rg_tabs;
	private List<Function> rootFuncs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		rg_tabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
		ib_back.setVisibility(View.INVISIBLE);
		findViewById(R.id.ib_header_type).setOnClickListener(this);
		// The listener is set before initTabs, so that initTabs' check(1) already shows the first
		// page.
		rg_tabs.setOnCheckedChangeListener(this);
		adapterView(false);
		initTabs();
		iniautoimage();
		// Polling is on unless the "setting" file holds pushServiceOpen as false, and it runs
		// every SettingFragment.settingSecond.
		if (getSharedPreferences("setting", MODE_PRIVATE).getBoolean("pushServiceOpen", true)) {
			PollManager.startPollingService(this, SettingFragment.settingSecond, MyService.class,
					"brameza.schoolcard.notification.MyService");
		}
	}

	/** 根功能各占一栏，默认选中第一栏 */
	private void initTabs() {
		// clearCheck runs first so the removed tabs leave no checked id behind; it fires
		// onCheckedChanged with -1, which the range guard ignores.
		rg_tabs.clearCheck();
		rg_tabs.removeAllViews();
		rootFuncs = new FunctionService(this).GetRootFunc(MyApplication.myFuncString);
		for (int i = 0; i < rootFuncs.size(); i++) {
			RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.main_tab_item, rg_tabs, false);
			// Ids start at 1, not 0: tab i gets id i + 1, and onCheckedChanged maps an id back
			// with checkedId - 1. For three root functions the ids are 1, 2 and 3, and id 2 shows
			// rootFuncs.get(1).
			tab.setId(i + 1);
			tab.setText(rootFuncs.get(i).getName());
			rg_tabs.addView(tab);
		}
		// With no root functions no tab is checked, so no page is pulled into the container.
		if (!rootFuncs.isEmpty()) {
			rg_tabs.check(1);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Rejects the -1 from clearCheck and any id that initTabs did not make.
		if (checkedId < 1 || checkedId > rootFuncs.size()) {
			return;
		}
		Function func = rootFuncs.get(checkedId - 1);
		tv_title.setText(func.getName());
		Bundle bundle = new Bundle();
		bundle.putInt("ParentID", func.getFuncID());
		bundle.putString("code", func.getCode());
		pullFragment(R.id.ll_main_container, getFragment(func.getCode()), bundle);
		// Runs the fragment transaction now, so the new page's views exist when showCardInfo looks
		// them up by id.
		getSupportFragmentManager().executePendingTransactions();
		showCardInfo();
	}

	private SuperFragment getFragment(String code) {
		// Codes are matched ignoring case; a code that matches none of the listed apps falls
		// through to NoticeFragment.
		if (code.equalsIgnoreCase(AllApp.CardManage.GetCode())) {
			return new NineGridFragment();
		} else if (code.equalsIgnoreCase(AllApp.AutoPay.GetCode())) {
			return new PaymentFragment();
		} else if (code.equalsIgnoreCase(AllApp.SystemSet.GetCode())) {
			return new SettingFragment();
		} else if (code.equalsIgnoreCase(AllApp.AppPlatform.GetCode())) {
			return new AppPlatformFragment();
		} else if (code.equalsIgnoreCase(AllApp.AppCenter.GetCode())) {
			return new AppCerterFragment();
		} else if (code.equalsIgnoreCase(AllApp.Home.GetCode())) {
			// 首页样式（设置中的“简约”为 0，“经典”为 1 或 2）
			int moban = getSharedPreferences("set", MODE_PRIVATE).getInt("isMoban", 0);
			// The style is read from the "set" file, not the "setting" file; a missing value
			// counts as 0 and gives Homefragment.
			return moban == 1 || moban == 2 ? new Home_PKUfragment() : new Homefragment();
		}
		return new NoticeFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the rebuild so each request rebuilds once; the rebuild checks
		// tab 1 again.
		if (MyApplication.isNeedRestart) {
			MyApplication.isNeedRestart = false;
			initTabs();
		}
		// Info is stored only when a student number is present.
		if (!TextUtils.isEmpty(GetSno())) {
			new PersistInfo(this, GetSno(), GetServerUrl(), GetToken()).storeInfo(this);
		}
		showCardInfo();
	}

	/** 卡片信息：姓名、余额、状态与头像，填在当前一栏页面的卡片区（没有卡片区的页面不显示） */
	public void showCardInfo() {
		// Only pages that have ll_header_main_image carry the card area; on other pages nothing is
		// filled.
		if (findViewById(R.id.ll_header_main_image) == null) {
			return;
		}
		showCardInfo((LinearLayout) findViewById(R.id.ll_header_main_image),
				(ImageView) findViewById(R.id.iv_header_main_icon), (TextView) findViewById(R.id.tv_header_main_name),
				(TextView) findViewById(R.id.tv_header_main_balance), (TextView) findViewById(R.id.tv_header_main_state));
	}

	@Override
	public void onClick(View v) {
		// 右上角进入设置
		for (int i = 0; i < rootFuncs.size(); i++) {
			// Checks the tab whose code is the settings app's code. If no root function has that
			// code nothing changes, and if several do, the last one wins.
			if (rootFuncs.get(i).getCode().equalsIgnoreCase(AllApp.SystemSet.GetCode())) {
				rg_tabs.check(i + 1);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handed to isExit, so it never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
