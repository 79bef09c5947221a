/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.EMCallBack. The real SDK can't be
 * had; this is the app's own small replacement, holding only what the app calls.
 */
package com.hyphenate;

/**
 * Outcome of one request (login, logout or one message send).
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
