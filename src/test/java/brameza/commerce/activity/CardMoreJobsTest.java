/*
 * Exercises record queries, statistics, polled messages, top-up, roaming and door control through
 * their screens under Robolectric, with the Server rule supplying the replies. Several tests check
 * both what the screen shows and what the server holds afterwards, read through CardServiceImpl or
 * server.store(). Asynchronous loads are awaited with waitFor under a 15000 limit before any
 * assertion reads the views.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.confirmed;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.openNext;
import static stub.StartApp.proxyTo;
import static stub.StartApp.screen;
import static stub.StartApp.shows;
import static stub.StartApp.tap;
import static stub.StartApp.texts;
import static stub.StartApp.type;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.notification.MyService;
import brameza.core.domain.CardInfo;
import brameza.core.service.CardServiceImpl;
import brameza.commerce.notification.PollManager;
import brameza.common.extension.DateHelper;
import stub.StartApp.Server;

/** Records, statistics, messages, top-up, roaming and doors, opened as their tiles open them, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class CardMoreJobsTest {

	@Rule
	public final Server server = new Server(true);
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void todaysRecordsAndARangeFilteredByType() throws Exception {
		Activity a = screen(TrjnQueryActivity.class, "交易查询");
		// The current tab lists today's records, and the server has three of them.
		a.findViewById(R.id.rb_trjnquery_current).performClick();
		shows(a, "共3笔查询结果");
		assertTrue(texts(a).contains("校园超市"));

		a.findViewById(R.id.rb_trjnquery_history).performClick();
		ListView menu = (ListView) a.findViewById(R.id.lv_trjnquery_menu_type);
		// The type menu fills from a request, so the test waits for more than one entry before
		// tapping one by name.
		waitFor(() -> menu.getCount() > 1, 15000);
		tap(menu, "充值");
		((TextView) a.findViewById(R.id.tv_time_starttime)).setText(DateHelper.getDate(-5));
		((TextView) a.findViewById(R.id.tv_time_endtime)).setText(DateHelper.getDate(0));
		// The range runs from getDate(-5) to getDate(0). It is set directly on the text views
		// rather than through a picker, then applied by the confirm button.
		a.findViewById(R.id.bt_time_confirm).performClick();
		// Only one record matches both the range and the chosen type, and a record of another type
		// is filtered out.
		shows(a, "共1笔查询结果");
		assertTrue(texts(a).contains("银行圈存"));
		assertFalse(texts(a).contains("第二食堂"));
	}

	@Test
	public void statisticsByMerchantAndByType() throws Exception {
		Activity a = screen(TrjnQueryActivity.class, "交易查询");
		a.findViewById(R.id.info_bill).performClick();
		Activity bill = openNext(BillActivity.class);
		shows(bill, "校园超市");
		shows(bill, "23.80元 共1笔");
		// The second tab moves the pager to page 1. That page's view is then awaited for type
		// totals, which must contain no merchant names.
		bill.findViewById(R.id.id_tab_02).performClick();
		ViewPager pager = (ViewPager) bill.findViewById(R.id.id_viewpager);
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> texts(pager.getChildAt(1)).contains("消费"), 15000);
		assertFalse(texts(pager.getChildAt(1)).contains("校园超市"));
	}

	@Test
	public void aPolledMessageIsNotifiedListedAndDeleted() throws Exception {
		// Schedules polling with an interval of 60 through the alarm manager. The test then takes
		// the scheduled intent instead of waiting for the alarm to fire.
		PollManager.startPollingService(app, 60, MyService.class, "brameza.schoolcard.notification.MyService");
		// The alarm's PendingIntent is unwrapped through Robolectric shadows to get the service
		// intent it would send.
		Intent poll = shadowOf(shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation).getSavedIntent();
		// the service skips its first start, before any sign-in; the next alarm polls
		Robolectric.buildService(MyService.class, poll).create().startCommand(0, 1).startCommand(0, 2);
		NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// The poll's reply arrives asynchronously, so the notification is awaited before the
		// ticker of the first one is read.
		waitFor(() -> shadowOf(nm).size() > 0, 15000);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("伙食补助50元已到账。", n.tickerText.toString());

		// The "Paras" extra picks which message group the screen lists. The polled message appears
		// under "CardInfo" but not under "Trjn".
		Intent intent = new Intent(app, MyCardMessageActivity.class);
		intent.putExtra("Paras", "Trjn");
		assertFalse(texts(open(intent)).contains("伙食补助50元已到账。"));
		intent.putExtra("Paras", "CardInfo");
		final Activity a = open(intent);
		final ListView list = (ListView) a.findViewById(R.id.lv_subsidy_result);
		assertEquals(1, list.getCount());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("伙食补助50元已到账。"));
		// The menu item is selected with menu info pointing at row 0, as a long press on that row
		// would supply.
		a.onContextItemSelected(new RoboMenuItem(R.id.mycard_menu_2) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, 0);
			}
		});
		assertEquals(0, list.getCount());
		// A freshly opened screen also lists nothing, so the delete outlived the screen and not
		// just its adapter.
		assertEquals(0, ((ListView) open(intent).findViewById(R.id.lv_subsidy_result)).getCount());
	}

	/**
	 * Retypes both the amount and the password on every call, then taps confirm.
	 */
	private void transfer(Activity a, String amount, String password) {
		type(a, R.id.et_transfer_cash, amount);
		type(a, R.id.et_transfer_psw, password);
		a.findViewById(R.id.bt_transfer_confirm).performClick();
	}

	@Test
	public void aBankTopUpRaisesTheCardBalanceAndIsListed() throws Exception {
		Activity a = screen(TransferRechargeActivity.class, "圈存转账");
		// Waits until the account choices have loaded before any transfer is tried.
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.rg_dao)).getChildCount() > 0, 15000);
		transfer(a, "50", "111111");
		assertEquals("密码错误", confirmed());
		// 600 is over the 500 limit, so a dialog carrying the limit text is expected instead of a
		// transfer.
		transfer(a, "600", "888888");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最大为５００元"));
		transfer(a, "50", "888888");
		assertEquals("转账成功", confirmed());
		ShadowDialog.getLatestDialog().findViewById(R.id.dl_bt).performClick();
		Activity records = openNext(TrjnQueryActivity.class);
		shows(records, "共4笔查询结果");
		// The new record shows 50.0 added and a balance of 150.0 after it.
		assertTrue(texts(records).contains("银行圈存|充值|50.0|150.0"));
		CardInfo card = (CardInfo) new CardServiceImpl(MyApplication.getBaseURL(), app)
				.GetCardInfo((String) app.get("iPlanetDirectoryPro")).getObject();
		// 150 is the previous balance plus 50, so the card held 100 before. Floats are compared
		// with a 0.001 tolerance.
		assertEquals(150f, card.getCardBalance(), 0.001f);
	}

	@Test
	public void theNewTopUpLoadsTheAccountsAgainAfterAFailedLoad() throws Exception {
		// With sessions expired, the first screen's account load fails and the screen finishes.
		server.store().expireSessions();
		final Activity first = screen(TransferRechargeNewActivity.class, "圈存转账");
		waitFor(() -> first.isFinishing(), 15000);
		stub.StartApp.signIn();
		final Activity a = screen(TransferRechargeNewActivity.class, "圈存转账");
		// After signing in again, a second instance must load the accounts and make the
		// target-account button visible.
		waitFor(() -> a.findViewById(R.id.bt_toacc).getVisibility() == android.view.View.VISIBLE, 15000);
	}

	@Test
	public void roamingMovesTheCardToTheOtherCampus() throws Exception {
		// the campus hosts the code names reach the stub through the proxy setting
		proxyTo(server.port());
		SharePreferenceManager school = new SharePreferenceManager(app);
		// The school code, host and the server's own port are saved, so the roaming requests reach
		// the test server.
		school.SaveSchoolInfo("示例学院", "sdu", "127.0.0.1", String.valueOf(server.port()));
		Activity a = screen(RoamActivity.class, "漫游");
		assertEquals("示例学院东区", ((TextView) a.findViewById(R.id.tv_toroam)).getText().toString());
		a.findViewById(R.id.bt_roamstart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dl_bts).performClick();
		// Confirming the roam restarts the app at WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), nextStarted(15000).getComponent().getClassName());
		// The saved school code and host now hold the other campus's values, and the server
		// records the move on the user.
		assertEquals("whsdu", school.GetSchooCode());
		assertEquals("iecard.campus-b.example", school.GetSchoolIp());
		assertEquals("whsdu", server.store().findUser("10001").get("campus"));

		// on the other campus the screen offers the way back to the home school
		Activity back = screen(RoamActivity.class, "漫游");
		assertEquals("回到本校", ((TextView) back.findViewById(R.id.bt_roamstart)).getText().toString());
	}

	@Test
	public void entriesByRangeAndPage() throws Exception {
		Activity a = screen(EntranceActivity.class, "门禁查询");
		shows(a, "共4笔查询结果");
		((TextView) a.findViewById(R.id.tv_begintime)).setText(DateHelper.getDate(-2));
		// Moving the start date to getDate(-2) widens the result from four entries to eleven.
		a.findViewById(R.id.bt_filter).performClick();
		shows(a, "共11笔查询结果");
		ListView list = (ListView) a.findViewById(R.id.entrance_bill);
		// The adapter holds one item more than the loaded entries, so a count of 10 means a first
		// page of ten.
		assertEquals(10, list.getAdapter().getCount() - 1);
		((android.view.View) a.findViewById(R.id.pulldown_footer_text).getParent()).performClick();
		// Tapping the footer loads the next page. The eleventh entry arrives, and the item at
		// position 11 then says there is nothing more.
		waitFor(() -> list.getAdapter().getCount() - 1 == 11
				&& texts(list.getAdapter().getView(11, null, list)).contains("没有更多信息了"), 15000);
	}

	@Test
	public void operatorsOfAnAdminAndADoorOpened() throws Exception {
		Activity a = screen(DoorsControlActivity.class, "门禁管理");
		type(a, R.id.et_queryinfo_zhanghao, "admin01");
		// The query lists only that admin's operators; a name belonging to someone else must not
		// appear.
		a.findViewById(R.id.bt_queryinfo_confirm).performClick();
		shows(a, "赵老师");
		assertTrue(texts(a).contains("王老师"));
		assertFalse(texts(a).contains("孙老师"));

		a.findViewById(R.id.rb_power_two_query).performClick();
		// The door list is built only after the tab switch, so both its presence and its three
		// rows are awaited.
		waitFor(() -> a.findViewById(R.id.all_doors_listview) != null
				&& ((ListView) a.findViewById(R.id.all_doors_listview)).getAdapter().getCount() == 3, 15000);
		ListView doors = (ListView) a.findViewById(R.id.all_doors_listview);
		assertTrue(texts(doors.getAdapter().getView(0, null, doors)).contains("图书馆北门|关|"));
		doors.performItemClick(doors.getAdapter().getView(0, null, doors), 0, 0);
		// Confirming the dialog opens the door, and the first row's status changes from the closed
		// text to the open text.
		ShadowDialog.getLatestDialog().findViewById(R.id.dl_bts).performClick();
		waitFor(() -> doors.getAdapter().getCount() == 3 && texts(doors.getAdapter().getView(0, null, doors)).contains("图书馆北门|开|"), 15000);
		// After opening, the server holds Status "0" for the first door.
		assertEquals("0", server.store().list("doors").get(0).get("Status"));
	}
}
