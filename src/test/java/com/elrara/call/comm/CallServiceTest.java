/*
 * Checks that the call service keeps the SIP account registered while there is a network. The main
 * activity starts the service, and the test builds it from that same intent, because Robolectric
 * never runs a started service. The test then binds to it in-process and drives it with
 * connectivity broadcasts. Each call to network swaps the shadowed network and Wi-Fi address,
 * broadcasts the change and pumps the looper, so the assertion after it sees the service's
 * reaction. The registration state and count are read from the SipStack singleton.
 */
package com.elrara.call.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.cyrifen.comm.utils.AccountUtils;
import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.main.ui.MainActivity;
import com.normetix.service.SipStack;

/**
 * CallService as the main screen starts it when the settings let the app receive calls: it keeps
 * the SIP account registered through the SIP stand-in while there is a network.
 */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
	/**
	 * The Robolectric application: preferences, system services, broadcasts and started-service
	 * records all go through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		// The same number and password go to Host.login and to local account storage, so the
		// credentials the service reads match the ones the host was given.
		Host.login("13800000061", "123456");
		AccountUtils.setAccount(app, "13800000061");
		AccountUtils.setPaswd(app, "123456");
		// A receive-call value of 1 is the setting under which, per the class comment, the main
		// screen starts the service.
		SettingPreference.setReceiveCall(app, 1);
	}

	/**
	 * Advances the main looper five times by 200 ms, one simulated second in all. The 10 ms real
	 * sleeps let work on other threads post its results back before the next step.
	 */
	private void idle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(10);
		}
	}

	/** The host's part of joining a Wi-Fi network with this address, or of losing the network. */
	private void network(String ip) throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null means no active network. The Wi-Fi info is left as it was, so only the connectivity
		// state reports the loss.
		if (ip == null) {
			shadowOf(connectivity).setActiveNetworkInfo(null);
		} else {
			// A connected, available Wi-Fi network with subtype 0.
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			WifiInfo wifi = ShadowWifiInfo.newInstance();
			// getByName on a numeric literal parses it without a DNS lookup.
			shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
			shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		}
		// Receivers only notice the shadow changes through this broadcast; idle() then lets the
		// service handle it.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void theServiceRegistersOnceThereIsANetworkAndAgainWhenTheAddressChanges() throws Exception {
		// Starting with no network means the first registration can only come from a later
		// broadcast.
		network(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The intent the activity handed to startService; its action is the package name plus
		// ".call".
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(app.getPackageName() + ".call", start.getAction());
		// Runs onCreate and then onStartCommand with flags 0 and startId 1, using the activity's
		// own intent.
		ServiceController<CallService> service = Robolectric.buildService(CallService.class, start).create()
				.startCommand(0, 1);
		// asInterface wraps the binder returned by onBind, so getState reads the service's state
		// in the same process.
		ICallInterface binder = ICallInterface.Stub.asInterface(service.get().onBind(start));
		idle();
		assertNotEquals("no network, no registration", CallService.SIP_START_SUCCESS, binder.getState());

		network("127.0.0.20");
		assertEquals(CallService.SIP_START_SUCCESS, binder.getState());
		assertTrue(SipStack.getInstance().isRegistered());
		// Exactly one registration after the first network.
		assertEquals(1, SipStack.getInstance().getRegisterCount());

		// The same address again must not add a registration, so the count stays at 1. The
		// different address below raises it to 2.
		network("127.0.0.20");
		assertEquals("same address, heartbeat fresh", 1, SipStack.getInstance().getRegisterCount());
		network("127.0.0.7");
		assertEquals("new address, registered again", 2, SipStack.getInstance().getRegisterCount());
		assertEquals(CallService.SIP_START_SUCCESS, binder.getState());

		// onDestroy runs here; after idling, the stack must report that it is no longer
		// registered.
		service.destroy();
		idle();
		assertFalse(SipStack.getInstance().isRegistered());
	}
}
