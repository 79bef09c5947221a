/*
 * Formats throwables into text reports that are logged and sent through MobclickAgent.reportError,
 * and routes debug messages to an on-screen listener and to files. ErrorLogic is a lazily created
 * singleton, and its public static flags are read at each call. writeDebug appends each message to
 * a shared buffer and pushes it to a registered ShowDebugDialog while SHOW_DEBUG_DIALOG is on.
 * When DEBUG is true, writeDebug also writes the message to a timestamped file under
 * ERROR_PATH/logs. setShowDebugDialog replays the buffer to a newly registered listener, so
 * messages written before registration still reach it.
 */
package com.elrara.call.comm;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.sip.Account;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description:用来写入debug信息，控制debug等<br>
 */
public class ErrorLogic {
    private static final String TAG   = "ErrorLogic";
    /***==============控制============*/
    public static boolean       DEBUG = false;
    /***==============写入文件============*/
    public static String        ERROR_PATH = Environment.getExternalStorageDirectory()
            + "/error";

    /**
     * Set only through setShowDebugDialog, and only while SHOW_DEBUG_DIALOG is true. While it is
     * null, messages accumulate in the buffer without being displayed.
     */
    private ShowDebugDialog     mShowDebugDialog;

    private static ErrorLogic   errorLogic;
    /**
     * Accumulates each non-empty debug message followed by "|" while SHOW_DEBUG_DIALOG is on.
     * Nothing here clears it, so each update shows the full history: writing "a" then "b" shows
     * "a|" and then "a|b|".
     */
    private StringBuffer        mStringBuffer = new StringBuffer();

    /**
     * Locking on the class object makes the null check and the creation atomic, so concurrent
     * first calls cannot create two instances.
     */
    public static ErrorLogic getInstance() {
        synchronized (ErrorLogic.class) {
            if (errorLogic == null) {
                errorLogic = new ErrorLogic();
            }
        }
        return errorLogic;
    }

    public static final String SHOW_DIALOG_ACTION     = "show_dialog_action";
    /**
     * When true, writeDebug buffers messages and pushes them to the listener, and
     * setShowDebugDialog accepts a listener; when false, both skip that work.
     */
    public static boolean      SHOW_DEBUG_DIALOG      = false;

    /**
     * Receives the whole buffered debug text, not just the newest message, on each update.
     */
    public interface ShowDebugDialog {
        void showDebugDialog(String message);
    }

