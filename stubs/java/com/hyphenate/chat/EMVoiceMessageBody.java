/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMVoiceMessageBody. The real
 * SDK can't be had; this is the app's own small replacement, holding only what the app calls.
 * The remote URL and the secret are filled in by the stand-in "upload" in EMChatManager.
 */
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMMessageBody {

	private final String mLocalPath;
	private final int mLength;
	private String mRemoteUrl;
	private String mSecret;

	EMVoiceMessageBody(String localPath, int length) {
		mLocalPath = localPath;
		mLength = length;
	}

	String getLocalPath() {
		return mLocalPath;
	}

	void setRemote(String remoteUrl, String secret) {
		mRemoteUrl = remoteUrl;
		mSecret = secret;
	}

	public String getRemoteUrl() {
		return mRemoteUrl;
	}

	public String getSecret() {
		return mSecret;
	}

	/** Length in seconds, as given when the message was made. */
	public int getLength() {
		return mLength;
	}

	@Override
	public String toString() {
		return "voice:" + mLocalPath + "," + mRemoteUrl + "," + mLength + "s";
	}
}
