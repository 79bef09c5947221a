/*
 * Supplies a fixed package-name string and a fixed port, 5070.
 */
package com.elrara.call;

public class Authority {

	public String getPackageName() {
		return ("com.dralatra.sip.hicall");
	}
	
	public int getPort() {
		return 5070;
	}
}
