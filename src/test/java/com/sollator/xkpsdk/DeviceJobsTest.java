/*
 * Walks each device kind's session through the SDK's screens, from a home tile or a scan to the
 * receipt, with a logged-in user against the SdkServer stub and a Meter placed in reach.
 * Robolectric only records the intents a screen starts, so next reads the last one, checks its
 * class and builds that activity from it; each step reaches the next only this way. Waits poll
 * screen text or server balances because the meter and server answer asynchronously, and the main
 * looper is advanced by hand to make timed sessions run out. start and stop give each test a fresh
 * server and release the meter it placed.
 */
package com.sollator.xkpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.dialogWith;
import static stub.StartApp.nextStarted;
import static stub.StartApp.sdkLogIn;
import static stub.StartApp.startSdk;
import static stub.StartApp.tap;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.example.jooronjar.utils.CMDUtils;
import com.sollator.xkpsdk.fragment.OneFragment;
import com.sollator.xkpsdk.ui.AirAppealActivity;
import com.sollator.xkpsdk.ui.AirUsingActivity;
import com.sollator.xkpsdk.ui.Bath2Activity;
import com.sollator.xkpsdk.ui.BathChoseActivity;
import com.sollator.xkpsdk.ui.ConsumeActivity;
import com.sollator.xkpsdk.ui.DrinkChoseActivity;
import com.sollator.xkpsdk.ui.DryerModelActivity;
import com.sollator.xkpsdk.ui.EleConsumeActivity;
import com.sollator.xkpsdk.ui.EleUsingActivity;
import com.sollator.xkpsdk.ui.ElectricityModelActivity;
import com.sollator.xkpsdk.ui.MainUserActivity;
import com.sollator.xkpsdk.ui.OtherChoseActivity;
import com.sollator.xkpsdk.ui.SearchBratheDeviceActivity;
import com.sollator.xkpsdk.ui.WashingChosActivity;
import com.sollator.xkpsdk.ui.WashingConsumeActivity;
import com.sollator.xkpsdk.ui.WashingModelActivity;
import com.sollator.xkpsdk.ui.xzx.XzxMainUserActivity;
import com.sollator.xkpsdk.ui.xzx.XzxWashingActivity;
import com.sollator.xkpsdk.utils.LoginUtils;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import stub.Meter;
import stub.SdkHost;
import stub.SdkServer;

