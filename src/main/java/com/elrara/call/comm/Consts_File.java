package com.elrara.call.comm;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/*
 * 
 * 用于存放缓存目录的位置
 * */
public final class Consts_File {

	/**
	 * Evaluated once when the class loads; setLocation replaces it for every later caller,
	 * including getDownloadApkPath.
	 */
	public static String location = Environment.getExternalStorageDirectory()
			+ "/cache";

	/**
	 * Returns the cache location.
	 */
	public static String getDomicallLocation() {
		return location;
	}

	/**
	 * Sets new cache location.
	 */
	public static void setLocation(String path) {
		location = path;
	}

	/**
	 * Returns the download directory, creating it if needed; falls back to
	 * the app cache directory when external storage is not mounted.
	 */
	public static String getDownloadApkPath(Context mContext) {
		String fileName;
		// When external storage is not mounted, the app's private cache directory is used instead
		// of the shared location.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			fileName = mContext.getCacheDir().getAbsolutePath();
		} else {
			fileName = Consts_File.getDomicallLocation();
		}
		File mFile = new File(fileName);
		if (!mFile.exists()) {
			// mkdirs also creates any missing parent directories.
			mFile.mkdirs();
		}
		return mFile.getAbsolutePath();
	}
}
