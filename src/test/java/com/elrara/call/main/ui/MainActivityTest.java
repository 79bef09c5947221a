/*
 * Builds MainActivity under Robolectric and checks two things: a login start fetches the adverts
 * into BootApp.lists, saves them through AdverCacheManager and broadcasts ADVERT_UPDATE_ADTION
 * last; and the bottom grid colours only the current tab's title.
 */
package com.elrara.call.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.BootApp;
import com.elrara.call.login.ui.AdverCacheManager;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Test
	public void fetchesTheAdvertsAndTellsTheTabs() throws Exception {
		// Cleared first, so the waitFor below sees the fetch this start makes and not a list left
		// from another test.
		BootApp.lists = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isLogin", true)).setup().get();
		assertTrue(MainActivity.isLogin);
		assertNotNull("the four tabs", shadowOf(main.getTabHost()).getSpecByTag("3"));
		// The waitFor result is not asserted; if lists were still null, the size call below would
		// throw.
		Host.waitFor(() -> BootApp.lists != null);
		assertEquals("one advert a type of the data file", 3, BootApp.lists.size());
		@SuppressWarnings("unchecked")
		List<AdvertiseInfoModel> cached = ((AdvertiseInfoModel) new AdverCacheManager(app).loadFile()).getLists();
		assertEquals(1411370444309L, cached.get(0).getType());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// Only the last broadcast is checked, so the advert update must come after any earlier
		// broadcasts.
		assertEquals(MainActivity.ADVERT_UPDATE_ADTION, broadcasts.get(broadcasts.size() - 1).getAction());
	}

	@Test
	public void onlyTheCurrentTabShowsAsChosen() throws Exception {
		MainActivity main = Host.loggedIn("13800000061");
		GridView bar = (GridView) main.findViewById(R.id.gv_bottommainPage);
		int chosen = app.getResources().getColor(R.color.main_buttom_item_check);
		// Clicks the first tab, the last, then a middle one, so a colour left over from the
		// previous click would show.
		for (int tab : new int[] { 0, 3, 1 }) {
			bar.performItemClick(null, tab, tab);
			for (int i = 0; i < 4; i++) {
				// A null convertView makes the adapter build a fresh row from its current state.
				TextView title = (TextView) bar.getAdapter().getView(i, null, bar).findViewById(R.id.bottom_item_Text);
				// Each of the four items must be coloured exactly when its index is the clicked
				// position; after clicking 3 only item 3 matches.
				assertEquals("tab " + tab + ", item " + i, i == tab, title.getCurrentTextColor() == chosen);
			}
		}
	}
}
