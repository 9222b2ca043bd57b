/*
 * Robolectric tests that drive the MainActivity host and the screens it opens against a local test
 * server, with a Server rule supplying sign-in URLs, server data and session control. Each test
 * builds hosts through host(), which records them so destroyHosts tears them all down afterwards.
 * The signIn helper catches the WebLoginActivity intent, feeds the portal's signed-in URL to its
 * WebView client and passes the web screen's result back to the host. The helpers rows, shown,
 * pull and answer turn lists into comparable strings, find the visible page, simulate a pull
 * gesture and deliver results. The start method resets static app state first, so every test
 * begins signed out with no friends cached.
 */
package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.tap;
import static stub.StartApp.texts;
import static stub.StartApp.views;
import static stub.StartApp.toasted;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.R;
import brameza.commerce.core.SessionManager;
import brameza.commerce.utils.PreferenceUtils;
import brameza.commerce.views.message.AddressActivity;
import brameza.commerce.views.message.ChatActivity;
import brameza.commerce.views.message.FriendInfoActivity;
import brameza.commerce.views.message.NewFriendActivity;
import brameza.handmark.pulltorefresh.library.PullToRefreshWebView;
import brameza.karics.library.zxing.android.CaptureActivity;
import stub.StartApp.Server;

/** The portal and chat screens of the other version, with their host, signed in through the portal's web sign-in, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    /**
     * As a JUnit rule the server is brought up and torn down around each test; portal() gives
     * sign-in URLs, codes and friend lists, store() controls sessions, and port() builds local
     * URLs.
     */
    @Rule
    public final Server server = new Server(false);
    /**
     * Every MainActivity built by host(), in creation order. Tests reach the first host by index
     * 0, and one test removes it to close it early so the teardown does not destroy it twice.
     */
    private final List<ActivityController<MainActivity>> hosts = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Preferences are bound to this test's application before the logout, so the logout and
        // later reads or puts such as AvaUrl work on this test's store.
        PreferenceUtils.init(RuntimeEnvironment.getApplication());
        // Starting signed out makes every new host open the web sign-in, which signIn expects as
        // the next started intent.
        SessionManager.getInstance().logout();
        // the app's in-memory state outlives a test: no friends loaded yet
        brameza.commerce.data.FriendCache.getInstance().saveFriends(null);
    }

    /** The host as a launch opens it: the web sign-in first (10001), then the home with its messages. */
    private Activity signedInHost() throws Exception {
        // Card 10001 is the user the code-page tests expect, with student number 2020001.
        return signedInHost("10001", "123456");
    }

    /** A host of this test; destroyed after it, so no earlier test's host hears this test's sign-ins. */
    private Activity host() {
        // setup() takes the host through create, start and resume; idling the main looper then
        // runs its posted work, so its start of the sign-in screen is queued before nextStarted
        // looks for it.
        hosts.add(Robolectric.buildActivity(MainActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return hosts.get(hosts.size() - 1).get();
    }

    @After
    public void destroyHosts() {
        for (ActivityController<MainActivity> host : hosts) {
            // A host removed from the list by a test is not touched here.
            host.pause().stop().destroy();
        }
    }

    private Activity signedInHost(String card, String password) throws Exception {
        final Activity main = host();
        signIn(main, card, password);
        // The home counts as loaded once its message list exists and has an adapter; the wait
        // gives the server up to 15 s to answer.
        waitFor(() -> main.findViewById(R.id.listview) != null && ((AdapterView<?>) main.findViewById(R.id.listview)).getAdapter() != null, 15000);
        return main;
    }

    /** The web sign-in the host started: the user signs in on the portal page and is sent on with the session. */
    private void signIn(Activity main, String card, String password) throws Exception {
        // Waits up to 3 s for the host to start a screen, which must be the web sign-in.
        Intent toLogin = nextStarted(3000);
        assertEquals(WebLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity web = open(toLogin);
        WebView page = (WebView) web.findViewById(R.id.webView);
        // The page must have been pointed at the portal's /Phone/Login path before the sign-in is
        // simulated.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Phone/Login"));
        // Instead of filling in the page, the URL the portal would navigate to after signing in
        // this card is handed to the page's client, and the web screen must finish in response.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.portal().signIn(card, password));
        assertTrue(web.isFinishing());
        // Robolectric does not deliver results by itself, so the web screen's result code and
        // intent are passed to the host here; without it the host never learns of the session.
        answer(main, toLogin, web);
    }

    /** Signs out on the personal tab (its page ends on brameza2m/loggedout), then in as another user. */
    private void signOutAndIn(Activity main, String card, String password) throws Exception {
        main.findViewById(R.id.tv_tab_personal).performClick();
        // The personal tab shows its own WebView; shown picks the visible one.
        WebView personal = shown(main);
        // Navigating to /brameza2m/loggedout on the test server's port is what signs the user out,
        // after which the host must start the web sign-in again.
        shadowOf(personal).getWebViewClient().shouldOverrideUrlLoading(personal, "http://127.0.0.1:" + server.port() + "/brameza2m/loggedout");
        signIn(main, card, password);
    }

    /**
     * Walks every WebView under the window and keeps the last visible one in tree order; null if
     * none is shown.
     */
    private static WebView shown(Activity a) {
        WebView shown = null;
        for (WebView w : views(a.getWindow().getDecorView(), WebView.class)) {
            if (w.isShown()) {
                shown = w;
            }
        }
        return shown;
    }

    private static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        // Each row is rendered with getView and no recycled view, its texts joined and ended by a
        // newline, so three tiles give three lines; with no adapter the result is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /** The screen's answer to what the screen it started returns. */
    private static void answer(Activity a, Intent started, Activity returning) {
        // receiveResult matches the result to the intent that started the screen.
        shadowOf(a).receiveResult(started, shadowOf(returning).getResultCode(), shadowOf(returning).getResultIntent());
    }

    /**
     * A downward drag at x 100 from y 10 to y 400 over 200 ms: down, a move 100 ms later, then up,
     * which is what starts a pull-to-refresh on the view.
     */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void portalHomeShowsTheSchoolTheAppsAndTheUsersMessages() throws Exception {
        // 李四 signs out on the personal tab and 张三 signs in: the home is his
        final Activity main = signedInHost("10002", "654321");
        // Signing in as 10002 first and switching to 10001 checks that the home shows the second
        // user's data, not the first's.
        signOutAndIn(main, "10001", "123456");
        final AdapterView<?> apps = (AdapterView<?>) main.findViewById(R.id.gridView_2);
        final AdapterView<?> messages = (AdapterView<?>) main.findViewById(R.id.listview);
        // Waits until both the apps grid and the message list hold three rows.
        waitFor(() -> apps.getAdapter().getCount() == 3 && messages.getAdapter().getCount() == 3, 15000);
        assertEquals("示范大学", ((TextView) main.findViewById(R.id.txtTitle1)).getText().toString());
        // Each app tile renders as its label followed by a bar.
        assertEquals("课程表|\n图书馆|\n全部|\n", rows(apps));
        // newest first; the top-up message is addressed to this user alone
        assertTrue(rows(messages).startsWith("篮球赛报名\n本周五前报名。  2026-12-13 08:00|\n充值到账\n"));
        // The fixed tile grid has four tiles; the first opens the auth code page in a later test.
        assertEquals("认证码|\n付款码|\n扫一扫|\n卡包|\n", rows((AdapterView<?>) main.findViewById(R.id.gridView_1)));
    }

    @Test
    public void aRecreatedHostShowsOneHome() throws Exception {
        signedInHost();
        // recreate destroys the activity and builds a new one; get() now returns the new instance.
        hosts.get(0).recreate();
        final android.support.v4.app.FragmentManager pages = hosts.get(0).get().getSupportFragmentManager();
        // the home the host makes itself has the host as its callback
        waitFor(() -> pages.getFragments().stream().anyMatch(f -> ((BaseFragment) f).fragmentCallback != null), 15000);
        // Exactly one visible fragment may sit in the content frame after the rebuild.
        assertEquals(1, pages.getFragments().stream().filter(f -> f.getId() == R.id.fl_content && f.isVisible()).count());
    }

    @Test
    public void aSignOutBeforeTheHomeDataAnswersLeavesTheHomeShown() throws Exception {
        final Activity main = host();
        Intent toLogin = nextStarted(3000);
        Activity web = open(toLogin);
        WebView page = (WebView) web.findViewById(R.id.webView);
        // The web screen's result is never passed to the host here, and the sign-out follows at
        // once, before the home data can answer.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.portal().signIn("10001", "123456"));
        // signed in, the user signs out on the personal tab before the home data has answered
        main.findViewById(R.id.tv_tab_personal).performClick();
        WebView personal = shown(main);
        shadowOf(personal).getWebViewClient().shouldOverrideUrlLoading(personal, "http://127.0.0.1:" + server.port() + "/brameza2m/loggedout");
        // Passes as long as the home's app grid is in place within 15 s.
        waitFor(() -> main.findViewById(R.id.gridView_2) != null, 15000);
    }

    @Test
    public void aPullAnsweredWithAnErrorEndsTheRefresh() throws Exception {
        final Activity main = signedInHost();
        final ViewGroup refresh = (ViewGroup) main.findViewById(R.id.refrshView);
        // the server no longer knows the sign-in: the home data's reload answers with an error
        server.store().expireSessions();
        pull(refresh);
        // The header, child 0, shows as soon as the pull starts and must be hidden again once the
        // error has arrived.
        assertEquals(View.VISIBLE, refresh.getChildAt(0).getVisibility());
        waitFor(() -> refresh.getChildAt(0).getVisibility() == View.GONE, 15000);
    }

    @Test
    public void aMessageCategoryOpensItsPage() throws Exception {
        final Activity main = signedInHost();
        main.findViewById(R.id.tv_tab_message).performClick();
        final TextView school = (TextView) main.findViewById(R.id.tv_school);
        // The first category is named and selected by default once categories have loaded.
        waitFor(() -> "学校通知".equals(school.getText().toString()) && school.isSelected(), 15000);
        assertEquals("校园活动", ((TextView) main.findViewById(R.id.tv_activity)).getText().toString());
        main.findViewById(R.id.tv_activity).performClick();
        waitFor(() -> main.findViewById(R.id.tv_activity).isSelected(), 5000);
        // Selecting the activity category loads the message page with type 3 on the test server.
        assertEquals("http://127.0.0.1:" + server.port() + "/ppage/messages?type=3", shadowOf(shown(main)).getLastLoadedUrl());
    }

    @Test
    public void theCategoriesAnsweringAfterTheHostIsClosedAreDropped() throws Exception {
        final Activity main = signedInHost();
        main.findViewById(R.id.tv_tab_message).performClick();
        // findFirst().get() throws if the message fragment is missing, failing the test.
        final MessageFragmentActivity page = (MessageFragmentActivity) ((MainActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof MessageFragmentActivity).findFirst().get();
        // the user leaves before the categories answer: the host closes with their request in flight
        hosts.remove(0).pause().stop().destroy();
        // The fragment still receives the categories after its host is gone; an exception on the
        // main looper would fail the test.
        waitFor(() -> page.messages != null, 15000);
    }

    @Test
    public void aFriendRequestIsListed() throws Exception {
        signedInHost();
        // The requests screen is opened directly and must list one request.
        Activity requests = open(new Intent(RuntimeEnvironment.getApplication(), NewFriendActivity.class));
        final AdapterView<?> list = (AdapterView<?>) requests.findViewById(R.id.lvRequestList);
        waitFor(() -> list.getAdapter().getCount() == 1, 15000);
        assertEquals("李四  请求添加你为好友|\n", rows(list));
    }

    @Test
    public void aFriendIsAddedByScanShownInTheListAndDeleted() throws Exception {
        signedInHost();
        final Activity address = open(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        // getRefreshableView gives the list inside the pull-to-refresh wrapper, which is what
        // holds the adapter.
        final AdapterView<?> list = ((brameza.handmark.pulltorefresh.library.PullToRefreshListView) address.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null, 15000);
        // Before any friend is added the list holds a single row.
        assertEquals(1, list.getAdapter().getCount());
        // 李四 asked first: scanning his code and adding him makes him a friend
        CaptureActivity.nextResult = "user:2020002";
        address.findViewById(R.id.rl_scan).performClick();
        Intent scan = nextStarted(3000);
        // Handing the scan screen's result to the address screen makes it open the scanned user's
        // profile within 5 s.
        answer(address, scan, open(scan));
        Intent toProfile = nextStarted(5000);
        final Activity profile = open(toProfile);
        waitFor(() -> "李四".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()), 15000);
        profile.findViewById(R.id.tv_addFriend).performClick();
        waitFor(profile::isFinishing, 15000);
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
        // The pull reloads the friend list; the new friend then appears as the second row,
        // position 1.
        pull(address.findViewById(R.id.listView));
        waitFor(() -> rows(list).contains("李四"), 15000);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        final Activity friend = open(nextStarted(3000));
        assertEquals("李四", ((TextView) friend.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, friend.findViewById(R.id.rl_sendMessage).getVisibility());
        friend.findViewById(R.id.iv_more).performClick();
        // The delete button lives in the latest popup window the more button opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).performClick();
        waitFor(friend::isFinishing, 15000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server must hold no friends left for student number 2020001 after the delete.
        assertTrue(server.portal().friendsOf("2020001").isEmpty());
    }

    @Test
    public void deleteOnAScannedUsersProfileLeavesItOpen() throws Exception {
        signedInHost();
        // The profile is opened from a user id alone, not from the friend list, so a delete there
        // must leave it open.
        final Activity profile = open(new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("Uid", "2020002"));
        waitFor(() -> "李四".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()), 15000);
        profile.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).performClick();
        assertFalse(profile.isFinishing());
    }

    @Test
    public void aChatMessageSentShowsInTheConversationList() throws Exception {
        // 李四 writes to 张三, signs out on the personal tab, and 张三 signs in
        final Activity main = signedInHost("10002", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // chatType 1 with userId 2020001 opens a one-to-one chat with that user.
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", "2020001");
        Activity chat = open(intent);
        EditText input = views(chat.getWindow().getDecorView(), EditText.class).get(0);
        input.setText("明天图书馆见");
        chat.getWindow().getDecorView().findViewWithTag("send").performClick();
        // The last message of the conversation carries the sender's nickname as the ChatUserNick
        // attribute.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("2020001").getLastMessage();
        assertEquals("李四", sent.getStringAttribute("ChatUserNick", null));
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        signOutAndIn(main, "10001", "123456");
        main.findViewById(R.id.tv_tab_message).performClick();
        // The first category being selected shows the message page has loaded before the friend
        // category is chosen.
        waitFor(() -> main.findViewById(R.id.tv_school).isSelected(), 15000);
        main.findViewById(R.id.tv_friend).performClick();
        // Idling runs the work posted by the category click so the conversation list is built.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AdapterView<?> conversations = null;
        // Keeps the last AdapterView with id list in tree order.
        for (AdapterView<?> a : views(main.getWindow().getDecorView(), AdapterView.class)) {
            if (a.getId() == R.id.list) {
                conversations = a;
            }
        }
        // The first conversation row starts with the sender's id and the message text, followed by
        // its time.
        assertTrue(rows(conversations).startsWith("2020002\n明天图书馆见  "));
    }

    @Test
    public void theAuthCodePageShowsTheUsersCode() throws Exception {
        final Activity main = signedInHost();
        // the host has loaded the profile and the home
        waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.gridView_2)).getAdapter().getCount() == 3, 15000);
        final Activity page = open(new Intent(RuntimeEnvironment.getApplication(), AuthentCodeActivity.class));
        final ImageView code = (ImageView) page.findViewById(R.id.img_authcode);
        waitFor(() -> code.getVisibility() == View.VISIBLE, 15000);
        assertEquals("张三", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("学号 : 2020001", ((TextView) page.findViewById(R.id.tv_sno)).getText().toString());
        assertEquals("校园卡号 : 10001", ((TextView) page.findViewById(R.id.tv_cardno)).getText().toString());
        // The shown bitmap's pixels are read into an array of width times height and decoded with
        // ZXing.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must equal the server's auth code for student 2020001, and must not be
        // empty.
        assertEquals(server.portal().authCode("2020001"), text);
        assertFalse(text.isEmpty());
        // the home's 认证码 tile opens the code's web page: a pull reloads it, and again once it has loaded
        AdapterView<?> tiles = (AdapterView<?>) main.findViewById(R.id.gridView_1);
        // Clicking tile 0 must start WebAuthCodeActivity within 15 s.
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        Intent toWeb = nextStarted(15000);
        assertEquals(WebAuthCodeActivity.class.getName(), toWeb.getComponent().getClassName());
        PullToRefreshWebView refresh = (PullToRefreshWebView) open(toWeb).findViewById(R.id.pull_refresh_webview);
        pull(refresh);
        // Reporting progress 100 ends the refresh started by the first pull.
        shadowOf(refresh.getRefreshableView()).getWebChromeClient().onProgressChanged(refresh.getRefreshableView(), 100);
        assertFalse(refresh.isRefreshing());
        // A second pull must start a refresh again, so refreshing works more than once.
        pull(refresh);
        assertTrue(refresh.isRefreshing());
    }

    @Test
    public void theNextUserOfflineGetsNoAuthCodeOfTheLast() throws Exception {
        final Activity main = signedInHost();
        final Activity page = open(new Intent(RuntimeEnvironment.getApplication(), AuthentCodeActivity.class));
        waitFor(() -> page.findViewById(R.id.img_authcode).getVisibility() == View.VISIBLE, 15000);
        // 张三 signs out and 李四 signs in; then the phone goes offline
        signOutAndIn(main, "10002", "654321");
        waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.gridView_2)).getAdapter() != null, 15000);
        // A null active network makes the app see no connection.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = open(new Intent(RuntimeEnvironment.getApplication(), AuthentCodeActivity.class));
        // Offline, a page opened for the second user must keep the code hidden rather than show
        // the first user's code.
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.img_authcode).getVisibility());
    }

    @Test
    public void theAuthCodePageOpensBeforeItsAvatarArrives() throws Exception {
        final Activity main = signedInHost();
        waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.gridView_2)).getAdapter().getCount() == 3, 15000);
        // the avatar's host answers only once the page is open (it gives up after 10 s)
        final ServerSocket avatars = new ServerSocket(0);
        new Thread(() -> { try { Thread.sleep(10000); avatars.close(); } catch (Exception e) { } }).start();
        // The avatar URL is read from preferences, so it is pointed at this socket.
        PreferenceUtils.putString("AvaUrl", "http://127.0.0.1:" + avatars.getLocalPort() + "/photo.png");
        final Activity page = open(new Intent(RuntimeEnvironment.getApplication(), AuthentCodeActivity.class));
        // The socket still being open shows the page opened without waiting for the avatar.
        assertFalse(avatars.isClosed());
        try (Socket asked = avatars.accept()) {
            BufferedReader request = new BufferedReader(new InputStreamReader(asked.getInputStream()));
            // Reads request lines up to the blank line that ends the headers; a connection closed
            // early returns null and fails the test.
            while (!request.readLine().isEmpty()) { }
            // The path is relative to the working directory the tests run in.
            byte[] png = Files.readAllBytes(Paths.get("stubs/data/images/photo.png"));
            // A minimal HTTP/1.0 reply with Content-Length; closing the socket at the end of the
            // try ends the body.
            asked.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes());
            asked.getOutputStream().write(png);
        }
        waitFor(() -> ((ImageView) page.findViewById(R.id.img_head)).getDrawable() != null, 15000);
    }

    @Test
    public void anExpiredSignInSendsTheHostBackToTheWebSignIn() throws Exception {
        signedInHost();
        // Expiring sessions makes the next host's check of the saved sign-in fail.
        server.store().expireSessions();
        host();
        assertEquals(WebLoginActivity.class.getName(), nextStarted(15000).getComponent().getClassName());
        // The host must send the user to the web sign-in and reset the token to "0".
        assertEquals("0", brameza.commerce.core.UserManager.getInstance().getToken());
    }

    @Test
    public void scanningOnesOwnCodeAddsNoFriend() throws Exception {
        signedInHost();
        final Activity address = open(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        // The scanned code is the signed-in user's own student number.
        CaptureActivity.nextResult = "user:2020001";
        address.findViewById(R.id.rl_scan).performClick();
        Intent scan = nextStarted(3000);
        answer(address, scan, open(scan));
        toasted("不能添加自己为好友");
        // No profile may open: nextStarted returns null when nothing starts within 500 ms.
        assertEquals(null, nextStarted(500));
    }

    @Test
    public void picturesChosenInAnAlbumReachTheChat() throws Exception {
        signedInHost();
        // the camera saves a picture: the phone has one album, DCIM (read afresh: the helper keeps what it read)
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "1.jpg");
        picture.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        // The picture is inserted through MediaStore so the album scan finds a DCIM bucket with
        // one image.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        brameza.photo.util.AlbumHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // getBuckets(true) rescans rather than returning what the helper read before.
        brameza.photo.util.AlbumHelper.getInstance().getBuckets(true);
        Activity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "2020002"));
        int before = EMClient.getInstance().chatManager().getConversation("2020002").getAllMessages().size();
        // The photo button is static on the chat menu, so the open chat's button is the one
        // clicked.
        brameza.hyphenate.easeui.widget.EaseChatPrimaryMenu.buttonPhoto.performClick();
        Intent toPicker = nextStarted(3000);
        // The chat's request code is kept so the album's result can be delivered to it later.
        int request = shadowOf(chat).getNextStartedActivityForResult().requestCode;
        // the picker's album button, then the album: each screen takes the last one's place, the chat's request passed on
        open(toPicker).findViewById(R.id.titleBar).findViewWithTag(brameza.commerce.component.TitleBar.TitleBarButton.Left).performClick();
        Intent toAlbums = nextStarted(3000);
        // Each screen must forward its result, so the album's answer reaches the chat directly.
        assertTrue((toAlbums.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The album list labels each bucket with its image count, here one.
        tap(open(toAlbums), "DCIM (1)");
        Intent toAlbum = nextStarted(3000);
        assertTrue((toAlbum.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity album = open(toAlbum);
        AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.myGrid);
        // Toggling the first picture in the grid selects it; the right title button confirms.
        views(grid.getAdapter().getView(0, null, grid), ToggleButton.class).get(0).performClick();
        album.findViewById(R.id.titleBar).findViewWithTag(brameza.commerce.component.TitleBar.TitleBarButton.Right).performClick();
        // Robolectric forwards no result: as the system does, the album's result answers the chat's request
        shadowOf(chat).callOnActivityResult(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Exactly one message is added for the one picture chosen.
        assertEquals(before + 1, EMClient.getInstance().chatManager().getConversation("2020002").getAllMessages().size());
    }

    @Test
    public void picturesChosenInThePickerAreSentOnce() throws Exception {
        signedInHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", "2020002");
        Activity chat = open(intent);
        int before = EMClient.getInstance().chatManager().getConversation("2020002").getAllMessages().size();
        brameza.hyphenate.easeui.widget.EaseChatPrimaryMenu.buttonPhoto.performClick();
        Intent toPicker = nextStarted(3000);
        Activity picker = open(toPicker);
        brameza.photo.util.ImageItem photo = new brameza.photo.util.ImageItem();
        photo.imagePath = "/sdcard/DCIM/1.jpg";
        // SelectedPhotos.items is static; seeding it stands for a picture chosen in the picker.
        brameza.commerce.views.message.SelectedPhotos.items.add(photo);
        picker.findViewById(R.id.titleBar).findViewWithTag(brameza.commerce.component.TitleBar.TitleBarButton.Right).performClick();
        // The picker's result is answered once, and must add exactly one message.
        answer(chat, toPicker, picker);
        assertEquals(before + 1, EMClient.getInstance().chatManager().getConversation("2020002").getAllMessages().size());
        // The selection must be cleared after sending, so a later send does not send the same
        // picture again.
        assertTrue(brameza.commerce.views.message.SelectedPhotos.items.isEmpty());
    }
}
