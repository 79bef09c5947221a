package com.normetix.api;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The SIP service as the app sees it: start and stop the stack, the register callback, calls and
 * their controls. getCallInfo and the callback members throw nothing checked.
 */
public interface ICallInterface {

	/**
	 * Starts the stack and registers the account. The result of the registration comes through
	 * the registered IRegisterState.
	 */
	boolean sipStart_() throws RemoteException;

	/**
	 * Unregisters and stops the stack.
	 */
	void sipStop_() throws RemoteException;

	void registerCallBack(IRegisterState registerState);

	void unregisrerCallBack();

	/**
	 * Places a call from the account accountId.
	 * @param options extra call options, may be null
	 */
	void makeCallWithOptions(String callee, int accountId, Bundle options)
			throws RemoteException;

	/**
	 * A copy of the call's current state, or null for an unknown call id.
	 */
	SipCallSession getCallInfo(int callId);

	void hangup(int callId, int status) throws RemoteException;

	void answer(int callId, int status) throws RemoteException;

	/**
	 * @param keyCode an Android KeyEvent key code (KEYCODE_0..9, STAR, POUND)
	 */
	void sendDtmf(int callId, int keyCode) throws RemoteException;

	void setMicrophoneMute(boolean on) throws RemoteException;

	void setSpeakerphoneOn(boolean on) throws RemoteException;
}
