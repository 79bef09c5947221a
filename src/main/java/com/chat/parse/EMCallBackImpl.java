/*
 * Turns Hyphenate SDK completion callbacks for login, logout and message sending into result
 * models and delivers them. The request id given at construction picks the model that onError and
 * onSuccess build. Each model goes to the RequestCallBack when one was passed in, and to the
 * MessageLogic singleton otherwise. onError posts delivery to the UI thread of the Context, while
 * onSuccess delivers on the thread that calls it.
 */
package com.chat.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.SendMsgInfoModel;
import com.chat.logic.MessageLogic;
import com.chat.model.RingLogOutInfoModel;
import com.chat.model.RingLoginInfoModel;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

public class EMCallBackImpl implements EMCallBack {
	
	private static final String TAG = "EMCallBackImpl";
	/**
	 * Selects the result model in both callbacks: 1000 login, 1001 logout, 1003 message send.
	 */
	private int requestid = -1;
	/**
	 * Kept in a field so that the Runnable in onError can read the model built just before it.
	 */
	private BaseInfoModel mBaseInfoModel = null;
	private int mSendId;//消息发送id
	private String mOldImage;//老的原始图片
	private EMMessage mMessage;//发送消息
	/**
	 * When this is null, results go to MessageLogic instead.
	 */
	private RequestCallBack mRequestCallBack;
	private Context mContext;

	/**
	 * Used for login and logout, which need no message data, so mSendId stays 0 and mMessage stays
	 * null.
	 */
	public EMCallBackImpl(RequestCallBack mRequestCallBack,Context mContext ,int requestId){
		this.mRequestCallBack = mRequestCallBack;
		this.requestid = requestId;
		this.mContext=mContext;
	}
	/**
	 * Used for sends: on success the message supplies the remote URL, secret, time and id, and
	 * sendMsgId and oldImage are copied back into the result.
	 */
	public EMCallBackImpl(RequestCallBack mRequestCallBack,Context mContext, EMMessage message,int requestId, int sendMsgId,String oldImage){
		this.mRequestCallBack = mRequestCallBack;
		this.requestid = requestId;
		this.mContext =mContext;
		this.mSendId = sendMsgId;
		this.mOldImage = oldImage;
		this.mMessage = message;
	}

	@Override
	public void onError(int errorCode, String msg) {
		Log.d(TAG, "[onError]  msg " + msg + " errorCode " + errorCode + " requestid " + requestid);
		// An error model carries success=false and the SDK message text as its only error code,
		// and a send error also carries the send id so the receiver can tell which send failed.
		switch (requestid){
		case 1000://登录
			mBaseInfoModel = new RingLoginInfoModel();
			break;
		case 1001://登出
			mBaseInfoModel = new RingLogOutInfoModel();
			break;
		case 1003://发送消息
			mBaseInfoModel = new SendMsgInfoModel();
			((SendMsgInfoModel) mBaseInfoModel).setSendMsgId(mSendId);
			break;
		}
		mBaseInfoModel.setSuccess(false);
		// Delivery is posted to the UI thread of mContext, which the cast requires to be an
		// Activity.
		mBaseInfoModel.setErrorCodes(new String[]{msg});
		((Activity) mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mRequestCallBack != null) {
					mRequestCallBack.handlerResult(mBaseInfoModel);
				}else {
					MessageLogic.getInstance().handleMessageInter(mBaseInfoModel);
				}
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
		// Progress is only logged, and no model is delivered for it.
		LogUtils.debug(TAG, "[onProgress] " + progress );
		
	}

	@Override
	public void onSuccess() {
		Log.d(TAG, "[onSuccess]  requestid " + requestid);
		switch (requestid) {
		case 1000://登录
			mBaseInfoModel = new RingLoginInfoModel();
			
			// The action is this app's package name plus a fixed suffix. The service starts before
			// the login result is delivered. Its package makes it explicit, as startService needs
			// from API 21 on.
			Intent mIntent = new Intent(AndroidUtils.getPckageName()+".com.cyrifen.mall.msg");
			mIntent.setPackage(mContext.getPackageName());
			mContext.startService(mIntent);
			break;
		case 1001://登出
			mBaseInfoModel = new RingLogOutInfoModel();
			break;
		case 1003://发送消息
			mBaseInfoModel = new SendMsgInfoModel();
			if (mMessage != null) {
				// Image and voice sends copy the uploaded file's remote URL and secret, and the
				// voice URL also goes into the image field; other types add nothing here.
				switch (mMessage.getType()) {
				case IMAGE:
					((SendMsgInfoModel) mBaseInfoModel).setImage(((EMImageMessageBody)mMessage.getBody()).getRemoteUrl());
					((SendMsgInfoModel) mBaseInfoModel).setSecret(((EMImageMessageBody)mMessage.getBody()).getSecret());
					break;
				case VOICE:
					((SendMsgInfoModel) mBaseInfoModel).setImage(((EMVoiceMessageBody)mMessage.getBody()).getRemoteUrl());
					((SendMsgInfoModel) mBaseInfoModel).setSecret(((EMVoiceMessageBody)mMessage.getBody()).getSecret());
					break;
				default:
					break;
				}
			}
			((SendMsgInfoModel) mBaseInfoModel).setTimestamp(String.valueOf(mMessage.getMsgTime()));
			((SendMsgInfoModel) mBaseInfoModel).setOldImage(mOldImage);
			((SendMsgInfoModel) mBaseInfoModel).setSendMsgId(mSendId);
			((SendMsgInfoModel) mBaseInfoModel).setMsgid(mMessage.getMsgId());
			break;
		}
		// Unlike onError, this delivers on the thread that calls onSuccess, without posting to the
		// UI thread.
		mBaseInfoModel.setSuccess(true);
		if (mRequestCallBack != null) {
			mRequestCallBack.handlerResult(mBaseInfoModel);
		}else {
			MessageLogic.getInstance().handleMessageInter(mBaseInfoModel);
		}
	}

}
