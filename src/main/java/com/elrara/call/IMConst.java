/*
 * Builds the file-system paths used for cached pictures, thumbnails, head images, voice recordings
 * and several database files. Every path is rooted at getBasePath or getImpath. Each picks an
 * external location from Consts_File when storage is mounted and the app cache directory
 * otherwise. getImpath also adds a per-number subfolder from DomicallPreference. Directory getters
 * create their folder with mkdirs on each call, so the file getters built on them always point
 * into an existing directory. The database getters only build a name and create no file.
 */
package com.elrara.call;

import android.content.Context;
import android.os.Environment;

import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.sharepreference.DomicallPreference;

import java.io.File;

public final class IMConst {

    /**
     * 搜索用的图片尺寸
     */
    public static final int SEARCH_FLOWER_PIC_SIZE = 150;
    /**
     * 聊天时候返回的图片
     */
    public static final int IM_CHAT_PIC_SIZE = 90;
    /**
     * IM的头像图片
     */
    public static final int IM_HEAD_PIC_SIZE = 30;
    /**
     * IM的清晰头像
     */
    public static final int IM_HEAD_PIC_SIZE_HIGH = 75;

    /**
     * 搜索出来的原图存放
     */
    public static String getPicFile(Context mContext, String fileName) {
        // A null fileName throws NullPointerException on contains.
        String tempName = fileName;

        // Only the last path segment is kept, so "img/a.png" becomes "a.png" before hashing.
        if (tempName.contains("/")) {
            tempName = tempName.substring(tempName.lastIndexOf("/")
                    + 1, tempName.length());
        }
        // String.hashCode can be negative, giving names like "Cache_-12345". The extension is not
        // kept.
        return getPicPath(mContext) + "/Cache_"
                + tempName.hashCode();
    }

    /**
     * 头像
     */
    public static String getHeadFile(Context context,
                                     String fileName) {

        String tempPic = fileName;

        if (tempPic.contains("/")) {
            tempPic = tempPic.substring(tempPic.lastIndexOf("/") + 1,
                    tempPic.length());

        }
        // Uses the same last-segment hash scheme as getPicFile, but under the head folder.
        return getHeadPath(context) + "/Cache_"
                + tempPic.hashCode();

    }

    /**
     * 录音的文件
     */
    public static String getVoiceFile(Context mContext, String voice) {

        String file = voice;

        if (file.contains("/")) {
            file = file.substring(file.lastIndexOf("/") + 1, file.length());

        }
        // Unlike the picture helpers, the segment is kept as is rather than hashed, so any
        // extension survives.
        return getVoicePath(mContext) + "/" + file;
    }

    /**
     * Creates the folder on demand, so a caller can write into the returned path directly.
     */
    public static String getPicPath(Context mContext) {
        String path = getImpath(mContext) + "/pic";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }


    public static String getPicPath_thumb(Context mContext) {
        String path = getImpath(mContext) + "/thumb";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }


    public static String getHeadPath(Context context) {
        String path = getImpath(context) + "/head";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * 图片缩略图路径
     */
    public static String getPicFile_thumb(Context mContext,
                                          String fileName) {
        String tempName = fileName;

        if (tempName.contains("/")) {
            tempName = tempName.substring(tempName.lastIndexOf("/")
                    + 1, tempName.length());
        }
        // For the same fileName this hash matches getPicFile, so an original and its thumbnail
        // share a number in separate folders.
        return getPicPath_thumb(mContext) + "/Thumb_"
                + tempName.hashCode();
    }

    public static String getVoicePath(Context mContext) {
        String path = getImpath(mContext) + "/record";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }


    public static String getDBName(Context mContext) {

        // getImpath has already created the per-number folder; the database file itself is left to
        // its opener.
        String path = getImpath(mContext) + "/" + "contact_im.db";

        return path;
    }

    /**
     * 联系人数据库
     */
    public static String getDBName_contact(Context mContext) {

        // Rooted at getBasePath, so this database has no per-number folder and is shared across
        // numbers.
        String path = getBasePath(mContext) + "/" + "contact.db";

        return path;
    }

    /**
     * 设置数据库
     */
    public static String getDBName_Setting(Context mContext) {

        String path = getImpath(mContext) + "/" + "setting.db";

        return path;
    }

    /**
     * 获取消息备份数据库
     */
    public static String getDBName_MsgBackUp(Context mContext) {
        String path = getImpath(mContext) + "/" + "backup.db";
        return path;
    }

    public static String getDBName_News(Context context) {


        String path = getImpath(context) + "/" + "new.db";

        return path;
    }
    public static String getImpath(Context mContext) {
        String sdCardPath;
        // Falls back to the internal cache directory when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            sdCardPath = mContext.getCacheDir().getAbsolutePath();
        } else {
            sdCardPath = Consts_File.getDomicallLocation();
        }
        // Separates data per number: each value from DomicallPreference.getNum gets its own
        // subtree.
        sdCardPath = sdCardPath + "/" + DomicallPreference.getNum(mContext);
        File file = new File(sdCardPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * Same root choice as getImpath, without the per-number segment.
     */
    public static String getBasePath(Context mContext) {
        String sdCardPath;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            sdCardPath = mContext.getCacheDir().getAbsolutePath();
        } else {
            sdCardPath = Consts_File.getDomicallLocation();
        }
        File file = new File(sdCardPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
