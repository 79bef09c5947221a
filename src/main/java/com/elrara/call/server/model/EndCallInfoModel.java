/*
 * Adds only a serialization version number to BaseInfoModel and no further state.
 */
package com.elrara.call.server.model;

public class EndCallInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -2572024171614735723L;

}
