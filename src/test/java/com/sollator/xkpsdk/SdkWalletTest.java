/*
 * Exercises the SDK's wallet and account screens: refunds, bills, deposits, device rental,
 * password change, third-party account binding and recharge. Most tests log in and open a screen
 * through fromMenu, which finds the menu row by its label in the sdk_user_menu array; the rest
 * build the screen from an intent with the extras a host would pass. Checks read both the screens'
 * fields and what the SdkServer stub recorded as applications, users and orders, and waits poll
 * because the stub answers asynchronously.
 */
package com.sollator.xkpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.sdkLogIn;
import static stub.StartApp.settle;
import static stub.StartApp.startSdk;
import static stub.StartApp.texts;
import static stub.StartApp.toasted;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sollator.xkpsdk.ui.AccountBindActivity;
import com.sollator.xkpsdk.ui.MainUserActivity;
import com.sollator.xkpsdk.ui.PassSettingActivity;
import com.sollator.xkpsdk.ui.MyApplyRecordingActivity;
import com.sollator.xkpsdk.ui.MyBillInfoActivity;
import com.sollator.xkpsdk.ui.MyDespoitActivity;
import com.sollator.xkpsdk.ui.MyRentActivity;
import com.sollator.xkpsdk.ui.PassReviseActivity;
import com.sollator.xkpsdk.ui.RechageActivity;
import com.sollator.xkpsdk.ui.RefundMoneyActivity;
import com.sollator.xkpsdk.ui.RefundMoneyRecordActivity;
import com.sollator.xkpsdk.ui.RefundMoneyStatusActivity;
import com.sollator.xkpsdk.ui.RefundResultActivity;
import com.sollator.xkpsdk.ui.WxBindActivity;
import com.sollator.xkpsdk.utils.SDKUtils;

import a.b.b.f.BillFragment;
import a.b.b.f.ConsumeFragment;
import a.b.b.f.RechargeFragment;

import com.alipay.sdk.app.PayTask;
import com.example.zhouwei.library.CustomPopWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import stub.SdkServer;

/** The SDK's wallet and account screens, reached from the user's home as a host opens it, against the SDK's server stub. */
@RunWith(RobolectricTestRunner.class)
public class SdkWalletTest {

    private SdkServer server;

