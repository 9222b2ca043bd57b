/*
 * Drives leftover information screens through the app's own navigation and checks what each one
 * shows against a local test server: the OA launcher, the fixed campus lists, the library account
 * and its fee records, salary by month, the syllabus and the scan result page. Most tests start at
 * the home screen and walk tiles with viaTiles, which follows each tap to the screen it starts.
 * Fragments that no activity hosts are mounted in a bare FragmentActivity by host. Every test
 * shares the Server rule, which is set up per test, and reads or changes server data through its
 * store.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.openHome;
import static stub.StartApp.shows;
import static stub.StartApp.tab;
import static stub.StartApp.tap;
import static stub.StartApp.texts;
import static stub.StartApp.type;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import brameza.commerce.R;
import brameza.commerce.Zxing.ResultActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.fragment.LibAccountFragment;
import brameza.commerce.fragment.LibQueryFragment;
import stub.StartApp.Server;

/** OA app, fixed campus lists, library account, salary, syllabus and scan result, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class InfoLeftoversTest {

	/**
	 * Runs around every test; later steps use its store() to read or seed records and its port()
	 * to build addresses that reach it.
	 */
	@Rule
	public final Server server = new Server(true);
	/**
	 * The running application, used for the session values kept under keys such as
	 * iPlanetDirectoryPro and for the shadowed package manager.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/** From the home's tab, through the tiles named, to the screen the last one starts. */
	static Intent viaTiles(String tab, String... tiles) throws Exception {
		// Walks the home tab, then each tile in order, waiting up to 3000 ms for the screen each
		// tap starts. When that screen is JumpFragmentActivity it is opened and its decor view
		// becomes the page for the next tile. Any other screen leaves the page unchanged. The
		// intent of the last tile is returned unopened, so the caller chooses whether to open it.
		// For example, ("信息查询", "校园周边", "周边美食(精选)") taps the middle tile, opens the
		// JumpFragmentActivity it starts, and then taps the list tile on that screen.
		MainFragmentActivity home = openHome().get();
		View page = tab(home, tab);
		Intent next = null;
		for (String tile : tiles) {
			tap(page, tile);
			next = nextStarted(3000);
			// Intents name their target only as a component, so the class is compared by name
			// rather than by Class.
			if (next.getComponent().getClassName().equals(JumpFragmentActivity.class.getName())) {
				page = open(next).getWindow().getDecorView();
			}
		}
		return next;
	}

	@Test
	public void oaTileOffersTheOaAppOrHandsTheTicketToIt() throws Exception {
		// With no OA package installed, the tile still starts OASystemSActivity, which decides
		// what to do on its own.
		Intent todo = viaTiles("应用中心", "移动办公", "待办事项");
		assertEquals(OASystemSActivity.class.getName(), todo.getComponent().getClassName());
		open(new Intent(todo));
		// The latest Robolectric dialog is the download offer, because the package manager knows
		// no OA app yet.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有安装移动云办公，是否下载？", shadowOf(offer).getMessage().toString());
		// Accepting the offer starts an ACTION_VIEW intent for the APK address instead of
		// installing anything.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent download = nextStarted(3000);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://oa.example/icons/app/android.apk", download.getDataString());
		// with the OA app installed, the tile hands the sign-in ticket and the function's key to it
		PackageInfo oa = new PackageInfo();
		// Registering the package together with a launcher activity and its MAIN/LAUNCHER filter
		// lets the app's launch lookup resolve to the Main component asserted below.
		oa.packageName = "com.okaysoft.oa.hbue.phone";
		shadowOf(app.getPackageManager()).installPackage(oa);
		ComponentName main = new ComponentName(oa.packageName, oa.packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// The same intent as before now hands over instead of offering a download, because the
		// package manager now reports the app.
		open(new Intent(todo));
		Intent handed = nextStarted(3000);
		assertEquals(main, handed.getComponent());
		// The ticket passed on is the very session value the app holds, and appKey carries the
		// function picked by the tile.
		assertEquals(app.get("iPlanetDirectoryPro"), handed.getStringExtra("ticket"));
		assertEquals("todo", handed.getStringExtra("appKey"));
	}

	@Test
	public void fixedCampusListsOpenFromTheirTiles() throws Exception {
		// Each pair holds a tile label and one entry that must appear on the list that tile opens.
		String[][] lists = { { "周边美食(精选)", "麦当劳(山大路店)" }, { "周边酒店(精选)", "速8连锁酒店" }, { "周边商店(精选)", "海德服装" } };
		for (String[] list : lists) {
			shows(open(viaTiles("信息查询", "校园周边", list[0])), list[1]);
		}
		// The bus list is opened directly by class, not through a tile.
		Intent buses = new Intent(app, AroundBusesActivity.class);
		shows(open(buses), "70路");
	}

	/** Hosts a fragment that the app has no screen for, in a plain activity. */
	private static FragmentActivity host(Fragment fragment) {
		// setup() takes the activity through create, start and resume. commitNow adds the fragment
		// synchronously, so its views can be found as soon as this returns.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	@Test
	public void libraryFineIsPaidWithTheCardPasswordAndTheRecordsArePaged() throws Exception {
		FragmentActivity account = host(new LibAccountFragment());
		// The account fragment loads the amount owed, shown as a negative balance.
		shows(account, "-12.50元");
		type(account, R.id.et_compusbalance_pwd, "888888");
		account.findViewById(R.id.bt_compusbalance_confirm).performClick();
		// The confirm button opens a dialog, and its dl_bts button sends the payment.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dl_bts).performClick();
		final TextView owed = (TextView) account.findViewById(R.id.tv_compusbalance_allmoney);
		// Payment completes asynchronously, so the test polls for up to 15000 ms until the owed
		// amount reads zero. After that the confirm button must be hidden.
		waitFor(() -> owed.getText().toString().equals("0元"), 15000);
		assertEquals(View.GONE, account.findViewById(R.id.bt_compusbalance_confirm).getVisibility());
		// the fine came off the card and is the newest fee record
		assertEquals("87.50", stub.Store.money(stub.Store.s(server.store().findUser("10001"), "cardbalance")).toPlainString());
		FragmentActivity records = host(new LibQueryFragment());
		final ListView list = (ListView) records.findViewById(R.id.lv_feequery_fg_result);
		// Eleven rows means ten records at indexes 0 to 9 plus the load-more footer at index 10.
		// Row 0 is the newest record, which must be the fine just paid.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11, 15000);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("缴纳赔罚款"));
		View footer = list.getAdapter().getView(10, null, list);
		assertTrue(texts(footer).contains("点击加载"));
		// Clicking the footer loads the next page. Fourteen rows is thirteen records plus the
		// footer, so the second page brought three.
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() == 14, 15000);
		// The footer view fetched before the click is the one whose text changes, so the adapter
		// reuses a single footer object.
		assertTrue(texts(footer).contains("没有更多信息了"));
	}

	@Test
	public void aMonthChosenShowsThatMonthsSalary() throws Exception {
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.DECEMBER, 15);
		// Fixing the clock to 15 December 2026 makes the month list in the picker the same on
		// every run, so index 9 always names the same month.
		SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
		Activity salary = open(viaTiles("应用中心", "财务应用", "工资查询"));
		assertEquals(TeacherSalaryActivity.class, salary.getClass());
		shows(salary, "岗位津贴");
		salary.findViewById(R.id.tv_salary_month).performClick();
		PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView pick = (ListView) months.getContentView().findViewById(R.id.lv_popwindow_layout);
		// Picking row 9 of the popup must swap the salary items: the lesson-fee item appears and
		// the allowance item disappears.
		pick.performItemClick(pick.getAdapter().getView(9, null, pick), 9, 9);
		shows(salary, "课时费");
		// The allowance item being absent shows that the new month replaced the old rows rather
		// than being added below them.
		assertTrue(!texts(salary).contains("岗位津贴"));
	}

	@Test
	public void syllabusOpensFromItsTile() throws Exception {
		// Only one tile is tapped, and it starts the syllabus directly, not through
		// JumpFragmentActivity.
		Activity syllabus = open(viaTiles("首页", "我的课表"));
		assertEquals(MySyllabusActivitys.class, syllabus.getClass());
		assertEquals("我的课表", ((TextView) syllabus.findViewById(R.id.tv_header_title)).getText().toString());
	}

	@Test
	public void aScannedUrlOpensInTheWebViewAndTextIsShown() throws Exception {
		// The scanned text is an address on the test server, so the page can really be requested.
		String url = "http://127.0.0.1:" + server.port() + "/images/logo.png";
		Activity page = open(new Intent(app, ResultActivity.class).putExtra("result", url));
		WebView web = (WebView) page.findViewById(R.id.wv_result);
		// ResultActivity loads a URL result into its WebView. The test waits until that address is
		// the last one loaded.
		waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 15000);
		assertEquals(View.VISIBLE, web.getVisibility());
		// Text that is not a URL is shown as text after a fixed prefix instead of being loaded.
		Activity text = open(new Intent(app, ResultActivity.class).putExtra("result", "ABC-123"));
		shows(text, "扫描结果为:ABC-123");
	}
}
