/*
 * Works out the on-disk locations for cached pictures, thumbnails, head images, voice recordings
 * and downloaded APKs, plus the database file names. The directory getters build on getBasePath,
 * which picks external storage or the app cache directory and then appends the
 * DomicallPreference.getNum value, so files are kept apart by that value. Each getter creates its
 * directory if it is missing before returning the absolute path. The file helpers reduce a URL to
 * its last path segment and join it onto one of those directories.
 */
package com.elrara.call.comm.download;

import android.content.Context;
import android.os.Environment;

import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.sharepreference.DomicallPreference;

import java.io.File;

public class ConstFile {
	public static final int IMAGE_WIDTH_SMALL_ = 400;

	public static final int IMAGE_WIDTH_SMALL = 200;

	public static final int IMAGE_WIDTH = 400;

	public static final int IM_CHAT_PIC_SIZE = 90;
	public static final int IM_HEAD_PIC_SIZE = 30;
	public static final int IM_HEAD_PIC_SIZE_HIGH = 75;
	public static final int SEARCH_FLOWER_PIC_SIZE = 150;

	public static String getPicFile(Context mContext, String url) {
		if(url.contains("/")){
			// Only the text after the last slash is kept, so "a/b/c.jpg" becomes "c.jpg"; a URL
			// without a slash is used whole. The file name is that segment's String.hashCode,
			// which can be negative, giving a name such as "Cache_-12345".
			url=url.substring(url.lastIndexOf("/")+1, url.length());
		}
		return ConstFile.getPicPath(mContext)+"/Cache_"+url.hashCode();
	}

	public static String getHeadFile(Context mContext, String url) {
		if(url.contains("/")){
			url=url.substring(url.lastIndexOf("/")+1, url.length());
		}
		return ConstFile.getHeadPath(mContext)+"/Cache_"+url.hashCode();
	}
	
	public static String getVoiceFile(Context mContext, String url) {
		if(url.contains("/")){
			url=url.substring(url.lastIndexOf("/")+1, url.length());
		}
		// Unlike the picture helpers, voice files keep the raw last segment as their name rather
		// than a hash.
		return ConstFile.getVoicePath(mContext)+"/"+url;
	}

	public static String getPicPath(Context mContext) {
		String temp = getBasePath(mContext) + "/pic";
		File mFile = new File(temp);
		if (!mFile.exists())
			mFile.mkdirs();
		return mFile.getAbsolutePath();
	}

	public static String getPicPath_thumb(Context mContext) {
		String temp = getBasePath(mContext) + "/thumb";
		File mFile = new File(temp);
		if (!mFile.exists())
			mFile.mkdirs();
		return mFile.getAbsolutePath();
	}

	public static String getHeadPath(Context mContext) {
		String temp = getBasePath(mContext) + "/head";
		File mFile = new File(temp);
		if (!mFile.exists())
			mFile.mkdirs();
		return mFile.getAbsolutePath();
	}

	public static String getPicFile_thumb(Context mContext, String url) {
		if(url.contains("/")){
			url=url.substring(url.lastIndexOf("/")+1, url.length());
		}
		return ConstFile.getPicPath_thumb(mContext)+"/Thumb_"+url.hashCode();
	}
	
	public static String getVoicePath(Context mContext) {
		String temp = getBasePath(mContext) + "/record";
		File mFile = new File(temp);
		if (!mFile.exists())
			mFile.mkdirs();
		return mFile.getAbsolutePath();
	}

	public static String getDBName(Context mContext) {
		// The getNum value is joined directly to a fixed suffix with no separator, so a value of
		// "5" gives "5contact_im.db"; each value therefore gets its own database files.
		return DomicallPreference.getNum(mContext)+ "contact_im.db";
	}

	public static String getDBName_Setting(Context mContext) {
		return DomicallPreference.getNum(mContext) + "setting.db";
	}
	
	public static String getDBName_MsgBackUp(Context mContext) {
		return DomicallPreference.getNum(mContext) + "backup.db";
	}
	
	public static String getDBName_News(Context mContext) {
		return DomicallPreference.getNum(mContext) + "new.db";
	}

	/**
	 * 应用数据存放地点
	 */
	public static String getBasePath(Context mContext) {
		String temp = null;
		// When external storage is not mounted, data falls back to the app's private cache
		// directory, which the system may clear.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			temp = mContext.getCacheDir().getAbsolutePath();
		} else {
			temp = Consts_File.getDomicallLocation();
		}
		temp = temp + "/" + DomicallPreference.getNum(mContext);
		File mFile = new File(temp);
		if (!mFile.exists())
			mFile.mkdirs();
		return mFile.getAbsolutePath();
	}

	public static String getDownloadApkPath(Context context) {
		String temp = null;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			temp = context.getCacheDir().getAbsolutePath();
		} else {
			temp = Consts_File.getDomicallLocation();
		}
		// Uses the same storage choice as getBasePath but without the getNum subfolder, so the APK
		// directory is shared by every getNum value.
		File mFile = new File(temp);
		if (!mFile.exists())
			mFile.mkdirs();
		return mFile.getAbsolutePath();
	}

}
