/*
 * Drives `CallActivity` through a callback call. An account is registered on the backend and
 * logged in, the dial tab builds the Intent, and the test then plays the phone's part by setting
 * the `TelephonyManager` call state and broadcasting `ACTION_PHONE_STATE_CHANGED`. The three tests
 * cover three cases: a callback that rings, is answered, timed and logged both on the phone and on
 * the backend; one that never rings and closes after twenty seconds; and refused or unreachable
 * requests, which toast and log nothing. Time moves through `idle`, whose short real sleeps let
 * replies from other threads reach the main looper.
 */
package com.elrara.call.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CallLogInfoModel;
import com.elrara.call.server.parse.ErrorParse;
import com.elrara.call.server.parse.ResultParse;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

/**
 * A callback call from the dial tab: CallActivity asks the backend stand-in to call back, and the
 * phone's own call that follows drives it through the system's phone-state broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
	private static final String ACCOUNT = "13800000031";
	/**
	 * This is the password the backend account is registered with. Logging in with any other one
	 * makes the backend refuse the callback.
	 */
	private static final String PASSWORD = "123456";
	private static final String CALLEE = "13900000042";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		Host.contacts();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the host's media framework knows the bundled wait sound
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.call),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Each step advances the main looper's clock by `millis` and runs what falls due, then sleeps
	 * 20 ms of real time so other threads can post before the next step. So `idle(25, 1000)` moves
	 * 25 simulated seconds.
	 */
	private void idle(int steps, int millis) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			Thread.sleep(20);
		}
	}

	/**
	 * Sends one request and parses the reply `Message`. If the reply's text fails JSON parsing, it
	 * builds an error model from the `what` code instead.
	 */
	private BaseInfoModel request(Consumer<Handler> send) throws Exception {
		Message reply = Host.request(send);
		try {
			return ResultParse.getResult(app, reply.obj.toString(), reply.what);
		} catch (JSONException e) {
			return ErrorParse.getInfo(reply.what);
		}
	}

	/** An account on the backend, logged in on the phone as LoginActivity leaves it. */
	private void loggedIn(String password) throws Exception {
		// The check-number request must come first, so the backend has issued a code for `ACCOUNT`
		// that `register` then reads back through `issuedCode`.
		request(h -> RequestImpl.getCheckNum(app, h, ACCOUNT));
		assertTrue(request(h -> RequestImpl.register(app, h, ACCOUNT, PASSWORD, host.server.issuedCode(ACCOUNT))).isSuccess());
		// The stored login uses the given password, which may differ from the one registered.
		Host.login(ACCOUNT, password);
	}

	/** Types the number on the dial tab and presses dial; returns the call screen it starts. */
	private ActivityController<CallActivity> dial(String number) throws Exception {
		Intent intent = host.dial(number);
		assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CallActivity.class, intent).setup();
	}

	/** The system's part of a change of the phone's call state. */
	private void phone(int state, String extra) throws InterruptedException {
		// The shadow's call state and the broadcast extra must agree. The second argument is the
		// incoming number the shadow reports for the backend's leg.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "02100000000");
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, extra));
		idle(1, 10);
	}

	private Cursor callLog() {
		return app.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE }, null, null, null);
	}

	@Test
	public void aCallbackIsRequestedWaitsForTheRingTimesTheCallAndLogsIt() throws Exception {
		loggedIn(PASSWORD);
		ActivityController<CallActivity> call = dial(CALLEE);
		CallActivity screen = call.get();
		assertEquals(CALLEE, ((TextView) screen.findViewById(R.id.num)).getText().toString());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals("the wait sound plays", AudioManager.MODE_IN_CALL, audio.getMode());
		// Twenty 10 ms steps give the callback request time to reach the backend and its reply
		// time to be handled.
		idle(20, 10);

		// the backend calls the phone back
		phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
		assertEquals("the wait sound stopped", AudioManager.MODE_NORMAL, audio.getMode());
		phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
		// This is 25 simulated seconds after pick-up, shown below as 00:00:25. It also runs past
		// the 20 s close, which the ring must have cancelled.
		idle(25, 1000);
		assertFalse("the 20 s close was cancelled by the ring", screen.isFinishing());
		assertEquals("00:00:25", ((TextView) screen.findViewById(R.id.time)).getText().toString());
		// back keeps the call behind its notification until the screen comes back
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back posts one notification for the ongoing call instead of closing the screen.
		assertEquals(1, shadowOf(notifications).size());
		assertFalse(screen.isFinishing());
		// Bringing the screen back to the foreground removes that notification.
		call.pause().stop().restart().start().resume();
		assertEquals(0, shadowOf(notifications).size());
		phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
		// The phone's return to idle ends the call and finishes the screen.
		assertTrue(screen.isFinishing());
		call.pause().stop().destroy();

		Cursor log = callLog();
		// Exactly one entry is written: an outgoing call to the callee, not the incoming leg from
		// the backend's number.
		assertEquals(1, log.getCount());
		log.moveToFirst();
		assertEquals(CALLEE, log.getString(0));
		assertEquals(CallLog.Calls.OUTGOING_TYPE, log.getInt(1));
		log.close();
		@SuppressWarnings("unchecked")
		List<CallLogInfoModel> records = request(h -> RequestImpl.queryCallRecord(app, h, ACCOUNT, PASSWORD, "", "")).getLists();
		assertEquals(1, records.size());
		assertEquals(CALLEE, records.get(0).getCalleee164());
	}

	@Test
	public void aCallbackThatNeverRingsIsLoggedAndClosedAfterTwentySeconds() throws Exception {
		loggedIn(PASSWORD);
		ActivityController<CallActivity> call = dial(CALLEE);
		idle(20, 10);
		// 19 s keeps the screen open, and 2 s more passes the 20 s limit, so the close fires
		// between 19 and 21 s.
		idle(19, 1000);
		assertFalse(call.get().isFinishing());
		idle(2, 1000);
		assertTrue(call.get().isFinishing());
		Cursor log = callLog();
		// Even a callback that never rang leaves one call-log entry.
		assertEquals(1, log.getCount());
		log.close();
		call.pause().stop().destroy();
	}

	@Test
	public void aRefusedCallbackToastsTheFirstCodeAndAnUnansweredOneCallFail() throws Exception {
		// With a wrong stored password the backend refuses the request, and the screen toasts the
		// first error code followed by a comma, then finishes.
		loggedIn("wrong");
		ActivityController<CallActivity> call = dial(CALLEE);
		idle(20, 10);
		assertEquals("1002,", ShadowToast.getTextOfLatestToast());
		assertTrue(call.get().isFinishing());
		call.pause().stop().destroy();

		// With the backend stopped the request cannot be answered, and the screen toasts
		// `call_fail` instead.
		host.server.stop();
		call = dial(CALLEE);
		// Fifty steps wait longer than usual for the failed connection to be reported.
		idle(50, 10);
		assertEquals(app.getString(R.string.call_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(call.get().isFinishing());
		call.pause().stop().destroy();
		Cursor log = callLog();
		assertEquals("nothing was logged", 0, log.getCount());
		log.close();
		// Puts a fresh backend on port 18080 back into `host.server` in place of the stopped one.
		host.server = BackendServer.start(18080);
	}
}
