/*
 * Plays out a network call on `CallActivity_NetWork`, with the test acting as the Android host.
 * `setUp` logs in with dial mode 1, adds a proximity sensor and binds a created `CallService`.
 * `dial` builds the screen from the dial tab's Intent, `placed` delivers the screen's ".call"
 * start to the service and forwards the call-UI Intent the SIP stack opens, and `close` finishes
 * the screen and delivers ".stopcall". The `SipStack` singleton exposes registration, last callee,
 * DTMF keys, mute and speaker calls and call states to the asserts. One test answers, uses the
 * pad, mute, speaker and proximity lock, then hangs up; the other has the far end decline.
 */
package com.elrara.call.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrifen.comm.utils.AccountUtils;
import com.elrara.call.Host;
import com.elrara.call.comm.CallService;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.ui.R;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.service.SipStack;

/**
 * A network call from the dial tab: CallActivity_NetWork starts and binds CallService, which
 * registers through the SIP stand-in; the stand-in opens the call screen and reports the call.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivity_NetWorkTest {
	private static final String ACCOUNT = "13800000011";
	private static final String CALLEE = "13900000022";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();
	/**
	 * Created once in `setUp`. Its `onBind` result answers the screen's bind, and its start
	 * commands are delivered by hand in `placed` and `close`.
	 */
	private ServiceController<CallService> service;
	private Sensor proximity;

	@Before
	public void setUp() throws Exception {
		Host.contacts();
		// logged in, as LoginActivity leaves it, with the network call as dial mode
		Host.login(ACCOUNT, "123456");
		AccountUtils.setAccount(app, ACCOUNT);
		AccountUtils.setPaswd(app, "123456");
		// Dial mode 1 sends a dialed number to the network call screen, which `dial` checks
		// through the type extra 1.
		DomicallPreference.setDialMode(app, 1);
		// the host: a proximity sensor, and CallService created for the first bind
		proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// With a maximum range of 5, the lock test's reading of 0 is near and its reading of 5 is
		// far.
		shadowOf(proximity).setMaximumRange(5f);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
		service = Robolectric.buildService(CallService.class).create();
		// Robolectric hands this binder to any `bindService` for `CallService`, so the screen
		// talks to the service built here.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallService.class),
				service.get().onBind(new Intent(app, CallService.class)));
	}

	/** Types the number on the dial tab and presses dial; returns the call screen it starts. */
	private ActivityController<CallActivity_NetWork> dial(String number) throws Exception {
		Intent intent = host.dial(number);
		assertEquals(CallActivity_NetWork.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("type", -1));
		return Robolectric.buildActivity(CallActivity_NetWork.class, intent).setup();
	}

	/** The next start of CallService with this action (Robolectric records a bind as a start too). */
	private Intent startedService(String action) {
		Intent intent = Host.startedService(action);
		assertNotNull("not started: " + action, intent);
		return intent;
	}

	/**
	 * The host's part once the screen is up: delivers its start of CallService, runs the loopers
	 * until the stack opens the call screen for the call, and hands that Intent to the screen.
	 */
	private SipCallSession placed(ActivityController<CallActivity_NetWork> call) throws Exception {
		Intent start = startedService(app.getPackageName() + ".call");
		// Start ids run 1 here and 2 in `close`, numbered as the system would number successive
		// starts.
		service.withIntent(start).startCommand(0, 1);
		Intent ui = Host.nextStarted(50);
		assertNotNull("the stack opened the call screen", ui);
		assertEquals(SipManager.ACTION_SIP_CALL_UI, ui.getAction());
		assertEquals(CallActivity_NetWork.class.getName(), ui.getComponent().getClassName());
		// The screen learns of the call only through `newIntent`; the same Intent's
		// `EXTRA_CALL_INFO` is the session returned.
		call.newIntent(ui);
		return ui.getParcelableExtra(SipManager.EXTRA_CALL_INFO);
	}

	/** The host closes the finished screen; its ".stopcall" reaches CallService. */
	private void close(ActivityController<CallActivity_NetWork> call) throws Exception {
		assertTrue(call.get().isFinishing());
		call.pause().stop().destroy();
		Intent stop = startedService(app.getPackageName() + ".stopcall");
		service.withIntent(stop).startCommand(0, 2);
		Host.idle(2);
		// After ".stopcall" the stack must no longer be registered.
		assertFalse("unregistered", SipStack.getInstance().isRegistered());
	}

	private Cursor callLog() {
		return app.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION }, null, null, null);
	}

	@Test
	public void aNetworkCallRegistersRingsIsAnsweredTakesDtmfAndHangsUpIntoTheCallLog() throws Exception {
		ActivityController<CallActivity_NetWork> call = dial(CALLEE);
		CallActivity_NetWork screen = call.get();
		SipCallSession session = placed(call);
		assertTrue(SipStack.getInstance().isRegistered());
		assertEquals(CALLEE, SipStack.getInstance().getLastCallee());

		// After the first wait the call is still ringing, so the tips read `call_wait` and the
		// timer is `GONE`. After the second wait it has been answered and the timer is visible.
		Host.idle(7);
		TextView tips = (TextView) screen.findViewById(R.id.tips);
		assertEquals(app.getString(R.string.call_wait), tips.getText().toString());
		View time = screen.findViewById(R.id.time);
		assertEquals(View.GONE, time.getVisibility());
		Host.idle(12);
		assertEquals("answered: the timer runs", View.VISIBLE, time.getVisibility());

		// The pad button shows the key layout. Keys 5 and # then reach the stack as `KEYCODE_5`
		// and `KEYCODE_POUND`, in that order.
		screen.findViewById(R.id.call_pad_linear).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.dial_key_layout_id).getVisibility());
		screen.findViewById(R.id.key_five).performClick();
		screen.findViewById(R.id.key_sharp).performClick();
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_POUND), SipStack.getInstance().getDtmfs());
		// One click each on mute and speaker is recorded as a single call with true.
		screen.findViewById(R.id.call_mues_linear).performClick();
		screen.findViewById(R.id.call_voice_linear).performClick();
		assertEquals(Arrays.asList(true), SipStack.getInstance().getMuteCalls());
		assertEquals(Arrays.asList(true), SipStack.getInstance().getSpeakerCalls());

		// the phone at the ear covers the screen
		View lock = screen.findViewById(R.id.lockscreen);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// A reading of 0, below the 5 maximum range, counts as near and shows the lock overlay; 5
		// counts as far and hides it.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 0f }).build());
		Host.idle(1);
		assertEquals(View.VISIBLE, lock.getVisibility());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 5f }).build());
		Host.idle(1);
		assertEquals(View.GONE, lock.getVisibility());

		// Lets the answered call run before the hang-up, so the logged duration is at least one
		// second.
		Host.idle(60);
		screen.findViewById(R.id.call_call).performClick();
		Host.idle(2);
		assertEquals(SipCallSession.InvState.DISCONNECTED,
				SipStack.getInstance().getCallInfo(session.getCallId()).getCallState());
		// The hang-up toast is `call_finish_call` followed by the status code 200.
		assertEquals(app.getString(R.string.call_finish_call) + 200, ShadowToast.getTextOfLatestToast());
		Cursor log = callLog();
		assertEquals(1, log.getCount());
		log.moveToFirst();
		assertEquals(CALLEE, log.getString(0));
		assertEquals(CallLog.Calls.OUTGOING_TYPE, log.getInt(1));
		assertTrue("over a second answered", log.getLong(2) >= 1);
		log.close();
		close(call);
	}

	@Test
	public void aCallTheFarEndDeclinesToastsAndIsLogged() throws Exception {
		ActivityController<CallActivity_NetWork> call = dial(CALLEE);
		SipCallSession session = placed(call);
		Host.idle(7);
		// The far end ends the call with `DECLINE` before any answer. The screen toasts
		// `call_user_end_call` and leaves the timer `INVISIBLE` rather than `GONE`.
		SipStack.getInstance().remoteEnd(session.getCallId(), SipCallSession.StatusCode.DECLINE, "Decline");
		Host.idle(2);
		assertEquals(app.getString(R.string.call_user_end_call), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, call.get().findViewById(R.id.time).getVisibility());
		Cursor log = callLog();
		assertEquals(1, log.getCount());
		log.moveToFirst();
		// A declined call is still logged as outgoing.
		assertEquals(CallLog.Calls.OUTGOING_TYPE, log.getInt(1));
		assertEquals("never answered", 0, log.getLong(2));
		log.close();
		close(call);
	}
}
