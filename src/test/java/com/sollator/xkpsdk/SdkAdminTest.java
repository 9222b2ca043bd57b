package com.sollator.xkpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sollator.xkpsdk.ui.AdminDeviceSettingNumberActivity;
import com.sollator.xkpsdk.ui.FinancialManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.SdkHost;
import stub.SdkServer;

/** The administrator's screens, from the SDK's admin home, against its server stub. */
@RunWith(RobolectricTestRunner.class)
public class SdkAdminTest {

    private SdkServer server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = SdkServer.start(0);
        MyApp.secretToken = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkHost.class)
                .putExtra("url", server.url()).putExtra("phone", "13800000002").putExtra("password", "654321");
        Robolectric.buildActivity(SdkHost.class, intent).setup();
        home = open(nextStarted(8000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps the admin menu's row and opens the screen it starts. */
    private Activity menu(int row) throws Exception {
        ((ListView) home.findViewById(R.id.main_menu)).performItemClick(null, row, row);
        return open(nextStarted(8000));
    }

    @Test
    public void machineNumbersAreSetForABathroom() throws Exception {
        final AdminDeviceSettingNumberActivity set = (AdminDeviceSettingNumberActivity) menu(1);
        waitFor(() -> texts(set.subdeviceLayout).contains("1层男浴室1号位编号：101|1层男浴室2号位编号：102"), 8000);
        set.setBtn.performClick();
        assertEquals("请选择澡堂", ShadowToast.getTextOfLatestToast());

        set.bathLayout.performClick();
        for (int level = 1; level <= 4; level++) {
            final int l = level;
            waitFor(() -> set.selectionLevel == l && set.areaAdapter.getCount() > 0, 8000);
            set.bathPopupList.performItemClick(null, 0, 0);
        }
        assertEquals("学生公寓-1号楼-1层-1层男浴室", set.bathTv.getText().toString());
        set.setBtn.performClick();
        waitFor(() -> "已进入设置机号模式，请在1层男浴室的水表上依次确认".equals(ShadowToast.getTextOfLatestToast()), 8000);
        // on site, the second place is confirmed first
        assertEquals(101, server.meterConfirms(1, 1));
        assertEquals(102, server.meterConfirms(1, 0));
        set.exitSetButton.performClick();
        waitFor(set::isFinishing, 8000);
        assertEquals(-1, server.meterConfirms(1, 0));

        final AdminDeviceSettingNumberActivity again = (AdminDeviceSettingNumberActivity) menu(1);
        waitFor(() -> texts(again.subdeviceLayout).contains("1层男浴室1号位编号：102|1层男浴室2号位编号：101"), 8000);
    }

    @Test
    public void theProjectListShowsTheProjects() throws Exception {
        final FinancialManagementActivity projects = (FinancialManagementActivity) menu(2);
        waitFor(() -> projects.adapter.getCount() == 2, 8000);
        assertEquals("示范大学北区浴室（项目编号：2）|", texts(projects.adapter.getView(1, null, projects.listView)));
    }
}
