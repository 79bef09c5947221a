package com.elrara.call.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper in steps of 100 ms until the app starts an activity. */
	private Intent nextStarted(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void aFreshInstallGoesToLoginAfterTheSplash() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertNull("the splash stays for 2 s", nextStarted(15));
		assertEquals(LoginActivity.class.getName(), nextStarted(100).getComponent().getClassName());
	}

	@Test
	public void aStoredNumberGoesToTheMainScreen() throws Exception {
		DomicallPreference.setNum(app, "13800000001");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = nextStarted(100);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isLogin", false));
	}

	@Test
	public void cachedWelcomeAdvertsBecomeSlidesBeforeRouting() throws Exception {
		AdvertiseInfoModel advert = new AdvertiseInfoModel();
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
		View splash = pager.getChildAt(0);
		assertNull(nextStarted(10));
		assertNotSame("the advert replaced the splash", splash, pager.getChildAt(0));
		assertEquals(LoginActivity.class.getName(), nextStarted(100).getComponent().getClassName());
	}
}
