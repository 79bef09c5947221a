package com.normetix.api;

/**
 * A SIP account: the id the service knows it by, the user name and the registrar host.
 */
public class SipProfile {

	/**
	 * Account id inside the SIP service.
	 */
	public long id = -1;
	public String username;
	/**
	 * Registrar host.
	 */
	public String domain;
}
