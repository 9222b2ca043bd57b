package com.sollator.xkpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.sollator.xkpsdk.fragment.OneFragment;
import com.sollator.xkpsdk.ui.MainAdminActivity;
import com.sollator.xkpsdk.ui.MainUserActivity;
import com.sollator.xkpsdk.ui.MessageDetailActivity;
import com.sollator.xkpsdk.ui.xzx.XzxMainAdminActivity;
import com.sollator.xkpsdk.ui.xzx.XzxMainUserActivity;
import com.sollator.xkpsdk.utils.LoginUtils;
import com.sollator.xkpsdk.utils.SDKUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.SdkHost;
import stub.SdkServer;

/** The device SDK as a host starts it: set up, log in, its home screens, against its server stub. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    private SdkServer server;

    @Before
    public void start() throws Exception {
        server = SdkServer.start(0);
        MyApp.secretToken = "";
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The host example run with an account: the screen the SDK opens for it, or null. */
    private Intent hostLogsIn(String phone, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkHost.class);
        intent.putExtra("url", server.url()).putExtra("phone", phone).putExtra("password", password);
        Robolectric.buildActivity(SdkHost.class, intent).setup();
        return nextStarted(8000);
    }

    @Test
    public void initFetchesTheSecret() throws Exception {
        SDKUtils.getInstance().setUrl(server.url()).init();
        waitFor(() -> "demo-secret-token".equals(MyApp.secretToken), 8000);
    }

    @Test
    public void userReachesTheHomeWithTheLatestPushAndTheAds() throws Exception {
        Intent next = hostLogsIn("13800000001", "123456");
        assertEquals(MainUserActivity.class.getName(), next.getComponent().getClassName());
        final MainUserActivity home = (MainUserActivity) open(next);
        final OneFragment one = home.oneFragment;
        waitFor(() -> one.adapter.getCount() == 2 && one.push != null, 8000);
        assertEquals("热水供应时间调整", one.messageView.getText().toString());
        assertEquals("示范大学智能校园", one.titleView.getText().toString());
        assertTrue(texts(one.listView).contains("新生入住指南|节约用水倡议"));

        // the push message opens its detail
        one.messageView.performClick();
        Activity detail = open(shadowOf(home).getNextStartedActivity());
        assertTrue(detail instanceof MessageDetailActivity);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("热水供应时间调整|" ));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("即日起公寓热水供应时间为每日6:00至24:00。"));
    }

    @Test
    public void adminReachesTheAdminHome() throws Exception {
        Intent next = hostLogsIn("13800000002", "654321");
        assertEquals(MainAdminActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(texts(open(next).getWindow().getDecorView()).contains("设备注册|设置机器号"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        assertNull(hostLogsIn("13800000001", "000000"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void xzxLoginsReachTheirHomes() throws Exception {
        Activity host = Robolectric.buildActivity(SdkHost.class,
                new Intent().putExtra("url", server.url()).putExtra("phone", "13800000003").putExtra("password", "888888"))
                .setup().get();
        nextStarted(8000);
        LoginUtils.loginXzx(host, server.url(), "", "C1003", null, "demo", "888888", "13800000003");
        Intent user = nextStarted(8000);
        assertEquals(XzxMainUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("示范大学北区浴室", ((XzxMainUserActivity) open(user)).oneFragment.titleView.getText().toString());

        LoginUtils.loginXzxAdmin(host, server.url(), "13800000002", "654321", "D-07");
        Intent admin = nextStarted(8000);
        assertEquals(XzxMainAdminActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals("D-07", admin.getStringExtra("DEV_NUMBER"));
    }

    @Test
    public void anUnknownLoginLogsOutToTheHost() throws Exception {
        Intent next = hostLogsIn("13800000001", "123456");
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("adminInfo", 0);
        String stale = prefs.getString("user_info", "");
        // the user signs in again elsewhere: the server no longer knows the first login
        hostLogsIn("13800000001", "123456");
        prefs.edit().putString("user_info", stale).commit();
        final MainUserActivity home = (MainUserActivity) open(next);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效"), 8000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog, "确定");
        assertTrue(home.isFinishing());
        assertEquals("", home.getSharedPreferences("adminInfo", 0).getString("user_info", ""));
    }

    private static void clickText(Dialog dialog, String text) {
        android.view.View v = find(dialog.getWindow().getDecorView(), text);
        v.performClick();
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())
                && v.getVisibility() == android.view.View.VISIBLE) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
