package com.elrara.call.server.model;

/** A pushed notice, shown as a message of type 10. */
public class PullInfoModel extends MsgInfoModel {

	private static final long serialVersionUID = 8594553667595578620L;

}
