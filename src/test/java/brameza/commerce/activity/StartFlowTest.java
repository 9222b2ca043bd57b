/*
 * Starts the app from its launcher intent against a CampusCardServer that each test starts on port
 * 0, after pointing the school preferences at it; the server is stopped after the test. launch
 * opens the launcher, then opens whatever screen it starts next, so each test gets the screen the
 * welcome chose. Tests that don't need the guide clear its preference flag before launching. The
 * tab and row helpers read what the home shows, and the tests tap through tiles, sign-in, hiding,
 * a failed fetch and the school-specific homes.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.openNext;
import static stub.StartApp.settle;
import static stub.StartApp.tab;
import static stub.StartApp.type;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import brameza.commerce.R;
import brameza.commerce.manager.SharePreferenceManager;
import stub.CampusCardServer;

/** The start: launch, guide and home, run from the launcher against the stub as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	private CampusCardServer server;

	@Before
	public void chooseSchool() throws Exception {
		// Port 0 leaves the choice of port to the stub; the port it took is read back with port()
		// and saved as the school's port on 127.0.0.1.
		server = CampusCardServer.start(0);
		pointAt("示范大学", "demo", server.port());
	}

	@After
	public void stopServer() {
		// myFuncString is static on the application, so it is cleared here; otherwise it would
		// carry over into the next test in the same process.
		brameza.commerce.application.MyApplication.myFuncString = null;
		server.stop();
	}

	private static void pointAt(String name, String code, int port) {
		new SharePreferenceManager(RuntimeEnvironment.getApplication()).SaveSchoolInfo(name, code, "127.0.0.1",
				String.valueOf(port));
	}

	private static Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launcher);
		// The launcher screen starts the next screen itself; if none has started within 15000, the
		// test fails with the message below instead of failing inside open.
		Intent next = nextStarted(15000);
		assertNotNull("the launch reached no screen", next);
		return open(next);
	}

	private static void skipGuide() {
		RuntimeEnvironment.getApplication().getSharedPreferences("isShowGuideImg", 0).edit()
				.putBoolean("isShowGuideImg", false).commit();
	}

	private static List<String> tabs(Activity main) {
		RadioGroup group = (RadioGroup) main.findViewById(R.id.rg_main_tabs);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			names.add(((RadioButton) group.getChildAt(i)).getText().toString());
		}
		return names;
	}

	/**
	 * Builds each row from the adapter and compares its label. Grid cells carry tev_main_item and
	 * list rows carry tv_notice_item_name, so the second id is tried only when the first is
	 * missing. It returns the first match, for example 2 for the third cell, and fails the test
	 * when no row shows the name.
	 */
	private static int positionOf(android.widget.AdapterView<?> grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView text = (TextView) cell.findViewById(R.id.tev_main_item);
			if (text == null) {
				text = (TextView) cell.findViewById(R.id.tv_notice_item_name);
			}
			if (text != null && text.getText().toString().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " is not on the page");
	}

	@Test
	public void firstLaunchShowsTheGuideThenHomeAndTheNextLaunchGoesHome() throws Exception {
		Activity guide = launch();
		assertEquals(GuideActivity.class, guide.getClass());
		guide.findViewById(R.id.bt_guide_start).performClick();
		Activity main = openNext(MainFragmentActivity.class);
		assertEquals(List.of("首页", "卡片管理", "自助缴费", "应用中心", "信息查询", "设置"), tabs(main));
		// each tab shows its page with nothing failing behind it (the card area only where the page has one)
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		// System.err is swapped for a buffer while each tab is visited and is restored in finally
		// even if a tab throws. Any captured text containing "Exception" fails the test, with that
		// text as the message.
		java.io.PrintStream stderr = System.err;
		System.setErr(new java.io.PrintStream(err, true));
		try {
			for (String tab : tabs(main)) {
				tab(main, tab);
				settle(500); // what the page starts in the background has its time to fail
			}
		} finally {
			System.setErr(stderr);
		}
		assertFalse(err.toString(), err.toString().contains("Exception"));

		// The guide's start button leaves its flag set, so a second launch must land straight on
		// MainFragmentActivity.
		assertEquals(MainFragmentActivity.class, launch().getClass());
	}

	@Test
	public void aTileOpensItsScreenByFunctionCode() throws Exception {
		skipGuide();
		Activity main = launch();
		tab(main, "卡片管理");
		GridView grid = (GridView) main.findViewById(R.id.gv_onecard_functions);
		int basic = positionOf(grid, "基本信息");
		// The built cell view is passed with its position, and the position doubles as the row id.
		grid.performItemClick(grid.getAdapter().getView(basic, null, grid), basic, basic);
		Intent next = nextStarted(3000);
		// 基本信息 needs a login first, and login is told where to go after
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The "which" extra carries the function code of the screen that login opens afterwards.
		assertEquals("BasicInfo", next.getStringExtra("which"));

		tab(main, "应用中心");
		ListView list = (ListView) main.findViewById(R.id.lv_notice_result);
		int blank = positionOf(list, "移动教学");
		list.performItemClick(list.getAdapter().getView(blank, null, list), blank, blank);
		// A tile of this kind opens its screen directly, with no login in between.
		assertEquals(BlankActivity.class.getName(), nextStarted(3000).getComponent().getClassName());

		// a group opens its own page of functions: 图书馆 → 我的预约
		int library = positionOf(list, "图书馆");
		list.performItemClick(list.getAdapter().getView(library, null, list), library, library);
		Activity group = openNext(JumpFragmentActivity.class);
		ListView books = (ListView) group.findViewById(R.id.lv_notice_result);
		int hold = positionOf(books, "我的预约");
		books.performItemClick(books.getAdapter().getView(hold, null, books), hold, hold);
		Intent login = nextStarted(3000);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("MyHoldeBook", login.getStringExtra("which"));
	}

	@Test
	public void aFunctionGrantedAtSignInShowsOnTheCardGrid() throws Exception {
		skipGuide();
		Activity main = launch();
		tab(main, "卡片管理");
		GridView grid = (GridView) main.findViewById(R.id.gv_onecard_functions);
		int basic = positionOf(grid, "基本信息");
		grid.performItemClick(grid.getAdapter().getView(basic, null, grid), basic, basic);
		final Activity login = open(nextStarted(3000));
		// Typing starts only once username_edit can be found, within 15000.
		waitFor(() -> login.findViewById(R.id.username_edit) != null, 15000);
		type(login, R.id.username_edit, "10001");
		type(login, R.id.password_edit, "888888");
		login.findViewById(R.id.but_userlogin_submit).performClick();
		// Sign-in leads to BasicInfoActivity, the code given in "which". The home is then resumed
		// by hand so that it rebuilds with the functions granted to 10001.
		assertEquals(BasicInfoActivity.class.getName(), nextStarted(15000).getComponent().getClassName());

		// back on the home, signed in: 用户信息查询 needs a permission that 10001 holds
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		tab(main, "卡片管理");
		positionOf((GridView) main.findViewById(R.id.gv_onecard_functions), "用户信息查询");
	}

	@Test
	public void theHomeRebuiltAfterASignInShowsItsFirstTab() throws Exception {
		skipGuide();
		Activity main = launch();
		// isNeedRestart is a static flag that the resume reads; with it set, the rebuilt home must
		// have its first tab checked.
		brameza.commerce.application.MyApplication.isNeedRestart = true; // as a sign-in leaves it
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(0)).isChecked());
	}

	@Test
	public void longPressHidesAFunctionFromItsGrid() throws Exception {
		skipGuide();
		Activity main = launch();
		tab(main, "卡片管理");
		GridView grid = (GridView) main.findViewById(R.id.gv_onecard_functions);
		int before = grid.getCount();
		int position = positionOf(grid, "挂失");
		// The long-click listener is called directly with the built cell; it opens ComCanDialog,
		// and the dialog's delete view hides 挂失.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
		Activity dialog = openNext(ComCanDialog.class);
		dialog.findViewById(R.id.tv_delete_func).performClick();

		// Leaving the tab and coming back makes its grid rebuild, which must then hold one cell
		// fewer than the count taken before; for example, 12 becomes 11.
		tab(main, "首页");
		tab(main, "卡片管理");
		grid = (GridView) main.findViewById(R.id.gv_onecard_functions);
		assertEquals(before - 1, grid.getCount());
	}

	@Test
	public void withTheServerDownTheLaunchShowsItsErrorDialog() throws Exception {
		skipGuide();
		// With the stub stopped before launch, the welcome's fetch fails. The screen must show a
		// dialog titled 获取网络数据 and stay open rather than finish.
		server.stop();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity welcome = open(launcher);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dl_title) != null, 15000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("获取网络数据", ((TextView) dialog.findViewById(R.id.dl_title)).getText().toString());
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void aSchoolOnAOnePageHomeLaunchesToItsOnePageHome() throws Exception {
		skipGuide();
		// The saved school code picks the home: "ahsf" must give NineMainFragmentActivity and
		// "zju" must give ZJUMainActivity, both on the same stub port.
		pointAt("安和师范大学", "ahsf", server.port());
		assertEquals(NineMainFragmentActivity.class, launch().getClass());
		pointAt("之江大学", "zju", server.port());
		assertEquals(ZJUMainActivity.class, launch().getClass());
	}
}