    @Before
    public void start() throws Exception {
        server = startSdk();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Signed in as 13800000001, the "mine" menu row with that label opened. */
    private Activity fromMenu(String label) throws Exception {
        MainUserActivity home = (MainUserActivity) open(sdkLogIn(server, "13800000001", "123456"));
        // The row is the label's position in the menu array, and the same index is passed as the
        // item id.
        int row = Arrays.asList(home.getResources().getStringArray(R.array.sdk_user_menu)).indexOf(label);
        home.menuList.performItemClick(null, row, row);
        // open builds the screen from the intent the menu click started.
        return open(nextStarted(8000));
    }

    @Test
    public void refundAppliedForListedAndCancelled() throws Exception {
        final RefundMoneyActivity form = (RefundMoneyActivity) fromMenu("退款申请");
        // The bank names come from the server; the card number cannot be matched to a bank until
        // they arrive.
        waitFor(() -> form.bankNames != null, 8000);
        form.findViewById(R.id.layout_refund_type).performClick();
        ((ListView) form.popWindow.getPopupWindow().getContentView().findViewById(R.id.pop_list_view)).performItemClick(null, 0, 0);
        // Choosing the popup's first entry selects the balance refund, which fills in the 50.0
        // cash balance as the amount.
        assertEquals("余额退款", form.refundTypeText.getText().toString());
        assertEquals("50.0", form.amountText.getText().toString());
        form.nameEdit.setText("张同学");
        form.cardNumberEdit.setText("6216600000000000002");
        // The bank name is checked right after the card number is set, with no wait, so it is
        // derived from the number as it is typed.
        assertEquals("中国银行", form.bankNameText.getText().toString());
        form.submitButton.performClick();

        Intent result = nextStarted(8000);
        assertEquals(RefundResultActivity.class.getName(), result.getComponent().getClassName());
        Activity done = open(result);
        assertEquals(View.VISIBLE, done.findViewById(R.id.refund_result_1).getVisibility());
        assertTrue(texts(done).contains("￥50.0"));
        // The stub's application list read with the phone and 3 holds this refund first.
        Map<String, Object> applied = server.applications("13800000001", 3).get(0);
        // A new application has status 1; cancelling below moves it to 4.
        assertEquals(1, SdkServer.num(applied, "status"));
        assertEquals("6216600000000000002", applied.get("divaccount"));

        // listed among the applications, opened, cancelled
        final MyApplyRecordingActivity list = (MyApplyRecordingActivity) fromMenu("我的申请");
        // Two rows are expected: the refund just filed first and one the stub already holds.
        waitFor(() -> list.recordListView.getAdapter().getCount() == 2, 8000);
        View row = list.recordListView.getAdapter().getView(0, null, list.recordListView);
        assertTrue(texts(row).startsWith("退款申请|") && texts(row).contains("申请审核中"));
        // The row view comes straight from the adapter, and clicking it opens the status screen.
        row.performClick();
        final RefundMoneyStatusActivity status = (RefundMoneyStatusActivity) open(shadowOf(list).getNextStartedActivity());
        waitFor(() -> status.divMoneyText.getText().length() > 0, 8000);
        assertEquals("50.0", status.divMoneyText.getText().toString());
        assertEquals("申请审核中", status.statusText.getText().toString());
        status.refundCancelButton.performClick();
        waitFor(status::isFinishing, 8000);
        // The map read earlier now shows status 4, so the stub updates the stored application in
        // place.
        assertEquals(4, SdkServer.num(applied, "status"));
        // The list shows the cancelled label after refreshing, which is polled because it happens
        // asynchronously.
        waitFor(() -> texts(list.recordListView.getAdapter().getView(0, null, list.recordListView)).contains("申请已取消"), 8000);
    }

    @Test
    public void refundRecordOpensItsDetail() throws Exception {
        sdkLogIn(server, "13800000001", "123456");
        final RefundMoneyRecordActivity records = (RefundMoneyRecordActivity) open(
                new Intent(RuntimeEnvironment.getApplication(), RefundMoneyRecordActivity.class));
        // The stub holds one refund record, of 10.0 and still under review.
        waitFor(() -> records.refundListView.getAdapter().getCount() == 1, 8000);
        records.refundListView.getAdapter().getView(0, null, records.refundListView).performClick();
        final RefundMoneyStatusActivity status = (RefundMoneyStatusActivity) open(shadowOf(records).getNextStartedActivity());
        waitFor(() -> status.divMoneyText.getText().length() > 0, 8000);
        assertEquals("10.0", status.divMoneyText.getText().toString());
        assertEquals("申请审核中", status.statusText.getText().toString());
    }

    /** The account-closing button, with no refund type chosen first: the whole balance is applied for. */
    @Test
    public void accountClosingRefundsTheBalanceWithoutAType() throws Exception {
        final RefundMoneyActivity form = (RefundMoneyActivity) fromMenu("退款申请");
        waitFor(() -> form.bankNames != null, 8000);
        form.nameEdit.setText("张同学");
        form.cardNumberEdit.setText("6216600000000000002");
        form.refundAllButton.performClick();
        assertEquals(RefundResultActivity.class.getName(), nextStarted(8000).getComponent().getClassName());
        // Amount 50000 is the 50.00元 cash balance in thousandths of a yuan, the unit the device
        // sessions use too.
        assertEquals(50000, SdkServer.num(server.applications("13800000001", 3).get(0), "Amount"));
    }

    @Test
    public void billsOfOneKind() throws Exception {
        MyBillInfoActivity bills = (MyBillInfoActivity) fromMenu("账单明细");
        // The title of tab 1 is checked before it is selected, so a reordered tab list fails here.
        assertEquals("消费", bills.tabLayout.getTabAt(1).getText().toString());
        bills.tabLayout.getTabAt(1).select();
        // Both fragments are found through the support fragment manager, so the recharge tab's
        // fragment is attached while the consumption tab is selected.
        final BillFragment consume = tab(bills, ConsumeFragment.class), recharge = tab(bills, RechargeFragment.class);
        waitFor(() -> consume.rows.size() == 3 && recharge.rows.size() == 1, 8000);
        assertTrue(consume.rows.get(0), consume.rows.get(0).endsWith("淋浴消费  1.20元"));
        assertTrue(consume.rows.get(2), consume.rows.get(2).endsWith("吹风机消费  0.50元"));
        assertTrue(recharge.rows.get(0), recharge.rows.get(0).endsWith("充值  55.00元"));
    }

    @Test
    public void depositsListed() throws Exception {
        final MyDespoitActivity deposits = (MyDespoitActivity) fromMenu("押金记录");
        waitFor(() -> "空调押金：50.00元".equals(deposits.depositText.getText().toString()), 8000);
    }

    /**
     * Returns the first attached fragment of the given class, failing the test if the bills screen
     * holds none.
     */
    private static BillFragment tab(MyBillInfoActivity bills, Class<? extends BillFragment> kind) {
        for (android.support.v4.app.Fragment f : bills.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return (BillFragment) f;
            }
        }
        throw new AssertionError("no tab " + kind);
    }

