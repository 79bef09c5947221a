/*
 * Builds an APK download task and queues it on the shared AsyTaskLogic instance.
 */
package com.elrara.call.download;

import android.content.Context;

import com.imagecache.AsyTaskLogic;

public class DownLoadApk {
    /**
     * 下载apk
     */
    public static DownLoadApkTask downloadApk(Context mContext, DownLoadApkTask.DownLoadStatus downloadStatusListener,
                                              String apk_url, String apkname, long apk_size) {
        // The caller gets the task back so it can keep a handle on it after queuing; progress goes
        // to downloadStatusListener.
        DownLoadApkTask downloadApkTask = new DownLoadApkTask(mContext, downloadStatusListener,
                apk_url, apkname, apk_size);
        // The task object is passed as both arguments to addTask.
        AsyTaskLogic.getInstance().addTask(downloadApkTask, downloadApkTask);
        return downloadApkTask;
    }
}