    /**
     * Description:
     *  写入Error<br>
     */
    public void writeError(Context mContext, Throwable ex, String errormsg) {
        // A null throwable produces no report and no upload.
        if (ex != null) {
            StringBuilder mStringBuilder = new StringBuilder();
            StackTraceElement[] stacks = ex.getStackTrace();
            mStringBuilder.append(
                    "=========================================\n");
            // The caller's message, if present, comes first, ahead of the exception's own text.
            if (!TextUtils.isEmpty(errormsg)) {
                mStringBuilder.append(errormsg);
                mStringBuilder.append("\n");
            }
            if (!TextUtils.isEmpty(ex.getMessage())) {
                mStringBuilder.append(ex.getMessage());
            }

            // For a Throwable that does not override getLocalizedMessage, this returns getMessage,
            // so the same text appears twice.
            if (!TextUtils.isEmpty(ex.getLocalizedMessage())) {
                mStringBuilder.append("\n" + ex.getLocalizedMessage());
            }
            if (stacks != null) {
                for (StackTraceElement stackTraceElement : stacks) {
                    if (stackTraceElement != null
                            && !TextUtils.isEmpty(stackTraceElement.toString())) {
                        mStringBuilder.append("\n" + stackTraceElement.toString());
                    }
                }
            }

            // Only the direct cause is added, with its messages and stack frames; causes deeper in
            // the chain are not walked.
            Throwable mThrowable = ex.getCause();
            if (mThrowable != null) {
                stacks = mThrowable.getStackTrace();

                if (!TextUtils.isEmpty(mThrowable.getMessage())) {
                    mStringBuilder.append("\n");
                    mStringBuilder.append(mThrowable.getMessage());
                }

                if (!TextUtils.isEmpty(mThrowable.getLocalizedMessage())) {
                    mStringBuilder.append("\n");
                    mStringBuilder.append(mThrowable.getLocalizedMessage());
                }
                for (StackTraceElement stackTraceElement : stacks) {
                    if (stackTraceElement != null
                            && !TextUtils.isEmpty(stackTraceElement.toString())) {
                        mStringBuilder.append("\n");
                        mStringBuilder.append(stackTraceElement.toString());
                    }
                }
            }
            mStringBuilder.append(
                    "=========================================");
            // A new SimpleDateFormat is built on each call, so no formatter instance is shared
            // across threads; it uses the device's local time.
            mStringBuilder.append("\n[time=]" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date()));

            // The account number comes from the Account singleton and is appended only when it is
            // non-empty.
            if (!TextUtils.isEmpty(Account.getInstance().getNum(mContext))) {
                mStringBuilder.append("\n[account=]" + Account.getInstance().getNum(mContext));
            }
            mStringBuilder.append("\n[device_version=] SDK_INT:" + Build.VERSION.SDK_INT + " MANUFACTURER:" + Build.MANUFACTURER
                    + " PRODUCT:" + Build.PRODUCT);

            // A failure to read the app version is caught, so the report is still logged and sent,
            // just without that line.
            try {
                mStringBuilder.append("\n[APK_VERSION=]" + AndroidUtils.getVersionName(mContext));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            mStringBuilder.append("\n[NetworkInfo=]" + AndroidUtils.getConnectedInfo(mContext));
            String msg = mStringBuilder.toString();

            LogUtils.debug(TAG, "[writeError] " + msg);

            // Sends the assembled report as a custom error through MobclickAgent, in addition to
            // the LogUtils.debug call above.
            MobclickAgent.reportError(mContext, msg);
            mStringBuilder.setLength(0);
        }

    }

    /**
     * Description:
     *  写入Error<br>
     */
    public void writeError(Context mContext, Throwable ex) {
        // Builds the same report as the three-argument overload, minus the caller-supplied message
        // line.
        if (ex != null) {
            StringBuilder mStringBuilder = new StringBuilder();
            StackTraceElement[] stacks = ex.getStackTrace();
            mStringBuilder.append(
                    "=========================================\n");
            if (!TextUtils.isEmpty(ex.getMessage())) {
                mStringBuilder.append(ex.getMessage());

            }

            if (!TextUtils.isEmpty(ex.getLocalizedMessage())) {
                mStringBuilder.append("\n" + ex.getLocalizedMessage());
            }
            if (stacks != null) {
                for (StackTraceElement stackTraceElement : stacks) {
                    if (stackTraceElement != null
                            && !TextUtils.isEmpty(stackTraceElement.toString())) {
                        mStringBuilder.append("\n" + stackTraceElement.toString());
                    }
                }
            }

            Throwable mThrowable = ex.getCause();
            if (mThrowable != null) {
                stacks = mThrowable.getStackTrace();

                if (!TextUtils.isEmpty(mThrowable.getMessage())) {
                    mStringBuilder.append("\n");
                    mStringBuilder.append(mThrowable.getMessage());
                }

                if (!TextUtils.isEmpty(mThrowable.getLocalizedMessage())) {
                    mStringBuilder.append("\n");
                    mStringBuilder.append(mThrowable.getLocalizedMessage());
                }
                for (StackTraceElement stackTraceElement : stacks) {
                    if (stackTraceElement != null
                            && !TextUtils.isEmpty(stackTraceElement.toString())) {
                        mStringBuilder.append("\n");
                        mStringBuilder.append(stackTraceElement.toString());
                    }
                }
            }
            mStringBuilder.append(
                    "=========================================");
            mStringBuilder.append("\n[time=]" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date()));

            if (!TextUtils.isEmpty(Account.getInstance().getNum(mContext))) {
                mStringBuilder.append("\n[account=]" + Account.getInstance().getNum(mContext));

            }
            mStringBuilder.append("\n[device_version=] SDK_INT:" + Build.VERSION.SDK_INT + " MANUFACTURER:" + Build.MANUFACTURER
                    + " PRODUCT:" + Build.PRODUCT);

            try {
                mStringBuilder.append("\n[APK_VERSION=]" + AndroidUtils.getVersionName(mContext));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            mStringBuilder.append("\n[NetworkInfo=]" + AndroidUtils.getConnectedInfo(mContext));

            String msg = mStringBuilder.toString();
            LogUtils.debug(TAG, "[writeError] " + msg);
            MobclickAgent.reportError(mContext, msg);
            mStringBuilder.setLength(0);
        }

    }

