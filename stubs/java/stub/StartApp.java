/*
 * The start command (README "Start"): the campus-card stand-in on 127.0.0.1, the app pointed at it
 * through its own school setting (prefs "guide", as SelectSchoolActivity saves them), then the
 * manifest's launcher run under Robolectric along the app's own flow. Each screen reached is
 * printed (activity, title, texts shown) and saved as a PNG under target/screens.
 *
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import brameza.commerce.R;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.domain.SchoolInfo;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.SystemServiceImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final File OUT = new File("target/screens");
    private int shot;

    /** Waits for the screen the app starts next (its worker threads post back to the main looper). */
    public static Intent nextStarted(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Opens the screen the app starts next, which must be one of that class. */
    public static <T extends Activity> T openNext(Class<T> cls) throws Exception {
        Intent next = nextStarted(15000);
        org.junit.Assert.assertEquals(cls, Class.forName(next.getComponent().getClassName()));
        return cls.cast(open(next));
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Points the app at the stand-in through its own school setting, as SelectSchoolActivity and the launch do. */
    public static void pointAppAt(CampusCardServer server) {
        new SharePreferenceManager(RuntimeEnvironment.getApplication()).SaveSchoolInfo("示范大学", "demo", "127.0.0.1",
                String.valueOf(server.port()));
        MyApplication.setBaseURL("127.0.0.1", String.valueOf(server.port()));
        SchoolInfo school = new SchoolInfo();
        school.setSchoolCode("demo");
        MyApplication.schoolInfo = school;
    }

    /** Signs card 10001 in and keeps what LoginActivity keeps after a sign-in. */
    public static void signIn() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ComResult user = new AccountServiceImpl(MyApplication.getBaseURL(), app).SignInAndGetUser("10001", "888888",
                "SynCard", "", "", null, "", null);
        app.put("iPlanetDirectoryPro", user.getMessage());
        app.put("systemUser", user.getObject());
        app.getSharedPreferences("setting", 0).edit().putString("userId", "1").putString("cardNo", "10001")
                .putString("sno", "2020001").commit();
    }

    /**
     * A test's campus-card stand-in, as a rule: started and the app pointed at it before each test (card 10001
     * signed in where asked), stopped after it with the proxy setting cleared.
     */
    public static class Server extends ExternalResource {
        private final boolean signedIn;
        private CampusCardServer server;

        public Server(boolean signedIn) {
            this.signedIn = signedIn;
        }

        @Override
        protected void before() throws Throwable {
            server = CampusCardServer.start(0);
            pointAppAt(server);
            if (signedIn) {
                signIn();
            }
        }

        @Override
        protected void after() {
            server.stop();
            clearProxy();
        }

        public int port() {
            return server.port();
        }

        public Store store() {
            return server.store();
        }

        public Portal portal() {
            return server.portal();
        }
    }

    /** Hosts the code names reach the stand-in on this port through the proxy setting. */
    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Clears the proxy setting, so that no later test inherits it. */
    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The device SDK's stand-in, with no secret left from an earlier test's init; the test stops it. */
    public static SdkServer startSdk() throws Exception {
        com.sollator.xkpsdk.MyApp.secretToken = "";
        return SdkServer.start(0);
    }

    /** The SDK's host example signs the account in: the screen the SDK opens for it, or null. */
    public static Intent sdkLogIn(SdkServer server, String phone, String password) throws Exception {
        Robolectric.buildActivity(SdkHost.class, new Intent(RuntimeEnvironment.getApplication(), SdkHost.class)
                .putExtra("url", server.url()).putExtra("phone", phone).putExtra("password", password)).setup();
        return nextStarted(8000);
    }

    /** Opens the screen as a home tile opens it, with the function's Paras and HeadTitle. */
    public static Activity screen(Class<? extends Activity> cls, String paras, String title) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("Paras", paras).putExtra("HeadTitle", title));
    }

    public static Activity screen(Class<? extends Activity> cls, String title) throws Exception {
        return screen(cls, "", title);
    }

    /** The home as the launch leaves it: the server's function list stored, then MainFragmentActivity. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainFragmentActivity> openHome() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        brameza.commerce.utils.Global.App_Start();
        brameza.commerce.utils.Global.context = app;
        new FunctionService(app).update_without_delete((List<Function>) new SystemServiceImpl(MyApplication.getBaseURL(), app)
                .GetMainListInfo("demo", "Android").getObject());
        ActivityController<MainFragmentActivity> home = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(app, MainFragmentActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the home's tab of that name and returns the page it shows. */
    public static View tab(Activity main, String name) {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((RadioButton) tabs.getChildAt(i)).getText().toString().equals(name)) {
                tabs.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.ll_main_container);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the screen shows the text. */
    public static void shows(Activity a, String text) throws InterruptedException {
        try {
            waitFor(() -> texts(a).contains(text), 15000);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(a));
        }
    }

    /** Does the click and returns the message of the dialog the screen answers with (not its progress dialog). */
    public static String answer(Runnable click) throws InterruptedException {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click.run();
        String[] message = new String[1];
        waitFor(() -> (message[0] = message(alert, dialog)) != null, 15000);
        return message[0];
    }

    public static String answer(Activity a, int button) throws InterruptedException {
        return answer(() -> a.findViewById(button).performClick());
    }

    /** Confirms the two-button dialog the screen asks with and returns its answer. */
    public static String confirmed() throws InterruptedException {
        Dialog ask = ShadowDialog.getLatestDialog();
        return answer(() -> ask.findViewById(R.id.dl_bts).performClick());
    }

    private static String message(AlertDialog alertBefore, Dialog dialogBefore) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != alertBefore && alert != null && !(alert instanceof ProgressDialog)
                && shadowOf(alert).getMessage() != null && shadowOf(alert).getMessage().length() > 0) {
            return shadowOf(alert).getMessage().toString();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != dialogBefore && dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                && dialog.findViewById(R.id.dl_content) != null) {
            return ((TextView) dialog.findViewById(R.id.dl_content)).getText().toString();
        }
        return null;
    }

    /** Waits for the screen's latest toast to say the text. */
    public static void toasted(String text) throws InterruptedException {
        waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000);
    }

    /** Waits for the shown dialog that holds the text. */
    public static Dialog dialogWith(String text) throws InterruptedException {
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 15000);
        return found[0];
    }

    public static void tap(Activity a, String text) throws Exception {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the row or tile that shows the text: a list row as its adapter makes it, else the nearest clickable view around it. */
    public static void tap(View root, String text) throws Exception {
        waitFor(() -> rowOf(root, text) != null || clickable(root, text) != null, 15000);
        AdapterView<?> list = listOf(root, text);
        for (int i = 0; list != null && list.getOnItemClickListener() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        clickable(root, text).performClick();
    }

    private static AdapterView<?> listOf(View v, String text) {
        if (v instanceof AdapterView && rowOf(v, text) != null) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = listOf(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.getVisibility() == View.VISIBLE) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable()) {
                    return p;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row, as its adapter makes it, of the first list under the view that lists the text (waited for). */
    public static View row(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = rowOf(root, text)) != null, 15000);
        return found[0];
    }

    private static View rowOf(View v, String text) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    return row;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = rowOf(((ViewGroup) v).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** Every view of the type under the view, in layout order. */
    public static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** Every text on the screen, shown or not, joined by "|". */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Every text under the view, shown or not, joined by "|". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Runs the main looper until the condition holds (the screen's background work has posted). */
    public static void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the screen");
    }

    /** Lets the screen's own background work finish and post its results. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void show(Activity a) throws Exception {
        settle(800);
        View root = a.getWindow().getDecorView();
        TextView title = (TextView) a.findViewById(R.id.tv_header_title);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + (++shot) + ": " + a.getClass().getSimpleName()
                + (title != null ? "  [" + title.getText() + "]" : ""));
        System.out.println("   " + String.join(" | ", texts));
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OUT.mkdirs();
        File png = new File(OUT, String.format("%02d-%s.png", shot, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "<" + ((EditText) v).getHint() + ">";
            }
            if (t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void run() throws Exception {
        CampusCardServer server = CampusCardServer.start(0);
        System.out.println("campus-card stub on http://127.0.0.1:" + server.port());
        pointAppAt(server);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity a = open(launch);
            show(a);
            Intent next;
            while ((next = nextStarted(15000)) != null) {
                a = open(next);
                show(a);
                View start = a.findViewById(R.id.bt_guide_start);
                if (start != null) {
                    start.performClick();
                    continue;
                }
                if (a instanceof brameza.commerce.activity.MainFragmentActivity) {
                    android.widget.RadioGroup tabs = (android.widget.RadioGroup) a.findViewById(R.id.rg_main_tabs);
                    for (int i = 1; i < tabs.getChildCount(); i++) {
                        ((android.widget.RadioButton) tabs.getChildAt(i)).performClick();
                        show(a);
                    }
                    // the card tab's first function that needs a login: the app asks for it first
                    ((android.widget.RadioButton) tabs.getChildAt(1)).performClick();
                    settle(500);
                    android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.gv_onecard_functions);
                    grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
                    continue;
                }
                if (a instanceof brameza.commerce.activity.LoginActivity) {
                    ((EditText) a.findViewById(R.id.username_edit)).setText("10001");
                    ((EditText) a.findViewById(R.id.password_edit)).setText("888888");
                    show(a);
                    a.findViewById(R.id.but_userlogin_submit).performClick();
                    continue;
                }
                if (a instanceof brameza.commerce.activity.BasicInfoActivity) {
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }
}
