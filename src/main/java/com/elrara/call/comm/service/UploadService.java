package com.elrara.call.comm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elrara.call.comm.utils.LogUtils;

/**
 * Started by the welcome screen with action "com.elrara.call.upload" once the upload url is
 * stored in Account. It has no further work in this app: it logs the start and stops itself.
 */
public class UploadService extends Service {
	private static final String TAG = "UploadService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.debug(TAG, "[onStartCommand] " + (intent == null ? null : intent.getAction()));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
