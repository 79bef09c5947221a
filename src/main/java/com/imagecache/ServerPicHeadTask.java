package com.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.elrara.call.comm.download.ServerPicInterface;
import com.elrara.call.db.model.Contact;

/**
 * The head download of com.elrara.call.comm.download.ServerPicHeadTask (same files, same
 * BitmapCache entry under picName), reporting to a Handler instead: what 0, obj the Bitmap.
 */
public class ServerPicHeadTask extends com.elrara.call.comm.download.ServerPicHeadTask {

	public ServerPicHeadTask(Context context, String picName, String url, Handler handler,
			Contact tempUserInfo, int defaultResId) {
		super(context, picName, url, new HandlerPicInterface(handler), tempUserInfo, defaultResId);
	}

	/**
	 * Forwards a loaded bitmap to the handler's thread; nothing is sent when nothing was loaded.
	 */
	private static class HandlerPicInterface implements ServerPicInterface {
		private Handler mHandler;

		HandlerPicInterface(Handler handler) {
			this.mHandler = handler;
		}

		@Override
		public void handleResult(Bitmap mHeadBitamp, String tempImeNo) {
			if (mHandler != null && mHeadBitamp != null) {
				mHandler.sendMessage(mHandler.obtainMessage(0, mHeadBitamp));
			}
		}
	}
}
