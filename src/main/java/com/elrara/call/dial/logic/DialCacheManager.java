/*
 * Supplies ObserverCacheManager with the system call-log content Uri and the name "dial_cache",
 * through one shared instance created on first use.
 */
package com.elrara.call.dial.logic;

import android.net.Uri;
import android.provider.CallLog;

import com.elrara.call.comm.manager.ObserverCacheManager;

/**
 * TODO:监听系统通话记录的变化
 * 
 * Watches the system call log for the screens that show it.
 */
public class DialCacheManager extends ObserverCacheManager {

	private static DialCacheManager mDialCacheManager = null;

	private DialCacheManager() {
	}

	public static DialCacheManager getInstance() {
		// Locking on the class keeps two threads from creating two instances.
		synchronized (DialCacheManager.class) {
			if (mDialCacheManager == null) {
				mDialCacheManager = new DialCacheManager();
			}
			return mDialCacheManager;
		}
	}

	@Override
	public Uri getUri() {
		return CallLog.Calls.CONTENT_URI;
	}

	@Override
	public String getFileName() {
		return "dial_cache";
	}
}
