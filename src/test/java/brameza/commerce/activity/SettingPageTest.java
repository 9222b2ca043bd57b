/*
 * Drives the home's settings tab, the app centre and the app platform through Robolectric against
 * the server rule, checking sign-out, sharing, the push switch, the update check and app
 * downloads. Most tests open the home with home() or openHome. They find menu rows by their shown
 * text with tapRow and follow each started activity with nextStarted, open or openNext. Server
 * data is seeded through server.store() before a screen reads it. A download counts as handed over
 * only when installed() finds the installer intent and reads the expected attribute out of the
 * APK's AndroidManifest.xml.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.openNext;
import static stub.StartApp.openHome;
import static stub.StartApp.row;
import static stub.StartApp.tab;
import static stub.StartApp.waitFor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.notification.MyService;
import brameza.commerce.utils.Const;
import brameza.core.domain.Function;
import stub.StartApp.Server;

/** The settings tab of the home, its update check and the app centre, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {

	/**
	 * One server per test; its store is what the screens load and what the assertions read back
	 * afterwards.
	 */
	@Rule
	public final Server server = new Server(true);
	/**
	 * Robolectric's application, cast so the app's own get lookups and shared preferences can be
	 * checked.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	/**
	 * Set by home() and kept so the push test can pause and resume the same activity; null until
	 * home() runs.
	 */
	ActivityController<MainFragmentActivity> controller;

	/** The home as the launch leaves it. */
	MainFragmentActivity home() throws Exception {
		controller = openHome();
		return controller.get();
	}

	/** Taps the row of the list that shows the text. */
	static void tapRow(AdapterView<?> list, String text) {
		// Walks adapter positions, not on-screen children, so a row still matches when the list
		// has laid out none; the first match wins.
		for (int i = 0; i < list.getCount(); i++) {
			// An item matches when its string form equals the text, or when it is a Function whose
			// getName equals it, which covers items whose string form is not their name.
			if (String.valueOf(list.getItemAtPosition(i)).equals(text)
					|| (list.getItemAtPosition(i) instanceof Function && ((Function) list.getItemAtPosition(i)).getName().equals(text))) {
				// getChildAt(i) counts only laid-out children, so when it is null the adapter
				// builds a fresh view to pass to the click; position and id are both i.
				View row = list.getChildAt(i) != null ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
				list.performItemClick(row, i, i);
				return;
			}
		}
		// A renamed or hidden entry fails here with its text instead of passing silently.
		throw new AssertionError(text + " not listed");
	}

	@Test
	public void logOutThenAFunctionAsksForTheLoginAgain() throws Exception {
		MainFragmentActivity main = home();
		View settings = tab(main, "设置");
		View signOut = settings.findViewById(R.id.signout_bt);
		assertEquals(View.VISIBLE, signOut.getVisibility());
		// Signing out starts the home again rather than staying on the old instance.
		signOut.performClick();
		Intent again = nextStarted(5000);
		assertEquals(MainFragmentActivity.class.getName(), again.getComponent().getClassName());
		// The session token kept under "iPlanetDirectoryPro" is left as the empty string.
		assertEquals("", app.get("iPlanetDirectoryPro"));
		MainFragmentActivity next = (MainFragmentActivity) open(again);
		tab(next, "卡片管理");
		GridView grid = (GridView) next.findViewById(R.id.gv_onecard_functions);
		// Tapping the function at grid position 1 with no session must lead to LoginActivity.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(LoginActivity.class.getName(), nextStarted(3000).getComponent().getClassName());
	}

	@Test
	public void shareSendsTheDownloadAddressBySms() throws Exception {
		tapRow((AdapterView<?>) tab(home(), "设置").findViewById(R.id.list_menu_02), "应用分享");
		Intent sms = nextStarted(3000);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The body has to end with the base URL plus "/DownLoad/Main", so changing the server
		// address changes the shared link too.
		assertTrue(sms.getStringExtra("sms_body").endsWith(MyApplication.getBaseURL() + "/DownLoad/Main"));
	}

	@Test
	public void pushToggleStopsAndStartsThePollingAndKeepsTheChoice() throws Exception {
		// The shadow exposes the next scheduled alarm, whose PendingIntent keeps the intent it
		// would deliver.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		MainFragmentActivity main = home();
		// on by default: the home starts the polling
		assertEquals(MyService.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		AdapterView<?> switches = (AdapterView<?>) tab(main, "设置").findViewById(R.id.list_menu_02);
		tapRow(switches, "消息通知");
		// After the first tap no alarm is scheduled at all.
		assertNull(alarms.getNextScheduledAlarm());
		// The pause comes before the preference is read, and the default passed to getBoolean is
		// the opposite of the expected value, so the check passes only if the choice was written
		// by then.
		controller.pause();
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("pushServiceOpen", true));
		controller.resume();
		// A second tap on the same row turns the polling back on.
		tapRow(switches, "消息通知");
		assertEquals(MyService.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		controller.pause();
		assertTrue(app.getSharedPreferences("setting", 0).getBoolean("pushServiceOpen", false));
	}

	/** Taps "检查更新" and returns the dialog the check answers with. */
	AlertDialog checkUpdate() throws Exception {
		AdapterView<?> update = (AdapterView<?>) tab(home(), "设置").findViewById(R.id.list_menu_03);
		// Kept so the wait can tell the answer dialog from one that was already showing.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tapRow(update, "检查更新");
		// ProgressDialog extends AlertDialog, so the wait skips the progress shown during the
		// check and stops at the next dialog after it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 15000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateCheckDownloadsTheNewerVersionAndHandsItToTheInstaller() throws Exception {
		// "Vesion" is the key as the server config spells it; 1.1 is what the offer test expects
		// to count as newer than the running app.
		server.store().map("appConfig").put("Vesion", "1.1");
		server.store().map("appConfig").put("Remark", "新增应用中心");
		// The download is written to external storage, so it must report mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog offer = checkUpdate();
		// The message ends with a newline followed by the Remark, so the release note is shown
		// after the version line.
		assertTrue(shadowOf(offer).getMessage().toString().endsWith("\n新增应用中心"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(installed().contains("versionName=\"1.1\""));
	}

	@Test
	public void updateCheckOffersNothingForTheSameVersion() throws Exception {
		// With the config untouched, the check answers with this message alone.
		assertEquals("已是最新版本", shadowOf(checkUpdate()).getMessage().toString());
	}

	/** Waits for the hand-over to the system installer and returns the package the APK names. */
	private static String installed() throws Exception {
		// A one-element array lets the lambda store the intent it polls for, because a captured
		// local must be effectively final.
		final Intent[] install = new Intent[1];
		// getNextStartedActivity takes each started intent off the queue, so the first non-null
		// one is the one checked; any other intent started before the installer would fail the
		// action assertion.
		waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's data path is the downloaded file, opened as a zip to read its manifest
		// entry.
		try (ZipFile apk = new ZipFile(install[0].getData().getPath())) {
			// The callers search this text for attribute strings such as versionName="1.1", so the
			// served APK's manifest entry must hold them as plain text.
			return new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void appCentreListsAnAppItsDetailDownloadsTheApk() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A static flag set before the home is built, so the centre tab is created with it in
		// place.
		Const.IsCanAdDeItem = true;
		ListView centre = (ListView) tab(home(), "应用中心").findViewById(R.id.lv_notice_result);
		// the footer "add an app"
		centre.getAdapter().getView(centre.getAdapter().getCount() - 1, null, centre).performClick();
		Activity list = openNext(AppListActivity.class);
		row(list.findViewById(R.id.lv_select_school_result), "掌上图书馆").performClick();
		Activity detail = openNext(AppDetailActivity.class);
		assertEquals("下载", ((TextView) detail.findViewById(R.id.tv_query)).getText().toString());
		detail.findViewById(R.id.bt_query).performClick();
		// The positive button of the confirmation starts the download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(installed().contains("package=\"edu.demo.library\""));
		// After this one download, the server's DownTime for the first stored app reads "121".
		assertEquals("121", server.store().list("apps").get(0).get("DownTime"));
	}

	@Test
	public void appPlatformLoadsTheAppsAgainWhenTheServersListIsNewer() throws Exception {
		View settings = tab(home(), "设置");
		// an app added from the centre, the list of version 1 kept, and the server now at version 2
		Function added = new Function();
		// Code is the package name the platform list is matched against.
		added.setCode("edu.demo.library");
		added.setIsoutpck("true");
		new brameza.commerce.busiservice.FunctionService(app).Insert(added);
		// "LAppPlatVition" is the list version kept on the device and "AppPlatVition" the
		// server's; 1 below 2 is what should trigger a reload.
		app.getSharedPreferences("set", 0).edit().putString("LAppPlatVition", "1").putString("AppPlatVition", "2").commit();
		tapRow((AdapterView<?>) settings.findViewById(R.id.list_menu_01), "应用平台");
		Activity platform = open(nextStarted(3000));
		platform.findViewById(R.id.rb_appplatform_allapp).performClick();
		// Finding the row is itself the check that the reloaded list holds the app.
		row(platform.findViewById(R.id.vp_appplatform_pager), "掌上图书馆");
		// After the reload the kept version is raised to the server's "2".
		assertEquals("2", app.getSharedPreferences("set", 0).getString("LAppPlatVition", ""));
	}

	@Test
	public void appPlatformInstallsAnAppThenOpensIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only the server's version is set here, with no kept version.
		app.getSharedPreferences("set", 0).edit().putString("AppPlatVition", "1").commit();
		tapRow((AdapterView<?>) tab(home(), "设置").findViewById(R.id.list_menu_01), "应用平台");
		Activity platform = open(nextStarted(3000));
		platform.findViewById(R.id.rb_appplatform_allapp).performClick();
		row(platform.findViewById(R.id.vp_appplatform_pager), "掌上图书馆").performClick();
		Activity detail = openNext(AppPlantformDeteilActivity.class);
		Button install = (Button) detail.findViewById(R.id.bt_installorstart);
		assertEquals("安装", install.getText().toString());
		install.performClick();
		assertTrue(installed().contains("package=\"edu.demo.library\""));
		// once the system reports it installed, the same screen opens it
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "edu.demo.library";
		pkg.versionName = "1.2";
		// Registering the package with the shadow package manager is what makes the detail screen
		// see it as installed.
		shadowOf(app.getPackageManager()).installPackage(pkg);
		// A copy of the detail's own intent reopens the same app with the same extras, and the
		// fresh instance reads the installed state.
		Activity again = open(new Intent(detail.getIntent()));
		Button open = (Button) again.findViewById(R.id.bt_installorstart);
		assertEquals("打开", open.getText().toString());
		open.performClick();
		// Opening launches the package's MainActivity.
		assertEquals("edu.demo.library.MainActivity", nextStarted(3000).getComponent().getClassName());
	}
}
