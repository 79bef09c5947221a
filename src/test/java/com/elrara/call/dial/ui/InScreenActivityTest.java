package com.elrara.call.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;
import com.elrara.stub.provider.HostContactsProvider;
import com.elrara.stub.server.BackendServer;

/**
 * The invite dial: the dial tab in the "no network" mode dials the access number the settings
 * named, then the callee and '#', as a native call kept on screen by InScreenActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class InScreenActivityTest {
	private static final String CALLEE = "13900000052";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ComponentName inScreen = new ComponentName(RuntimeEnvironment.getApplication(), InScreenActivity.class);
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
		Robolectric.setupContentProvider(HostContactsProvider.class, HostContactsProvider.AUTHORITIES);
		DomicallPreference.setNum(app, "13800000051");
		DomicallPreference.setDialMode(app, 3);
	}

	private final List<ActivityController<DialActivity>> tabs = new ArrayList<ActivityController<DialActivity>>();

	@After
	public void tearDown() {
		server.stop();
		// the dial tabs let go of the call log's observer
		for (ActivityController<DialActivity> tab : tabs) {
			tab.pause().stop().destroy();
		}
		// the next test starts in a fresh process
		MainActivity.isLogin = false;
	}

	/** Types the number on the dial tab and presses dial; returns the Intent it starts. */
	private Intent dial(String number) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<DialActivity> tab = Robolectric.buildActivity(DialActivity.class,
				new Intent(main, DialActivity.class)).setup();
		tabs.add(tab);
		DialActivity dial = tab.get();
		shadowOf(dial).setParent(main);
		shadowOf(app).clearNextStartedActivities();
		int[] keys = { R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four, R.id.key_five,
				R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine };
		for (char c : number.toCharArray()) {
			dial.findViewById(keys[c - '0']).performClick();
		}
		dial.findViewById(R.id.dial).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	private void phone(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE,
				state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theInviteDialCallsTheAccessNumberThenTheCalleeAndKeepsItsScreen() throws Exception {
		SettingPreference.setInvite(app, "4008001234");
		Intent intent = dial(CALLEE);
		assertEquals(inScreen, intent.getComponent());
		assertEquals("tel:4008001234," + CALLEE + "%23", intent.getDataString());
		assertTrue(intent.getBooleanExtra("system", false));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(inScreen));

		ActivityController<InScreenActivity> screen = Robolectric.buildActivity(InScreenActivity.class, intent).setup();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(intent.getData(), call.getData());
		assertEquals("4008001234," + CALLEE + "#",
				((TextView) screen.get().findViewById(R.id.num)).getText().toString());
		assertTrue((screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// the screen stays past the close delay while the call runs, and closes when it ends
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		assertFalse(screen.get().isFinishing());
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				app.getPackageManager().getComponentEnabledSetting(inScreen));
	}

	@Test
	public void withoutAnAccessNumberTheCalleeIsDialledAlone() throws Exception {
		Intent intent = dial(CALLEE);
		assertEquals("tel:" + CALLEE, intent.getDataString());
		InScreenActivity screen = Robolectric.buildActivity(InScreenActivity.class, intent).setup().get();
		assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
		// a call that never goes off-hook closes the screen after a minute
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(screen.isFinishing());
	}
}
