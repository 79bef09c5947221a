/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMClient. The real SDK can't
 * be had; this is the app's own small replacement, holding only what the app calls. No init or
 * options are needed.
 *
 * There is no IM server: login accepts any non-empty user name and password, logout always
 * succeeds. Results are reported from the main looper, after the call returns (under Robolectric,
 * idle the main looper to get them).
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

	/** Error code given to onError by login for an empty user name or password. */
	private static final int ERROR_INVALID_USER = 101;

	private static EMClient mEMClient;

	private final EMChatManager mChatManager = new EMChatManager(this);
	private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private volatile String mCurrentUser;

	private EMClient() {
	}

	public static EMClient getInstance() {
		synchronized (EMClient.class) {
			if (mEMClient == null) {
				mEMClient = new EMClient();
			}
		}
		return mEMClient;
	}

	public void login(final String userName, final String password, final EMCallBack callback) {
		post(new Runnable() {

			@Override
			public void run() {
				if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
					if (callback != null) {
						callback.onError(ERROR_INVALID_USER, "invalid user name or password");
					}
					return;
				}
				mCurrentUser = userName;
				for (EMConnectionListener listener : mConnectionListeners) {
					listener.onConnected();
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	/**
	 * unbindToken (push token) means nothing here.
	 */
	public void logout(boolean unbindToken, final EMCallBack callback) {
		post(new Runnable() {

			@Override
			public void run() {
				mCurrentUser = null;
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	/** True from a successful login until logout, in this process. */
	public boolean isLoggedInBefore() {
		return mCurrentUser != null;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !mConnectionListeners.contains(listener)) {
			mConnectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		mConnectionListeners.remove(listener);
	}

	public EMChatManager chatManager() {
		return mChatManager;
	}

	String getCurrentUser() {
		return mCurrentUser;
	}

	/** Runs r later on the main looper (a Handler per call, so no looper is held on to). */
	void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
