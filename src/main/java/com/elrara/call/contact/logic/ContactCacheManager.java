/*
 * A single shared instance hands the inherited ObserverCacheManager logic the system contacts URI
 * to watch and "contact_cache" as its file name.
 */
package com.elrara.call.contact.logic;

import android.net.Uri;
import android.provider.ContactsContract;

import com.elrara.call.comm.manager.ObserverCacheManager;

/**
 * TODO:监听系统联系人的变化
 * 
 * Watches the system contacts for the screens that show it.
 */
public class ContactCacheManager extends ObserverCacheManager {

	private static ContactCacheManager mContactCacheManager = null;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private ContactCacheManager() {
	}

	public static ContactCacheManager getInstance() {
		// Locking on the class means two threads making the first call at once still create only
		// one instance.
		synchronized (ContactCacheManager.class) {
			if (mContactCacheManager == null) {
				mContactCacheManager = new ContactCacheManager();
			}
			return mContactCacheManager;
		}
	}

	@Override
	public Uri getUri() {
		return ContactsContract.Contacts.CONTENT_URI;
	}

	@Override
	public String getFileName() {
		return "contact_cache";
	}
}
