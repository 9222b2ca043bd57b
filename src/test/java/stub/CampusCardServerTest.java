/*
 * Drives the campus-card server through the client's own account, card, electricity-fee and
 * payment services under Robolectric. Each test signs in first and passes the returned token to
 * every later call. One test pays an electricity bill and checks the refusals, the balance,
 * today's records and the order list. The other pages through sixty days of history and checks
 * that the pages add up to the count.
 */
package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.application.MyApplication;
import brameza.common.extension.DateHelper;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.TrjnInfo;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.PowerFeeImpl;
import brameza.core.service.SynPayService;

/** The campus-card stand-in, through the app's own service classes as the screens build them. */
@RunWith(RobolectricTestRunner.class)
public class CampusCardServerTest {

	@Rule
	public final StartApp.Server server = new StartApp.Server(false);
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns the token the sign-in reply carries, or null when sign-in fails; nothing here
	 * asserts the sign-in itself.
	 */
	private String signIn(String account, String password) {
		// With sign type SynCard the server checks the card's query password, not the login
		// password, so 888888 is the query password.
		ComResult r = new AccountServiceImpl(MyApplication.getBaseURL(), context).SignIn(account, password, "SynCard", "", "", "");
		return r.isSuccess() ? r.getObject().toString() : null;
	}

	@Test
	public void paymentLowersTheBalanceAndShowsInTheRecords() {
		String token = signIn("10001", "888888");
		CardServiceImpl card = new CardServiceImpl(MyApplication.getBaseURL(), context);
		// Read before any payment, so the later check is relative to whatever balance the seed
		// holds.
		float before = ((CardInfo) card.GetCardInfo(token).getObject()).getCardBalance();
		PowerFeeImpl power = new PowerFeeImpl(MyApplication.getBaseURL(), context);

		// A wrong query password must fail before any money moves.
		assertFalse(power.DoPay("dorm", "111111", "east", "东校区", "e1", "东1栋", "101", "10", token).isSuccess());
		assertEquals("余额不足", power.DoPay("dorm", "888888", "east", "东校区", "e1", "东1栋", "101", "100000", token).getMessage());
		assertTrue(power.DoPay("dorm", "888888", "east", "东校区", "e1", "东1栋", "101", "10", token).isSuccess());

		// Both refused payments must have left the balance untouched for this difference to be
		// exactly 10; the tolerance covers float rounding.
		assertEquals(before - 10, ((CardInfo) card.GetCardInfo(token).getObject()).getCardBalance(), 0.001);
		List<TrjnInfo> today = (List<TrjnInfo>) card.GetCurrentDayTrjn(token, "", 1, 10, "10001").getObject();
		// The payment is recorded negated with two decimals, and the test expects it first in
		// today's list.
		assertEquals("-10.00", today.get(0).getTranAmt());
		List<PaymentQuerySub> orders = (List<PaymentQuerySub>) new SynPayService(MyApplication.getBaseURL(), context)
				.GetMyOrderLists(DateHelper.getDate(0), DateHelper.getDate(0), 1, 10, token).getObject();
		// Today's orders, both date bounds set to today; 电费 is the name the power-fee payment
		// gives its order.
		assertEquals("电费", orders.get(0).getTradeName());
	}

	@Test
	public void pagedHistoryMovesOnAndCountsMatch() {
		String token = signIn("10001", "888888");
		CardServiceImpl card = new CardServiceImpl(MyApplication.getBaseURL(), context);
		String from = DateHelper.getDate(-60), to = DateHelper.getDate(0);
		List<TrjnInfo> first = (List<TrjnInfo>) card.GetHistoryTrjns(token, from, to, "", 1, 10, "10001").getObject();
		List<TrjnInfo> second = (List<TrjnInfo>) card.GetHistoryTrjns(token, from, to, "", 2, 10, "10001").getObject();
		// A full first page, so the seed must hold more than ten records in these sixty days.
		assertEquals(10, first.size());
		assertNotEquals(first.get(0).getJnDateTime(), second.get(0).getJnDateTime());
		// Any type other than 1 counts the date range rather than today only.
		int count = card.GetTrjnCount(token, from, to, "", 2, "10001");
		// Page 3 is fetched only when the count exceeds 20, so this holds only while there are at
		// most 30 records.
		assertEquals(count, first.size() + second.size()
				+ (count > 20 ? ((List<?>) card.GetHistoryTrjns(token, from, to, "", 3, 10, "10001").getObject()).size() : 0));
		// Trade code 20 is the code the server gives recharges; exactly one must fall in this
		// range.
		List<TrjnInfo> recharges = (List<TrjnInfo>) card.GetHistoryTrjns(token, from, to, "20", 1, 10, "10001").getObject();
		assertEquals(1, recharges.size());
	}
}
