/*
 * Drives the information screens the way a signed-in user opens them. Each test reads rows off a
 * list screen and often taps one to reach a detail screen. For web details, detailPage fetches the
 * URL that the WebView was given and checks the page's text. Some tests change the server store
 * first to reach edge cases: extra categories, an empty department, a second page of results, or
 * expired sessions.
 */
package brameza.commerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.open;
import static stub.StartApp.openNext;
import static stub.StartApp.screen;
import static stub.StartApp.shows;
import static stub.StartApp.tap;
import static stub.StartApp.toasted;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import stub.StartApp.Server;

/** The information pages, opened as their tiles open them for a signed-in user, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

	/**
	 * Each test gets a new rule and store, so changes made in the store do not carry over to other
	 * tests.
	 */
	@Rule
	public final Server server = new Server(true);
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		// what the launch keeps for the around-campus pages
		app.put("SchoolCode", "demo");
	}

	/** Taps the row and returns the page its detail screen's WebView loads, fetched from the server. */
	private static String detailPage(Activity list, String row) throws Exception {
		tap(list, row);
		Activity detail = openNext(CommonWebViewDetails.class);
		// The detail screen's content is checked through the URL that its WebView last loaded, not
		// through anything drawn on screen.
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		// Fetches that URL again with a plain connection and decodes the bytes as UTF-8, so
		// contains() runs on the page's Chinese text.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	@Test
	public void cardNoticesOpenTheirDetails() throws Exception {
		Activity notices = screen(CardNotificationActivity.class, "", "信息");
		shows(notices, "新生办卡须知");
		assertTrue(detailPage(notices, "新生办卡须知").contains("新生凭学生证到一卡通中心办理校园卡。"));
	}

	@Test
	public void cardNoticesShowWithSixCategories() throws Exception {
		// Adds four categories, codes 3 through 6, named 类目3 to 类目6. The list must still show its
		// notice with this many categories.
		for (int i = 3; i <= 6; i++) {
			server.store().list("cardNoticeTypes").add(new java.util.HashMap<>(java.util.Map.of("Code", "" + i, "Name", "类目" + i)));
		}
		shows(screen(CardNotificationActivity.class, "", "信息"), "新生办卡须知");
	}

	@Test
	public void faqAndNewsAreListedByCategory() throws Exception {
		Activity faq = screen(CommonInfomationActivity.class, "sysCode=Dreams&typeCode=Faq", "信息");
		shows(faq, "寒假期间服务时间调整");
		assertTrue(detailPage(faq, "寒假期间服务时间调整").contains("每周二、周四上午开放"));
		Activity news = screen(NewsNoticeActivity.class, "sysCode=Dreams&typeCode=XWW", "信息");
		shows(news, "学校举行运动会");
		assertTrue(detailPage(news, "学校举行运动会").contains("第四十届田径运动会"));
	}

	@Test
	public void aMessageOpensFromTheInbox() throws Exception {
		Activity inbox = screen(MyNewsActivity.class, "", "信息");
		shows(inbox, "周末活动");
		tap(inbox, "周末活动");
		Activity message = openNext(MyOutboxActivity.class);
		shows(message, "周六上午九点操场集合。");
	}

	@Test
	public void oaTasksAndUsageStatisticsShow() throws Exception {
		shows(screen(OASystemActivity.class, "", "信息"), "审批：实验室预约");
		shows(screen(StatisticalAnalysisActivity.class, "", "信息"), "掌上图书馆");
	}

	@Test
	public void gradesShowBySemester() throws Exception {
		Activity grades = screen(GradesQueryActivity.class, "", "信息");
		shows(grades, "数据结构");
		shows(grades, "第一学期");
	}

	@Test
	public void attendanceQueryOpensWhenTheFirstDepartmentHasNoMembers() throws Exception {
		// Removes the member list of department cs, so the query has to open and confirm with an
		// empty department.
		server.store().map("deptUsers").remove("cs");
		Activity attend = screen(AttendQueryActivity.class, "", "信息");
		attend.findViewById(R.id.bt_attend_confirm).performClick();
		shows(openNext(AttendQueryDetailActivity.class), "迟到");
	}

	@Test
	public void attendanceQueryShowsTheRecords() throws Exception {
		Activity attend = screen(AttendQueryActivity.class, "", "信息");
		shows(attend, "计算机学院");
		attend.findViewById(R.id.bt_attend_confirm).performClick();
		Activity detail = openNext(AttendQueryDetailActivity.class);
		shows(detail, "迟到");
	}

	@Test
	public void aBusStationOpensItsLine() throws Exception {
		Activity buses = screen(AroundBusActivity.class, "", "信息");
		shows(buses, "1路");
		tap(buses, "1路");
		Activity line = openNext(AroundBusDetailActivity.class);
		shows(line, "1路");
		shows(screen(AroundFoHoShopnewActivity.class, "Food", "信息"), "老张面馆");
	}

	@Test
	public void aBorrowedBookIsRenewedOnce() throws Exception {
		final Activity borrow = screen(MyBorrowActivity.class, "", "信息");
		shows(borrow, "高等数学");
		ListView list = (ListView) borrow.findViewById(R.id.lv_myborrow_result);
		// Uses the laid-out child if there is one, otherwise builds row 0 from the adapter, so the
		// button is found in either case.
		View row = list.getChildAt(0) != null ? list.getChildAt(0) : list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.borrow_again).performClick();
		toasted("续借成功");
		// The same row's button is pressed again: the first renewal succeeds, and the second is
		// refused with its own toast.
		row.findViewById(R.id.borrow_again).performClick();
		toasted("已续借过，不能再续借");
	}

	@Test
	public void theNextPageOfFoundBooksFollowsTheFirst() throws Exception {
		java.util.List<java.util.Map<String, Object>> books = server.store().list("books");
		// Copies the first book eleven times with IDs 102 to 1012 and titles ending in 2 to 12,
		// which gives 12 books that match.
		for (int i = 2; i <= 12; i++) {
			java.util.Map<String, Object> book = new java.util.LinkedHashMap<>(books.get(0));
			book.put("ID", "10" + i);
			book.put("BT", "数据结构" + i);
			books.add(book);
		}
		android.content.Intent query = new android.content.Intent(app, QueryBookListActivity.class);
		// The other search extras are put as empty strings, so only the title filters.
		for (String key : new String[] { "author", "isbn", "publisher", "pubdate", "subject", "classNo" }) {
			query.putExtra(key, "");
		}
		query.putExtra("title", "数据结构");
		final ListView list = (ListView) open(query).findViewById(R.id.lv_myborrow_result);
		// ten books and the footer
		stub.StartApp.waitFor(() -> list.getCount() == 11, 15000);
		// With ten rows the footer sits at position 10; clicking it asks for the next page.
		list.getAdapter().getView(10, null, list).performClick();
		// the last two books follow, and the footer goes
		stub.StartApp.waitFor(() -> list.getCount() != 11, 15000);
		// The ten rows plus the two remaining books gives 12, with the footer gone.
		assertEquals(12, list.getCount());
		assertTrue(stub.StartApp.texts(list.getAdapter().getView(11, null, list)).contains("数据结构12"));
	}

	@Test
	public void anExpiredLoginOnTheBorrowListComesBackToIt() throws Exception {
		server.store().expireSessions();
		screen(MyBorrowActivity.class, "", "信息");
		// With every session expired, opening the borrow list must start the login screen.
		android.content.Intent toLogin = stub.StartApp.nextStarted(15000);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// which carries MyBorrow, so after the login the app knows which function to return to.
		assertEquals("MyBorrow", toLogin.getStringExtra("which"));
	}
}
