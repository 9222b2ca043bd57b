/*
 * Shows the campus card service screen as a list of functions and opens the chosen one through
 * RedirectToActivity. setUpView fetches the function list from FunctionService, using
 * MyApplication.myFuncString and the id of the SystemSet function, and gives that same list to
 * WhueAdapter. onItemClick then reads the list by row position. The header holds a back button and
 * a logout text, and onResume refreshes the text's visibility from isLogin. Pressing the back key
 * twice within two seconds runs MyActivityManager's exit and then kills the process.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import brameza.commerce.R;
import brameza.commerce.adapter.WhueAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.MyActivityManager;
import brameza.core.domain.Function;

public class WHUEAutoActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton ib_header_back;
	private ImageButton ib_header_type;
	private LinearLayout ll_header_back;
	private LinearLayout ll_header_title;
	private TextView tv_header_title;

	private TextView tv_header_login;
	private ListView lv_content;
	private List<Function> functions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when creation
		// continues and setUpView looks up views by id.
		setContentView(R.layout.activity_whueauto);
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		// The header text is set to 注销 (log out) in setUpView. Tapping it opens LoginActivity and
		// then stores null under the key iPlanetDirectoryPro through setAppValue.
		case R.id.tv_header_login:
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			setAppValue("iPlanetDirectoryPro", null);
			break;
		case R.id.schoolcard:// 校园卡公告
			RedirectToActivity(true, "CardNotice", "");
			break;
		case R.id.scinfo:// 基本信息
			RedirectToActivity(true, "BasicInfo", "");
			break;
		case R.id.sccz:// 充值缴费
			RedirectToActivity(true, "TransferRecharge", "");
			break;
		case R.id.scccx:// 交易信息查询
			RedirectToActivity(true, "TrjnQuery", "");
			break;
		case R.id.scdzzhxx:// 电子账户信息
			RedirectToActivity(true, "EaccInfo", "");
			break;
		case R.id.sccgs:// 校园卡挂失
			RedirectToActivity(true, "SetCardLost", "");
			break;
		case R.id.sccjs:// 校园卡解挂
			RedirectToActivity(true, "SetCardUnLost", "");
			break;
		case R.id.xgscmm:// 修改支付密码
			RedirectToActivity(true, "ModifyPwd", "");
			break;
		case R.id.dianfei:// 电费查询
			RedirectToActivity(true, "PowerFare", "");
			break;
		case R.id.wangfei:// 网费查询
			// Every card case passes true as the login flag. All but this one pass an empty
			// parameter string, while this one passes a relative page path for the URLJump code.
			RedirectToActivity(true, "URLJump",
					"/AutoPay/NetFee/Index?needHeader=false");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so after coming back from LoginActivity the logout text is
		// shown or hidden again to match isLogin(true).
		if (isLogin(true))
			tv_header_login.setVisibility(View.VISIBLE);
		else {
			tv_header_login.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setUpView() {
		lv_content = (ListView) findViewById(R.id.lv_atwhueauto_content);
		ll_header_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_header_title = (LinearLayout) findViewById(R.id.ll_header_title);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);
		ib_header_type = (ImageButton) findViewById(R.id.ib_header_type);
		tv_header_login = (TextView) findViewById(R.id.tv_header_login);
		tv_header_login.setText("注销");
		ib_header_type.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.exit_icon_wtu));
		AdaptViewUitl.AdaptHugeView(this, ll_header_title, 1080f, 120f,
				"FrameLayout");
		ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);
		AdaptViewUitl.AdaptSmallView(this, ib_header_back, 76f, 55f,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, ib_header_type, 66f, 67f,
				"LinearLayout");

		FunctionService funcservice = new FunctionService(this);
		// GetFuncID's result is turned into a string by concatenating it with "", then passed to
		// GetAllFunc with the rights string. functions must be filled here before any row is
		// tapped, because onItemClick indexes it.
		functions = funcservice.GetAllFunc(MyApplication.myFuncString,
				funcservice.GetFuncID("SystemSet") + "");
		lv_content.setAdapter(new WhueAdapter(this, functions, lv_content));
	}

	@Override
	protected void setListener() {
		ll_header_back.setOnClickListener(this);
		ib_header_back.setOnClickListener(this);
		ib_header_type.setOnClickListener(this);
		tv_header_login.setOnClickListener(this);
		lv_content.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		tv_header_title.setText("校园卡服务");
	}

	/**
	 * This flag is static, so every instance of this class shares it. It is true for two seconds
	 * after a first back press, and during that window a second press exits.
	 */
	private static Boolean isQuit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back press the flag is set, a toast is shown, and a Timer task is scheduled
		// to clear the flag after 2000 ms. A second press before then exits and kills the process.
		// Other keys are ignored, and every path returns false without calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Timer timer = new Timer();
			if (isQuit == false) {
				isQuit = true;
				Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT)
						.show();
				TimerTask task = null;
				task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;

					}
				};
				timer.schedule(task, 2000);
			} else {
				MyActivityManager.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes functions directly. This lines up with the rows because the adapter was
		// given this same list in setUpView, and each Function supplies its own login flag, code
		// and parameters.
		Function Currentfuc = functions.get(position);
		RedirectToActivity(Currentfuc.getIsNeedLogin(), Currentfuc.getCode(),
				Currentfuc.getParas());// 进行跳转
	}
}