    @Test
    public void rentalRequestWithThePictureAndSmsCodes() throws Exception {
        // the room's device, as the device screens keep the last one used
        RuntimeEnvironment.getApplication().getSharedPreferences("adminInfo", 0).edit().putString("last_use_device13800000001",
                "{\"DevID\":106,\"FJID\":\"101\",\"FJName\":\"101室\",\"PrjName\":\"示范大学学生公寓\"}").commit();
        final MyRentActivity rent = (MyRentActivity) fromMenu("设备租用");
        // The first layout of the rental flow asks for the phone and the SMS code.
        assertEquals(View.VISIBLE, rent.rentLayout1.getVisibility());
        rent.phoneEdit.setText("13800000001");
        rent.sendCodeButton.performClick();
        // The picture code loads first; the SMS code is sent only after the picture code is
        // entered.
        waitFor(() -> rent.securityCodeImage.getDrawable() != null, 8000);
        ((EditText) rent.securityCodeView.getChildAt(0)).setText(server.captcha("13800000001"));
        // Advancing the main looper 600 ms runs the work the code field schedules after the
        // picture code is typed.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The send button disabling marks that the SMS code went out and its countdown started.
        waitFor(() -> !rent.sendCodeButton.isEnabled(), 15000);
        rent.checkCodeEdit.setText(server.smsCode("13800000001"));
        rent.rent1SubmitButton.performClick();
        // The second layout opens once the SMS code is accepted and the rentable devices are
        // loaded.
        waitFor(() -> rent.rentLayout2.getVisibility() == View.VISIBLE && rent.rentDevices != null, 8000);
        // The room name comes from the last-used device stored above.
        assertEquals("101室", rent.roomView.getText().toString());

        rent.deviceTextView.performClick();
        ((ListView) rent.devicePopup.getContentView().findViewById(R.id.pop_list)).performItemClick(null, 0, 0);
        // Picking the first device in the popup shows its rent of 200.0元.
        assertEquals("200.0元", rent.rentMoneyView.getText().toString());
        rent.deviceEdit.setText("宿舍101");
        rent.rent2SubmitButton.performClick();
        waitFor(() -> rent.rentLayout4.getVisibility() == View.VISIBLE, 8000);
        Map<String, Object> applied = server.applications("13800000001", 2).get(0);
        // The stored application carries the device name and the description typed above.
        assertEquals("空调", applied.get("devname"));
        assertEquals("宿舍101", applied.get("markDescript"));
    }

