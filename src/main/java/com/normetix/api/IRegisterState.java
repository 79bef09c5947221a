package com.normetix.api;

public interface IRegisterState {

	/**
	 * Reports a registration result for the named account.
	 */
	public abstract void onRegisterCall(String accountDisplayName,
			int code, int registerStatusCode);
}
