/*
 * Drives the card screens the way a signed-in user reaches them. Each test opens a screen, types
 * into it and checks what it answers. It then reads the result back through the service classes
 * with the session token that the application keeps under iPlanetDirectoryPro. In this way a
 * screen's message and the server's stored state are both checked. Tests that need an earlier
 * state set it up first through the services or the server's store.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.StartApp.answer;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.screen;
import static stub.StartApp.shows;
import static stub.StartApp.texts;
import static stub.StartApp.type;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.core.domain.CardInfo;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;
import stub.StartApp.Server;

/** The card functions, opened as the home's tiles open them for a signed-in user, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own rule and server
	 * store to change and check.
	 */
	@Rule
	public final Server server = new Server(true);
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/**
	 * Reads the card through CardServiceImpl instead of the UI, with the session token kept in the
	 * application. The tests use it to check the server's state after a screen has acted.
	 */
	private CardInfo card() {
		return (CardInfo) new CardServiceImpl(MyApplication.getBaseURL(), app).GetCardInfo((String) app.get("iPlanetDirectoryPro"))
				.getObject();
	}

	/**
	 * Signs in straight through AccountServiceImpl and reports only isSuccess. The tests pair
	 * SynCard with the query password and SynDream with the login password.
	 */
	private boolean signsIn(String account, String password, String signType) {
		return new AccountServiceImpl(MyApplication.getBaseURL(), app).SignIn(account, password, signType, "", "", "").isSuccess();
	}

	/**
	 * Waits up to 15000 ms for the list to have rows before counting, so the count is not read
	 * while the adapter is still empty.
	 */
	private static int rows(final Activity a, final int list) throws Exception {
		waitFor(() -> ((ListView) a.findViewById(list)).getCount() > 0, 15000);
		return ((ListView) a.findViewById(list)).getCount();
	}

	@Test
	public void searchingAUserShowsTheirCard() throws Exception {
		Activity search = screen(SerchUserActivity.class, "用户信息查询");
		type(search, R.id.et_account, "2020002");
		search.findViewById(R.id.ll_serch).performClick();
		// The search starts another screen; it is opened from its intent so its text can be
		// checked.
		final Activity info = open(nextStarted(3000));
		shows(info, "李四");
	}

	@Test
	public void eAccountsAreListed() throws Exception {
		Activity a = screen(EaccInfoActivity.class, "电子账户");
		shows(a, "补助钱包");
		assertTrue(texts(a).contains("电子钱包"));
	}

	@Test
	public void subsidiesAreListed() throws Exception {
		final Activity a = screen(AllSubsidyTrjn_ContentActivity.class, "补助查询");
		shows(a, "困难补助");
		assertTrue(texts(a).contains("伙食补助"));
	}

	@Test
	public void reportingLossLocksTheCard() throws Exception {
		Activity a = screen(ReportLossActivity.class, "挂失");
		type(a, R.id.et_reportloss_psw, "111111");
		// The wrong password is tried first. The second answer shows that the same screen still
		// accepts a correct try afterwards.
		assertEquals("密码错误", answer(a, R.id.bt_reportlosss_confirm));
		type(a, R.id.et_reportloss_psw, "888888");
		assertEquals("挂失成功", answer(a, R.id.bt_reportlosss_confirm));
		// The card's state is read back from the server: true after the loss is reported, and
		// false after it is cancelled in the next test.
		assertTrue(card().isState());
	}

	@Test
	public void cancellingTheLossUnlocksTheCard() throws Exception {
		// Puts the card in the loss state through the service first, so the screen has a loss to
		// cancel. 10001 is the card number typed below.
		new CardServiceImpl(MyApplication.getBaseURL(), app).SetCardLoss((String) app.get("iPlanetDirectoryPro"), "888888", "", "10001");
		Activity a = screen(HangingSolutionsActivity.class, "解挂");
		type(a, R.id.et_shc_no, "10001");
		type(a, R.id.et_shc_psw, "888888");
		assertEquals("解挂成功", answer(a, R.id.bt_hangingSolution_confirm));
		assertTrue(!card().isState());
	}

	@Test
	public void changingTheQueryPasswordHoldsAtTheNextSignIn() throws Exception {
		Activity a = screen(ModifyPwdActivity.class, "修改查询密码");
		type(a, R.id.et_modifypwd_oldpsw, "888888");
		type(a, R.id.et_modifypwd_newpsw1, "135790");
		type(a, R.id.et_modifypwd_newpsw2, "135790");
		assertEquals("修改成功", answer(a, R.id.bt_modifypwd_confirm));
		// Both sign-ins are checked: the new password must work and the old one must now fail.
		assertTrue(signsIn("10001", "135790", "SynCard"));
		assertTrue(!signsIn("10001", "888888", "SynCard"));
	}

	@Test
	public void changingTheLoginPasswordHoldsAtTheNextSignIn() throws Exception {
		Activity a = screen(ModifySPwdActivity.class, "修改登录密码");
		type(a, R.id.et_modifyspwd_oldpsw, "123456");
		type(a, R.id.et_modifyspwd_newpsw1, "abc123");
		type(a, R.id.et_modifyspwd_newpsw2, "abc123");
		assertEquals("修改成功", answer(a, R.id.bt_modifyspwd_confirm));
		assertTrue(signsIn("10001", "abc123", "SynDream"));
		assertTrue(!signsIn("10001", "123456", "SynDream"));
	}

	@Test
	public void changingThePhoneUpdatesTheUser() throws Exception {
		Activity a = screen(ChangeTelActivity.class, "修改手机号");
		type(a, R.id.et_tel, "13900000009");
		// the screen asks for the card's query password; a refused try leaves the number to retry
		type(a, R.id.et_pwd, "123456");
		// A refused try must leave the new number in its field; only the password is typed again
		// before the second submit.
		assertEquals("密码错误", answer(a, R.id.bt_tel_submmit));
		type(a, R.id.et_pwd, "888888");
		assertEquals("修改成功", answer(a, R.id.bt_tel_submmit));
		SystemUser user = (SystemUser) new AccountServiceImpl(MyApplication.getBaseURL(), app)
				.GetUser((String) app.get("iPlanetDirectoryPro")).getObject();
		// The phone number is read back from the server's user record and not from the screen.
		assertEquals("13900000009", user.getPhone());
	}

	@Test
	public void unbindingWeChatClearsIt() throws Exception {
		// The bound id is written into the store's user record before the login, so the signed-in
		// user comes back with it.
		server.store().findUser("10001").put("wxh", "wx-zhang");
		// signed in by the login form, as a user bound to WeChat
		Activity login = open(new Intent(app, LoginActivity.class).putExtra("which", "BasicInfo"));
		waitFor(() -> login.findViewById(R.id.username_edit) != null, 15000);
		type(login, R.id.username_edit, "10001");
		type(login, R.id.password_edit, "888888");
		login.findViewById(R.id.but_userlogin_submit).performClick();
		// Waits for the screen that the login starts, so the session exists before the unbind
		// screen opens.
		nextStarted(15000);
		Activity a = screen(UnbundingActivity.class, "解绑微信");
		shows(a, "wx-zhang");
		type(a, R.id.et_pwd, "888888");
		assertEquals("解绑成功", answer(a, R.id.bt_tel_submmit));
		// After unbinding, wxh holds an empty string; the key itself is not removed.
		assertEquals("", server.store().findUser("10001").get("wxh"));
	}

	@Test
	public void lostAndFoundCardsAreListedOpenedAndPosted() throws Exception {
		Activity list = screen(NfixCard_ContentActivity.class, "拾卡信息");
		// one page only for this school: no tab row to a second one
		assertTrue(!list.findViewById(R.id.rg_card_type).isShown());
		ListView cards = (ListView) list.findViewById(R.id.lv_subsidy_result);
		// The store starts with exactly one found card; the posting below makes it two.
		assertEquals(1, rows(list, R.id.lv_subsidy_result));
		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		assertEquals(NfixCard_DetailActivity.class, open(nextStarted(3000)).getClass());

		Activity submit = screen(NfixCard_SubmitActivity.class, "拾卡登记");
		type(submit, R.id.et_lsname, "王五");
		type(submit, R.id.et_ls_cardno, "10005");
		type(submit, R.id.et_ls_sno, "2020005");
		type(submit, R.id.et_ls_phone, "13800000005");
		type(submit, R.id.et_saveaddress, "一卡通中心");
		assertEquals("提交成功", answer(submit, R.id.bt_submit));
		// Counted through the service's first page of 10 with empty filters: the 1 listed before
		// plus the 1 just posted gives 2.
		assertEquals(2, ((java.util.List<?>) new CardServiceImpl(MyApplication.getBaseURL(), app)
				.getNfixCardList(1, 10, "", "").getObject()).size());
	}

	@Test
	public void freeRiceAndFreeWaterAreCounted() throws Exception {
		final Activity rice = screen(FreeRiceActivity.class, "免费米饭");
		shows(rice, "共有1条");
		// the signed-in user's own card's record, not another card's
		shows(rice, "第一食堂");
		final Activity water = screen(FreeWaterSduActivity.class, "免费开水");
		// The count 12 comes from the server for the signed-in card.
		shows(water, "12");
	}
}
