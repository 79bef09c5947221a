/*
 * Starts the splash screen under Robolectric and checks where it routes: to login with no stored
 * number, to the main screen with one, after showing cached welcome adverts, and what a restart
 * without the server leaves in the location database. Host.nextStarted is called first with a
 * short wait that must return null and then with a longer one that must find the next screen, so
 * the tests show the route waits out the splash.
 */
package com.elrara.call.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.db.LocationDbHelper;
import com.elrara.call.login.logic.DownLoadLocationLogic;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Test
	public void aFreshInstallGoesToLoginAfterTheSplash() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// This short wait must end empty before the longer one finds LoginActivity.
		assertNull("the splash stays for 2 s", Host.nextStarted(15));
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(100).getComponent().getClassName());
	}

	@Test
	public void aStoredNumberGoesToTheMainScreen() throws Exception {
		// The number is stored before buildActivity, because setup() runs the activity's lifecycle
		// and it reads the preference then.
		DomicallPreference.setNum(app, "13800000001");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = Host.nextStarted(100);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// isLogin is the extra that MainActivityTest passes to set MainActivity.isLogin.
		assertTrue(next.getBooleanExtra("isLogin", false));
	}

	@Test
	public void cachedWelcomeAdvertsBecomeSlidesBeforeRouting() throws Exception {
		// Builds one advert with one picture and saves it through AdverCacheManager before the
		// activity starts, so the cache is there when the splash reads it.
		AdvertiseInfoModel advert = new AdvertiseInfoModel();
		// The same type value MainActivityTest finds first in the cache the app saves itself, so
		// this cache has the shape the app writes.
		advert.setType(1411370444309L);
		AdvertiseInfoModel.PicList pic = advert.new PicList();
		pic.setPic("adv_welcome.png");
		pic.setUrl("http://127.0.0.1:18080/portal/welcome.html");
		List<AdvertiseInfoModel.PicList> pics = new ArrayList<AdvertiseInfoModel.PicList>();
		pics.add(pic);
		advert.setListPics(pics);
		List<AdvertiseInfoModel> adverts = new ArrayList<AdvertiseInfoModel>();
		adverts.add(advert);
		AdvertiseInfoModel cache = new AdvertiseInfoModel();
		cache.setLists(adverts);
		new AdverCacheManager(app).saveFile(cache);

		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		LinearLayout pager = (LinearLayout) activity.findViewById(R.id.welcome);
		// Kept before the wait so assertNotSame can show the first child was swapped.
		View splash = pager.getChildAt(0);
		// Nothing starts within the short wait, yet the first child changes: the advert slide
		// shows before routing.
		assertNull(Host.nextStarted(10));
		assertNotSame("the advert replaced the splash", splash, pager.getChildAt(0));
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(100).getComponent().getClassName());
	}

	@Test
	public void anOfflineStartKeepsTheStoredUserList() throws Exception {
		Host.forget(DownLoadLocationLogic.class, LocationDbHelper.class);
		host.signUp("13800000063", "123456");
		// Only registered, not signed up on this device; its number should turn up in the location
		// database after the first start.
		host.register("13800000064", "pw64"); // another user of the app
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// waitFor polls until the first start's sync has stored the other user's row.
		assertTrue(Host.waitFor(() -> LocationDbHelper.getInstance(app).getLocation("13800000064") != null));

		// With the server stopped, the second start's sync cannot fetch the list.
		host.server.stop();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// One broadcast per start, so a count of 2 means the failed second sync has ended too
		// before the row is checked.
		assertTrue("the sync ended", Host.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> WelcomeActivity.NOTIFY_CALLLOG_UPDATE_ACTION.equals(i.getAction())).count() == 2));
		// The failed sync left the row from the first sync in place.
		assertNotNull(LocationDbHelper.getInstance(app).getLocation("13800000064"));
	}
}
