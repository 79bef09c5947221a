/*
 * Builds and posts the status-bar notifications for chat messages and friend requests, using
 * broadcasts as the hand-off point. The static helpers package a model, a play flag and an icon id
 * into an intent aimed at this app. onReceive reads them back and calls showNotifyNotification,
 * except for two actions: the delete action cancels the notification whose id it carries, and the
 * user-delete action does nothing. Message models are posted under MSG_RECEIVER_NOTIFY and every
 * other model under ADD_FRIEND_NOTIFY, so each new post replaces the previous one of its kind.
 */
package com.chat.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.elrara.call.IMConst;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.MsgInfoModel;
import com.hyphenate.easeui.R;

import java.io.File;

public class NotifyReceiver extends BroadcastReceiver {

    public static final String TAG = "NotifyReceiver";

    // 添加好友通知
    public static final int ADD_FRIEND_NOTIFY = 101;

    // 消息通知
    public static final int MSG_RECEIVER_NOTIFY = 102;

    /**
     * Request code for the delete PendingIntent, kept apart from the content intent's request code
     * 0.
     */
    public static final int NOTIFY_ACTION_DELETE_BY_USERID = 100;

    /**
     * Actions are prefixed with the package name from AndroidUtils; any action not matched
     * explicitly in onReceive, including the two dismiss actions, is treated as a show request.
     */
    public static final String NOTIFY_ACTION_ADDFRIEND = AndroidUtils.getPckageName() + ".com.cyrifen.call.addfriend";

    public static final String NOTIFY_ACTION_MSGRECEIVE = AndroidUtils.getPckageName() + ".com.cyrifen.call.msgreceive";

    public static final String NOTIFY_ACTION_NOTIFY_DELETE = AndroidUtils.getPckageName() + ".com.cyrifen.call.notify.delete";

    public static final String NOTIFY_ACTION_NOTIFY_DELETE_BY_USER = AndroidUtils.getPckageName() + ".com.cyrifen.call.notify.deletebyuser";

    public static final String NOTIFY_ACTION_DISSMISS_ADDFRIEND = AndroidUtils.getPckageName() + ".com.cyrifen.call.addfriend.dissmiss";

    public static final String NOTIFY_ACTION_DISSMISS_MSGRECEIVE = AndroidUtils.getPckageName() + ".com.cyrifen.call.msgreceive.dissmiss";

    /**
     * Key of the serialized model extra and prefix for the other extra keys, so EXTERA_RES_ID is
     * "extera_res_id".
     */
    public static final String EXTERA_DATA = "extera_";

    public static final String EXTERA_RES_ID = EXTERA_DATA + "res_id";

    public static final String EXTERA_NOTIFY_ID = EXTERA_DATA + "notify_id";

    public static final String EXTERA_PLAY = EXTERA_DATA + "play";

    public static final String EXTERA_FROM_MSG = EXTERA_DATA + "from_msg";

    @Override
    public void onReceive(Context mContext, Intent intent) {
        if (intent.getAction().equals(NOTIFY_ACTION_NOTIFY_DELETE)) {
            // Defaults to -1 when the extra is missing, which cancels id -1 rather than any posted
            // notification.
            int notify_id = intent.getIntExtra(EXTERA_NOTIFY_ID, -1);
            NotificationManager notifyManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.cancel(notify_id);
        } else if (intent.getAction().equals(NOTIFY_ACTION_NOTIFY_DELETE_BY_USER)) {

        } else {
            // The model travels as a Serializable extra; a missing extra gives null, and
            // showNotifyNotification then returns without posting.
            BaseInfoModel mBaseInfoModel = (BaseInfoModel) intent.getSerializableExtra(EXTERA_DATA);
            // A missing play flag means silent and a missing icon id means -1.
            boolean isPlay = intent.getBooleanExtra(EXTERA_PLAY, false);
            int resId = intent.getIntExtra(EXTERA_RES_ID, -1);
            showNotifyNotification(mContext, mBaseInfoModel, isPlay, resId);
        }
    }

