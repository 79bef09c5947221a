package com.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Posted to the UI thread to show a loaded head. The view must still be tagged with the same id,
 * or the row has been rebound to another contact and is left alone. A null bitmap shows the
 * default.
 */
public class UpdateUiRunnable implements Runnable {
	private ImageView mImageView;
	private Bitmap mDefaultBitmap;
	private Bitmap mBitmap;
	private String mPhoneid;

	public UpdateUiRunnable(ImageView imageView, Bitmap defaultBitmap) {
		this.mImageView = imageView;
		this.mDefaultBitmap = defaultBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	public void setPhoneid(String phoneid) {
		this.mPhoneid = phoneid;
	}

	@Override
	public void run() {
		if (mImageView == null) {
			return;
		}
		Object tag = mImageView.getTag();
		if (mPhoneid != null && tag != null && !tag.toString().equals(mPhoneid)) {
			return;
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mImageView.setImageBitmap(mBitmap);
		} else {
			mImageView.setImageBitmap(mDefaultBitmap);
		}
	}
}
