package com.elrara.call.comm.manager;

import android.content.Context;

import com.elrara.call.comm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a system table for several screens at once; about a second after the last change every
 * registered listener gets onCacheNotify, on the manager's own thread. init and deinit are counted,
 * so only the first init and the last deinit take effect.
 */
public abstract class ObserverCacheManager extends BaseCacheManager {

	private static final String TAG = "ObserverCacheManager";

	/**
	 * 未配对的init次数
	 */
	private int mInitCount = 0;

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
}