    public void showNotifyNotification(Context mContext, BaseInfoModel mBaseInfoModel, boolean isPlay , int resId) {
        if (mContext == null || mBaseInfoModel == null) {
            return;
        }
        NotificationManager notifyManager = null;
        RemoteViews mRemoteViews = null;
        // Any model that is not a MsgInfoModel is handled as a friend request, including unknown
        // subtypes.
        boolean isAddFriend = !(mBaseInfoModel instanceof MsgInfoModel);

        try {

            // Both branches obtain the same system service; the local starts null, so each call
            // fetches it again.
            if (isAddFriend) {
                if (notifyManager == null) {
                    notifyManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                }
            } else {
                if (notifyManager == null) {
                    notifyManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                }
            }

            if (mRemoteViews == null) {
                // Message and friend-request notifications share this one custom layout.
                mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.statusbar_addfriend_notify);
            }

            // 播放声音
            if (isPlay) {

                // With play on, a message sounds unless its type is 14, while a friend request
                // always sounds.
                if (mBaseInfoModel instanceof MsgInfoModel) {

                    // 类型14的消息不播放提示音
                    if (((MsgInfoModel) mBaseInfoModel).getType() != 14) {
                        AndroidUtils.playNotification(mContext);
                    }
                }

                else {
                    AndroidUtils.playNotification(mContext);
                }
            }

            Intent notiIntent = new Intent(Intent.ACTION_VIEW);

            String url = "";
            Bitmap icon;
            if (mBaseInfoModel instanceof MsgInfoModel) {

                /* 图片消息 */
                if (((MsgInfoModel) mBaseInfoModel).getType() == 2) {
                    mRemoteViews.setTextViewText(R.id.content, "[图片]");
                }

                /* 语音 */
                else if (((MsgInfoModel) mBaseInfoModel).getType() == 3) {
                    mRemoteViews.setTextViewText(R.id.content, "[语音]");
                }

                /* 免费电话 */
                else if (((MsgInfoModel) mBaseInfoModel).getType() == 4) {
                    mRemoteViews.setTextViewText(R.id.content, "[免费电话]");
                }

                /* 其他消息显示标题 */
                else {
                    mRemoteViews.setTextViewText(R.id.content, ((MsgInfoModel) mBaseInfoModel).getTitle());
                }

                url = ((MsgInfoModel) mBaseInfoModel).getImage();
                // The nickname view is filled from the notifymsg_title format with the sender's
                // nick as its argument.
                mRemoteViews.setTextViewText(R.id.nickname, String.format(mContext.getResources().getString(R.string.notifymsg_title),
                        ((MsgInfoModel) mBaseInfoModel).getNick()));

                // These extras are delivered to MsgListActivity when the notification is tapped;
                // EXTERA_FROM_MSG set to true marks that launch.
                Bundle mBundle = new Bundle();
                mBundle.putString("account", ((MsgInfoModel) mBaseInfoModel).getAccount());
                mBundle.putString("nickname", ((MsgInfoModel) mBaseInfoModel).getNick());
                mBundle.putString("image", ((MsgInfoModel) mBaseInfoModel).getImage());
                mBundle.putBoolean(EXTERA_FROM_MSG, true);
                mBundle.putInt("type", ((MsgInfoModel) mBaseInfoModel).getType());

                notiIntent.putExtras(mBundle);
                // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new
                // instance.
                notiIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Class.forName throws if the class is absent; the catch below then swallows it
                // and nothing is posted.
                notiIntent.setClassName(mContext, Class.forName("com.elrara.call.dial.ui.MsgListActivity").getName());
            }

            // 类型12、13的消息不显示头像
            if (mBaseInfoModel instanceof MsgInfoModel && (((MsgInfoModel) mBaseInfoModel).getType() != 13)
                    && (((MsgInfoModel) mBaseInfoModel).getType() != 12)) {

                // 使用本地缓存的头像
                if (!TextUtils.isEmpty(url)) {
                    // The cached avatar file is keyed by the URL's hash code as decimal text, e.g.
                    // a hash of -42 looks up head file "-42"; if the file is absent, the layout's
                    // default head image stays.
                    File icon_file = new File(IMConst.getHeadFile(mContext, url.hashCode() + ""));
                    if (icon_file.exists()) {
                        icon = BitmapFactory.decodeFile(IMConst.getHeadFile(mContext, url.hashCode() + ""), AndroidUtils.mOptions);
                        mRemoteViews.setImageViewBitmap(R.id.head, icon);
                    }
                }
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means each post overwrites the extras of the
            // previous content intent rather than creating a separate one.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Swiping the notification away broadcasts the user-delete action, which onReceive
            // ignores.
            Intent intent1 = new Intent(NOTIFY_ACTION_NOTIFY_DELETE_BY_USER);
            intent1.setPackage(mContext.getPackageName());
            PendingIntent deleteIntent = PendingIntent.getBroadcast(mContext, NOTIFY_ACTION_DELETE_BY_USERID, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification status = new Notification();
            // AUTO_CANCEL removes the notification once the user taps it.
            status.flags |= Notification.FLAG_AUTO_CANCEL;
            // resId comes from the intent; MsgNotify passes login_logo_new1, while a missing extra
            // leaves -1.
            status.icon = resId;
            status.contentView = mRemoteViews;
            status.contentIntent = contentIntent;
            status.deleteIntent = deleteIntent;

            // The ticker is set only for messages; types 2 and 3 name the media kind, and other
            // types pass an empty second argument to notifymsg_title2.
            if (!isAddFriend) {
                /* 图片 */
                if (((MsgInfoModel) mBaseInfoModel).getType() == 2) {
                    status.tickerText = String.format(mContext.getResources().getString(R.string.notifymsg_title2), ((MsgInfoModel) mBaseInfoModel).getNick(), "图片");
                }

                /* 语音 */
                else if (((MsgInfoModel) mBaseInfoModel).getType() == 3) {
                    status.tickerText = String.format(mContext.getResources().getString(R.string.notifymsg_title2), ((MsgInfoModel) mBaseInfoModel).getNick(), "语音");
                } else {
                    status.tickerText = String.format(mContext.getResources().getString(R.string.notifymsg_title2), ((MsgInfoModel) mBaseInfoModel).getNick(), "");
                }
                // Fixed id 102 means a new message replaces the earlier message notification
                // instead of adding one.
                notifyManager.notify(MSG_RECEIVER_NOTIFY, status);
            } else {
                notifyManager.notify(ADD_FRIEND_NOTIFY, status);
            }
        } catch (Exception e) {
            // Any failure, including a missing activity class or a bitmap error, is printed and
            // the notification is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Sends the show request to this app only; the receiver posts it under ADD_FRIEND_NOTIFY
     * unless the model is a MsgInfoModel.
     */
    public static void showAddFriend(Context mContext, BaseInfoModel mBaseInfoModel, int resId, boolean isPlay) {
        Intent intent = new Intent(NOTIFY_ACTION_ADDFRIEND);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTERA_DATA, mBaseInfoModel);
        intent.putExtra(EXTERA_PLAY, isPlay);
        intent.putExtra(EXTERA_RES_ID, resId);

        mContext.sendBroadcast(intent);
    }

    /**
     * Called by MsgNotify; it sends the same extras as showAddFriend under the message-receive
     * action.
     */
    public static void showMsgReceive(Context mContext, BaseInfoModel mBaseInfoModel, int resId, boolean isPlay) {
        Intent intent = new Intent(NOTIFY_ACTION_MSGRECEIVE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTERA_PLAY, isPlay);
        intent.putExtra(EXTERA_DATA, mBaseInfoModel);
        intent.putExtra(EXTERA_RES_ID, resId);

        mContext.sendBroadcast(intent);
    }

    /**
     * Cancellation runs in onReceive's delete branch once the broadcast arrives, not synchronously
     * here.
     */
    public static void cancelNotify(Context mContext, int notifyId) {
        Intent intent = new Intent(NOTIFY_ACTION_NOTIFY_DELETE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTERA_NOTIFY_ID, notifyId);

        mContext.sendBroadcast(intent);
    }
}
