/*
 * The device SDK's start command (README "Device SDK"): the SDK's server stand-in on 127.0.0.1,
 * then the host example (SdkHost) run under Robolectric as a host app runs it: set-up, a user's
 * login, the user's home, a push message, the message centre, then an administrator's login and
 * home. Each screen reached is printed (activity, title, the texts shown) and saved as a PNG under
 * target/screens/sdk.
 *
 * Run: mvn -q test -Dtest=SdkStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub;

import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.settle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Drives the SDK's host example through two logins against one SdkServer started with 0 and
 * stopped in the finally block. Each host() call builds SdkHost with the url, phone and password
 * extras. Then nextStarted polls the main looper for the screen the SDK starts, and show opens it,
 * waits 1.5 s, prints its visible non-blank texts and writes its decor view as a PNG numbered by
 * the shared shot counter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkStart {

    private static final File OUT = new File("target/screens/sdk");
    private int shot;

    private Activity host(SdkServer server, String phone, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkHost.class)
                .putExtra("url", server.url()).putExtra("phone", phone).putExtra("password", password);
        Activity a = Robolectric.buildActivity(SdkHost.class, intent).setup().get();
        System.out.println("== host " + a.getClass().getSimpleName() + ": SDKUtils.setUrl(" + server.url()
                + ").init(), LoginUtils.login(" + phone + ")");
        return a;
    }

    private Activity show(Intent next) throws Exception {
        Activity a = open(next);
        settle(1500);
        View root = a.getWindow().getDecorView();
        TextView title = (TextView) a.findViewById(com.sollator.xkpsdk.R.id.menu_title);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + (++shot) + ": " + a.getClass().getSimpleName()
                + (title != null ? "  [" + title.getText() + "]" : ""));
        System.out.println("   " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OUT.mkdirs();
        File png = new File(OUT, String.format("%02d-%s.png", shot, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
        return a;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            texts.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(0);
        System.out.println("device SDK stub on " + server.url());
        try {
            host(server, "13800000001", "123456");
            Activity home = show(nextStarted(15000));
            home.findViewById(com.sollator.xkpsdk.R.id.one_message).performClick();
            show(nextStarted(5000));
            home.findViewById(com.sollator.xkpsdk.R.id.one_more_message).performClick();
            show(nextStarted(5000));
            host(server, "13800000002", "654321");
            show(nextStarted(15000));
        } finally {
            server.stop();
        }
    }
}
