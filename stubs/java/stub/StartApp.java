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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.core.domain.ComResult;
import brameza.core.domain.SchoolInfo;
import brameza.core.service.AccountServiceImpl;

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
