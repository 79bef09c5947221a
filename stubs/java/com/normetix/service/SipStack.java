/*
 * Stand-in for the SIP service and the native SIP stack behind com.normetix.api.ICallInterface.
 * That stack is a device-level host (a native library in its own service) and can't be had here.
 * This plain class plays its part in the app's process: it registers at once with code 200 through
 * the IRegisterState callback, gives each call an id, opens the call screen named by the start
 * Intent's "outgoing_activity" with SipManager.ACTION_SIP_CALL_UI and EXTRA_CALL_INFO, moves a call
 * CALLING -> EARLY (180) -> CONFIRMED (200) on a Handler after short delays and to DISCONNECTED on
 * hangup or when a test has the far end end it (remoteEnd), and broadcasts
 * "com.elrara.domicall.CALL_CHANGED" after each change. DTMF, mute and speaker calls and
 * registrations are recorded for tests. No audio and no network.
 */
package com.normetix.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elrara.call.comm.utils.LogUtils;
import com.normetix.api.ICallInterface;
import com.normetix.api.IRegisterState;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.service.util.ConstantUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SipStack implements ICallInterface {
	private static final String TAG = "SipStack";

	/**
	 * Extra of the start Intent: the ComponentName of the call screen.
	 */
	public static final String EXTRA_OUTGOING_ACTIVITY = "outgoing_activity";
	/**
	 * Broadcast after each change of a call.
	 */
	public static final String ACTION_CALL_CHANGED = "com.elrara.domicall.CALL_CHANGED";
	/**
	 * Registration lifetime reported with the 200, in seconds.
	 */
	public static final int REGISTER_EXPIRES = 600;
	/**
	 * Delays from placing a call to ringing (EARLY 180) and to answered (CONFIRMED 200).
	 */
	public static final long EARLY_DELAY = 500;
	public static final long CONFIRMED_DELAY = 1500;

	private static SipStack mInstance;

	public static synchronized SipStack getInstance() {
		if (mInstance == null) {
			mInstance = new SipStack();
		}
		return mInstance;
	}

	private Context mContext;
	private Handler mHandler;
	private ComponentName mOutgoingActivity;
	private boolean isStarted = false;
	private boolean isRegistered = false;
	private SipProfile mProfile;
	private IRegisterState mRegisterState;
	private int mNextCallId = 1;
	private final Map<Integer, SipCallSession> mCalls = new LinkedHashMap<Integer, SipCallSession>();

	// What the app asked for, kept for tests
	private final List<Integer> mDtmfs = new ArrayList<Integer>();
	private final List<Boolean> mMuteCalls = new ArrayList<Boolean>();
	private final List<Boolean> mSpeakerCalls = new ArrayList<Boolean>();
	private String mLastCallee;
	private int mRegisterCount;

	private SipStack() {
	}

	/**
	 * Loads the stack (CallImpl.sipStart). The start Intent names the call screen in
	 * "outgoing_activity". Earlier calls and records are dropped.
	 */
	public synchronized boolean start(Context context, Intent startIntent) {
		mContext = context.getApplicationContext();
		mHandler = new Handler(Looper.getMainLooper());
		mOutgoingActivity = startIntent == null ? null
				: (ComponentName) startIntent.getParcelableExtra(EXTRA_OUTGOING_ACTIVITY);
		mCalls.clear();
		mDtmfs.clear();
		mMuteCalls.clear();
		mSpeakerCalls.clear();
		mLastCallee = null;
		mRegisterCount = 0;
		isStarted = true;
		LogUtils.debug(TAG, "[start] call screen " + mOutgoingActivity);
		return true;
	}

	/**
	 * Unloads the stack (CallImpl.sipDeInit): running calls end, the registration and the
	 * callback are dropped.
	 */
	public synchronized void stop() {
		LogUtils.debug(TAG, "[stop]");
		for (SipCallSession session : new ArrayList<SipCallSession>(mCalls.values())) {
			if (session.getCallState() != SipCallSession.InvState.DISCONNECTED) {
				disconnect(session, SipCallSession.StatusCode.REQUEST_TERMINATED, "Request Terminated");
			}
		}
		isRegistered = false;
		isStarted = false;
		mRegisterState = null;
	}

	public synchronized boolean isStarted() {
		return isStarted;
	}

	public synchronized boolean isRegistered() {
		return isRegistered;
	}

	/**
	 * Registers the saved account. The registrar always answers 200, reported at once (on the
	 * main looper) to the registered callback.
	 */
	@Override
	public synchronized boolean sipStart_() {
		if (!isStarted) {
			LogUtils.error(TAG, "[sipStart_] stack is not started");
			return false;
		}
		mProfile = ConstantUtil.buildAccount(mContext);
		isRegistered = true;
		mRegisterCount++;
		postRegisterState();
		return true;
	}

	/**
	 * Unregisters. Nothing is reported: a 200 would read as a new registration.
	 */
	@Override
	public synchronized void sipStop_() {
		LogUtils.debug(TAG, "[sipStop_]");
		isRegistered = false;
	}

	/**
	 * A callback set while registered hears the 200 as well.
	 */
	@Override
	public synchronized void registerCallBack(IRegisterState registerState) {
		mRegisterState = registerState;
		if (isRegistered) {
			postRegisterState();
		}
	}

	@Override
	public synchronized void unregisrerCallBack() {
		mRegisterState = null;
	}

	private void postRegisterState() {
		final String name = mProfile == null ? "" : mProfile.username;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				IRegisterState registerState;
				synchronized (SipStack.this) {
					if (!isRegistered) {
						return;
					}
					registerState = mRegisterState;
				}
				if (registerState != null) {
					registerState.onRegisterCall(name, SipCallSession.StatusCode.OK, REGISTER_EXPIRES);
				}
			}
		});
	}

	/**
	 * Places a call: a new call id in CALLING, the call screen opened with it, then ringing and
	 * answered after EARLY_DELAY and CONFIRMED_DELAY. Without a registration nothing is placed.
	 */
	@Override
	public void makeCallWithOptions(String callee, int accountId, Bundle options) {
		SipCallSession session;
		ComponentName outgoingActivity;
		synchronized (this) {
			if (!isRegistered) {
				LogUtils.error(TAG, "[makeCallWithOptions] not registered");
				return;
			}
			if (mProfile != null && mProfile.id != accountId) {
				LogUtils.error(TAG, "[makeCallWithOptions] unknown account " + accountId);
				return;
			}
			mLastCallee = callee;
			String domain = mProfile == null ? null : mProfile.domain;
			String remoteContact = "<sip:" + callee + (domain == null || domain.length() == 0 ? "" : "@" + domain) + ">";
			session = new SipCallSession(mNextCallId++, SipCallSession.InvState.CALLING, 0, 0, "", remoteContact);
			mCalls.put(session.getCallId(), session);
			outgoingActivity = mOutgoingActivity;
		}
		LogUtils.debug(TAG, "[makeCallWithOptions] " + session);

		if (outgoingActivity != null) {
			Intent intent = new Intent(SipManager.ACTION_SIP_CALL_UI);
			intent.setComponent(outgoingActivity);
			intent.putExtra(SipManager.EXTRA_CALL_INFO, session);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
		broadcastChanged(session);

		final int callId = session.getCallId();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				moveOn(callId, SipCallSession.InvState.EARLY, SipCallSession.StatusCode.RINGING, "Ringing");
			}
		}, EARLY_DELAY);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				moveOn(callId, SipCallSession.InvState.CONFIRMED, SipCallSession.StatusCode.OK, "OK");
			}
		}, CONFIRMED_DELAY);
	}

	/**
	 * Moves the call forward to state, unless it is already there, further on or ended.
	 */
	private void moveOn(int callId, int state, int statusCode, String comment) {
		SipCallSession session;
		synchronized (this) {
			SipCallSession old = mCalls.get(callId);
			if (old == null || old.getCallState() == SipCallSession.InvState.DISCONNECTED
					|| old.getCallState() >= state) {
				return;
			}
			session = new SipCallSession(callId, state, statusCode, 0, comment, old.getRemoteContact());
			mCalls.put(callId, session);
		}
		broadcastChanged(session);
	}

	@Override
	public synchronized SipCallSession getCallInfo(int callId) {
		return mCalls.get(callId);
	}

	/**
	 * Ends the call: 487 before it was answered, 200 after.
	 */
	@Override
	public void hangup(int callId, int status) {
		SipCallSession session;
		synchronized (this) {
			session = mCalls.get(callId);
		}
		if (session == null || session.getCallState() == SipCallSession.InvState.DISCONNECTED) {
			return;
		}
		if (session.getCallState() == SipCallSession.InvState.CONFIRMED) {
			disconnect(session, SipCallSession.StatusCode.OK, "Normal call clearing");
		} else {
			disconnect(session, SipCallSession.StatusCode.REQUEST_TERMINATED, "Request Terminated");
		}
	}

	/**
	 * The far end ends the call with statusCode, e.g. 603 (Decline) while it rings. For tests.
	 */
	public void remoteEnd(int callId, int statusCode, String comment) {
		SipCallSession session;
		synchronized (this) {
			session = mCalls.get(callId);
		}
		if (session != null && session.getCallState() != SipCallSession.InvState.DISCONNECTED) {
			disconnect(session, statusCode, comment);
		}
	}

	private void disconnect(SipCallSession old, int statusCode, String comment) {
		SipCallSession session = new SipCallSession(old.getCallId(), SipCallSession.InvState.DISCONNECTED,
				statusCode, 0, comment, old.getRemoteContact());
		synchronized (this) {
			mCalls.put(session.getCallId(), session);
		}
		broadcastChanged(session);
	}

	/**
	 * A ringing incoming call becomes CONFIRMED with the given status.
	 */
	@Override
	public void answer(int callId, int status) {
		SipCallSession session = null;
		synchronized (this) {
			SipCallSession old = mCalls.get(callId);
			if (old != null && old.getCallState() == SipCallSession.InvState.INCOMING) {
				session = new SipCallSession(callId, SipCallSession.InvState.CONFIRMED, status, 0, "OK",
						old.getRemoteContact());
				mCalls.put(callId, session);
			}
		}
		if (session != null) {
			broadcastChanged(session);
		}
	}

	@Override
	public synchronized void sendDtmf(int callId, int keyCode) {
		mDtmfs.add(keyCode);
	}

	@Override
	public synchronized void setMicrophoneMute(boolean on) {
		mMuteCalls.add(on);
	}

	@Override
	public synchronized void setSpeakerphoneOn(boolean on) {
		mSpeakerCalls.add(on);
	}

	private void broadcastChanged(SipCallSession session) {
		Context context;
		synchronized (this) {
			context = mContext;
		}
		if (context == null) {
			return;
		}
		Intent intent = new Intent(ACTION_CALL_CHANGED);
		intent.putExtra(SipManager.EXTRA_CALL_INFO, session);
		context.sendBroadcast(intent);
	}

	// ---- records, for tests ----

	/**
	 * The key codes sendDtmf was called with, in order.
	 */
	public synchronized List<Integer> getDtmfs() {
		return new ArrayList<Integer>(mDtmfs);
	}

	public synchronized List<Boolean> getMuteCalls() {
		return new ArrayList<Boolean>(mMuteCalls);
	}

	public synchronized List<Boolean> getSpeakerCalls() {
		return new ArrayList<Boolean>(mSpeakerCalls);
	}

	/**
	 * How many times the account was registered (sipStart_) since the stack was loaded.
	 */
	public synchronized int getRegisterCount() {
		return mRegisterCount;
	}

	/**
	 * The number of the last call placed, or null.
	 */
	public synchronized String getLastCallee() {
		return mLastCallee;
	}
}
