package com.elrara.call.member.logic;

import android.content.Context;
import android.net.Uri;

import com.elrara.call.comm.manager.BaseCacheManager;

/**
 * 外链列表缓存: keeps the last out-link list (OutLinkListInfoModel) from the server in a file, so
 * the search and more screens can show it when the server can't be reached. loadFile() returns
 * null when nothing has been cached yet.
 */
public class OutLinkCacheManager extends BaseCacheManager {
	private static final String FILE_NAME = "outlink";

	public OutLinkCacheManager(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void queryQuickly() {

	}

	@Override
	public String getFileName() {
		return FILE_NAME;
	}

	@Override
	public Uri getUri() {
		return null;
	}
}
