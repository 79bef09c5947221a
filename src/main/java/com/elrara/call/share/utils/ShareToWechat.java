package com.elrara.call.share.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.elrara.call.comm.utils.LogUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page (title, description, thumbnail, link) to a WeChat chat or to moments. The
 * result comes back later as an intent, which handleWeiboResponse hands to the activity.
 */
public class ShareToWechat {
	private static final String TAG = "ShareToWechat";
	/** Longer side of the thumbnail sent along; WeChat takes only small thumbnails. */
	private static final int THUMB_SIZE = 120;

	private static ShareToWechat mShareToWechat;

	private IWXAPI mApi;

	public ShareToWechat(Context context) {
		mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constants_WeChat.APP_ID, true);
	}

	public static ShareToWechat getInstance(Context context) {
		synchronized (ShareToWechat.class) {
			if (mShareToWechat == null) {
				mShareToWechat = new ShareToWechat(context);
			}
		}
		return mShareToWechat;
	}

	/**
	 * To a chat. thumb may be null; it is not recycled here.
	 */
	public void shareToWX(String title, String description, Bitmap thumb, String url) {
		share(title, description, thumb, url, SendMessageToWX.Req.WXSceneSession);
	}

	/**
	 * To moments (朋友圈).
	 */
	public void shareToWXFreinds(String title, String description, Bitmap thumb, String url) {
		share(title, description, thumb, url, SendMessageToWX.Req.WXSceneTimeline);
	}

	/**
	 * Passes WeChat's reply in intent to handler (onResp).
	 */
	public void handleWeiboResponse(Intent intent, IWXAPIEventHandler handler) {
		mApi.handleIntent(intent, handler);
	}

	private void share(String title, String description, Bitmap thumb, String url, int scene) {
		// The id may have been set after this object was made (pay replies change it).
		mApi.registerApp(Constants_WeChat.APP_ID);

		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
		message.title = title;
		message.description = description;
		Bitmap small = toThumb(thumb);
		message.setThumbImage(small);
		if (small != null && small != thumb) {
			small.recycle();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		if (!mApi.sendReq(req)) {
			LogUtils.error(TAG, "[share] not sent to WeChat, scene " + scene);
		}
	}

	private static Bitmap toThumb(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return null;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= THUMB_SIZE) {
			return bitmap;
		}
		int width = Math.max(1, bitmap.getWidth() * THUMB_SIZE / longer);
		int height = Math.max(1, bitmap.getHeight() * THUMB_SIZE / longer);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
