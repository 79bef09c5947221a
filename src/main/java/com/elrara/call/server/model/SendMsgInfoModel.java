/*
 * Tracks one outgoing message on top of BaseInfoModel: image and oldImage strings, an int
 * sendMsgId, secret and msgid strings, and width, height and remoteurl.
 */
package com.elrara.call.server.model;

/**
 * oldImage is the local file that was sent; width, height and remoteurl are never set and stay
 * 0/null.
 */
public class SendMsgInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -3825007262419641932L;

	private String image;
	private String oldImage;
	/**
	 * sendMsgId is an int and msgid a String; they are separate fields, and setting one leaves the
	 * other unchanged.
	 */
	private int sendMsgId;
	/**
	 * secret is stored and returned exactly as given through its setter and getter.
	 */
	private String secret;
	private String msgid;
	private int width;
	private int height;
	private String remoteurl;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOldImage() {
		return oldImage;
	}

	public void setOldImage(String oldImage) {
		this.oldImage = oldImage;
	}

	public int getSendMsgId() {
		return sendMsgId;
	}

	public void setSendMsgId(int sendMsgId) {
		this.sendMsgId = sendMsgId;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getRemoteurl() {
		return remoteurl;
	}

}
