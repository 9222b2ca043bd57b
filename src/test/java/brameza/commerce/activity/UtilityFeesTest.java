/*
 * Pays campus utility fees through each fee screen against the server rule, then checks the
 * balances the server's store holds afterwards. Most tests open a screen with screen(...), wait
 * with waitFor until an asynchronous load fills the building button or result text, type into
 * fields, submit with answer and accept the confirmation with confirmed. They then read the room
 * or account out of the store. pick drives the popup lists for campus, type and building,
 * roomBalance reads the nested building maps, and http calls the server's web pay pages directly.
 * Static flags on MyApplication and Const are set where a launch would set them, and some are
 * reset in finally blocks.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.answer;
import static stub.StartApp.confirmed;
import static stub.StartApp.openHome;
import static stub.StartApp.screen;
import static stub.StartApp.tab;
import static stub.StartApp.tap;
import static stub.StartApp.texts;
import static stub.StartApp.type;
import static stub.StartApp.views;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.common.extension.DateHelper;
import brameza.core.service.PowerFeeImpl;
import stub.StartApp.Server;

/** Electricity, water, network, phone and public-number fees, paid and listed against the stub. */
@RunWith(RobolectricTestRunner.class)
public class UtilityFeesTest {

	@Rule
	public final Server server = new Server(true);
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	private String token() {
		// The session token the sign-in left in the application; the web pay posts send it as a
		// form field.
		return (String) app.get("iPlanetDirectoryPro");
	}

