/*
 * Drives the administrator's screens under Robolectric. Each test starts an SdkServer and logs in
 * with an admin account. It then reaches a screen by clicking a row of the admin home's main_menu
 * list, and menu() opens whatever intent that click started. Assertions read the screens' public
 * views and the server's records, such as per-place meter confirmations and stored devices. One
 * test puts a Meter in Bluetooth reach so registration can write to it, and stop() makes that
 * meter leave before the server stops.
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
import static stub.StartApp.texts;
import static stub.StartApp.toasted;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sollator.xkpsdk.ui.AdminDeviceSettingNumberActivity;
import com.sollator.xkpsdk.ui.BluetoothDeviceRegisterActivity;
import com.sollator.xkpsdk.ui.DeviceScanRegisterActivity;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;
import com.sollator.xkpsdk.ui.FinancialManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import sdk.core.app.adapter.TypeAdapter;

import stub.Meter;
import stub.SdkServer;

/** The administrator's screens, from the SDK's admin home, against its server stub. */
@RunWith(RobolectricTestRunner.class)
public class SdkAdminTest {

    /**
     * Replaced in every test by start(); tests read its confirmations and stored devices after
     * acting on the screens.
     */
    private SdkServer server;
    private Activity home;
    /**
     * Null unless a test puts a meter in reach; it is a field so that stop(), which JUnit runs
     * even after a failed assertion, can make it leave.
     */
    private Meter meter;

    @Before
    public void start() throws Exception {
        server = startSdk();
        // Every test begins on the admin home, so this login must succeed; open() turns the
        // started intent into a running activity.
        home = open(sdkLogIn(server, "13800000002", "654321"));
    }

    @After
    public void stop() {
        // Only the registration test creates a meter, so the others reach here with null.
        if (meter != null) {
            meter.leave();
        }
        // The server is stopped last, after any meter has left.
        server.stop();
    }

    /** Taps the admin menu's row and opens the screen it starts. */
    private Activity menu(int row) throws Exception {
        ((ListView) home.findViewById(R.id.main_menu)).performItemClick(null, row, row);
        // A row click only starts an intent, so the intent is awaited for up to 8000 ms and then
        // opened. The tests cast row 0 as device registration, row 1 as machine-number setting and
        // row 2 as the project list.
        return open(nextStarted(8000));
    }

    @Test
    public void machineNumbersAreSetForABathroom() throws Exception {
        final AdminDeviceSettingNumberActivity set = (AdminDeviceSettingNumberActivity) menu(1);
        // The current numbers must be loaded before any action: place 1 shows 101 and place 2
        // shows 102.
        waitFor(() -> texts(set.subdeviceLayout).contains("1层男浴室1号位编号：101|1层男浴室2号位编号：102"), 8000);
        set.setBtn.performClick();
        // Pressing set before any bathroom is chosen must only give the toast asking for one.
        assertEquals("请选择澡堂", ShadowToast.getTextOfLatestToast());

        set.bathLayout.performClick();
        // The picker goes down four levels. Each click refills bathPopupList, so the loop waits
        // for selectionLevel to reach the level and the adapter to be non-empty. Without that
        // wait, the click would land on the previous level's rows.
        for (int level = 1; level <= 4; level++) {
            final int l = level;
            waitFor(() -> set.selectionLevel == l && set.areaAdapter.getCount() > 0, 8000);
            set.bathPopupList.performItemClick(null, 0, 0);
        }
        assertEquals("学生公寓-1号楼-1层-1层男浴室", set.bathTv.getText().toString());
        set.setBtn.performClick();
        toasted("已进入设置机号模式，请在1层男浴室的水表上依次确认");
        // on site, the second place is confirmed first
        assertEquals(101, server.meterConfirms(1, 1));
        assertEquals(102, server.meterConfirms(1, 0));
        set.exitSetButton.performClick();
        waitFor(set::isFinishing, 8000);
        // After leaving the mode, the server reports -1 for place index 0.
        assertEquals(-1, server.meterConfirms(1, 0));

        final AdminDeviceSettingNumberActivity again = (AdminDeviceSettingNumberActivity) menu(1);
        // Reopening loads the numbers from the server again, and they now show the swap: place 1
        // is 102 and place 2 is 101.
        waitFor(() -> texts(again.subdeviceLayout).contains("1层男浴室1号位编号：102|1层男浴室2号位编号：101"), 8000);
    }

    @Test
    public void theProjectListShowsTheProjects() throws Exception {
        final FinancialManagementActivity projects = (FinancialManagementActivity) menu(2);
        // Two projects are expected. Row 1 is built through the adapter's getView with no
        // convertView so its texts can be read directly.
        waitFor(() -> projects.adapter.getCount() == 2, 8000);
        // texts joins a view's strings with "|", hence the separator after the single label.
        assertEquals("示范大学北区浴室（项目编号：2）|", texts(projects.adapter.getView(1, null, projects.listView)));
    }

