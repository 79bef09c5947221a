package com.normetix.api;

/**
 * Names shared by the SIP service and the app: the service action, the call screen action and
 * the extra that carries the call.
 */
public final class SipManager {

	/**
	 * Action of the Intent that names the SIP service (start and bind).
	 */
	public static final String INTENT_SIP_SERVICE = "com.normetix.service.SIP_SERVICE";

	/**
	 * Action of the Intent that brings up the call screen for a call.
	 */
	public static final String ACTION_SIP_CALL_UI = "com.normetix.action.SIP_CALL_UI";

	/**
	 * Extra holding the SipCallSession (Parcelable) of the call.
	 */
	public static final String EXTRA_CALL_INFO = "call_info";

	private SipManager() {
	}
}
