/*
 * Syncs the stored location list from the server on a dedicated background thread, one sync at a
 * time. startSyncLocation lazily creates the HandlerThread and its ResultHandler, then posts
 * message 0. That message sends the user-list request with the same handler, and case 20 parses
 * msg.obj, saves a successful result, broadcasts an update and counts the request as done. The
 * isDownloading flag, guarded by mObject, blocks overlapping syncs. Once it clears, quit tears
 * down the handler and thread so the next start creates fresh ones.
 */
package com.elrara.call.login.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.LocationDbHelper;
import com.elrara.call.login.ui.WelcomeActivity;
import com.elrara.call.server.model.LocationInfoModel;
import com.elrara.call.server.parse.ErrorParse;
import com.elrara.call.server.parse.ResultParse;
import com.elrara.call.server.request.RequestImpl;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class DownLoadLocationLogic {
    private static final String TAG = "DownLoadLocationLogic";
    private static DownLoadLocationLogic mDownLoadLocationLogic;

    /**
     * Lazy singleton created under the class lock; later calls return the same instance.
     */
    public static DownLoadLocationLogic getInstance() {
        synchronized (DownLoadLocationLogic.class) {
            if (mDownLoadLocationLogic == null) {
                mDownLoadLocationLogic = new DownLoadLocationLogic();
            }
        }
        return mDownLoadLocationLogic;
    }

    private HandlerThread mHandlerThread;
    /**
     * 请求结果处理
     */
    private Handler mHandler = null;

    private int requestCount = 0;
    private boolean isDownloading = false;

    private Object mObject = new Object();

    /**
     * Calls made while a sync is running are only logged. Removing any queued message 0 before
     * sending keeps a single start request in the queue.
     */
    public void startSyncLocation(Context mContext) {
        synchronized (mObject) {
            if (mHandlerThread == null) {
                mHandlerThread = new HandlerThread("downloadLocation");
                mHandlerThread.start();
            }

            if (mHandler == null) {
                // The context is held weakly and fixed when the handler is created. Later calls
                // pass contexts that are ignored until quit clears the handler.
                mHandler = new ResultHandler(new WeakReference<Context>(mContext), mHandlerThread.getLooper());
            }

            if (isDownloading) {
                LogUtils.debug(TAG, "[startSyncLocation] location isDownloading " + isDownloading);
            } else {
                isDownloading = true;
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Tears down only when no sync is running, so callers clear isDownloading first. It runs on
     * the handler thread itself, and the looper stops once the current handleMessage returns.
     */
    private void quit() {
        LogUtils.debug(TAG, "[quit]");
        synchronized (mObject) {
            if (isDownloading) {
                LogUtils.debug(TAG, "[quit] isDownloading " + isDownloading);
            } else {
                mHandler.removeMessages(0);
                mHandler.removeMessages(14);
                mHandler = null;
                boolean quitstatus = mHandlerThread.quit();
                LogUtils.debug(TAG, "[quit] quitstatus " + quitstatus);
                mHandlerThread = null;
            }
        }
    }

    /**
     * 请求服务器返回处理
     */
    class ResultHandler extends Handler {
        private WeakReference<Context> mActivity;

        public ResultHandler(WeakReference<Context> mActivity, Looper looper) {
            super(looper);
            this.mActivity = mActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            // If the context has been collected, the sync ends here instead of making a request or
            // sending a broadcast without one.
            if (mActivity == null || mActivity.get() == null) {
                isDownloading = false;
                quit();
                return;
            }
            switch (msg.what) {
                case 0:
                    LogUtils.debug(TAG, "[startSyncLocation] location startDownloading ");
                    // One request is outstanding per sync; case 20 counts it down.
                    requestCount = 1;
                    RequestImpl.getUserList(mActivity.get(), mHandler);
                    LogUtils.debug(TAG, "[startSyncLocation] location startDownloading ");
                    break;
                case 20: {
                    LocationInfoModel mLocationInfoModel;
                    try {
                        mLocationInfoModel = (LocationInfoModel) ResultParse.getResult
                                (mActivity.get(), msg.obj.toString(), msg.what);
                    } catch (JSONException e) {
                        // On a JSON error (an empty reply when offline), a failure model for the
                        // same message code stands in, so the steps below still run.
                        mLocationInfoModel = (LocationInfoModel)
                                ErrorParse.getInfo(msg.what);
                        mLocationInfoModel.setSuccess(false);
                        e.printStackTrace();
                    }

                    LocationDbHelper locationDbHelper = LocationDbHelper.getInstance(mActivity.get());
                    try {
                        // Only a successful reply replaces the stored list; a failed one keeps it.
                        if (mLocationInfoModel.isSuccess()) {
                            locationDbHelper.saveLocations(mLocationInfoModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed save closes the database helper; the broadcast in finally still
                        // goes out.
                        if (locationDbHelper != null) {
                            locationDbHelper.close();
                        }
                    } finally {
                        // Listeners are told to refresh whether the reply succeeded, failed or
                        // could not be saved.
                        Intent intent = new Intent(WelcomeActivity.NOTIFY_CALLLOG_UPDATE_ACTION);
                        mActivity.get().sendBroadcast(intent);
                    }
                    BootApp.getMapLocations_();

                    // Example: the count goes from 1 to 0 after the single reply, which clears
                    // isDownloading and stops the thread.
                    requestCount--;
                    if (requestCount == 0) {
                        LogUtils.debug(TAG, "[startSyncLocation] location download end");
                        isDownloading = false;
                        quit();
                    }
                    break;
                }

                default:
                    break;
            }

        }
    }
}
