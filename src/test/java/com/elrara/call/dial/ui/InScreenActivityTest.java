/*
 * Robolectric checks of the invite dial. Host.dial returns the intent the dial tab starts, and the
 * test asserts its target component and tel: data. It then builds InScreenActivity from that
 * intent and drives the phone state with broadcasts. The activity must start the native
 * ACTION_CALL, show the dialled string and keep the screen on. It must stay open while the line is
 * off-hook and close when the line goes idle, or after a minute without going off-hook. Its
 * component is enabled for the call and back in the default state once the screen is destroyed.
 */
package com.elrara.call.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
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

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.ui.R;

/**
 * The invite dial: the dial tab in the "no network" mode dials the access number the settings
 * named, then the callee and '#', as a native call kept on screen by InScreenActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class InScreenActivityTest {
	private static final String CALLEE = "13900000052";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built from the same application as app, so it compares equal to the component on the dial
	 * intent.
	 */
	private final ComponentName inScreen = new ComponentName(RuntimeEnvironment.getApplication(), InScreenActivity.class);
	@Rule
	public final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		Host.contacts();
		DomicallPreference.setNum(app, "13800000051");
		// Each test dials with dial mode 3 stored.
		DomicallPreference.setDialMode(app, 3);
	}

	/**
	 * Sends the system phone-state broadcast with the given state, then idles the main looper so
	 * InScreenActivity's receiver has run before the caller asserts.
	 */
	private void phone(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE,
				state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theInviteDialCallsTheAccessNumberThenTheCalleeAndKeepsItsScreen() throws Exception {
		SettingPreference.setInvite(app, "4008001234");
		Intent intent = host.dial(CALLEE);
		assertEquals(inScreen, intent.getComponent());
		// The data is the access number, a comma, the callee and '#'. In the URI the '#' is
		// percent-encoded as %23, while the screen shows the same string decoded.
		assertEquals("tel:4008001234," + CALLEE + "%23", intent.getDataString());
		assertTrue(intent.getBooleanExtra("system", false));
		// Dialling enables the InScreenActivity component; destroying the screen returns it to the
		// default state, which is checked at the end.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(inScreen));

		ActivityController<InScreenActivity> screen = Robolectric.buildActivity(InScreenActivity.class, intent).setup();
		// Creating the screen is what starts the native call, with the same tel: data the screen
		// received.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(intent.getData(), call.getData());
		assertEquals("4008001234," + CALLEE + "#",
				((TextView) screen.get().findViewById(R.id.num)).getText().toString());
		// FLAG_KEEP_SCREEN_ON must be set among the window's flags, so the display stays lit for
		// the whole call.
		assertTrue((screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// the screen stays past the close delay while the call runs, and closes when it ends
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		// Ninety seconds is past the one-minute close delay shown by the second test; going
		// off-hook must hold that close back.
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
		// An empty server setting under this key leaves no access number, so only the callee is
		// dialled.
		host.server.setSetting("dahao", "");
		Intent intent = host.dial(CALLEE);
		assertEquals("tel:" + CALLEE, intent.getDataString());
		InScreenActivity screen = Robolectric.buildActivity(InScreenActivity.class, intent).setup().get();
		assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
		// a call that never goes off-hook closes the screen after a minute
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(screen.isFinishing());
	}
}
