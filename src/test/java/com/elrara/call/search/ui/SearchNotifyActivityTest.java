/*
 * Drives the main screen's third tab through a news fetch and then a read. After the fetch, the
 * unread count must read 2 on both the tab's news row and the bottom bar's third cell, and opening
 * the row again must pass 2 as the "unread_news" extra. Once the opened category screen is
 * destroyed, both counts must be hidden. Each next screen is built from the Intent that
 * Host.nextStarted returns, so the steps must stay in this order.
 */
package com.elrara.call.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class SearchNotifyActivityTest {
	@Rule
	public final Host host = new Host("13800000062", "123456");

	@Test
	public void fetchedNewsAreCountedOnTheDiscoverTabAndTheBarUntilRead() throws Exception {
		Host.forget(NewDbHelper.class);
		MainActivity main = Host.main();
		SearchActivity search = Host.tab(main, SearchActivity.class, 2).get();
		GridView bar = (GridView) main.findViewById(R.id.gv_bottommainPage);
		TextView row = (TextView) search.findViewById(R.id.search_news).findViewById(R.id.recommed_count);
		// Position 2 matches the tab index passed to Host.tab above.
		TextView tab = (TextView) bar.getAdapter().getView(2, null, bar).findViewById(R.id.recommed_count);

		// the news screen fetches the two news of the stand-in
		search.findViewById(R.id.search_news).performClick();
		SearchNotifyActivity notify = Robolectric.buildActivity(SearchNotifyActivity.class, Host.nextStarted()).setup().get();
		// The row is polled because it turns visible only once the fetch has finished; a false
		// result from waitFor fails the test.
		assertTrue(Host.waitFor(() -> row.getVisibility() == View.VISIBLE));
		assertEquals("2", row.getText().toString());
		assertEquals("2", tab.getText().toString());
		search.findViewById(R.id.search_news).performClick();
		assertEquals(2, Host.nextStarted().getIntExtra("unread_news", 0));

		// read: the category's screen closes
		notify.findViewById(R.id.search_news).performClick();
		ActivityController<SearchInfoActivity> info = Robolectric.buildActivity(SearchInfoActivity.class, Host.nextStarted()).setup();
		Host.idle(2);
		// The counts are checked only after the category screen has gone through pause, stop and
		// destroy.
		info.pause().stop().destroy();
		assertTrue(Host.waitFor(() -> row.getVisibility() == View.GONE && tab.getVisibility() == View.GONE));
	}
}
