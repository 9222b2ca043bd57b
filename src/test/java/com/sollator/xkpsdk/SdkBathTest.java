/*
 * Covers the user side of bathhouse booking and the usage code. Each test logs in with its own
 * account, opens the booking screen from the home tile and walks the four-level place picker. It
 * then presses book and follows the dialogs and screens that come next. The two accounts differ,
 * so the same booking path gives a low-balance dialog for one and a missing-usage-code dialog for
 * the other. Outcomes are checked on the screens and in the SdkServer's bookings and useCodes
 * records.
 */
package com.sollator.xkpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.dialogWith;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.sdkLogIn;
import static stub.StartApp.startSdk;
import static stub.StartApp.tap;
import static stub.StartApp.toasted;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sollator.xkpsdk.ui.BathOrderActivity;
import com.sollator.xkpsdk.ui.BathOrderInfoActivity;
import com.sollator.xkpsdk.ui.CodeModifyActivity;
import com.sollator.xkpsdk.ui.CodeSettingActivity;
import com.sollator.xkpsdk.ui.CodeSettingSucessActivity;
import com.sollator.xkpsdk.ui.MainUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stub.SdkServer;

/** The bathhouse booking and the usage code, from the SDK's home tile, against its server stub. */
@RunWith(RobolectricTestRunner.class)
public class SdkBathTest {

    /**
     * New for each test; holds the bookings and usage codes the tests inspect.
     */
    private SdkServer server;

    @Before
    public void start() throws Exception {
        server = startSdk();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in through the host example and taps the home's bathhouse tile: the screen it opens. */
    private Activity bathTile(String phone, String password) throws Exception {
        // The cast holds only if the login reaches MainUserActivity. The tile click starts the
        // next screen by intent, which is then opened.
        MainUserActivity home = (MainUserActivity) open(sdkLogIn(server, phone, password));
        home.oneFragment.bathLayout.performClick();
        return open(nextStarted(8000));
    }

    /** Picks the first entry of each level down to a bathroom, then taps "预约". */
    private static void bookFirstBathroom(final BathOrderActivity order) throws Exception {
        // Each click refills the popup list for the next level. The loop therefore waits for
        // currentLevel to equal the level and the adapter to be non-empty before clicking row 0.
        for (int level = 1; level <= 4; level++) {
            final int l = level;
            waitFor(() -> order.currentLevel == l && order.areaAdapter.getCount() > 0, 8000);
            order.popupListView.performItemClick(null, 0, 0);
        }
        // The order button stays disabled until a bathroom is picked and its state loaded, so it
        // is awaited rather than clicked at once.
        waitFor(() -> order.orderButton.isEnabled(), 8000);
        order.orderButton.performClick();
    }

    @Test
    public void aPlaceIsBookedItsCodeShownThenCancelled() throws Exception {
        BathOrderActivity order = (BathOrderActivity) bathTile("13800000003", "888888");
        bookFirstBathroom(order);
        assertEquals("空闲：1台", order.freeText.getText().toString());
        // 0.80 yuan is below the bathroom's 2.00: the user goes on without topping up
        tap(dialogWith("余额不足2.00元").getWindow().getDecorView(), "继续");
        Intent next = nextStarted(8000);
        assertEquals(BathOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        // A booking replaces the booking screen: the info screen is started and the order screen
        // finishes.
        assertTrue(order.isFinishing());

        final BathOrderInfoActivity info = (BathOrderInfoActivity) open(next);
        // The code digits are read only once currentState has reached 1.
        waitFor(() -> info.currentState == 1, 8000);
        // This is the first booking the server recorded, and its bathCode must equal the three
        // digit views joined.
        Map<String, Object> booking = server.bookings.get(0);
        String code = (String) booking.get("bathCode");
        // The empty string makes + concatenate the CharSequence values as text.
        assertEquals(code, info.orderCode6.getText() + "" + info.orderCode7.getText() + info.orderCode8.getText());
        // While the booking stands, the close button offers cancelling.
        assertEquals("取消预约", info.closeButton.getText().toString());

        info.closeButton.performClick();
        toasted("取消成功");
        // The screen finishes after the toast with a delay, so the main looper is advanced 1200
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(info.isFinishing());
        // After the cancel, the server holds the status as the string "3".
        assertEquals("3", booking.get("status"));
    }

    @Test
    public void aUsageCodeIsSetChangedWithTheOldOneAndATooSimpleOneRefused() throws Exception {
        BathOrderActivity order = (BathOrderActivity) bathTile("13800000001", "123456");
        bookFirstBathroom(order);
        // no usage code yet: the booking is refused and the screen offers to set one
        tap(dialogWith("使用码未设置").getWindow().getDecorView(), "设置使用码");
        CodeSettingActivity set = (CodeSettingActivity) open(nextStarted(8000));
        // A code of one repeated digit must be refused with the too-simple toast, checked straight
        // after the click.
        set.codeEt.setText("11111");
        set.codeAgainEt.setText("11111");
        set.submitBtn.performClick();
        assertEquals("使用码设置过于简单，请按规则设置", ShadowToast.getTextOfLatestToast());
        set.codeEt.setText("24680");
        set.codeAgainEt.setText("24680");
        set.submitBtn.performClick();
        Intent next = nextStarted(8000);
        assertEquals(CodeSettingSucessActivity.class.getName(), next.getComponent().getClassName());
        // The accepted code is stored in the server's useCodes under key 1.
        assertEquals("24680", server.useCodes.get(1).get("securityCode"));

        CodeSettingSucessActivity page = (CodeSettingSucessActivity) open(next);
        page.modifyTv.performClick();
        final CodeModifyActivity modify = (CodeModifyActivity) open(nextStarted(8000));
        // An old code that differs from the stored 24680 is refused.
        modify.oldCodeEditText.setText("13579");
        modify.newCodeEditText.setText("97531");
        modify.newCodeAgainEditText.setText("97531");
        modify.submitButton.performClick();
        toasted("原使用码错误");
        // The too-simple toast is the latest one, even though the old code is still wrong and the
        // confirmation still holds 97531.
        modify.newCodeEditText.setText("54321");
        modify.submitButton.performClick();
        assertEquals("使用码设置过于简单，请按规则设置", ShadowToast.getTextOfLatestToast());
        // With the right old code and a new code matching its confirmation, the form finishes and
        // the server holds 97531.
        modify.oldCodeEditText.setText("24680");
        modify.newCodeEditText.setText("97531");
        modify.submitButton.performClick();
        waitFor(modify::isFinishing, 8000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("97531", server.useCodes.get(1).get("securityCode"));
    }
}
