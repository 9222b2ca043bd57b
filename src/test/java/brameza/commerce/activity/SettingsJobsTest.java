/*
 * Opens each settings page as the settings tab does and checks what it shows, sends or stores: the
 * about page, the server address, feedback, the home style and the phone picker. Each screen is
 * opened with screen(..., "设置"), and answers to a submit are read with answer. Some tests seed
 * shared preferences or the server's store before opening. The home-style tests then rebuild the
 * home with openHome to see which fragment or function the stored choice leads to.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.answer;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.openHome;
import static stub.StartApp.screen;
import static stub.StartApp.shows;
import static stub.StartApp.signIn;
import static stub.StartApp.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.fragment.Home_PKUfragment;
import stub.StartApp.Server;

/** The settings pages, opened as the settings tab opens them, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Rule
	public final Server server = new Server(false);
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void aboutUsShowsTheSchoolsContacts() throws Exception {
		shows(screen(AboutUsActivity.class, "设置"), "010-00000000");
	}

	@Test
	public void setIpSwitchesTheServerTheAppTalksToAfterTheRestart() throws Exception {
		// Cleared so that the restart's welcome screen is expected to go straight on to the home,
		// as the later assertion requires.
		app.getSharedPreferences("isShowGuideImg", 0).edit().putBoolean("isShowGuideImg", false).commit();
		Activity setIp = screen(SetIPActivity.class, "设置");
		// Only the host is typed; the port kept in the base URL stays the server's own.
		type(setIp, R.id.edt_serverip, "localhost");
		setIp.findViewById(R.id.but_setip).performClick();
		Intent restart = nextStarted(3000);
		assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
		open(restart);
		// The welcome screen starts the home on its own after the restart.
		assertEquals(MainFragmentActivity.class.getName(), nextStarted(15000).getComponent().getClassName());
		assertEquals("http://localhost:" + server.port(), MyApplication.getBaseURL());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		// Feedback is submitted while signed in.
		signIn();
		final Activity feedback = screen(QuestionAndFeedbackActivity.class, "设置");
		type(feedback, R.id.question_content, "希望增加夜间充值");
		assertEquals("提交成功", answer(feedback, R.id.question_submit_bt));
	}

	@Test
	public void theChosenHomeStyleShowsOnTheHomeTab() throws Exception {
		Activity style = screen(PreferenceSetActivity.class, "设置");
		style.findViewById(R.id.custom).performClick();
		// The choice is stored only once rb_sure is clicked, as isMoban 2 in the "set"
		// preferences.
		style.findViewById(R.id.rb_sure).performClick();
		assertEquals(2, app.getSharedPreferences("set", 0).getInt("isMoban", 0));
		MainFragmentActivity main = openHome().get();
		// A stored isMoban of 2 makes the home container hold Home_PKUfragment.
		assertEquals(Home_PKUfragment.class, main.getSupportFragmentManager().findFragmentById(R.id.ll_main_container).getClass());
	}

	@Test
	public void theClassicHomeShowsAHomeOfFewerThanThreeFunctions() throws Exception {
		// Keeps, under ParentID "6", only the function whose Code is "Power"; the removeIf leaves
		// every other function untouched.
		server.store().list("functions").removeIf(f -> "6".equals(f.get("ParentID")) && !"Power".equals(f.get("Code")));
		app.getSharedPreferences("set", 0).edit().putInt("isMoban", 2).commit();
		MainFragmentActivity main = openHome().get();
		shows(main, "电费");
	}

	@Test
	public void pickingAPhoneNumberReturnsIt() throws Exception {
		Intent intent = new Intent(app, Select_Phone.class);
		// The numbers arrive as one comma-separated string.
		intent.putExtra("phone", "13800000001,13800000002");
		Activity pick = open(intent);
		((RadioGroup) pick.findViewById(R.id.rad_gp_select_phone)).check(1);
		assertEquals(138, shadowOf(pick).getResultCode());
		// Checking the radio with id 1 returns the second number of the string under the extra
		// "ps".
		assertEquals("13800000002", shadowOf(pick).getResultIntent().getStringExtra("ps"));
	}
}
