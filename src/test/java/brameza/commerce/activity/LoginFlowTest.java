/*
 * Drives the sign-in paths from the screens the app opens, with each test starting signed out.
 * loginFor opens the login screen for a named function and waits until the form built from the
 * server's sign-in types is present. signIn submits the form and waits until the app either starts
 * the next screen or shows a new message dialog. The tests then check which screen comes next, the
 * stored token and user, or the school choice that changes the base URL.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.openNext;
import static stub.StartApp.proxyTo;
import static stub.StartApp.type;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import stub.StartApp.Server;

/** Log in, and choose a school: the login screens as the app opens them, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	/**
	 * Server(false) goes with the signed-out start; the tests that need a session sign in
	 * themselves.
	 */
	@Rule
	public final Server server = new Server(false);
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Before
	public void signedOut() {
		// Clears the session token so that every test begins signed out.
		app.put("iPlanetDirectoryPro", "");
	}

	/** The login screen as RedirectToActivity opens it for a function that needs a login. */
	private static Activity loginFor(String which) throws Exception {
		// which names the function to open after the login, as the tests check with BasicInfo.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("which", which);
		final Activity login = open(intent);
		// the sign-in types come from the server, then the first tab's form shows
		waitFor(() -> login.findViewById(R.id.username_edit) != null, 15000);
		return login;
	}

	private static void signIn(Activity login, String account, String password) throws Exception {
		// The dialog shown before the click is kept, so the wait can tell a new message from an
		// old one; otherwise the second signIn in one test would stop at the first one's dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		type(login, R.id.username_edit, account);
		type(login, R.id.password_edit, password);
		login.findViewById(R.id.but_userlogin_submit).performClick();
		// done when the app moves on or answers with a message (not its progress dialog)
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| (ShadowAlertDialog.getLatestAlertDialog() != before
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)), 15000);
	}

	private static String message(AlertDialog dialog) {
		// Reads the dialog's message text for comparison with the app's own wording.
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void rightPasswordLandsOnTheFunctionThatAsked() throws Exception {
		Activity login = loginFor("BasicInfo");
		signIn(login, "10001", "888888");
		Intent next = nextStarted(3000);
		assertEquals(BasicInfoActivity.class.getName(), next.getComponent().getClassName());
		// A successful login leaves a non-empty token and the signed-in user in the application.
		assertTrue(((String) app.get("iPlanetDirectoryPro")).length() > 0);
		assertEquals("2020001", ((brameza.core.domain.SystemUser) app.get("systemUser")).getSno());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsShowTheAppsMessages() throws Exception {
		Activity login = loginFor("BasicInfo");
		signIn(login, "10001", "");
		// The empty password is refused with the "cannot be empty" message; the wrong one that
		// follows gets the "wrong user or password" message.
		assertEquals("用户名或密码不能为空", message(ShadowAlertDialog.getLatestAlertDialog()));
		signIn(login, "10001", "000000");
		assertEquals("用户名或密码错误", message(ShadowAlertDialog.getLatestAlertDialog()));
		// After the refusals the token is still the empty string set in signedOut.
		assertEquals("", app.get("iPlanetDirectoryPro"));
	}

	@Test
	public void smsLoginSignsInWithTheCodeSentToThePhone() throws Exception {
		Activity login = loginFor("BasicInfo");
		((TabHost) login.findViewById(android.R.id.tabhost)).setCurrentTabByTag("SynPhone");
		Activity phone = openNext(PhoneLogin.class);
		type(phone, R.id.username_edit, "13800000001");
		phone.findViewById(R.id.getCaptcha).performClick();
		// The code is read from the server's store, waiting until the code request has reached it.
		waitFor(() -> server.store().smsCode("13800000001") != null, 15000);
		String code = server.store().smsCode("13800000001");
		type(phone, R.id.password_edit, code);
		phone.findViewById(R.id.but_userlogin_submit).performClick();
		Intent next = nextStarted(5000);
		assertEquals(BasicInfoActivity.class.getName(), next.getComponent().getClassName());
		// The login screen finishing shows that the SMS path closes it as well.
		assertTrue(login.isFinishing());
	}

	@Test
	public void theSecondStepGoesOnToTheFunctionOnceAccepted() throws Exception {
		// The second step starts from a session, so a sign-in is done first.
		stub.StartApp.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZJU_UnifiedActivity.class);
		// The key here is Which with a capital W; the login screen uses which.
		intent.putExtra("Which", "BasicInfo");
		Activity step = open(intent);
		type(step, R.id.ed_send_sms, "123456");
		type(step, R.id.et_transaction_psw, "888888");
		step.findViewById(R.id.bt_zju_confirm).performClick();
		assertEquals(BasicInfoActivity.class.getName(), nextStarted(15000).getComponent().getClassName());
		assertTrue(step.isFinishing());
	}

	@Test
	public void unifiedSignInThroughTheWebPortal() throws Exception {
		// The web login pages are pointed at the server's port first.
		proxyTo(server.port());
		Activity login = loginFor("BasicInfo");
		((TabHost) login.findViewById(android.R.id.tabhost)).setCurrentTabByTag("CasLoginType");
		Activity web = openNext(WebLogin.class);
		// the portal page: the user signs in there and is sent back with a ticket
		String ticket = server.store().portalLogin("10001", "123456");
		WebView page = (WebView) web.findViewById(R.id.weblogin);
		// onPageFinished is called by hand with the GetST URL carrying the ticket; the app then
		// goes on to the function screen.
		shadowOf(page).getWebViewClient().onPageFinished(page,
				"http://127.0.0.1:" + server.port() + "/api/Account/GetST?ticket=" + ticket);
		Intent next = nextStarted(5000);
		assertEquals(BasicInfoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anExpiredLoginGoesToLoginAndBackToTheFunction() throws Exception {
		stub.StartApp.signIn();
		server.store().expireSessions();
		// opened as RedirectToActivity opens a function for a signed-in user
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class);
		intent.putExtra("Paras", (String) null);
		intent.putExtra("HeadTitle", "基本信息");
		Activity basic = open(intent);
		// The expired session has to send the user to login, clear the token and finish the
		// function screen.
		Intent toLogin = nextStarted(5000);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("", app.get("iPlanetDirectoryPro"));
		assertTrue(basic.isFinishing());
		// The login intent that the app started is opened as is, so its which brings the user back
		// to BasicInfo.
		final Activity login = open(toLogin);
		waitFor(() -> login.findViewById(R.id.username_edit) != null, 15000);
		signIn(login, "10001", "888888");
		assertEquals(BasicInfoActivity.class.getName(), nextStarted(3000).getComponent().getClassName());
	}

	@Test
	public void choosingASchoolSwitchesTheServerTheAppTalksTo() throws Exception {
		proxyTo(server.port());
		Activity select = open(new Intent(RuntimeEnvironment.getApplication(), SelectSchoolActivity.class));
		final ListView list = (ListView) select.findViewById(R.id.lv_select_school_result);
		waitFor(() -> list.getAdapter() != null, 15000);
		// bflg starts at -1 and is set to the index of the school's row; the list is sorted, so
		// its position is not fixed.
		int bflg = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if ("北方理工学院".equals(((brameza.commerce.activity.widget.SortModel) list.getItemAtPosition(i)).getName())) {
				bflg = i;
			}
		}
		// sorted by pinyin: 安和师范大学 (A) comes first
		assertEquals("安和师范大学", ((brameza.commerce.activity.widget.SortModel) list.getItemAtPosition(0)).getName());
		// Picking the school must restart the app at the welcome screen.
		list.performItemClick(list.getAdapter().getView(bflg, null, list), bflg, bflg);
		assertEquals(WelcomeActivity.class.getName(), nextStarted(3000).getComponent().getClassName());
		SharePreferenceManager saved = new SharePreferenceManager(RuntimeEnvironment.getApplication());
		// The school's code bflg is saved, and the base URL now points at the server's address.
		assertEquals("bflg", saved.GetSchooCode());
		assertEquals("http://127.0.0.1:" + server.port(), MyApplication.getBaseURL());
	}
}