    @Test
    public void passwordChangedIsTheNextLoginsAndAWrongOldOneIsRefused() throws Exception {
        final PassReviseActivity form = (PassReviseActivity) fromMenu("修改密码");
        // A wrong old password first: the server refuses it and the form stays open.
        form.oldPassEdit.setText("000000");
        form.newPassEdit.setText("abc123");
        form.confirmPassEdit.setText("abc123");
        form.saveButton.performClick();
        toasted("原密码错误");
        assertFalse(form.isFinishing());
        form.oldPassEdit.setText("123456");
        form.saveButton.performClick();
        waitFor(form::isFinishing, 8000);
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());

        // sdkLogIn gives null for a refused login, and the server's wrong-password toast is shown.
        assertNull(sdkLogIn(server, "13800000001", "123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainUserActivity.class.getName(), sdkLogIn(server, "13800000001", "abc123").getComponent().getClassName());
    }

    @Test
    public void phoneBoundToAWeChatOpenid() throws Exception {
        // a host opens the bind screen with the openid its WeChat sign-in gave
        SDKUtils.getInstance().setUrl(server.url());
        // The openid in the extras is what the screen binds to the phone entered below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WxBindActivity.class)
                .putExtra("three_openId", "oWx-demo-0001").putExtra("three_status", "1").putExtra("isOpUser", "0");
        final WxBindActivity bind = Robolectric.buildActivity(WxBindActivity.class, intent).setup().get();
        bind.phoneInput.setText("13800000001");
        bind.phoneButton.performClick();
        // The password step appears once the server knows the phone.
        waitFor(() -> bind.bindStep2Layout.getVisibility() == View.VISIBLE, 8000);
        bind.passInput.setText("654321");
        bind.passButton.performClick();
        toasted("密码错误");
        // A wrong password leaves the account without an openid.
        assertNull(server.user("13800000001").get("openid"));

        bind.passInput.setText("123456");
        bind.passButton.performClick();
        Intent home = nextStarted(8000);
        assertEquals(MainUserActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("oWx-demo-0001", server.user("13800000001").get("openid"));
        // The right password binds the openid, starts the user home and closes the bind screen.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void topUpLeftUnpaidChangesNothingAndOneMarkedPaidRaisesTheBalance() throws Exception {
        // a bound meter, as the device screens keep it
        RuntimeEnvironment.getApplication().getSharedPreferences("adminInfo", 0).edit()
                .putString("user_brathe13800000001", "{\"DevID\":101,\"Dsbtypeid\":4,\"devMac\":\"A0:B1:C2:D3:E4:01\"}").commit();
        MainUserActivity home = (MainUserActivity) open(sdkLogIn(server, "13800000001", "123456"));
        home.oneFragment.getView().findViewById(R.id.one_rechange).performClick();
        final RechageActivity wallet = (RechageActivity) open(shadowOf(home).getNextStartedActivity());
        // The recharge button stays disabled until the balances and packages load.
        waitFor(() -> wallet.rechargeBtn.isEnabled(), 8000);
        // The 55000 total splits into 50.00 cash and a given part; after the 50元 package that
        // grants 5.0元, given reaches 10.00, so it starts at 5.00.
        assertEquals("50.00", wallet.cashAccountTxt.getText().toString());
        assertEquals(5, wallet.packageGrid.getAdapter().getCount());
        // Position 2 is the 50元 package that grants 5.0元.
        wallet.packageGrid.performItemClick(null, 2, 2);
        waitFor(() -> wallet.packageItemTips.getText().toString().trim().equals("活动说明：充 50元 送 5.0元"), 8000);

        // Alipay answers unpaid: nothing changes
        View sheet = paySheet(wallet, null);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_pay_1).getVisibility());
        sheet.findViewById(R.id.layout_pay_2).performClick();
        toasted("支付失败");
        // The unpaid order is still recorded, with paid false, and the cash balance stays 50.00.
        assertEquals(false, server.orders().get(0).get("paid"));
        assertEquals("50.00", wallet.cashAccountTxt.getText().toString());

        // paid: the payment service tells the stub before the app hears Alipay's answer
        PayTask.nextResult = "resultStatus={9000};memo={};result={}";
        // Passing the previous sheet makes paySheet wait for a new one.
        paySheet(wallet, wallet.payPopWindow).findViewById(R.id.layout_pay_2).performClick();
        long end = System.currentTimeMillis() + 8000;
        // Waits up to 8 s for the second order to reach the stub, since its trade number is needed
        // to mark it paid.
        while (server.orders().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Marking the order paid on the stub is what raises the balance the wallet then shows.
        server.orderPaid((String) server.orders().get(1).get("out_trade_no"));
        // 50.00 cash plus the 50 paid gives 100.00, and the 5.0元 grant takes given from 5.00 to
        // 10.00.
        waitFor(() -> wallet.cashAccountTxt.getText().toString().equals("100.00"), 8000);
        assertEquals("10.00", wallet.giveAccountTxt.getText().toString());

        // WeChat Pay: the order goes to the WeChat app, which is not installed here
        paySheet(wallet, wallet.payPopWindow).findViewById(R.id.layout_pay_1).performClick();
        waitFor(() -> server.orders().size() == 3, 8000);
        // settle leaves 500 ms for the failed hand-off to the WeChat app to play out before the
        // balance is read.
        settle(500);
        assertEquals("5", server.orders().get(2).get("RechargeWay"));
        assertEquals("100.00", wallet.cashAccountTxt.getText().toString());
    }

    /** The recharge button pressed: the sheet of pay ways the server allows. */
    private static View paySheet(final RechageActivity wallet, final CustomPopWindow before) throws Exception {
        // Each press builds a fresh pay popup and stores it in payPopWindow.
        wallet.rechargeBtn.performClick();
        // Comparing with before skips the popup left from the previous press.
        waitFor(() -> wallet.payPopWindow != null && wallet.payPopWindow != before, 8000);
        return wallet.payPopWindow.getPopupWindow().getContentView();
    }

    @Test
    public void accountWithoutAPasswordSetsOneBySmsCodeThenBinds() throws Exception {
        // a host opens the bind screen with the openid of its own third-party sign-in
        SDKUtils.getInstance().setUrl(server.url());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountBindActivity.class)
                .putExtra("three_openId", "oAcc-0005").putExtra("three_status", "2").putExtra("isOpUser", "0");
        final AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, intent).setup().get();
        bind.phoneInput.setText("13800000005");
        bind.phoneButton.performClick();
        // An account without a password is sent to the password-setting screen while the bind
        // screen shows its second step.
        Intent next = nextStarted(8000);
        assertEquals(View.VISIBLE, bind.bindStep2Layout.getVisibility());