    /**
     * Description:
     *  写入DEBUG信息，可弹窗显示，DEBUG时写入文件<br>
     */
    public synchronized void writeDebug(Context mContext, String msg) {
        // The dialog path runs before, and independently of, the DEBUG check, so on-screen output
        // works even while file logging is off.
        if (SHOW_DEBUG_DIALOG) {
            if (!TextUtils.isEmpty(msg)) {
                mStringBuffer.append(msg);
                mStringBuffer.append("|");
                if (mShowDebugDialog != null) {
                    mShowDebugDialog.showDebugDialog(mStringBuffer.toString());
                }
            }
        }

        // With DEBUG off, the message is only logged and nothing is written to disk.
        if (!DEBUG) {
            LogUtils.debug(TAG, "[writeDebug] " + msg);
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Skips the file write when external storage is not mounted or less than 1 MB is free.
        // getSDFreeSize truncates, so 900 KB free counts as 0.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return;
        } else if (getSDFreeSize() < 1) {
            return;
        }

        // mkdirs returns true only when it creates the directory, so the else branch treats an
        // already existing directory as success.
        File mFile = new File(ERROR_PATH + "/logs");
        boolean createFile = false;
        if (!mFile.exists()) {
            createFile = mFile.mkdirs();

        } else {
            createFile = true;
        }
        if (createFile) {
            String pckName = mContext.getPackageName();

            //以独立的文件存在
            File writeFile = new File(ERROR_PATH + "/logs/"
                    + Account.getInstance().getNum(mContext) + "_" + pckName + "_" + new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date()) + "_debug.txt");
            // The file name has a per-second timestamp, so two calls in the same second target the
            // same file. FileOutputStream opens without append, so the second call replaces the
            // first.
            FileOutputStream out = null;
            try {
                if (!writeFile.exists()) {
                    createFile = writeFile.createNewFile();
                }
                // If the file already existed, createFile still holds the directory result, true.
                // Only a failed createNewFile leads to this early return.
                if (!createFile) {
                    return;
                }
                out = new FileOutputStream(writeFile);

                //写入类
                out.write(msg.getBytes());
                if (!TextUtils.isEmpty(Account.getInstance().getNum(mContext))) {
                    out.write(("account=" + Account.getInstance().getNum(mContext) + "\n").getBytes());
                }
                out.write(("version=" + Build.VERSION.SDK_INT + " " + Build.MANUFACTURER + " " + Build.PRODUCT + "\n").getBytes());
                // The version name has no label or newline, so it runs straight into the
                // "NetworkInfo:" text.
                out.write(AndroidUtils.getVersionName(mContext).getBytes());
                out.write(("NetworkInfo:" + AndroidUtils.getConnectedInfo(mContext) + "\n").getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Flushing and closing in finally releases the stream even when one of the writes
                // throws.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns free external storage in whole megabytes: available blocks times block size, divided
     * by 1024 twice with truncation. For example, 2560 blocks of 4096 bytes is 10,485,760 bytes,
     * which gives 10.
     */
    public long getSDFreeSize() {
        //取得sdcard文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; //单位MB
    }

    /**
     * Ignored unless SHOW_DEBUG_DIALOG is true. A listener that is accepted immediately receives
     * everything buffered so far.
     */
    public void setShowDebugDialog(ShowDebugDialog mShowDebugDialog) {
        if (SHOW_DEBUG_DIALOG) {
            this.mShowDebugDialog = mShowDebugDialog;

            if (mStringBuffer != null && mShowDebugDialog != null) {
                if (SHOW_DEBUG_DIALOG) {
                    mShowDebugDialog.showDebugDialog(mStringBuffer.toString());
                }
            }
        }
    }
}
