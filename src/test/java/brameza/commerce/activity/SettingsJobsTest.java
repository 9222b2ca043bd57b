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
		pointAppAt(server);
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

	@Test
	public void aboutUsShowsTheSchoolsContacts() throws Exception {
		final Activity about = screen(AboutUsActivity.class);
		waitFor(() -> texts(about.getWindow().getDecorView()).contains("010-00000000"), 15000);
	}

	@Test
	public void setIpSwitchesTheServerTheAppTalksToAfterTheRestart() throws Exception {
		app.getSharedPreferences("isShowGuideImg", 0).edit().putBoolean("isShowGuideImg", false).commit();
		Activity setIp = screen(SetIPActivity.class);
		((EditText) setIp.findViewById(R.id.edt_serverip)).setText("localhost");
		setIp.findViewById(R.id.but_setip).performClick();
		Intent restart = stub.StartApp.nextStarted(3000);
		assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
		open(restart);
		assertEquals(MainFragmentActivity.class.getName(), stub.StartApp.nextStarted(15000).getComponent().getClassName());
		assertEquals("http://localhost:" + server.port(), MyApplication.getBaseURL());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		signIn();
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