        final PassSettingActivity reset = (PassSettingActivity) open(next);
        assertEquals("13800000005", reset.phoneEdit.getText().toString());
        reset.getCodeButton.performClick();
        waitFor(() -> server.smsCode("13800000005") != null && !reset.getCodeButton.isEnabled(), 15000);
        // A code sure to differ from the one sent is entered first, to make the server refuse it.
        reset.codeEdit.setText("000000".equals(server.smsCode("13800000005")) ? "111111" : "000000");
        reset.newPassEdit.setText("pw0005");
        reset.confirmPassEdit.setText("pw0005");
        reset.saveButton.performClick();
        toasted("验证码错误");
        // Then the code the stub recorded is entered, which lets the save finish.
        reset.codeEdit.setText(server.smsCode("13800000005"));
        reset.saveButton.performClick();
        waitFor(reset::isFinishing, 8000);

        // Back on the bind screen, the password just set completes the bind.
        bind.passwordInput.setText("pw0005");
        bind.passwordButton.performClick();
        waitFor(bind::isFinishing, 8000);
        assertEquals("oAcc-0005", server.user("13800000005").get("openid"));
        // The password set by SMS code works for an ordinary login too.
        assertEquals(MainUserActivity.class.getName(), sdkLogIn(server, "13800000005", "pw0005").getComponent().getClassName());
    }
}
