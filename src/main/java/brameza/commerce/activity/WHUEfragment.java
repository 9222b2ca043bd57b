/*
 * Shows the campus card service menu as a fixed set of ten tappable rows. In onClick each row is
 * tied to one function code, which is passed to RedirectToActivity with the login flag set.
 * setUpView looks up the rows and header views, scales the header with AdaptViewUitl and hides the
 * back area. setListener then registers this activity as the click listener for every row and both
 * back views, so it depends on setUpView having run first. Pressing the back key twice within two
 * seconds runs MyActivityManager's exit and kills the process.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import brameza.commerce.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.MyActivityManager;
import brameza.core.domain.Function;

public class WHUEfragment extends SuperActivity implements View.OnClickListener {
	private LinearLayout whue_content;
	private List<Function> listmaInfos;
	private FrameLayout fl_header_titlebar;
	private ImageButton ib_header_back;

	private LinearLayout ll_header_back;
	private LinearLayout ll_header_title;
	private TextView tv_header_title;

	private RelativeLayout rl_schoolcard; // 校园卡公告
	private RelativeLayout rl_scinfo; // 基本信息
	private RelativeLayout rl_sccz; // 充值缴费
	private RelativeLayout rl_scccx; // 交易信息查询
	private RelativeLayout rl_scdzzhxx; // 电子账户信息
	private RelativeLayout rl_sccgs; // 校园卡挂失
	private RelativeLayout rl_sccjs; // 校园卡解挂
	private RelativeLayout rl_xgscmm; // 修改支付密码
	private RelativeLayout rl_dianfei; // 电费查询
	private RelativeLayout rl_wangfei; // 网费查询

	private ImageView view1;
	private ImageView view2;
	private ImageView view3;
	private ImageView view4;
	private ImageView view5;
	private ImageView view6;
	private ImageView view7;
	private ImageView view8;
	private ImageView view10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate so that the findViewById calls in setUpView
		// can find the rows and header views.
		setContentView(R.layout.whue);
		super.onCreate(savedInstanceState);
	}

	// 控件的实例化，使各个活动产生联系
	@Override
	protected void setUpView() {
		whue_content = (LinearLayout) findViewById(R.id.whue_content);
		// 校园卡公告
		rl_schoolcard = (RelativeLayout) findViewById(R.id.schoolcard);
		// 基本信息
		rl_scinfo = (RelativeLayout) findViewById(R.id.scinfo);
		// 充值缴费
		rl_sccz = (RelativeLayout) findViewById(R.id.sccz);
		// 交易信息查询
		rl_scccx = (RelativeLayout) findViewById(R.id.scccx);
		// 电子帐户信息
		rl_scdzzhxx = (RelativeLayout) findViewById(R.id.scdzzhxx);
		// 校园卡挂失
		rl_sccgs = (RelativeLayout) findViewById(R.id.sccgs);
		// 修改支付密码
		rl_xgscmm = (RelativeLayout) findViewById(R.id.xgscmm);
		// 电费查询
		rl_dianfei = (RelativeLayout) findViewById(R.id.dianfei);
		// 网费查询
		rl_wangfei = (RelativeLayout) findViewById(R.id.wangfei);
		// 校园卡解挂
		rl_sccjs = (RelativeLayout) findViewById(R.id.sccjs);
		ll_header_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_header_title = (LinearLayout) findViewById(R.id.ll_header_title);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);

		AdaptViewUitl.AdaptHugeView(this, ll_header_title, 1080f, 120f,
				"FrameLayout");
		ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);
		AdaptViewUitl.AdaptSmallView(this, ib_header_back, 76f, 55f,
				"LinearLayout");

		// 隐藏返回按钮
		ll_header_back.setVisibility(View.GONE);

	}

	@Override
	protected void setListener() {
		// Every row registered here must also have a matching case in onClick. Otherwise its taps
		// fall to the default branch and do nothing.
		rl_schoolcard.setOnClickListener(this);
		rl_scinfo.setOnClickListener(this);
		rl_sccz.setOnClickListener(this);
		rl_scccx.setOnClickListener(this);
		rl_scdzzhxx.setOnClickListener(this);
		rl_sccgs.setOnClickListener(this);
		rl_xgscmm.setOnClickListener(this);
		rl_dianfei.setOnClickListener(this);
		rl_wangfei.setOnClickListener(this);
		rl_sccjs.setOnClickListener(this);

		ll_header_back.setOnClickListener(this);
		ib_header_back.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		tv_header_title.setText("校园卡服务");
		if ("hbue".equalsIgnoreCase("WIT")) {// 该版本不显示电费
			rl_dianfei.setVisibility(View.GONE);
		} else if ("hbue".equalsIgnoreCase("Wtu")) {// 该版本不显示电费和网费
			rl_dianfei.setVisibility(View.GONE);
			rl_wangfei.setVisibility(View.GONE);
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back ids just close the screen. ll_header_back is set GONE in setUpView, and a GONE
		// view receives no touches.
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		// All ten rows pass true as the login flag. Every row except the network fee row passes an
		// empty parameter string; that row passes a relative page path for the URLJump code.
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
			RedirectToActivity(true, "URLJump",
					"/AutoPay/NetFee/Index?needHeader=false");
			break;
		default:
			break;
		}
	}

	/**
	 * This flag is static and shared by all instances of this class. It stays true for 2000 ms
	 * after a first back press, which is the window in which a second press exits.
	 */
	private static Boolean isQuit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press sets the flag, shows a toast and schedules a new Timer task that clears
		// the flag after two seconds. A second press inside that window runs MyActivityManager's
		// exit and then kills the process. The method always returns false and never calls
		// super.onKeyDown.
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
}
