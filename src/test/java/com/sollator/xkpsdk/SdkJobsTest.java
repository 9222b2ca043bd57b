/*
 * Covers the SDK from the host's side: init, the login routes to the user, admin and Xzx homes, an
 * expired login, and logins whose reply carries no user data. Each test gets a fresh SdkServer
 * from startSdk and stops it afterwards; the no-user-data tests also start a bare HttpServer and
 * point the SDK's URL at it. The login helpers start intents, and the tests check which home class
 * each names before opening it.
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

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stub.SdkHost;
import stub.SdkServer;

/** The device SDK as a host starts it: set up, log in, its home screens, against its server stub. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    private SdkServer server;

    @Before
    public void start() throws Exception {
        server = startSdk();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initFetchesTheSecret() throws Exception {
        // setUrl returns the SDK instance, so init runs against the stub; the token lands in
        // MyApp.secretToken only once init's request completes, hence the wait.
        SDKUtils.getInstance().setUrl(server.url()).init();
        waitFor(() -> "demo-secret-token".equals(MyApp.secretToken), 8000);
    }

    @Test
    public void userReachesTheHomeWithTheLatestPushAndTheAds() throws Exception {
        Intent next = sdkLogIn(server, "13800000001", "123456");
        assertEquals(MainUserActivity.class.getName(), next.getComponent().getClassName());
        final MainUserActivity home = (MainUserActivity) open(next);
        final OneFragment one = home.oneFragment;
        // The ads and the latest push load after the home opens; the assertions below would read
        // empty views before both arrive.
        waitFor(() -> one.adapter.getCount() == 2 && one.push != null, 8000);
        assertEquals("热水供应时间调整", one.messageView.getText().toString());
        assertEquals("示范大学智能校园", one.titleView.getText().toString());
        // The two ad titles are expected next to each other, separated by a bar.
        assertTrue(texts(one.listView).contains("新生入住指南|节约用水倡议"));

        // the push message opens its detail
        one.messageView.performClick();
        // Robolectric only records the detail screen's intent; open builds the screen from it.
        Activity detail = open(shadowOf(home).getNextStartedActivity());
        assertTrue(detail instanceof MessageDetailActivity);
        assertTrue(texts(detail).contains("热水供应时间调整|" ));
        assertTrue(texts(detail).contains("即日起公寓热水供应时间为每日6:00至24:00。"));
    }

    @Test
    public void adminReachesTheAdminHome() throws Exception {
        Intent next = sdkLogIn(server, "13800000002", "654321");
        assertEquals(MainAdminActivity.class.getName(), next.getComponent().getClassName());
        // The admin home is expected to list device registration and setting the machine number as
        // adjacent entries.
        assertTrue(texts(open(next)).contains("设备注册|设置机器号"));
    }

    @Test
    public void xzxLoginsReachTheirHomes() throws Exception {
        Activity host = Robolectric.buildActivity(SdkHost.class,
                new Intent().putExtra("url", server.url()).putExtra("phone", "13800000003").putExtra("password", "888888"))
                .setup().get();
        // Drains the intent SdkHost starts on creation, so the next one read is the Xzx login's.
        nextStarted(8000);
        // This Xzx login gets the server root, while the washing-machine session adds xzx/ to it.
        LoginUtils.loginXzx(host, server.url(), "", "C1003", null, "demo", "888888", "13800000003");
        Intent user = nextStarted(8000);
        assertEquals(XzxMainUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("示范大学北区浴室", ((XzxMainUserActivity) open(user)).oneFragment.titleView.getText().toString());

        // The device number D-07 passed to the admin login must reach XzxMainAdminActivity as its
        // DEV_NUMBER extra.
        LoginUtils.loginXzxAdmin(host, server.url(), "13800000002", "654321", "D-07");
        Intent admin = nextStarted(8000);
        assertEquals(XzxMainAdminActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals("D-07", admin.getStringExtra("DEV_NUMBER"));
    }

    @Test
    public void userLoginWithADeviceNumberReachesTheUserHome() throws Exception {
        Activity host = Robolectric.buildActivity(SdkHost.class,
                new Intent().putExtra("url", server.url()).putExtra("phone", "13800000001").putExtra("password", "123456"))
                .setup().get();
        nextStarted(8000);
        // The login with a device number as its last argument still routes to the user home.
        LoginUtils.login(host, "13800000001", "123456", "1");
        assertEquals(MainUserActivity.class.getName(), nextStarted(8000).getComponent().getClassName());
    }

    @Test
    public void anUnknownLoginLogsOutToTheHost() throws Exception {
        // The intent of the first login is kept so its home can be opened after the second login.
        Intent next = sdkLogIn(server, "13800000001", "123456");
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("adminInfo", 0);
        // The user info the first login saved is copied before logging in again.
        String stale = prefs.getString("user_info", "");
        // the user signs in again elsewhere: the server no longer knows the first login
        sdkLogIn(server, "13800000001", "123456");
        // Writing the first login's info back makes the home open with a login the server no
        // longer knows.
        prefs.edit().putString("user_info", stale).commit();
        final MainUserActivity home = (MainUserActivity) open(next);
        // Confirming the expired-login dialog must finish the home and clear the saved user info,
        // handing control back to the host.
        tap(dialogWith("登录已失效").getWindow().getDecorView(), "确定");
        assertTrue(home.isFinishing());
        assertEquals("", home.getSharedPreferences("adminInfo", 0).getString("user_info", ""));
    }

    /** A server that answers every login with success but no user data; its root URL. */
    private static HttpServer noUserData() throws Exception {
        // Port 0 picks a free port, read back from getAddress when the SDK URL is set.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // error_code 0 with a success message but no user object is the reply shape under
            // test.
            byte[] body = "{\"error_code\":\"0\",\"message\":\"成功\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        s.start();
        // The SDK's URL now points here, so requests built from it get the empty reply even though
        // the login calls below are passed the stub's address.
        SDKUtils.getInstance().setUrl("http://127.0.0.1:" + s.getAddress().getPort() + "/");
        return s;
    }

    @Test
    public void xzxLoginWithoutUserDataReachesTheUserHome() throws Exception {
        HttpServer empty = noUserData();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginUtils.loginXzx(host, server.url(), "", "C1003", null, "demo", "888888", "13800000003");
            assertEquals(XzxMainUserActivity.class.getName(), nextStarted(8000).getComponent().getClassName());
            // The phone login variant must reach the same home from the same empty reply.
            LoginUtils.loginXzxPhone(host, "13800000003", "888888", "0", "D-07", "0");
            assertEquals(XzxMainUserActivity.class.getName(), nextStarted(8000).getComponent().getClassName());
        } finally {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            empty.stop(0);
        }
    }

    @Test
    public void adminLoginWithoutUserDataIsRefused() throws Exception {
        HttpServer empty = noUserData();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginUtils.loginXzxAdmin(host, server.url(), "13800000002", "654321", "D-07");
            // Unlike the user routes, the admin route refuses an empty reply with a toast that no
            // such administrator exists.
            toasted("登录异常,没有该管理员");
        } finally {
            empty.stop(0);
        }
    }
}
