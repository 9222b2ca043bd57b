/*
 * Tests the bracelet app's broadcast receivers inside its own MyApplication, with HTTP sent
 * through a proxy to a local BraceletServer. Each test sets the static user fields and SDK
 * counters in UserInfoData, CommApiImpl, ConnApiImpl and SleepApiImpl, sends a system broadcast,
 * and checks the bracelet calls and the uploads. Call reminders depend on a per-user preference,
 * while Bluetooth coming on triggers the step and sleep sync. The default time zone is changed by
 * one test and restored after each, and the proxy and server are torn down in the same place.
 */
package com.brameza.synjonessportsbracelet.module.brodcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.clearProxy;
import static stub.StartApp.proxyTo;
import static stub.StartApp.waitFor;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.garbebex.sharkey.sdk.api.comm.CommApiImpl;
import com.garbebex.sharkey.sdk.api.conn.ConnApiImpl;
import com.garbebex.sharkey.sdk.api.sleep.SleepApiImpl;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import stub.BraceletServer;

/** The bracelet app's receivers, run in the bracelet app's own application, against its health server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BraceletReceiversTest {

	private static final String MAC = "C8:0F:10:00:00:01";
	/**
	 * A fresh server per test, so users added in one test are gone in the next.
	 */
	private BraceletServer server;
	private MyApplication app;
	/**
	 * The zone in force before the test is captured so stop() can put it back after the sleep test
	 * changes it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void start() throws Exception {
		server = BraceletServer.start(0);
		// The app's requests are routed to this server's port for the test's duration.
		proxyTo(server.port());
		app = (MyApplication) RuntimeEnvironment.getApplication();
		UserInfoData.userId = "2020001";
		UserInfoData.token = "tk-1";
		// reminders counts buzz calls on the bracelet SDK and is static, so it is zeroed before
		// each test.
		CommApiImpl.reminders = 0;
	}

	@After
	public void stop() {
		TimeZone.setDefault(zone);
		clearProxy();
		server.stop();
	}

	@Test
	public void aRingingCallBuzzesTheBraceletWhenTheReminderIsOn() throws Exception {
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		app.sendBroadcast(ringing);
		ShadowLooper.idleMainLooper();
		assertEquals("reminder off by default", 0, CommApiImpl.reminders);

		// The reminder switch is stored under the user id followed by LDTX, so "2020001LDTX" turns
		// it on for the user set in start().
		app.getSpUtils().put("2020001LDTX", "true");
		app.sendBroadcast(ringing);
		ShadowLooper.idleMainLooper();
		assertEquals(1, CommApiImpl.reminders);

		// The same receiver also gets outgoing-call broadcasts, and the count must stay at 1.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		ShadowLooper.idleMainLooper();
		assertEquals("an outgoing call does not buzz", 1, CommApiImpl.reminders);
	}

	@Test
	public void bluetoothOnUploadsTheWeeksStepsAndLastNightsSleep() throws Exception {
		// sleep goes up after noon only: run in a zone where it is now 13 o'clock
		int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
		// The offset makes local time 13 o'clock: at 09 UTC it is +4, at 20 UTC it is -7. Offsets
		// stay between -10 and +13, within ZoneOffset's range.
		TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(13 - utcHour)));
		BraceletServer.User user = server.addUser("tk-1", "2020001", MAC);
		app.getSpUtils().put("json_my_sharkey", "{\"mac\":\"" + MAC + "\"}");
		// The cached bracelet is cleared so the app reads it again from the json_my_sharkey
		// preference stored just above.
		UserInfoData.mySharkey = null;
		UserInfoData.height = 170;
		UserInfoData.weight = 60;
		// Only the bracelet with this MAC is reported as in reach, matching the one bound to the
		// user and stored in preferences.
		ConnApiImpl.braceletInReach = MAC;
		// Index 1 is asserted below as yesterday's count, so index 0 lines up with today; 500 is
		// then looked for in the local step table.
		CommApiImpl.steps = new int[] { 500, 8000, 6000, 7000, 9000, 10000, 4000 };
		// The two values are minutes: 450 is the whole night and 130 the deep sleep.
		SleepApiImpl.lastNight = new SleepDataBean(450, 130);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		// Six days of steps and one night of sleep are expected at the server.
		waitFor(() -> user.sport.size() == 6 && user.sleep.size() == 1, 10000);

		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		assertEquals(8000.0, user.sport.get(yesterday).get("sportSteps"));
		// The distance is steps times height in cm times 0.415 over 100000: 8000 * 170 * 0.415 /
		// 100000 = 5.644.
		assertEquals(8000 * 170 * 0.415 / 100000, (Double) user.sport.get(yesterday).get("sportDistance"), 0.001);
		assertEquals(1, app.getDaoSession().getSQLSportBeanDao().queryBuilder()
				.where(com.example.greendaodemo.dao.SQLSportBeanDao.Properties.Step.eq(500)).count());
		assertTrue(UserInfoData.isConnectDevice);
		// The minutes become hours with two decimals: 450/60 = 7.50 and 130/60 = 2.17, and shallow
		// sleep is the difference, 320/60 = 5.33.
		assertEquals("{sleepTime=7.50, deepSleepTime=2.17, shallowSleepTime=5.33}", user.sleep.get(yesterday).toString());
	}
}
