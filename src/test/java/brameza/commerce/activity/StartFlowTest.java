package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.manager.SharePreferenceManager;
import stub.CampusCardServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	private static CampusCardServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CampusCardServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void chooseSchool() {
		new SharePreferenceManager(RuntimeEnvironment.getApplication()).SaveSchoolInfo("示范大学", "demo", "127.0.0.1",
				String.valueOf(server.port()));
	}

	static Intent nextStarted(long timeoutMs) throws InterruptedException {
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

	@Test
	public void launchShowsGuideThenHome() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = nextStarted(15000);
		assertNotNull(next);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		guide.findViewById(brameza.commerce.R.id.bt_guide_start).performClick();
		Intent home = nextStarted(5000);
		assertEquals(MainFragmentActivity.class.getName(), home.getComponent().getClassName());
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, home).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.RadioGroup tabs = (android.widget.RadioGroup) main.findViewById(brameza.commerce.R.id.rg_main_tabs);
		assertEquals(6, tabs.getChildCount());
	}
}
