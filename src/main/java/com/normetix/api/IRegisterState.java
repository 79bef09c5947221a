package com.normetix.api;

public interface IRegisterState {

	/**
	 * Reports a registration result for the named account: the SIP status code and the
	 * registration's expiry in seconds (0 or less when it is not registered).
	 */
	public abstract void onRegisterCall(String accountDisplayName,
			int code, int expires);
}