    /** Opens the register screen's list of a kind (project, category, area...) and picks a row. */
    private static void pick(final DeviceScanRegisterActivity reg, View row, final int position) throws Exception {
        row.performClick();
        // The spinner list is shared by every kind, so the wait needs it visible and holding more
        // rows than position. A position past the list fails by timeout rather than by an index
        // error.
        waitFor(() -> reg.spinnerLayout.getVisibility() == View.VISIBLE && reg.spinnerList.getAdapter().getCount() > position, 8000);
        reg.spinnerList.performItemClick(null, position, position);
    }

    @Test
    public void aScannedDeviceIsRegisteredInAFreeRoomAndRefusedForATakenOne() throws Exception {
        // The meter must be in reach before registering, because the later assertions read the
        // devId and prjId written to it.
        meter = Meter.inReach("A0:B1:C2:D3:E4:21", 4, 0, 0);
        BluetoothDeviceRegisterActivity menu = (BluetoothDeviceRegisterActivity) menu(0);
        menu.scanRegisterLayout.performClick();
        CaptureActivity scan = (CaptureActivity) open(nextStarted(8000));
        // The capture screen is handed a decoded text instead of a camera frame. Its type and dev
        // parameters become the type and MAC shown on the register screen.
        scan.handleDecode("https://device.example/d?type=MAC&dev=A0B1C2D3E421");
        final DeviceScanRegisterActivity reg = (DeviceScanRegisterActivity) open(nextStarted(8000));
        assertEquals("MAC:|A0B1C2D3E421", reg.myTypeText.getText() + "|" + reg.myMacText.getText());

        pick(reg, reg.projectLayout, 0);
        pick(reg, reg.categoryLayout, 0);
        // After the category, the same list is refilled with a TypeAdapter. Waiting for that
        // adapter keeps the next click off the category rows.
        waitFor(() -> reg.spinnerList.getAdapter() instanceof TypeAdapter, 8000);
        reg.spinnerList.performItemClick(null, 0, 0);
        View[] rows = {reg.areaLayout, reg.buildingLayout, reg.floorLayout, reg.roomLayout};
        // Area, building, floor and room each load from the choice before, so they are picked in
        // this order.
        for (View row : rows) {
                pick(reg, row, 0);
        }
        assertEquals("示范大学学生公寓|淋浴水表|学生公寓|1号楼|1层|101室", reg.projectNameText.getText() + "|" + reg.categoryText.getText()
                + "|" + reg.areaText.getText() + "|" + reg.buildingText.getText() + "|" + reg.floorText.getText() + "|" + reg.roomText.getText());

        // 101 holds a shower meter: the server says the room is taken and the screen offers a replace
        reg.registerButton.performClick();
        // Dismissing the replace dialog declines it, so no Bluetooth command may have reached the
        // meter.
        dialogWith("该房间已登记,是否进行替换?").dismiss();
        assertTrue(meter.commands.isEmpty());

        // Room row 1 is the free 102.
        pick(reg, reg.roomLayout, 1);
        reg.registerButton.performClick();
        toasted("设备登记成功");
        // The screen finishes some time after the toast, so the main looper is run 1000 ms forward
        // before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(reg.isFinishing());
        // The newly registered device is the last one the server stored.
        Map<String, Object> device = server.devices.get(server.devices.size() - 1);
        assertEquals("102室|A0B1C2D3E421|1", device.get("FJName") + "|" + device.get("devMac") + "|" + device.get("PrjID"));
        assertEquals("淋浴水表-1号楼-1层-102室", device.get("DevName"));
        // the meter took the registered number and project over Bluetooth
        assertEquals(((Number) device.get("DevID")).intValue(), meter.devId);
        assertEquals(1, meter.prjId);

        // an air-con unit that lost its number: its own room is taken, and a replace numbers it again
        meter.leave();
        // The first meter leaves so that only this second MAC is in reach.
        meter = Meter.inReach("A0:B1:C2:D3:E4:06", 9, 0, 0);
        menu.scanRegisterLayout.performClick();
        ((CaptureActivity) open(nextStarted(8000))).handleDecode("https://device.example/d?type=MAC&dev=A0B1C2D3E406");
        final DeviceScanRegisterActivity again = (DeviceScanRegisterActivity) open(nextStarted(8000));
        // No picks are made here: the screen fills the room for this MAC by itself and must show
        // 101 before register is pressed.
        waitFor(() -> "101室".equals(again.roomText.getText().toString()), 8000);
        again.registerButton.performClick();
        // Choosing replace, unlike dismissing, writes number 106 and project 1 to the meter over
        // Bluetooth.
        tap(dialogWith("该房间已登记,是否进行替换?").getWindow().getDecorView(), "替换");
        waitFor(() -> meter.devId == 106 && meter.prjId == 1, 8000);
    }
}
