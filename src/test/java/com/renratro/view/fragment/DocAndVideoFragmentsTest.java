/*
 * Runs the document-opening and video-playing fragments inside a bare Robolectric activity. The
 * document tests point the fragment at a local DocServer, attach it through show, then poll until
 * the fragment records a cache path or a toast appears. The video test checks the page the
 * fragment's web view loads first and the markup it loads after startPlay. Each DocServer is
 * stopped in finally, so a failed assertion does not leave its port open.
 */
package com.renratro.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renratro.x5.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.DocServer;

/** The document and video pages, each shown in a screen as a host app shows them. */
@RunWith(RobolectricTestRunner.class)
public class DocAndVideoFragmentsTest {

	/**
	 * Adds the fragment with commitNow so its view exists when show returns; the fragment sits in
	 * android.R.id.content, so host.findViewById reaches the fragment's own views.
	 */
	private static Activity show(Fragment f) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return host;
	}

	@Test
	public void aDocumentIsDownloadedAndHandedToTheViewer() throws Exception {
		// Port 0 lets the system pick a free port, and server.url builds addresses on whichever
		// port was chosen.
		DocServer server = DocServer.start(0);
		try {
			DocOpenFragment doc = new DocOpenFragment();
			doc.setFilePath(server.url("notice.pdf"));
			File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "docs");
			// The cache directory is set before the fragment is shown; after the download the test
			// expects getLocalCachePath to name a readable file under this directory.
			doc.setLocalCachePath(cache.getPath());
			Activity host = show(doc);

			// The path is polled because the download finishes some time after show returns;
			// reading it at once would see null.
			waitFor(() -> doc.getLocalCachePath() != null, 10000);
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/docs/notice.pdf")),
					Files.readAllBytes(Paths.get(doc.getLocalCachePath())));
			assertTrue(doc.getLocalCachePath().startsWith(cache.getPath()));
			// A finished download leaves the progress text at 100%, hides the progress layout and
			// shows the document view.
			assertEquals("100%", ((TextView) host.findViewById(R.id.tv_pg)).getText().toString());
			assertEquals(View.GONE, host.findViewById(R.id.rl_pg).getVisibility());
			assertEquals(View.VISIBLE, host.findViewById(R.id.dv).getVisibility());
			assertEquals("notice.pdf", doc.getFileName(host));
			// the served TBS kernel has no document reader: the file goes to a viewer app
			Intent view = shadowOf(host).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("application/pdf", view.getType());
			// The view intent's data path must be the cached file itself, so the viewer app gets
			// the downloaded copy.
			assertEquals(doc.getLocalCachePath(), view.getData().getPath());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFailedDownloadSaysSoAndEndsTheProgress() throws Exception {
		DocServer server = DocServer.start(0);
		try {
			DocOpenFragment doc = new DocOpenFragment();
			// The stub is expected not to serve this name, which drives the fragment's failure
			// branch.
			doc.setFilePath(server.url("missing.pdf"));
			File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "docs");
			doc.setLocalCachePath(cache.getPath());
			Activity host = show(doc);

			waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
			assertEquals("文件下载失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, host.findViewById(R.id.rl_pg).getVisibility());
			// On failure no cache path is recorded, so a null path tells a failed download apart
			// from a finished one.
			assertNull(doc.getLocalCachePath());
		} finally {
			server.stop();
		}
	}

	@Test
	public void theVideoPageLoadsItsAddress() throws Exception {
		VideoPlayFragment video = new VideoPlayFragment();
		Activity host = show(video);
		WebView web = (WebView) video.x5WebView.getView();
		// Before startPlay the web view holds only the bundled page from the app's assets.
		assertEquals("file:///android_asset/vod/mobile_vod.html", shadowOf(web).getLastLoadedUrl());

		// The address carries an & so the check below can see how it is escaped.
		video.startPlay("http://media.example/v.mp4?id=1&q=hd");
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// startPlay loads page markup with a base URL instead of navigating, and the & must appear
		// as &amp; inside the source tag.
		assertTrue(page, page.contains("<source src=\"http://media.example/v.mp4?id=1&amp;q=hd\">"));
	}
}
