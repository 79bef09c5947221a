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

import com.elrara.call.Host;
import com.elrara.call.comm.BootApp;
import com.elrara.call.login.ui.AdverCacheManager;
import com.elrara.call.server.model.AdvertiseInfoModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Test
	public void fetchesTheAdvertsAndTellsTheTabs() throws Exception {
		BootApp.lists = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isLogin", true)).setup().get();
		assertTrue(MainActivity.isLogin);
		assertNotNull("the four tabs", shadowOf(main.getTabHost()).getSpecByTag("3"));
		Host.waitFor(() -> BootApp.lists != null);
		assertEquals("one advert a type of the data file", 3, BootApp.lists.size());
		@SuppressWarnings("unchecked")
		List<AdvertiseInfoModel> cached = ((AdvertiseInfoModel) new AdverCacheManager(app).loadFile()).getLists();
		assertEquals(1411370444309L, cached.get(0).getType());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals(MainActivity.ADVERT_UPDATE_ADTION, broadcasts.get(broadcasts.size() - 1).getAction());
	}
}