	/** Opens a popup list with its button, waits for its rows and picks the one showing the text. */
	private void pick(Activity a, int button, String text) throws Exception {
		// A one-element array lets the polling lambda hand the list back, because a captured local
		// must be effectively final.
		final ListView[] list = new ListView[1];
		waitFor(() -> {
			// Each retry clicks again and rereads the latest popup, because the rows can arrive
			// after the first click.
			a.findViewById(button).performClick();
			list[0] = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popwindow_layout);
			// Only a list that is present, non-empty and showing the text ends the wait.
			return list[0] != null && list[0].getCount() > 0 && texts(list[0]).contains(text);
		}, 15000);
		tap(list[0], text);
	}

	private Object roomBalance(String kind, String room) {
		// The store nests kind, then "rooms", then a key of the form campus/building/room such as
		// "east/e1/101", whose value is a balance string such as "55.20".
		return ((java.util.Map<?, ?>) ((java.util.Map<?, ?>) server.store().map("feeBuildings").get(kind)).get("rooms")).get(room);
	}

	@Test
	public void electricityPaidForARoomShowsInItsBalanceAndRecords() throws Exception {
		brameza.commerce.utils.Const.ismorepage = true; // as the launch leaves it for this home
		ActivityController<MainFragmentActivity> home = openHome();
		tab(home.get(), "自助缴费");
		TextView card = (TextView) home.get().findViewById(R.id.tv_header_main_balance);
		// The card header is expected to start at 100.0.
		waitFor(() -> "100.0".equals(card.getText().toString()), 15000);
		// The home is paused while the fee screen is on top, and resumed later so its header
		// reloads.
		home.pause();
		Activity a = screen(PowerActivity.class, "电费");
		waitFor(() -> "东1栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
		type(a, R.id.et_power_roomnum, "101");
		a.findViewById(R.id.bt_power_balance).performClick();
		// Room east/e1/101 starts at 35.20.
		waitFor(() -> "35.20".equals(((TextView) a.findViewById(R.id.tv_power_balance)).getText().toString()), 15000);
		type(a, R.id.et_power_money, "20");
		type(a, R.id.et_power_password, "888888");
		// The confirmation names the building and the room.
		assertTrue(answer(a, R.id.bt_power_confirm).contains("东1栋 101"));
		assertEquals("支付成功", confirmed());
		// 35.20 plus the 20 paid gives 55.20.
		assertEquals("55.20", roomBalance("PowerFee", "east/e1/101"));
		home.resume(); // back on the home, the card header shows the balance the payment left
		// The card pays: 100.0 minus 20 leaves 80.0.
		waitFor(() -> "80.0".equals(card.getText().toString()), 15000);
		type(a, R.id.et_power_roomnum, "101");
		a.findViewById(R.id.bt_power_balance).performClick();
		// Querying again shows the new room balance.
		waitFor(() -> "55.20".equals(((TextView) a.findViewById(R.id.tv_power_balance)).getText().toString()), 15000);

		((android.widget.RadioButton) a.findViewById(R.id.rb_power_net_two)).performClick();
		// The records tab lists exactly this one payment, shown as ￥20.0.
		waitFor(() -> texts(a).contains("共1笔查询结果") && texts(a).contains("￥20.0"), 15000);
	}

	@Test
	public void electricityForACampusWithoutBuildingsPaysTheTypedBuilding() throws Exception {
		Activity a = screen(PowerActivity.class, "电费");
		waitFor(() -> "东1栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
		// This campus has no building list, so the typed building field is shown instead.
		pick(a, R.id.bt_power_campus, "南校区");
		waitFor(() -> a.findViewById(R.id.et_power_buildingnum).getVisibility() == View.VISIBLE, 15000);
		type(a, R.id.et_power_buildingnum, "s1");
		type(a, R.id.et_power_roomnum, "301");
		type(a, R.id.et_power_money, "1");
		type(a, R.id.et_power_password, "888888");
		// With no building name picked, the campus name is followed by two spaces and the room.
		assertTrue(answer(a, R.id.bt_power_confirm).contains("南校区  301"));
		assertEquals("支付成功", confirmed());
		// The typed "s1" forms the key south/s1/301; 10.00 after paying 1 means the room held
		// 9.00.
		assertEquals("10.00", roomBalance("PowerFee", "south/s1/301"));
	}

	@Test
	public void waterPaidForARoomShowsInItsBalanceAndRecords() throws Exception {
		Activity a = screen(WaterActivity.class, "水费");
		waitFor(() -> "东1栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
		type(a, R.id.et_power_roomnum, "101");
		a.findViewById(R.id.bt_power_balance).performClick();
		// Room 101's water balance starts at 8.5, and 8.5 plus 10 gives 18.50.
		waitFor(() -> texts(a).contains("8.5"), 15000);
		type(a, R.id.et_power_money, "10");
		type(a, R.id.et_power_password, "888888");
		assertTrue(answer(a, R.id.bt_power_confirm).contains("东1栋 101"));
		assertEquals("支付成功", confirmed());
		assertEquals("18.50", roomBalance("WaterFee", "east/e1/101"));

		((android.widget.RadioButton) a.findViewById(R.id.rb_power_net_two)).performClick();
		// The records tab lists the single 10.0 payment.
		waitFor(() -> texts(a).contains("共1笔查询结果") && texts(a).contains("￥10.0"), 15000);
	}

	@Test
	public void eachWaterTypeKeepsItsOwnBuildingsOnACampus() throws Exception {
		// a second pay type whose east campus has buildings of its own
		java.util.Map<String, Object> water = (java.util.Map<String, Object>) server.store().map("feeBuildings").get("WaterFee");
		((java.util.List<Object>) water.get("types")).add(java.util.Map.of("ID", "2", "Code", "cold", "Value", "cold", "Name", "冷水"));
		((java.util.Map<String, Object>) water.get("builds")).put("cold/east", java.util.List.of(java.util.Map.of("Name", "东9栋", "Value", "e9")));
		// Clearing the flag makes the screen fetch the types again, so the added type is seen.
		MyApplication.isGetWaterType = false; // the types are fetched again from this server
		try {
			Activity a = screen(WaterActivity.class, "水费");
			waitFor(() -> "东1栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
			pick(a, R.id.bt_power_type, "冷水");
			// Picking the new type swaps in that type's east-campus buildings.
			waitFor(() -> "东9栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
			pick(a, R.id.bt_power_type, "热水");
			// Going back to the first type restores its own list.
			waitFor(() -> "东1栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
		} finally {
			MyApplication.isGetWaterType = false;
		}
	}

	@Test
	public void waterIsPaidWithTheBankPasswordTheSchoolAsksFor() throws Exception {
		// The server requires the bank password, and the static flag makes the screen ask for it;
		// the test sets both.
		server.store().map("appConfig").put("IsNeedBankpwd", "1");
		brameza.commerce.utils.Const.IsNeedBankpwd = true; // as the launch leaves it for this school
		try {
			Activity a = screen(WaterActivity.class, "水费");
			waitFor(() -> "东1栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
			type(a, R.id.et_power_roomnum, "101");
			type(a, R.id.et_power_money, "10");
			type(a, R.id.et_power_password, "888888");
			// The bank password is filled in alongside the card password.
			type(a, R.id.et_power_bankpassword, "123456");
			assertTrue(answer(a, R.id.bt_power_confirm).contains("东1栋 101"));
			assertEquals("支付成功", confirmed());
			assertEquals("18.50", roomBalance("WaterFee", "east/e1/101"));
		} finally {
			brameza.commerce.utils.Const.IsNeedBankpwd = false;
		}
	}

	@Test
	public void aNetworkAccountIsPaidAndListed() throws Exception {
		// the launch keeps the server's price of a month of network here
		app.getSharedPreferences("set", 0).edit().putString("NetFeePrice", "1").commit();
		Activity a = screen(NetActivity.class, "网费");
		// The type button being hidden is what the wait treats as the screen having loaded.
		waitFor(() -> a.findViewById(R.id.bt_netfare_type).getVisibility() == android.view.View.GONE, 15000);
		// The account field is filled in with 2020001 without any typing.
		assertEquals("2020001", ((TextView) a.findViewById(R.id.et_netfare_account)).getText().toString());
		a.findViewById(R.id.bt_power_balance).performClick();
		waitFor(() -> "10.00".equals(((TextView) a.findViewById(R.id.tv_power_balance)).getText().toString()), 15000);
		type(a, R.id.et_netfare_money, "30");
		type(a, R.id.et_netfare_password, "888888");
		assertTrue(answer(a, R.id.bt_netfare_confirm).contains("30"));
		assertEquals("支付成功", confirmed());
		// Net accounts are keyed paytype/account; 10.00 plus 30 gives 40.00.
		assertEquals("40.00", server.store().map("netAccounts").get("campusnet/2020001"));

		((android.widget.RadioButton) a.findViewById(R.id.rb_power_net_two)).performClick();
		waitFor(() -> texts(a).contains("共1笔查询结果") && texts(a).contains("￥30.0"), 15000);
	}

	@Test
	public void theOtherVersionsNetworkFormPays() throws Exception {
		Activity a = screen(NetFareActivity.class, "网费");
		waitFor(() -> "校园网".equals(((TextView) a.findViewById(R.id.bt_netfare_type)).getText().toString()), 15000);
		type(a, R.id.et_netfare_account, "2020001");
		type(a, R.id.et_netfare_password, "888888");
		// With no amount, the answer names the amount field before anything is paid.
		assertTrue(answer(a, R.id.bt_netfare_confirm).contains("交费金额"));
		type(a, R.id.et_netfare_money, "12");
		assertEquals("支付成功", answer(a, R.id.bt_netfare_confirm));
		// 10.00 plus 12 gives 22.00.
		assertEquals("22.00", server.store().map("netAccounts").get("campusnet/2020001"));
	}

	@Test
	public void aLoneDecimalPointIsRefusedAsTheNetworkFee() throws Exception {
		Activity a = screen(NetFareActivity.class, "网费");
		waitFor(() -> "校园网".equals(((TextView) a.findViewById(R.id.bt_netfare_type)).getText().toString()), 15000);
		type(a, R.id.et_netfare_account, "2020001");
		type(a, R.id.et_netfare_money, ".");
		// A lone "." gets the same amount message as an empty field.
		assertTrue(answer(a, R.id.bt_netfare_confirm).contains("交费金额"));
	}

	@Test
	public void aPhoneIsToppedUpFromTheCard() throws Exception {
		Activity a = screen(PhoneChargeActivity.class, "话费充值");
		waitFor(() -> a.findViewById(R.id.ll_pay_tool).getVisibility() == android.view.View.VISIBLE, 15000);
		type(a, R.id.phone_no, "13800000001");
		a.findViewById(R.id.bt_balance).performClick();
		// The phone's balance starts at 25.00.
		waitFor(() -> "25.00".equals(((TextView) a.findViewById(R.id.tv_balance)).getText().toString()), 15000);
		((android.widget.RadioButton) a.findViewById(2)).performClick();
		type(a, R.id.et_pwd, "888888");
		assertTrue(answer(a, R.id.bt_pcharge_confirm).startsWith("确定使用校园卡给"));
		assertEquals("支付成功", confirmed());
		// 25.00 plus 50 gives 75.00.
		assertEquals("75.00", server.store().map("mobileBalances").get("13800000001"));
		// The same 50 is taken from user 10001's card, leaving 50.00.
		assertEquals("50.00", server.store().findUser("10001").get("cardbalance"));
	}

	@Test
	public void aPublicNumbersPackagesAreShownAndOneIsPaid() throws Exception {
		Activity a = screen(PublicCommunicationFeeActivity.class, "公共通讯费");
		type(a, R.id.ed_chongzhihao, "88880001");
		a.findViewById(R.id.bt_publicfee_chaxun).performClick();
		// The lookup shows the number's owner and its package options.
		waitFor(() -> texts(a).contains("图书馆总机") && texts(a).contains("三通"), 15000);
		((android.widget.RadioButton) a.findViewById(R.id.rdb_santong)).performClick();
		type(a, R.id.ed_amt, "10");
		// An empty card password is refused before anything is paid.
		assertEquals("校园卡查询密码不能为空", answer(a, R.id.bt_publicfee_confirm));
		type(a, R.id.ed_pwd, "888888");
		assertEquals("支付成功", answer(a, R.id.bt_publicfee_confirm));
		// The store keeps one balance per package; "sms" reads 15.00 after the 10 paid.
		assertEquals("15.00", ((java.util.Map<?, ?>) server.store().map("publicNumbers").get("88880001")).get("sms"));
	}

	@Test
	public void theElectricityFormChecksAmountAndPasswordAndTakesATypedBuilding() throws Exception {
		Activity a = screen(PowerFareActivity.class, "电费");
		waitFor(() -> "东1栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
		type(a, R.id.et_power_roomnum, "101");
		type(a, R.id.et_power_password, "888888");
		// A missing amount is reported before the password is checked.
		assertTrue(answer(a, R.id.bt_power_confirm).contains("交费金额"));
		type(a, R.id.et_power_money, "5");
		type(a, R.id.et_power_password, "111111");
		// A wrong card password is refused with its own message.
		assertEquals("密码错误", answer(a, R.id.bt_power_confirm));
		type(a, R.id.et_power_password, "888888");
		assertEquals("支付成功", answer(a, R.id.bt_power_confirm));
		// 35.20 plus 5 gives 40.20.
		assertEquals("40.20", roomBalance("PowerFee", "east/e1/101"));
		// a campus with no building list takes the typed building, though one was picked before
		pick(a, R.id.bt_power_campus, "南校区");
		type(a, R.id.et_power_buildingnum, "s1");
		type(a, R.id.et_power_roomnum, "301");
		type(a, R.id.et_power_money, "1");
		type(a, R.id.et_power_password, "888888");
		assertEquals("支付成功", answer(a, R.id.bt_power_confirm));
		assertEquals("10.00", roomBalance("PowerFee", "south/s1/301"));
	}

	@Test
	public void eachElectricityTypeKeepsItsOwnBuildingsOnACampus() throws Exception {
		// a second pay type whose east campus has buildings of its own
		java.util.Map<String, Object> power = (java.util.Map<String, Object>) server.store().map("feeBuildings").get("PowerFee");
		((java.util.List<Object>) power.get("types")).add(java.util.Map.of("ID", "2", "Code", "shop", "Value", "shop", "Name", "商铺电费"));
		((java.util.Map<String, Object>) power.get("builds")).put("shop/east", java.util.List.of(java.util.Map.of("Name", "商铺A", "Value", "sa")));
		// Clearing the flag makes the electricity types be fetched again.
		MyApplication.isGetType = false; // the types are fetched again from this server
		try {
			Activity a = screen(PowerFareActivity.class, "电费");
			waitFor(() -> "东1栋".equals(((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString()), 15000);
			pick(a, R.id.bt_power_type, "商铺电费");
			// Picking the shop type shows its own east-campus building at once, with no wait.
			assertEquals("商铺A", ((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString());
			pick(a, R.id.bt_power_type, "宿舍电费");
			assertEquals("东1栋", ((TextView) a.findViewById(R.id.bt_power_buildingnum)).getText().toString());
		} finally {
			MyApplication.isGetType = false;
		}
	}

	@Test
	public void anExpiredLoginOnTheRechargeRecordsGoesToTheLogin() throws Exception {
		// Every session the store knows is made invalid, including this test's token.
		server.store().expireSessions();
		Activity a = screen(PowerQueryActivity.class, "电费记录查询");
		((android.widget.RadioButton) a.findViewById(R.id.rb_power_two_query)).performClick();
		android.content.Intent toLogin = stub.StartApp.nextStarted(15000);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The login intent carries "which" set to "Power".
		assertEquals("Power", toLogin.getStringExtra("which"));
	}

	@Test
	public void anExpiredLoginOnTheElectricityUseGoesToTheLogin() throws Exception {
		server.store().expireSessions();
		Activity a = screen(PowerQueryActivity.class, "电费记录查询");
		((EditText) a.findViewById(R.id.et_powerquery_roomnum)).setText("101");
		// Querying the use with a room filled in meets the same expired session.
		a.findViewById(R.id.bt_powerquery_confirm).performClick();
		android.content.Intent toLogin = stub.StartApp.nextStarted(15000);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("Power", toLogin.getStringExtra("which"));
	}

	/**
	 * Sends a GET when form is null and, through setDoOutput, a POST with the UTF-8 form body
	 * otherwise, returning the reply decoded as UTF-8.
	 */
	private static String http(String url, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		try (java.io.InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void aSchoolsWebPayPagesAreServedAndPay() throws Exception {
		// With this school code the electricity screen loads a web page instead of its own form.
		MyApplication.schoolInfo.setSchoolCode("sdu");
		Activity a = screen(PowerActivity.class, "电费");
		android.webkit.WebView page = views(a.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
		String url = shadowOf(page).getLastLoadedUrl();
		// The page address starts at the school-specific SduIndex path with a query string.
		assertTrue(url, url.startsWith(MyApplication.getBaseURL() + "/AutoPay/PowerFee/SduIndex?"));
		assertTrue(http(url, null).contains("<form method=\"post\" action=\"/AutoPay/PowerFee/Pay\">"));
		// Posts straight to the form's action, with where=east%2Fe1 as the URL-encoded "east/e1".
		String paid = http(MyApplication.getBaseURL() + "/AutoPay/PowerFee/Pay", "iPlanetDirectoryPro=" + token()
				+ "&paytypecode=dorm&where=east%2Fe1&room=102&amount=8&pwd=888888");
		assertTrue(paid, paid.contains("缴费成功"));
		// Room 102 reads 20.00 after paying 8, so it held 12.00.
		assertEquals("20.00", roomBalance("PowerFee", "east/e1/102"));
		// Back steps the page back once and keeps the screen
		shadowOf(page).setCanGoBack(true);
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		// With the page able to go back, Back steps it back once and leaves the screen open.
		assertTrue(!a.isFinishing());

		MyApplication.schoolInfo.setSchoolCode("xjtu");
		Activity net = screen(NetActivity.class, "网费");
		url = shadowOf(views(net.getWindow().getDecorView(), android.webkit.WebView.class).get(0)).getLastLoadedUrl();
		// For this school code the network page uses the lower-case pay4xjtu path.
		assertTrue(url, url.startsWith(MyApplication.getBaseURL() + "/autopay/netfee/pay4xjtu?"));
		assertTrue(http(url, null).contains("action=\"/AutoPay/NetFee/Pay\""));
		paid = http(MyApplication.getBaseURL() + "/AutoPay/NetFee/Pay", "iPlanetDirectoryPro=" + token()
				+ "&paytype=campusnet&account=2020001&amount=5&pwd=888888");
		assertTrue(paid, paid.contains("缴费成功"));
		// 10.00 plus 5 gives 15.00.
		assertEquals("15.00", server.store().map("netAccounts").get("campusnet/2020001"));
	}

	@Test
	public void electricityUseAndRechargesAreListedForADateRange() throws Exception {
		// A recharge of 20 for east/e1 room 101 is paid before the records screen opens, so the
		// recharge list has one entry.
		new PowerFeeImpl(MyApplication.getBaseURL(), app).DoPay("dorm", "888888", "east", "东校区", "e1", "东1栋", "101",
				"20", token());
		Activity a = screen(PowerQueryActivity.class, "电费记录查询");
		pick(a, R.id.bt_powerquery_buildingnum, "东1栋");
		((TextView) a.findViewById(R.id.tv_powerquery_starttime)).setText(DateHelper.getDate(-5));
		((EditText) a.findViewById(R.id.et_powerquery_roomnum)).setText("101");
		a.findViewById(R.id.bt_powerquery_confirm).performClick();
		waitFor(() -> texts(a).contains("共3笔查询结果"), 15000);
		assertTrue(texts(a).contains(DateHelper.getDate(-1)) && !texts(a).contains(DateHelper.getDate(-40)));

		((android.widget.RadioButton) a.findViewById(R.id.rb_power_two_query)).performClick();
		// The recharge tab lists the one payment made above.
		waitFor(() -> texts(a).contains("共1笔查询结果"), 15000);
		assertTrue(texts(a).contains("20.00"));

		Activity pager = screen(PowerQueryActivityF.class, "电费记录查询");
		((android.widget.RadioButton) pager.findViewById(R.id.rb_power_net_two)).performClick();
		// The other records screen shows the same 20.00 recharge.
		waitFor(() -> texts(pager).contains("20.00"), 15000);
	}
}
