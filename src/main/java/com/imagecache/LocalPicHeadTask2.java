package com.imagecache;

import android.graphics.Bitmap;

/**
 * Holder of the callback for heads loaded from the phone's contacts.
 */
public class LocalPicHeadTask2 {

	public interface LoadLocalPic {
		/**
		 * May be called on a worker thread; phoneid names the contact the bitmap belongs to.
		 */
		public void loadLocalPicSucc(String phoneid, Bitmap mBitmap);
	}
}
