package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.open;
import static stub.StartApp.pointAppAt;
import static stub.StartApp.signIn;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.common.extension.DateHelper;
import brameza.core.service.PowerFeeImpl;
import stub.CampusCardServer;

/** Electricity, water, network, phone and public-number fees, paid and listed against the stub. */
@RunWith(RobolectricTestRunner.class)
public class UtilityFeesTest {

	private CampusCardServer server;
	private MyApplication app;

	@Before
	public void start() throws Exception {
		server = CampusCardServer.start(0);
		app = (MyApplication) RuntimeEnvironment.getApplication();
		pointAppAt(server);
		signIn();
	}

	@After
	public void stop() {
		server.stop();
	}

	private Activity screen(Class<? extends Activity> cls, String title) throws Exception {
		Intent intent = new Intent(app, cls);
		intent.putExtra("Paras", "");
		intent.putExtra("HeadTitle", title);
		return open(intent);
	}

	private String token() {
		return (String) app.get("iPlanetDirectoryPro");
	}

	private static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Opens a popup list with its button, waits for its rows and picks the one showing the text. */
	private void pick(Activity a, int button, String text) throws Exception {
		final ListView[] list = new ListView[1];
		waitFor(() -> {
			a.findViewById(button).performClick();
			list[0] = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popwindow_layout);
			return list[0] != null && list[0].getCount() > 0 && texts(list[0]).contains(text);
		}, 15000);
		for (int i = 0; i < list[0].getCount(); i++) {
			android.view.View row = list[0].getAdapter().getView(i, null, list[0]);
			if (texts(row).contains(text)) {
				list[0].performItemClick(row, i, i);
				return;
			}
		}
	}

	@Test
	public void electricityUseAndRechargesAreListedForADateRange() throws Exception {
		new PowerFeeImpl(MyApplication.getBaseURL(), app).DoPay("dorm", "888888", "east", "东校区", "e1", "东1栋", "101",
				"20", token());
		Activity a = screen(PowerQueryActivity.class, "电费记录查询");
		pick(a, R.id.bt_powerquery_buildingnum, "东1栋");
		((TextView) a.findViewById(R.id.tv_powerquery_starttime)).setText(DateHelper.getDate(-5));
		((EditText) a.findViewById(R.id.et_powerquery_roomnum)).setText("101");
		a.findViewById(R.id.bt_powerquery_confirm).performClick();
		waitFor(() -> shown(a).contains("共3笔查询结果"), 15000);
		assertTrue(shown(a).contains(DateHelper.getDate(-1)) && !shown(a).contains(DateHelper.getDate(-40)));

		((android.widget.RadioButton) a.findViewById(R.id.rb_power_two_query)).performClick();
		waitFor(() -> shown(a).contains("共1笔查询结果"), 15000);
		assertTrue(shown(a).contains("20.00"));

		Activity pager = screen(PowerQueryActivityF.class, "电费记录查询");
		((android.widget.RadioButton) pager.findViewById(R.id.rb_power_net_two)).performClick();
		waitFor(() -> shown(pager).contains("20.00"), 15000);
	}
}
