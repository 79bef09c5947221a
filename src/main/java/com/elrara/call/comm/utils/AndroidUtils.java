package com.elrara.call.comm.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import com.cyrifen.comm.utils.AccountUtils;

/**
 * Small helpers shared by the whole app.
 */
public class AndroidUtils {

	/**
	 * The application package, the same name as Context.getPackageName(); usable before any
	 * Context exists.
	 */
	public static String getPckageName() {
		return AccountUtils.getPckageName();
	}

	public static boolean isNetworkConnected(Context mContext) {
		return isNetworkConnected(mContext, false);
	}

	/**
	 * True when a network is connected. Callers pass false for the flag.
	 */
	public static boolean isNetworkConnected(Context mContext, boolean flag) {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean ExistSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * The id the server keeps a phone book under for this device.
	 */
	public static String getDeviceId(Context mContext) {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
