package com.elrara.call.share.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.share.ShareComplete;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shares a text with a picture and a link to QQ Zone through the QQ client.
 */
public class ShareToQQ {
	private static final String TAG = "ShareToQQ";
	/** No QQ app id is configured in this app (the theme holds only the WeChat and Sina keys). */
	private static final String QQ_APP_ID = "";

	private static ShareToQQ mShareToQQ;

	private Tencent mTencent;
	/** The activity of the last getInstance call; a share starts from it. */
	private WeakReference<Context> mContext;

	private ShareToQQ(Context context) {
		mTencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
	}

	public static ShareToQQ getInstance(Context context) {
		synchronized (ShareToQQ.class) {
			if (mShareToQQ == null) {
				mShareToQQ = new ShareToQQ(context);
			}
			mShareToQQ.mContext = new WeakReference<Context>(context);
		}
		return mShareToQQ;
	}

	/**
	 * Shares title and summary with the local picture imgPath, linking to targetUrl. complete
	 * (may be null) is called once QQ reports the share done.
	 */
	public void share2QQZoneByLImg(String title, String summary, String imgPath, String targetUrl,
			final ShareComplete complete) {
		Context context = mContext == null ? null : mContext.get();
		if (!(context instanceof Activity)) {
			LogUtils.error(TAG, "[share2QQZoneByLImg] needs an activity");
			return;
		}
		Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		ArrayList<String> images = new ArrayList<String>();
		if (!TextUtils.isEmpty(imgPath)) {
			images.add(imgPath);
		}
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
		mTencent.shareToQzone((Activity) context, params, new IUiListener() {

			@Override
			public void onComplete(Object response) {
				LogUtils.debug(TAG, "[qzone share done]");
				if (complete != null) {
					complete.shareComplete();
				}
			}

			@Override
			public void onError(UiError error) {
				LogUtils.error(TAG, "[qzone share failed] " + error.errorCode + " " + error.errorMessage);
			}

			@Override
			public void onCancel() {
				LogUtils.debug(TAG, "[qzone share cancelled]");
			}
		});
	}
}
