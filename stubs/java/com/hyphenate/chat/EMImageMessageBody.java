/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMImageMessageBody. The real
 * SDK can't be had; this is the app's own small replacement, holding only what the app calls.
 * The remote and thumbnail URLs and the secret are filled in by the stand-in "upload" in
 * EMChatManager (on send, or when a test hands in a received message).
 */
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

public class EMImageMessageBody extends EMMessageBody {

	private final String mLocalPath;
	private String mRemoteUrl;
	private String mThumbnailUrl;
	private String mSecret;
	private int mWidth;
	private int mHeight;

	EMImageMessageBody(String localPath) {
		mLocalPath = localPath;
		// The size is read from the file's header only; a file that can't be decoded keeps 0 x 0.
		if (localPath != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(localPath, options);
				mWidth = Math.max(options.outWidth, 0);
				mHeight = Math.max(options.outHeight, 0);
			} catch (RuntimeException e) {
				mWidth = 0;
				mHeight = 0;
			}
		}
	}

	String getLocalPath() {
		return mLocalPath;
	}

	void setRemote(String remoteUrl, String thumbnailUrl, String secret) {
		mRemoteUrl = remoteUrl;
		mThumbnailUrl = thumbnailUrl;
		mSecret = secret;
	}

	public String getRemoteUrl() {
		return mRemoteUrl;
	}

	public String getThumbnailUrl() {
		return mThumbnailUrl;
	}

	public String getSecret() {
		return mSecret;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	@Override
	public String toString() {
		return "image:" + mLocalPath + "," + mRemoteUrl + "," + mWidth + "x" + mHeight;
	}
}
