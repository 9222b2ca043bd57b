/*
 * Shows the campus card service screen as a list built from the user's functions. Only functions
 * that are enabled, displayable and carry no parameters are kept. initData runs GetFuncInfos to
 * fill listmaInfos2 and then gives that list to WhueAdapter, and MyOnItemClickListener reads the
 * same list by row position to open the chosen function through RedirectToActivity. The header
 * only offers back, and two back-key presses within two seconds end the process.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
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

/**
 * 校园卡服务
 * 
 */
public class WhueActivity extends SuperActivity implements View.OnClickListener {

	private LinearLayout ll_header_back;
	private LinearLayout ll_header_title;
	private TextView tv_header_title;
	private ImageButton ib_header_back;
	/**
	 * This list starts out empty, so the adapter always receives a non-null list. GetFuncInfos
	 * replaces it with a new list holding the filtered functions.
	 */
	private List<Function> listmaInfos2 = new ArrayList<Function>();// 存放 函数Function
	private List<Function> listmaInfos;// 存放 函数Function
	/**
	 * A scratch reference shared by the filter loop in GetFuncInfos and the click listener. It
	 * holds whichever function either of them touched last.
	 */
	private Function mainListInfo;// 一个函数

	private ListView whue_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.whue_new_activity);
		super.onCreate(savedInstanceState);
	}

	// 控件的实例化，使各个活动产生联系
	@Override
	protected void setUpView() {

		ll_header_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_header_title = (LinearLayout) findViewById(R.id.ll_header_title);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);
		whue_listview = (ListView) findViewById(R.id.whue_listview);

		AdaptViewUitl.AdaptHugeView(this, ll_header_title, 1080f, 120f,
				"FrameLayout");
		AdaptViewUitl.AdaptSmallView(this, ib_header_back, 76f, 55f,
		 "LinearLayout");
	}

	@Override
	protected void setListener() {
		ll_header_back.setOnClickListener(this);
		ib_header_back.setOnClickListener(this);
		// 点击服务之后进入相应服务界面
		whue_listview.setOnItemClickListener(new MyOnItemClickListener());

	}

	@Override
	protected void initData() {
		tv_header_title.setText("校园卡服务");
		// 列表显示的服务项
		GetFuncInfos();// 取到我所有的服务 但是要进行服务的筛选
		// GetFuncInfos must run before the adapter is made. If the lookup throws, listmaInfos2 is
		// still the empty list it starts as, so the list shows no services.
		whue_listview
				.setAdapter(new WhueAdapter(this, listmaInfos2, whue_listview));
	}

	// 获取并筛选要显示的服务
	private void GetFuncInfos() {

		String myRight = MyApplication.myFuncString;
		FunctionService functionService = new FunctionService(this);
		try {
			listmaInfos = functionService.GetMyFunction(myRight);
			listmaInfos2 = new ArrayList<Function>();// 重新new一个
			// A function is kept only if it is enabled, displayable and its getParas() is null, so
			// any parameter string, even an empty one, excludes it. For example, three functions
			// where the second is disabled and the third has parameters give a one-row list.
			for (int i = 0; i < listmaInfos.size(); i++) {
				mainListInfo = listmaInfos.get(i);
				if (mainListInfo.getIsEnable() // 只显示 可用的
						&& mainListInfo.getIsDisplay() // 并且 可显示的
						&& mainListInfo.getParas() == null) { 	// 并且 不带参数的
					listmaInfos2.add(listmaInfos.get(i));
				}
			}

		} catch (Exception e) { 
			e.printStackTrace();
		}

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

		default:
			break;
		}
	}

	private static Boolean isQuit = false;

	// 点击两次返回键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press sets isQuit, shows a toast and schedules a Timer task that resets the
		// flag after 2000 ms. A second press inside that window exits and kills the process. The
		// method returns false on every path.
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
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only parameterless functions were kept in the list, so getParas() is null for every
			// row handled here.
			mainListInfo = listmaInfos2.get(position);
			RedirectToActivity(mainListInfo.getIsNeedLogin(),
					mainListInfo.getCode(), mainListInfo.getParas());
		}
	}
}
