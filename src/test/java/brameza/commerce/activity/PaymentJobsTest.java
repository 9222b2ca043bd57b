/*
 * Drives the payment screens the way a signed-in user reaches them, mostly by the function codes
 * that the home tiles use. Most tests walk from a list through a detail screen to a pay screen.
 * They try a refused or incomplete input first, then a correct one. Each test then checks where
 * the payment shows up: another tab, a history screen, or the server's own data read through the
 * services. Paging tests fill the store past one page and click the list footer to load the rest.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.answer;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.openNext;
import static stub.StartApp.screen;
import static stub.StartApp.shows;
import static stub.StartApp.tap;
import static stub.StartApp.texts;
import static stub.StartApp.type;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.common.extension.DateHelper;
import brameza.core.domain.CardInfo;
import brameza.core.service.AgentFeeServiceImpl;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.UnicornServiceImpl;
import stub.StartApp.Server;

/** The payment pages, opened as their home tiles open them for a signed-in user, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

	/**
	 * A new rule and store for each test, so orders added in one test do not show in another.
	 */
	@Rule
	public final Server server = new Server(true);
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/** Opens the screen a function code names, as the home's tile does. */
	@SuppressWarnings("unchecked")
	private static Activity tile(String code, String title) throws Exception {
		// ActivityList.getClassName maps the function code to a class name, and Class.forName
		// loads it. An unknown code fails here, before screen is reached.
		return screen((Class<? extends Activity>) Class.forName(ActivityList.getClassName(code)), title);
	}

	@Test
	public void anAgentFeeIsPaidFromTheListThroughItsDetail() throws Exception {
		// The records screen is opened first only so the test can later check that Back on the pay
		// page leaves it open.
		Activity records = tile("PaymentQuerys", "支付记录");
		Activity fees = tile("AgentFee", "代缴费");
		shows(fees, "教材费");
		tap(fees, "教材费");
		Activity detail = openNext(AgentFeeDetailActivity.class);
		shows(detail, "教务处");
		detail.findViewById(R.id.bt_agent_detail_confirm).performClick();
		Activity pay = openNext(AgentFeePayActivity.class);
		shows(pay, "校园卡");
		type(pay, R.id.et_agentfeepay_password, "111111");
		// The wrong password is refused first; the correct one then pays on the same screen.
		assertEquals("密码错误", answer(pay, R.id.bt_agentfeepay_confirm));
		type(pay, R.id.et_agentfeepay_password, "888888");
		assertEquals("支付成功", answer(pay, R.id.bt_agentfeepay_confirm));
		// Back on the pay page closes the agent-fee screens only
		pay.findViewById(R.id.ib_header_back).performClick();
		// Back finishes the detail screen but not the records screen opened before the fee
		// screens.
		assertTrue(detail.isFinishing() && !records.isFinishing());
		// the paid tab now holds it
		Activity again = tile("AgentFee", "代缴费");
		((android.widget.RadioGroup) again.findViewById(R.id.rg_agentfee_choices)).getChildAt(4).performClick();
		shows(again, "教材费");
	}

	@Test
	public void theCollectFareTabsListTheirFares() throws Exception {
		Activity fares = open(new Intent(app, CollectFareActivity.class));
		shows(fares, "107.00元");
		fares.findViewById(R.id.rb_collectfare_owepayment).performClick();
		// The first tab lists 107.00元; the owed-payment tab lists 17.00元.
		shows(fares, "17.00元");
	}

	@Test
	public void paymentRecordsOfAPeriodOpenTheirDetail() throws Exception {
		// A payment of 60.0 is made through the service first, so the last-three-days period has a
		// record with that amount.
		new AgentFeeServiceImpl(MyApplication.getBaseURL(), app).DoUnicornPay((String) app.get("iPlanetDirectoryPro"), 1,
				"card", "android", "card", "888888", "60.0", "bs");
		Activity periods = tile("PaymentQuerys", "支付记录");
		shows(periods, "近三日查询");
		tap(periods, "近三日查询");
		Activity records = openNext(PaymentQueryActivity.class);
		shows(records, "教材费");
		tap(records, "教材费");
		Activity detail = openNext(PaymentQuery_DetailActivity.class);
		shows(detail, "60");
		shows(detail, "教务处");
		shows(detail, "交易成功");
	}

	@Test
	public void feeRecordsOfAPeriodAreListedByTheMenusFeeType() throws Exception {
		// Two orders of different fee types are added, so the type menu has something to filter.
		server.store().addFeeOrder(server.store().findUser("10001"), "PowerFee", "电费 东1栋 101", "6.00");
		server.store().addFeeOrder(server.store().findUser("10001"), "NetFee", "网费 2020001", "30.00");
		Activity fees = open(new Intent(app, FeeQueryActivity.class));
		((TextView) fees.findViewById(R.id.tv_time_endtime)).setText(DateHelper.getDate(0)); // up to today
		fees.findViewById(R.id.bt_time_confirm).performClick();
		// The date query lists both orders; picking 电费 in the type menu leaves 1.
		shows(fees, "共2笔查询结果");
		fees.findViewById(R.id.ib_header_type).performClick();
		tap(fees.findViewById(R.id.lv_feequery_menu_type), "电费");
		shows(fees, "共1笔查询结果");
	}

	@Test
	public void aMenuPickOnTheDatePageLeavesTheDatePage() throws Exception {
		Activity fees = open(new Intent(app, FeeQueryActivity.class));
		fees.findViewById(R.id.ib_header_type).performClick();
		tap(fees.findViewById(R.id.lv_feequery_menu_type), "电费");
		// The date form's confirm button must still be shown after the menu pick.
		assertTrue(fees.findViewById(R.id.bt_time_confirm).isShown());
	}

	@Test
	public void aRecordOnTheSecondPageOpensItsOwnDetail() throws Exception {
		// Eleven orders with a page size of ten put 订单11 on the first page and 订单1 alone on the
		// second.
		for (int i = 1; i <= 11; i++) {
			server.store().addPayOrder(server.store().findUser("10001"), "订单" + i, i + ".00", "商户" + i, "校园卡");
		}
		Intent intent = new Intent(app, PaymentQueryActivity.class);
		intent.putExtra("startime", "2000-01-01");
		intent.putExtra("endtime", "2100-01-01");
		Activity records = open(intent);
		shows(records, "订单11");
		android.widget.ListView list = (android.widget.ListView) records.findViewById(R.id.lv_paymentquery_result);
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the footer: next page
		// the second page's one row comes last, and the footer goes
		waitFor(() -> texts(list.getAdapter().getView(list.getCount() - 1, null, list)).contains("订单1|"), 15000);
		// 10 rows plus the one row from page two gives 11, with the footer gone.
		assertEquals(11, list.getCount());
		// Position 10 is the row from page two; its detail must show its own merchant, 商户1, and
		// not another row's.
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
		shows(open(nextStarted(3000)), "商户1|");
	}

	@Test
	public void aTuitionItemIsPaidFromTheBankCard() throws Exception {
		Intent intent = new Intent(app, PayTuitionActivity.class);
		intent.putExtra("Paras", "xf");
		intent.putExtra("HeadTitle", "学费缴纳");
		Activity items = open(intent);
		shows(items, "5000.00元");
		// The item row is found by its year text, 2026.
		tap(items, "2026");
		Activity detail = open(nextStarted(3000));
		shows(detail, "2026学年学费");
		detail.findViewById(R.id.bt_paytuition).performClick();
		Activity pay = openNext(PayTuitionFeeActivity.class);
		pay.findViewById(R.id.bt_paytuition_confirm).performClick();
		// An empty password is refused by a toast before any payment.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.et_paytuition_password, "888888");
		assertEquals("支付成功", answer(pay, R.id.bt_paytuition_confirm));
		// After paying, the service returns no tuition list for xf, so the paid item is gone from
		// the server.
		assertEquals(null, new UnicornServiceImpl(MyApplication.getBaseURL(), app)
				.GetYongYouFeeList((String) app.get("iPlanetDirectoryPro"), "xf", 1, 200).getObject());
	}

	@Test
	public void theNextPageOfTuitionItemsFollowsTheFirst() throws Exception {
		java.util.List<java.util.Map<String, Object>> tuition = server.store().list("tuition");
		// Adds 200 copies, T2 to T201 with years Y2 to Y201, which makes 201 items: a full page of
		// 200 and one left over.
		for (int i = 2; i <= 201; i++) {
			java.util.Map<String, Object> item = new java.util.LinkedHashMap<>(tuition.get(0));
			item.put("OrderID", "T" + i);
			item.put("Year", "Y" + i);
			tuition.add(item);
		}
		Intent intent = new Intent(app, PayTuitionActivity.class);
		intent.putExtra("Paras", "xf");
		intent.putExtra("HeadTitle", "学费缴纳");
		final android.widget.ListView list = (android.widget.ListView) open(intent).findViewById(R.id.lv_content);
		// a full page of 200 and the footer
		waitFor(() -> list.getCount() == 201, 15000);
		// Position 200 is the footer; clicking it asks for page two.
		list.getAdapter().getView(200, null, list).performClick();
		// the one item left follows, and the footer goes
		waitFor(() -> list.getCount() != 201 || texts(list.getAdapter().getView(200, null, list)).contains("Y201"), 15000);
		assertEquals(201, list.getCount());
		assertTrue(texts(list.getAdapter().getView(200, null, list)).contains("Y201"));
	}

	@Test
	public void aMerchantIsPaidAndTheOrderShowsInBothHistories() throws Exception {
		MobilePaymentActivity pay = (MobilePaymentActivity) tile("MobilePayment", "商户支付");
		shows(pay, "校园超市");
		tap(pay, "校园超市");
		Activity merchant = openNext(MobilePaymentDetailActivity.class);
		shows(merchant, "校园卡");
		type(merchant, R.id.et_mobilepaydetail_password, "888888");
		merchant.findViewById(R.id.bt_mobilepaydetail_confirm).performClick();
		// The money field is still empty on the first try, so the toast asks for both the amount
		// and the password.
		assertEquals("金额和密码不能为空", ShadowToast.getTextOfLatestToast());
		type(merchant, R.id.et_mobilepaydetail_money, "12.5");
		assertEquals("支付成功", answer(merchant, R.id.bt_mobilepaydetail_confirm));

		// The second tab of the payment screen lists the orders; the new one shows with its amount
		// as 12.50元.
		pay.findViewById(R.id.rb_mobilepayment_two).performClick();
		shows(pay, "12.50元");
		tap(pay, "12.50元");
		Activity order = openNext(MobilePaymentListActivity.class);
		shows(order, "交易成功");

		// Reopening the merchant from its own intent shows the new order there too, and also in
		// its cost history.
		Activity again = open(new Intent(merchant.getIntent()));
		shows(again, "12.50元");
		again.findViewById(R.id.tv_mobilepaydetail_historycost).performClick();
		Activity merchantOrders = openNext(MobilePayHisCost.class);
		shows(merchantOrders, "12.50元");
	}

	@Test
	public void duesAndFeeOrdersAreListed() throws Exception {
		Activity dues = tile("FeeList", "欠费查询");
		shows(dues, "学费");
		((android.widget.ExpandableListView) dues.findViewById(R.id.el_feelist_list)).expandGroup(0);
		// The amount 1000元 shows only after the first group is expanded.
		shows(dues, "1000元");
		shows(tile("FeeOrders", "缴费订单"), "住宿费");
	}

	@Test
	public void aDonationOfBalanceASignedPledgeAndTheDonorList() throws Exception {
		Activity hub = tile("DonationSdu", "爱心捐赠");
		hub.findViewById(R.id.ll_amt).performClick();
		Activity donate = openNext(CompusBalanceActivity.class);
		// 180.00元 is the balance offered for the donation.
		shows(donate, "180.00元");
		type(donate, R.id.et_compusbalance_realpay, "");
		type(donate, R.id.et_compusbalance_pwd, "888888");
		donate.findViewById(R.id.bt_compusbalance_confirm).performClick();
		// An empty amount is refused locally as incomplete.
		assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
		type(donate, R.id.et_compusbalance_realpay, "20");
		assertEquals("捐赠成功", answer(donate, R.id.bt_compusbalance_confirm));

		hub.findViewById(R.id.ll_book).performClick();
		Activity book = openNext(SignBookActivity.class);
		// The pledge form is filled only after its confirm button becomes visible.
		waitFor(() -> book.findViewById(R.id.bt_signbook_confirm).getVisibility() == View.VISIBLE, 15000);
		type(book, R.id.et_signbook_phone, "13800000001");
		type(book, R.id.et_signbook_qq, "10001");
		type(book, R.id.et_signbook_email, "zhang@school.example");
		((TextView) book.findViewById(R.id.et_signbook_startdate)).setText("2027-07-01");
		((TextView) book.findViewById(R.id.et_signbook_enddate)).setText("2030-06-30");
		type(book, R.id.et_signbook_money, "500");
		assertEquals("签约成功", answer(book, R.id.bt_signbook_confirm));
		hub.findViewById(R.id.ll_book).performClick();
		// Opening the pledge again shows the signed end date and hides the confirm button.
		Activity signed = open(nextStarted(3000));
		shows(signed, "2030-06-30");
		assertEquals(View.GONE, signed.findViewById(R.id.bt_signbook_confirm).getVisibility());

		hub.findViewById(R.id.ll_note).performClick();
		Activity donors = openNext(GraduatePublicActivity.class);
		// The donor list shows the signed-in donor's name and another donor's name.
		shows(donors, "张三");
		shows(donors, "王校友");
	}

	@Test
	public void leavingSchoolSettlesTheBalance() throws Exception {
		Intent intent = new Intent(app, LeaveActivity.class);
		intent.putExtra("HeadTitle", "离校");
		Activity leave = open(intent);
		// The balance of 100.0元 shows before leaving; the card's balance must be 0 afterwards.
		shows(leave, "100.0元");
		type(leave, R.id.et_leave_pwd, "888888");
		assertTrue(answer(leave, R.id.bt_leave_confirm).startsWith("离校手续已办理"));
		CardInfo card = (CardInfo) new CardServiceImpl(MyApplication.getBaseURL(), app)
				.GetCardInfo((String) app.get("iPlanetDirectoryPro")).getObject();
		assertEquals(0f, card.getCardBalance(), 0.001f);
	}

	@Test
	public void welcomeStartedByAnotherAppWithWhichOpensTheCardPayment() throws Exception {
		// The isShowGuideImg flag is stored as false before the launch.
		app.getSharedPreferences("isShowGuideImg", 0).edit().putBoolean("isShowGuideImg", false).commit();
		Intent launch = new Intent(app, WelcomeActivity.class);
		launch.putExtra("which", "pay");
		open(launch);
		// Waits up to 20000 ms for the welcome screen to start the card payment screen chosen by
		// which=pay.
		Intent next = nextStarted(20000);
		assertEquals(CardPayApiActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(CardPayApiActivity.class, open(next).getClass());
	}

	@Test
	public void theOutsidePaymentPagesHandOver() throws Exception {
		YktFeeActivity fees = (YktFeeActivity) open(new Intent(app, YktFeeActivity.class));
		android.webkit.WebView web = (android.webkit.WebView) fees.findViewById(R.id.ykt_webview);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 15000);
		// The fee page's loaded URL must end with the session token as its iPlanetDirectoryPro
		// parameter.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("iPlanetDirectoryPro=" + app.get("iPlanetDirectoryPro")));

		open(new Intent(app, AlipayActivity.class));
		// With no payment app available to hand over to, the screen answers with its install-check
		// toast.
		assertEquals("请检查是否安装支付宝最新版本", ShadowToast.getTextOfLatestToast());

		open(new Intent(app, QRcodePayActivity.class));
		Intent scan = nextStarted(3000);
		// The QR pay screen starts the next screen with the account and the session token as
		// extras.
		assertEquals("10001", scan.getStringExtra("account"));
		assertEquals(app.get("iPlanetDirectoryPro"), scan.getStringExtra("iPlanetDirectoryPro"));
	}
}
