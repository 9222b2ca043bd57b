package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.pointAppAt;
import static stub.StartApp.signIn;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import stub.CampusCardServer;

/** The information pages, opened as their tiles open them for a signed-in user, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

	private CampusCardServer server;
	private MyApplication app;

	@Before
	public void start() throws Exception {
		server = CampusCardServer.start(0);
		app = (MyApplication) RuntimeEnvironment.getApplication();
		pointAppAt(server);
		signIn();
		// what the launch keeps for the around-campus pages
		app.put("SchoolCode", "demo");
	}

	@After
	public void stop() {
		server.stop();
	}

	private Activity screen(Class<? extends Activity> cls, String paras) throws Exception {
		Intent intent = new Intent(app, cls);
		intent.putExtra("Paras", paras);
		intent.putExtra("HeadTitle", "信息");
		return open(intent);
	}

	private static void shows(final Activity a, final String text) throws Exception {
		try {
			waitFor(() -> texts(a.getWindow().getDecorView()).contains(text), 15000);
		} catch (AssertionError e) {
			throw new AssertionError(text + " not in " + texts(a.getWindow().getDecorView()));
		}
	}

	/** Taps the row of the first list on the screen that shows the text. */
	private static void tap(Activity a, String text) throws Exception {
		AdapterView<?> list = find(a.getWindow().getDecorView(), text);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
	}

	/** Clicks the nearest clickable view around the text. */
	private static boolean clickOn(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
				if (p.isClickable()) {
					return p.performClick();
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickOn(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static AdapterView<?> find(View v, String text) {
		if (v instanceof AdapterView && v.isShown() && texts(v).contains(text)) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row and returns the page its detail screen's WebView loads, fetched from the server. */
	private static String detailPage(Activity list, String row) throws Exception {
		tap(list, row);
		Activity detail = open(nextStarted(3000));
		assertEquals(CommonWebViewDetails.class, detail.getClass());
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	@Test
	public void cardNoticesOpenTheirDetails() throws Exception {
		Activity notices = screen(CardNotificationActivity.class, "");
		shows(notices, "新生办卡须知");
		assertTrue(detailPage(notices, "新生办卡须知").contains("新生凭学生证到一卡通中心办理校园卡。"));
	}

	@Test
	public void faqAndNewsAreListedByCategory() throws Exception {
		Activity faq = screen(CommonInfomationActivity.class, "sysCode=Dreams&typeCode=Faq");
		shows(faq, "寒假期间服务时间调整");
		assertTrue(detailPage(faq, "寒假期间服务时间调整").contains("每周二、周四上午开放"));
		Activity news = screen(NewsNoticeActivity.class, "sysCode=Dreams&typeCode=XWW");
		shows(news, "学校举行运动会");
		assertTrue(detailPage(news, "学校举行运动会").contains("第四十届田径运动会"));
	}

	@Test
	public void aMessageOpensFromTheInbox() throws Exception {
		Activity inbox = screen(MyNewsActivity.class, "");
		shows(inbox, "周末活动");
		tap(inbox, "周末活动");
		Activity message = open(nextStarted(3000));
		assertEquals(MyOutboxActivity.class, message.getClass());
		shows(message, "周六上午九点操场集合。");
	}

	@Test
	public void oaTasksAndUsageStatisticsShow() throws Exception {
		shows(screen(OASystemActivity.class, ""), "审批：实验室预约");
		shows(screen(StatisticalAnalysisActivity.class, ""), "掌上图书馆");
	}

	@Test
	public void gradesShowBySemester() throws Exception {
		Activity grades = screen(GradesQueryActivity.class, "");
		shows(grades, "数据结构");
		shows(grades, "第一学期");
	}

	@Test
	public void attendanceQueryShowsTheRecords() throws Exception {
		Activity attend = screen(AttendQueryActivity.class, "");
		shows(attend, "计算机学院");
		attend.findViewById(R.id.bt_attend_confirm).performClick();
		Activity detail = open(nextStarted(3000));
		assertEquals(AttendQueryDetailActivity.class, detail.getClass());
		shows(detail, "迟到");
	}

	@Test
	public void aBusStationOpensItsLine() throws Exception {
		Activity buses = screen(AroundBusActivity.class, "");
		shows(buses, "1路");
		clickOn(buses.getWindow().getDecorView(), "1路");
		Activity line = open(nextStarted(3000));
		assertEquals(AroundBusDetailActivity.class, line.getClass());
		shows(line, "1路");
		shows(screen(AroundFoHoShopnewActivity.class, "Food"), "老张面馆");
	}

	@Test
	public void aBorrowedBookIsRenewedOnce() throws Exception {
		final Activity borrow = screen(MyBorrowActivity.class, "");
		shows(borrow, "高等数学");
		ListView list = (ListView) find(borrow.getWindow().getDecorView(), "高等数学");
		View row = list.getChildAt(0) != null ? list.getChildAt(0) : list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.borrow_again).performClick();
		waitFor(() -> "续借成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000);
		row.findViewById(R.id.borrow_again).performClick();
		waitFor(() -> "已续借过，不能再续借".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000);
	}
}
