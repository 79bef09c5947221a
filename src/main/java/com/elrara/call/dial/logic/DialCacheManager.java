package com.elrara.call.dial.logic;

import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;

import com.elrara.call.comm.manager.BaseCacheManager;
import com.elrara.call.comm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO:监听系统通话记录的变化
 * 
 * Watches the system call log; about a second after the last change every registered listener
 * gets onCacheNotify, on the manager's own thread. Several screens share the one instance, so
 * init and deinit are counted and only the first init and the last deinit take effect.
 */
public class DialCacheManager extends BaseCacheManager {

	private static final String TAG = "DialCacheManager";

	private static DialCacheManager mDialCacheManager = null;

	/**
	 * 未配对的init次数
	 */
	private int mInitCount = 0;

	private DialCacheManager() {
	}

	public static DialCacheManager getInstance() {
		synchronized (DialCacheManager.class) {
			if (mDialCacheManager == null) {
				mDialCacheManager = new DialCacheManager();
			}
			return mDialCacheManager;
		}
	}

	@Override
	public synchronized void init(Context c) {
		mInitCount++;
		if (mInitCount == 1) {
			// Application context, so the singleton does not keep an Activity alive.
			super.init(c.getApplicationContext());
		}
	}

	/**
	 * A deinit without a matching init does nothing.
	 */
	@Override
	public synchronized void deinit() {
		if (mInitCount == 0) {
			return;
		}
		mInitCount--;
		if (mInitCount == 0) {
			super.deinit();
		}
	}

	@Override
	public Uri getUri() {
		return CallLog.Calls.CONTENT_URI;
	}

	/**
	 * Runs on the manager's thread; listeners hand their work on to their own handlers.
	 */
	@Override
	public void queryQuickly() {
		if (mCacheManagerListeners == null) {
			return;
		}
		// A copy, so a listener may unregister itself while being notified.
		List<CacheManagerListener> listeners = new ArrayList<CacheManagerListener>(mCacheManagerListeners);
		LogUtils.debug(TAG, "[queryQuickly] notify " + listeners.size());
		for (CacheManagerListener listener : listeners) {
			listener.onCacheNotify();
		}
	}

	@Override
	public String getFileName() {
		return "dial_cache";
	}
}