/** The device sessions as a user runs them from the SDK's home, against its server stub and a meter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Started fresh for every test; its balances and recorded appeals are what the tests assert
     * on.
     */
    private SdkServer server;
    /**
     * Set only by tests that place a meter; JUnit makes a new instance per test, so it is null in
     * the others.
     */
    private Meter meter;

    @Before
    public void start() throws Exception {
        server = startSdk();
    }

    @After
    public void stop() {
        // The null check lets tests that never place a meter share the same teardown.
        if (meter != null) {
            meter.leave();
        }
        server.stop();
    }

    /** The host signs the user in; the SDK's home. */
    private MainUserActivity home(String phone, String password) throws Exception {
        // sdkLogIn returns the intent the SDK starts after a successful login; building
        // MainUserActivity from it gives the home with its OneFragment attached.
        return (MainUserActivity) Robolectric.buildActivity(MainUserActivity.class, sdkLogIn(server, phone, password)).setup().get();
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> cls) throws Exception {
        // Waits up to 8 s for the next started intent and fails if it targets another class, so
        // each step of a flow is checked in order.
        Intent intent = nextStarted(8000);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Idling the main looper runs the work posted while the new screen was created, before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }


    /** The other devices' screen opened: its search button opens the device search. */
    @Test
    public void otherDevicesScreenSearches() throws Exception {
        // Only the login is needed; the other-devices screen is built straight from an intent
        // instead of from a home tile.
        sdkLogIn(server, "13800000001", "123456");
        Activity other = Robolectric.buildActivity(OtherChoseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherChoseActivity.class)).setup().get();
        tap(other, "搜索");
        assertEquals(SearchBratheDeviceActivity.class.getName(), nextStarted(8000).getComponent().getClassName());
    }

    /** A shower found by search from its tile, started, used, stopped and saved: the balance lowered, the receipt. */
    @Test
    public void showerSession() throws Exception {
        // The meter is placed before login so the search started from the tile finds exactly this
        // one device.
        meter = Meter.inReach("A0:B1:C2:D3:E4:01", 4, 101, 1);
        OneFragment one = home("13800000001", "123456").oneFragment;
        one.getView().findViewById(R.id.one_xizao).performClick();
        next(BathChoseActivity.class).get().findViewById(R.id.washing_chose_search).performClick();
        final SearchBratheDeviceActivity search = next(SearchBratheDeviceActivity.class).get();
        // The list is polled until one device shows, since the search result arrives
        // asynchronously; clicking earlier would hit an empty adapter.
        waitFor(() -> search.listView.getAdapter() != null && search.listView.getAdapter().getCount() == 1, 8000);
        search.listView.performItemClick(null, 0, 0);
        final Bath2Activity bath = next(Bath2Activity.class).get();
        // The state text switching to the ready label shows the connection finished; clicking the
        // state image earlier would not start the session.
        waitFor(() -> "开始洗澡".equals(((android.widget.TextView) bath.findViewById(R.id.device_connect_state_txt)).getText().toString()), 8000);

        // The same state image starts and later stops the session; the text changing to the stop
        // label confirms the start reached the meter.
        bath.findViewById(R.id.device_state_img).performClick();
        waitFor(() -> "结束洗澡".equals(((android.widget.TextView) bath.findViewById(R.id.device_connect_state_txt)).getText().toString()), 8000);
        // Twelve units of flow are expected to cost 1.20元, and the server balance drops by 1200,
        // so balances are kept in thousandths of a yuan: 55000 is 55.00元.
        meter.flow(12);
        bath.findViewById(R.id.device_state_img).performClick();
        ConsumeActivity receipt = next(ConsumeActivity.class).get();
        assertEquals("1.20元", receipt.amountText.getText().toString());
        assertEquals(55000 - 1200, server.balance("13800000001"));
        // Work state 0 shows the stop command reached the meter and it is idle again.
        assertEquals(0, meter.workState);
    }

    /** Drinking water through its own tile: the meter's code scanned, water drawn, stopped, saved, the receipt. */
    @Test
    public void drinkingWaterSession() throws Exception {
        meter = Meter.inReach("A0:B1:C2:D3:E4:02", 5, 102, 1);
        OneFragment one = home("13800000001", "123456").oneFragment;
        one.getView().findViewById(R.id.one_yinshui).performClick();
        next(DrinkChoseActivity.class).get().findViewById(R.id.washing_chose_scan).performClick();
        // handleDecode is fed the meter's address as if the camera had read its code; that address
        // decides which device screen opens.
        next(CaptureActivity.class).get().handleDecode("A0:B1:C2:D3:E4:02");
        final Bath2Activity bath = next(Bath2Activity.class).get();
        // Drinking water shares Bath2Activity with the shower but shows its own ready and stop
        // labels.
        waitFor(() -> "开始用水".equals(((android.widget.TextView) bath.findViewById(R.id.device_connect_state_txt)).getText().toString()), 8000);
        bath.findViewById(R.id.device_state_img).performClick();
        waitFor(() -> "结束饮水".equals(((android.widget.TextView) bath.findViewById(R.id.device_connect_state_txt)).getText().toString()), 8000);
        // Three units are expected to cost 0.15元 and take 150 from the balance, 0.05元 a unit
        // against the shower's 0.10元 (12 units for 1.20元).
        meter.flow(3);
        bath.findViewById(R.id.device_state_img).performClick();
        ConsumeActivity receipt = next(ConsumeActivity.class).get();
        assertEquals("0.15元", receipt.amountText.getText().toString());
        // ConsumeActivity serves both sessions, so the receipt must name the drinking-water kind.
        assertTrue(texts(receipt).contains("饮水"));
        assertEquals(55000 - 150, server.balance("13800000001"));
    }

    /** A balance below the amount a shower withholds: the rate is refused with the code's message, the meter stays idle. */
    @Test
    public void balanceTooLowIsRefused() throws Exception {
        // The user logged in below holds 300, that is 0.30元, too little to start a shower.
        meter = Meter.inReach("A0:B1:C2:D3:E4:01", 4, 101, 1);
        home("13800000004", "111111");
        // capture_type 4 selects the shower kind for the scan screen, which is built directly here
        // instead of being reached from a tile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("capture_type", 4);
        ((CaptureActivity) Robolectric.buildActivity(CaptureActivity.class, intent).setup().get()).handleDecode("A0:B1:C2:D3:E4:01");
        final Bath2Activity bath = next(Bath2Activity.class).get();
        waitFor(() -> "开始洗澡".equals(((android.widget.TextView) bath.findViewById(R.id.device_connect_state_txt)).getText().toString()), 8000);
        bath.findViewById(R.id.device_state_img).performClick();
        // The refusal arrives as a dialog carrying the server's insufficient-balance message.
        dialogWith("账户余额不足，请先充值");
        // Work state 0 and an unchanged balance of 300 show the refusal comes before any command
        // to the meter or any charge.
        assertEquals(0, meter.workState);
        assertEquals(300, server.balance("13800000004"));
    }

    /** A charger: its mode picked on ElectricityModel, paid before it runs, the meter charging for the mode's time. */
    @Test
    public void chargerSession() throws Exception {
        meter = Meter.inReach("A0:B1:C2:D3:E4:05", 8, 105, 1);
        OneFragment one = home("13800000001", "123456").oneFragment;
        one.getView().findViewById(R.id.one_chongdian).performClick();
        next(CaptureActivity.class).get().handleDecode("A0:B1:C2:D3:E4:05");
        // The controller is kept because the chosen mode comes back to this same EleUsingActivity
        // through newIntent below.
        final ActivityController<EleUsingActivity> using = next(EleUsingActivity.class);
        final EleUsingActivity ele = using.get();
        waitFor(() -> ele.state == 40, 8000); // waiting for a mode (not the connected state that shows the same text)
        ele.deviceStateImg.performClick();
        ElectricityModelActivity models = next(ElectricityModelActivity.class).get();
        // Two modes are expected to load before the second one, at position 1, is picked.
        waitFor(() -> models.modelGrid.getAdapter() != null && models.modelGrid.getAdapter().getCount() == 2, 8000);
        models.modelGrid.performItemClick(null, 1, 1);
        models.chooseButton.performClick();
        using.newIntent(nextStarted(8000));
        // Payment comes before the run: the wait needs both the charging label and 1800, that is
        // 1.80元, taken from the balance.
        waitFor(() -> "充电中..".equals(ele.connectStateView.getText().toString()) && server.balance("13800000001") == 55000 - 1800, 8000);
        assertEquals(1, meter.workState);
        // 240 is the limit the meter received for the second mode.
        assertEquals(240, meter.limit);
    }

    /** Air-con found from its tile and switched on; a room still short of cards: the count shown and an appeal sent. */
    @Test
    public void airConSessionAndAppeal() throws Exception {
        meter = Meter.inReach("A0:B1:C2:D3:E4:06", 9, 106, 1);
        OneFragment one = home("13800000001", "123456").oneFragment;
        one.getView().findViewById(R.id.one_air).performClick();
        final SearchBratheDeviceActivity search = next(SearchBratheDeviceActivity.class).get();
        waitFor(() -> search.listView.getAdapter() != null && search.listView.getAdapter().getCount() == 1, 8000);
        search.listView.performItemClick(null, 0, 0);
        final ActivityController<AirUsingActivity> using = next(AirUsingActivity.class);
        final AirUsingActivity air = using.get();
        // The unit switches on straight after selection, with no mode screen, so the on label and
        // work state 1 are checked at once.
        waitFor(() -> "空调已开启".equals(air.connectStateText.getText().toString()), 8000);
        assertEquals(1, meter.workState);

        // back at the running unit: one of the room's two people has no card yet
        using.newIntent(new Intent(air, AirUsingActivity.class).putExtra("DeviceInfo", air.deviceInfo));
        // One simulated second lets the screen's delayed work run, so the dialog exists when
        // dialogWith looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        tap(dialogWith("还有1名房间人员未购买空调卡").getWindow().getDecorView(), "申诉");
        AirAppealActivity appeal = next(AirAppealActivity.class).get();
        // The appeal form shows the room's location taken from the device info.
        assertTrue(texts(appeal).contains("学生公寓-1号楼-1层-101室"));
        ((android.widget.EditText) appeal.findViewById(R.id.appeal_room_edit_txt)).setText("室友已退宿");
        appeal.findViewById(R.id.appeal_room_btn).performClick();
        // The form closes only after the appeal was sent, so the server's appeal list is read
        // after that.
        waitFor(appeal::isFinishing, 8000);
        assertEquals(1, server.appeals.size());
        assertEquals("室友已退宿", server.appeals.get(0).get("Content"));
        // AreaID comes from the device's room as the stub knows it; the form sets only the
        // content.
        assertEquals("12", server.appeals.get(0).get("AreaID"));

        // the hour runs out and the unit goes off; back at it, the user switches it on again
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.MINUTES);
        using.newIntent(new Intent(air, AirUsingActivity.class).putExtra("DeviceInfo", air.deviceInfo));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Back after the hour, the screen must switch the unit on again: work state 1 together
        // with the on label.
        waitFor(() -> meter.workState == 1 && "空调已开启".equals(air.connectStateText.getText().toString()), 8000);
    }

    /** The Xzx variant's washing machine: found from the tile, a mode picked, the wash run, the record paid, the receipt. */
    @Test
    public void washingMachineSession() throws Exception {
        meter = Meter.inReach("A0:B1:C2:D3:E4:03", 6, 103, 1);
        // SdkHost receives the server address and login through its extras; nextStarted drains the
        // intent it starts, so the next intent read is the Xzx login's.
        Activity host = Robolectric.buildActivity(SdkHost.class, new Intent().putExtra("url", server.url())
                .putExtra("phone", "13800000001").putExtra("password", "123456")).setup().get();
        nextStarted(8000);
        // The Xzx login uses the server's xzx/ path, and its result intent opens the Xzx home.
        LoginUtils.loginXzx(host, server.url() + "xzx/", "", "C1001", null, "demo", "123456", "13800000001");
        XzxMainUserActivity home = (XzxMainUserActivity) Robolectric.buildActivity(XzxMainUserActivity.class, nextStarted(8000)).setup().get();
        home.oneFragment.getView().findViewById(R.id.one_xiyi).performClick();
        final WashingChosActivity chose = next(WashingChosActivity.class).get();
        waitFor(() -> chose.listView.getAdapter() != null && chose.listView.getAdapter().getCount() == 1, 8000);
        chose.listView.performItemClick(null, 0, 0);
        final ActivityController<XzxWashingActivity> using = next(XzxWashingActivity.class);
        final XzxWashingActivity wash = using.get();
        // 0x28 is 40, the same waiting-for-a-mode value the charger and dryer tests wait on.
        waitFor(() -> wash.state == 0x28, 8000);
        wash.deviceStateImage.performClick();
        WashingModelActivity models = next(WashingModelActivity.class).get();
        waitFor(() -> models.modelGrid.getAdapter() != null && models.modelGrid.getAdapter().getCount() == 2, 8000);
        // The first mode, at position 0, is picked; the meter is expected to receive it as mode
        // 33.
        models.modelGrid.performItemClick(null, 0, 0);
        models.chooseButton.performClick();
        using.newIntent(nextStarted(8000));
        waitFor(() -> "洗衣中..".equals(wash.connectStateText.getText().toString()), 8000);
        assertEquals(33, meter.mode);

        // the 45 minutes run out; the user comes back to the machine
        shadowOf(Looper.getMainLooper()).idleFor(45, TimeUnit.MINUTES);
        using.newIntent(new Intent(wash, XzxWashingActivity.class).putExtra("DeviceInfo", wash.deviceInfo));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // WashingConsumeActivity is assigned to an EleConsumeActivity reference, so it extends
        // that class; its receipt shows 0.3(元), the 300 taken from the balance.
        EleConsumeActivity receipt = next(WashingConsumeActivity.class).get();
        assertTrue(texts(receipt).contains("0.3(元)"));
        assertEquals(55000 - 300, server.balance("13800000001"));
    }

    /** A dryer's code scanned on the home tile, a mode picked and paid, the time run out, the receipt. */
    @Test
    public void dryerWithAChosenPackage() throws Exception {
        meter = Meter.inReach("A0:B1:C2:D3:E4:04", 7, 104, 1);
        OneFragment one = home("13800000001", "123456").oneFragment;
        one.getView().findViewById(R.id.one_chuifengji).performClick();
        CaptureActivity capture = next(CaptureActivity.class).get();
        capture.handleDecode("A0:B1:C2:D3:E4:04");
        final ActivityController<EleUsingActivity> using = next(EleUsingActivity.class);
        final EleUsingActivity ele = using.get();
        waitFor(() -> ele.state == 40, 8000); // waiting for a mode (not the connected state that shows the same text)

        ele.deviceStateImg.performClick();
        DryerModelActivity models = next(DryerModelActivity.class).get();
        waitFor(() -> models.modelGrid.getAdapter() != null && models.modelGrid.getAdapter().getCount() == 2, 8000);
        GridView grid = models.modelGrid;
        // Unlike the other grids, this click passes a real row view built by the adapter, so
        // listeners that read the clicked view get one.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        models.chooseButton.performClick();
        using.newIntent(nextStarted(8000));
        // 0.50元 is 500 taken from 55000, paid before the dryer runs.
        waitFor(() -> "吹风中..".equals(ele.connectStateView.getText().toString()) && server.balance("13800000001") == 55000 - 500, 8000);
        assertEquals("0.50元", ele.billMoneyView.getText().toString());

        // the user leaves; the mode's 5 minutes run out; back at the dryer, its code is scanned again
        using.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        // Commands sent so far are cleared so the wait below sees only a QUERY sent by the new
        // screen.
        meter.commands.clear();
        one.getView().findViewById(R.id.one_chuifengji).performClick();
        next(CaptureActivity.class).get().handleDecode("A0:B1:C2:D3:E4:04");
        next(EleUsingActivity.class);
        // The new screen asks the meter for its state with QUERY, which leads to the ended
        // session's record being saved.
        waitFor(() -> meter.commands.contains(CMDUtils.QUERY), 8000);
        EleConsumeActivity receipt;
        synchronized (server) { // the server answers the machine's order only after the record is saved
            // The receipt intent is read while this thread holds the server's monitor, so stub
            // code synchronized on the same object waits until then.
            receipt = next(EleConsumeActivity.class).get();
        }
        assertTrue(texts(receipt).contains("0.5(元)"));
        // No field of the receipt may print as the text null.
        assertFalse(texts(receipt).contains("null"));
        // Work state 0: the dryer is off once its time ran out.
        assertEquals(0, meter.workState);
    }
}
