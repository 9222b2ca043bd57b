package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.open;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.fragment.Home_PKUfragment;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.core.domain.ComResult;
import brameza.core.domain.SchoolInfo;
import brameza.core.service.AccountServiceImpl;
import stub.CampusCardServer;

/** The settings pages, opened as the settings tab opens them, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private CampusCardServer server;
	private MyApplication app;

	@Before
	public void start() throws Exception {
		server = CampusCardServer.start(0);
		app = (MyApplication) RuntimeEnvironment.getApplication();
		new SharePreferenceManager(app).SaveSchoolInfo("示范大学", "demo", "127.0.0.1", String.valueOf(server.port()));
		MyApplication.setBaseURL("127.0.0.1", String.valueOf(server.port()));
		SchoolInfo school = new SchoolInfo();
		school.setSchoolCode("demo");
		MyApplication.schoolInfo = school;
	}

	@After
	public void stop() {
		server.stop();
	}

	private Activity screen(Class<? extends Activity> cls) throws Exception {
		Intent intent = new Intent(app, cls);
		intent.putExtra("Paras", "");
		intent.putExtra("HeadTitle", "设置");
		return open(intent);
	}

	private static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(android.view.View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	@Test
	public void aboutUsShowsTheSchoolsContacts() throws Exception {
		final Activity about = screen(AboutUsActivity.class);
		waitFor(() -> texts(about).contains("010-00000000"), 15000);
	}

	@Test
	public void setIpSavesTheServerAndRestarts() throws Exception {
		Activity setIp = screen(SetIPActivity.class);
		((EditText) setIp.findViewById(R.id.edt_serverip)).setText("127.0.0.2");
		setIp.findViewById(R.id.but_setip).performClick();
		assertEquals("127.0.0.2", app.getSharedPreferences("setting", 0).getString("serviceIP", ""));
		assertEquals(WelcomeActivity.class.getName(), stub.StartApp.nextStarted(3000).getComponent().getClassName());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		ComResult user = new AccountServiceImpl(MyApplication.getBaseURL(), app).SignInAndGetUser("10001", "888888",
				"SynCard", "", "", null, "", null);
		app.put("iPlanetDirectoryPro", user.getMessage());
		app.put("systemUser", user.getObject());
		app.getSharedPreferences("setting", 0).edit().putString("userId", "1").commit();
		final Activity feedback = screen(QuestionAndFeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.question_content)).setText("希望增加夜间充值");
		final Dialog before = ShadowDialog.getLatestDialog();
		feedback.findViewById(R.id.question_submit_bt).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dl_content) != null, 15000);
		assertEquals("提交成功",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dl_content)).getText().toString());
	}

	@Test
	public void theChosenHomeStyleShowsOnTheHomeTab() throws Exception {
		Activity style = screen(PreferenceSetActivity.class);
		style.findViewById(R.id.custom).performClick();
		style.findViewById(R.id.rb_sure).performClick();
		assertEquals(2, app.getSharedPreferences("set", 0).getInt("isMoban", 0));
		// the function list as the launch stores it
		brameza.commerce.utils.Global.App_Start();
		new brameza.commerce.busiservice.FunctionService(app).update_without_delete((java.util.List<brameza.core.domain.Function>)
				new brameza.core.service.SystemServiceImpl(MyApplication.getBaseURL(), app).GetMainListInfo("demo", "Android").getObject());
		MainFragmentActivity main = (MainFragmentActivity) open(new Intent(app, MainFragmentActivity.class));
		assertEquals(Home_PKUfragment.class, main.getSupportFragmentManager().findFragmentById(R.id.ll_main_container).getClass());
	}

	@Test
	public void pickingAPhoneNumberReturnsIt() throws Exception {
		Intent intent = new Intent(app, Select_Phone.class);
		intent.putExtra("phone", "13800000001,13800000002");
		Activity pick = open(intent);
		((RadioGroup) pick.findViewById(R.id.rad_gp_select_phone)).check(1);
		assertEquals(138, shadowOf(pick).getResultCode());
		assertEquals("13800000002", shadowOf(pick).getResultIntent().getStringExtra("ps"));
	}
}
