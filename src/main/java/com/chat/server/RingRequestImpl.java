/*
 * Logs in, logs out and sends chat messages through the EMClient SDK for the account kept in
 * DomicallPreference. Each operation hands its result to an EMCallBackImpl built from the caller's
 * RequestCallBack, the context and an int code (1000 for login, 1001 for logout, 1003 for send).
 * sendMsg picks a message builder by type, adds sender and recipient display attributes, sends the
 * message, then attaches the status callback. sendMsg is synchronized on the class, so concurrent
 * sends run one at a time.
 */
package com.chat.server;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.comm.utils.MD5;
import com.chat.parse.EMCallBackImpl;
import com.chat.parse.RequestCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public class RingRequestImpl {
    private static final String TAG = "RingRequestImpl";
    /**
     * 登录
     *
     * @param mContext
     * @param mRequestCallBack 返回状态
     */
    public static void login(Context mContext, RequestCallBack mRequestCallBack) {
        // The stored number is the username, and the stored password is sent as its MD5 hash
        // rather than as entered.
        EMClient.getInstance().login(DomicallPreference.getNum(mContext), MD5.GetMD5Code(DomicallPreference.getPasswd(mContext)), new EMCallBackImpl(mRequestCallBack, mContext, 1000));
    }

    /**
     * 登出
     *
     * @param mContext
     * @param mRequestCallBack
     */
    public static void logout(Context mContext, RequestCallBack mRequestCallBack) {
        EMClient.getInstance().logout(false, new EMCallBackImpl(mRequestCallBack, mContext, 1001));
    }

    /**
     * 发送消息
     *
     * @param mContext
     * @param mHandler
     * @param account
     * @param paswd
     * @param to
     * @param type
     * @param content
     * @param filePath
     * @param holdtime
     * @param sendId
     * @param nickname
     * @param image
     */
    public static synchronized EMMessage sendMsg(Context mContext,Handler mHandler,String account,String paswd,String to,int type,String content,String filePath,String holdtime,int sendId,String nickname,String image, RequestCallBack mRequestCallBack) {
        LogUtils.debug(TAG,"[sendMsg]" + to + ":" + content + ":" + filePath);
        EMMessage mEMMessage=null;
        // Type 1 is text, 2 is image and 3 is voice; any other value leaves mEMMessage null, so
        // nothing is sent and null is returned.
        switch (type) {
            case 1:
                mEMMessage=sendTextMessage(content,to);
                break;
            case 2:
                mEMMessage=sendImageMessage(filePath,to);
                break;
            case 3:
                // holdtime must be a decimal integer string; for example "abc" or null throws
                // NumberFormatException before any message is built.
                mEMMessage=sendVoiceMessage(filePath,to, Integer.parseInt(holdtime));
                break;

        }
        if (null == mEMMessage) {

        } else {
            //消息创建成功，则设置属性、发送并设置发送的代理接口
            mEMMessage.setFrom(account);
            mEMMessage.setAttribute("image", DomicallPreference.getImage(mContext));
            // If the nickname setting is empty, the stored number is used instead.
            mEMMessage.setAttribute("nick", TextUtils.isEmpty(SettingPreference.getNickName(mContext))?DomicallPreference.getNum(mContext):SettingPreference.getNickName(mContext));
            mEMMessage.setAttribute("toImage", image);
            // An empty or null nickname falls back to the passed account.
            mEMMessage.setAttribute("toNick", TextUtils.isEmpty(nickname) ? account : nickname);
            mEMMessage.setAttribute("type", 1);
            //环信发送消息
            EMClient.getInstance().chatManager().sendMessage(mEMMessage);
            // The status callback carries sendId and filePath along with the message, so results
            // can be tied back to this call.
            mEMMessage.setMessageStatusCallback(new EMCallBackImpl(mRequestCallBack, mContext,mEMMessage,1003,sendId,filePath));
        }
        return mEMMessage;
    }

    /**
     * 发送语音文件
     * @param filePath
     * @param toChatUsername
     * @param length
     */
    protected static EMMessage sendVoiceMessage(String filePath, String toChatUsername,int length) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        return message;
    }

    /**
     * 发文字消息
     * @param content
     * @param toChatUsername
     */
    protected static EMMessage sendTextMessage(String content, String toChatUsername) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        return message;
    }

    /**
     * 发图片消息
     * @param imagePath
     * @param toChatUsername
     */
    protected static EMMessage sendImageMessage(String imagePath, String toChatUsername) {

        EMMessage message = EMMessage.createImageSendMessage(imagePath, true, toChatUsername);
        return message;

    }

}
