/*
 * Tests of the two web reader screens, each built straight from the intent a caller would send.
 * The first checks what the screen told its WebView to load, with which headers or HTML. The tests
 * then call the WebView clients and the download listener the screen installed and check how the
 * progress bar, history and back button respond.
 */
package com.elrara.call.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrara.call.ui.R;

/**
 * The web page screens. WebView draws nothing here: the host's engine part (pages entering the
 * history, progress, a tapped link) is played by the test through the clients the screen set.
 */
@RunWith(RobolectricTestRunner.class)
public class WebReadActivityTest {
	/**
	 * The out-link URL served locally; it is also the first entry of the history built in the
	 * first test.
	 */
	private static final String PAGE = "http://127.0.0.1:18080/portal/weather.html";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aLinkPageLoadsAndBackWalksItsHistory() {
		// as MainLogic.showWebInfo opens an out-link
		Intent intent = new Intent(app, WebReadActivity.class).putExtra("title", "Weather").putExtra("content", PAGE);
		WebReadActivity activity = Robolectric.buildActivity(WebReadActivity.class, intent).setup().get();
		// Idles the main looper so work the screen posted during setup, such as the first load,
		// has run.
		ShadowLooper.idleMainLooper();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		ShadowWebView engine = shadowOf(web);
		assertEquals("Weather", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals(PAGE, engine.getLastLoadedUrl());
		// The load must send an en-US Accept-Language header with the URL.
		assertEquals("en-US", engine.getLastAdditionalHttpHeaders().get("Accept-Language"));
		// Back can only return to this page once it is in the history.
		engine.pushEntryToHistory(PAGE);

		View progress = activity.findViewById(R.id.pb);
		// The progress bar shows while progress is below 100 and hides at 100.
		engine.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		engine.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());

		String next = "http://127.0.0.1:18080/portal/trains.html";
		// Returning true means the screen loaded the tapped link itself in the same WebView.
		assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(web, next));
		assertEquals(next, engine.getLastLoadedUrl());
		engine.pushEntryToHistory(next);

		// With two entries the first back goes back to PAGE and keeps the screen; the second, on
		// the first page, finishes it.
		activity.findViewById(R.id.back).performClick();
		assertEquals(PAGE, web.getOriginalUrl());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.back).performClick();
		assertTrue("back on the first page closes the screen", activity.isFinishing());
	}

	@Test
	public void anInfoPageShowsItsHtml() {
		// as the news messages open an item
		Intent intent = new Intent(app, InfoReadActivity.class).putExtra("title", "New rates")
				.putExtra("content", "<p>Calls cost less from today.</p>");
		InfoReadActivity activity = Robolectric.buildActivity(InfoReadActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		// The HTML is passed through loadDataWithBaseURL; only its end is checked, so the screen
		// may put markup before the content.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		assertEquals("New rates", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertTrue(page.data.endsWith("<p>Calls cost less from today.</p>"));
		assertEquals("text/html", page.mimeType);
		assertEquals("UTF-8", page.encoding);
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDownloadIsSavedUnderTheNameTheServerGives() {
		Intent intent = new Intent(app, WebReadActivity.class).putExtra("title", "Rates").putExtra("content", PAGE);
		// Both the unquoted and the quoted filename forms must give rates.pdf, so quotes around
		// the name are dropped.
		for (String disposition : new String[] { "attachment; filename=rates.pdf", "attachment; filename=\"rates.pdf\"" }) {
			WebReadActivity activity = Robolectric.buildActivity(WebReadActivity.class, intent).setup().get();
			shadowOf((WebView) activity.findViewById(R.id.webView)).getDownloadListener()
					.onDownloadStart("http://127.0.0.1:18080/portal/rates", "", disposition, "application/pdf", 10);
			ShadowLooper.idleMainLooper();
			DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
			// Reads the last request queued with the download manager.
			ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1));
			assertEquals(disposition, "rates.pdf", request.getDestination().getLastPathSegment());
			// The request adds the filename as a query parameter to the download URL, and the
			// screen finishes once it is queued.
			assertEquals("http://127.0.0.1:18080/portal/rates?filename=rates.pdf", request.getUri().toString());
			assertTrue(activity.isFinishing());
		}
	}
}
