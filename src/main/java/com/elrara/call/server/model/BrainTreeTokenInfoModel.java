/*
 * Holds a single token string on top of the state inherited from BaseInfoModel, written through
 * setToken and null until then.
 */
package com.elrara.call.server.model;

public class BrainTreeTokenInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -2650092979149650803L;

	private String token;

	public void setToken(String token) {
		this.token = token;
	}

}
