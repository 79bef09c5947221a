package com.elrara.call.login.ui;

import android.content.Context;
import android.net.Uri;

import com.elrara.call.comm.manager.BaseCacheManager;

/**
 * File cache of the last advert reply (an AdvertiseInfoModel), kept so adverts show at start
 * before the server answers.
 */
public class AdverCacheManager extends BaseCacheManager {

	public AdverCacheManager(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public Uri getUri() {
		return null;
	}

	@Override
	public void queryQuickly() {

	}

	@Override
	public String getFileName() {
		return "adverInfo";
	}
}
