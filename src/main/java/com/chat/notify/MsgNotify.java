/*
 * Process-wide singleton that decides how an incoming chat message is announced. It either only
 * plays a sound or hands the model to NotifyReceiver by broadcast. A non-empty account, set
 * through cancelNotify(String), switches message handling to sound-only and clears the current
 * message notification. cancelNotify() and disAbleCancelNotify() reset that state. The
 * notification manager is cached statically on the first show call. mObject serializes
 * showNotifyNotification with cancelNotify(String) and setCancelNotifyAddFriend.
 */
package com.chat.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.MsgInfoModel;
import com.hyphenate.easeui.R;

/**
 * function: 消息的通知栏通知
 */
public class MsgNotify {
    /**
     * Recorded by setCancelNotifyAddFriend and cleared to false by disAbleCancelNotify.
     */
    private boolean isCancelNotifyAddFriend = false;
    /**
     * Non-empty means message notifications are reduced to a sound; empty restores the full
     * notification.
     */
    private String account = "";
    public static MsgNotify msgNotify;
    private static final String TAG = "FriendNotify";
    /**
     * Static and null until the first showNotifyNotification, so cancel calls made before that
     * cancel nothing.
     */
    private static NotificationManager notifyManager = null;
    private Context mContext;
    private Object mObject = new Object();
    /**
     * Forwarded to NotifyReceiver as the play flag for each message notification; defaults to
     * true.
     */
    private boolean isPlay = true;

    public static MsgNotify getInstance() {
        synchronized (MsgNotify.class) {
            // The check happens inside the class lock, so concurrent first calls still create only
            // one instance.
            if (msgNotify == null) {
                msgNotify = new MsgNotify();
            }
        }
        return msgNotify;
    }

    private MsgNotify() {
    }

    public void showNotifyNotification(Context mContext, BaseInfoModel mBaseInfoModel) {
        if (mContext == null || mBaseInfoModel == null) {
            return;
        }
        this.mContext = mContext;
        try {
            if (notifyManager == null) {
                notifyManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            synchronized (mObject) {

                // 聊天消息
                if (mBaseInfoModel instanceof MsgInfoModel) {

                    // 已设置当前会话账号时只播放提示音，不显示通知
                    if (!TextUtils.isEmpty(account)) {
                        AndroidUtils.playNotification(mContext);
                        return;
                    }

                    // Posting happens in NotifyReceiver after an in-package broadcast, not
                    // directly here; non-message models reach only the log line below.
                    NotifyReceiver.showMsgReceive(mContext, mBaseInfoModel, R.drawable.login_logo_new1, isPlay);
                }

                LogUtils.debug(TAG, "[showNotifyNotification ] notify show start");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotify(String account) {
        synchronized (mObject) {
            this.account = account;
            if (!TextUtils.isEmpty(account) && notifyManager != null) {
                // Setting an account also removes any message notification already showing for the
                // conversation now in focus.
                notifyManager.cancel(NotifyReceiver.MSG_RECEIVER_NOTIFY);
            }
        }
    }

    public void cancelNotify() {

        // 设置未取消加好友通知
        disAbleCancelNotify();

        if (notifyManager != null) {
            notifyManager.cancel(NotifyReceiver.MSG_RECEIVER_NOTIFY);
            notifyManager.cancel(NotifyReceiver.ADD_FRIEND_NOTIFY);
        }
    }

    public void disAbleCancelNotify() {
        // 启动显示通知栏配置
        account = "";
        isCancelNotifyAddFriend = false;
    }

    public void setCancelNotifyAddFriend(boolean isCancelNotifyAddFriend) {
        synchronized (mObject) {
            this.isCancelNotifyAddFriend = isCancelNotifyAddFriend;
            if (isCancelNotifyAddFriend && notifyManager != null) {
                notifyManager.cancel(NotifyReceiver.ADD_FRIEND_NOTIFY);
            }
        }
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
