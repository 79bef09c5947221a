package com.elrara.call.contact.logic;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elrara.call.comm.manager.BaseCacheManager;
import com.elrara.call.comm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO:监听系统联系人的变化
 * 
 * Watches the system contacts; about a second after the last change every registered listener
 * gets onCacheNotify, on the manager's own thread. Several screens share the one instance, so
 * init and deinit are counted and only the first init and the last deinit take effect.
 */
public class ContactCacheManager extends BaseCacheManager {

	private static final String TAG = "ContactCacheManager";

	private static ContactCacheManager mContactCacheManager = null;

	/**
	 * 未配对的init次数
	 */
	private int mInitCount = 0;

	private ContactCacheManager() {
	}

	public static ContactCacheManager getInstance() {
		synchronized (ContactCacheManager.class) {
			if (mContactCacheManager == null) {
				mContactCacheManager = new ContactCacheManager();
			}
			return mContactCacheManager;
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
		return ContactsContract.Contacts.CONTENT_URI;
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
		return "contact_cache";
	}
}
