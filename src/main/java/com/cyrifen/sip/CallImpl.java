package com.cyrifen.sip;

import android.content.Context;
import android.content.Intent;

import com.elrara.call.comm.utils.LogUtils;
import com.normetix.api.ICallInterface;
import com.normetix.api.SipManager;
import com.normetix.service.SipStack;

/**
 * Glue between DialLogic and the SIP service: prepares the stack, starts it with the start Intent
 * (which names the call screen) and hands out the service interface. The service runs in this
 * process, so bind returns its interface at once.
 */
public class CallImpl {
	private static final String TAG = "CallImpl";

	/**
	 * The stack of this stand-in needs no loading, so there is nothing to prepare before sipStart.
	 */
	public void sipInit(Context context) {
		LogUtils.debug(TAG, "[sipInit]");
	}

	/**
	 * Starts the stack. startIntent carries the "outgoing_activity" component that the service
	 * opens for each call.
	 */
	public boolean sipStart(Context context, Intent startIntent) {
		if (context == null) {
			LogUtils.error(TAG, "[sipStart] context is null");
			return false;
		}
		boolean isStart = SipStack.getInstance().start(context.getApplicationContext(), startIntent);
		LogUtils.debug(TAG, "[sipStart] " + isStart);
		return isStart;
	}

	/**
	 * The interface of the service the Intent names (SipManager.INTENT_SIP_SERVICE), or null when
	 * it names another service or the stack is not started.
	 */
	public ICallInterface bind(Context context, Intent intent) {
		if (intent == null || !SipManager.INTENT_SIP_SERVICE.equals(intent.getAction())) {
			LogUtils.error(TAG, "[bind] unknown service " + intent);
			return null;
		}
		SipStack sipStack = SipStack.getInstance();
		if (!sipStack.isStarted()) {
			LogUtils.error(TAG, "[bind] sip stack is not started");
			return null;
		}
		return sipStack;
	}

	/**
	 * Stops the stack: ends the calls, drops the registration and the callback.
	 */
	public void sipDeInit(Context context) {
		LogUtils.debug(TAG, "[sipDeInit]");
		SipStack.getInstance().stop();
	}
}
