package com.elrara.call.comm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scaling and rounding of pictures.
 */
public class ImageUtils {
	private static final String TAG = "ImageUtils";

	/**
	 * Decodes the file so that its longer side is at most px (never enlarged). Returns null if the
	 * file cannot be decoded.
	 */
	public static Bitmap reduceImage(String path, int px) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decodeFile(path, bounds);
		BitmapFactory.Options opts = decodeOptions(bounds, px);
		if (opts == null) {
			return null;
		}
		return scaleTo(decodeFile(path, opts), px);
	}

	/**
	 * Same as reduceImage(String,int) for encoded image bytes.
	 */
	public static Bitmap reduceImage(byte[] data, int px) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		BitmapFactory.Options opts = decodeOptions(bounds, px);
		if (opts == null) {
			return null;
		}
		return scaleTo(BitmapFactory.decodeByteArray(data, 0, data.length, opts), px);
	}

	/**
	 * Returns a copy with its corners rounded by radius px; outside the corners it is
	 * transparent. Null gives null.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Like BitmapFactory.decodeFile, through a stream of our own; null when the file can't be
	 * read.
	 */
	private static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(path));
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			LogUtils.error(TAG, "[reduceImage] " + path, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sub-sampling that keeps the longer side at px or more, so the final scale only shrinks.
	 */
	private static BitmapFactory.Options decodeOptions(BitmapFactory.Options bounds, int px) {
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			LogUtils.error(TAG, "[reduceImage] not an image");
			return null;
		}
		int longer = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		if (px > 0) {
			while (longer / (sample * 2) >= px) {
				sample *= 2;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return opts;
	}

	private static Bitmap scaleTo(Bitmap bitmap, int px) {
		if (bitmap == null || px <= 0) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longer = Math.max(width, height);
		if (longer <= px) {
			return bitmap;
		}
		int newWidth = Math.max(1, width * px / longer);
		int newHeight = Math.max(1, height * px / longer);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
