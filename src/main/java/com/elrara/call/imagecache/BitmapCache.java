package com.elrara.call.imagecache;

import android.graphics.Bitmap;

/**
 * Process-wide memory cache of heads and pictures, keyed by the picture name the loaders use. It
 * holds at most an eighth of the heap and drops the least recently used bitmaps first.
 */
public class BitmapCache {
	private static BitmapCache mBitmapCache;

	private LruCache<String, Entry> mCache;

	private BitmapCache() {
		// Sizes are counted in KB.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mCache = new LruCache<String, Entry>(maxSize) {
			@Override
			protected int sizeOf(String key, Entry value) {
				return value.size;
			}
		};
	}

	/**
	 * The size is taken when the bitmap is put: a bitmap recycled later can no longer tell it.
	 */
	private static class Entry {
		final Bitmap bitmap;
		final int size;

		Entry(Bitmap bitmap) {
			this.bitmap = bitmap;
			this.size = Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
		}
	}

	public static BitmapCache getInstance() {
		synchronized (BitmapCache.class) {
			if (mBitmapCache == null) {
				mBitmapCache = new BitmapCache();
			}
		}
		return mBitmapCache;
	}

	/**
	 * Returns null when nothing usable is cached; a bitmap recycled elsewhere is dropped.
	 */
	public Bitmap getBitmap(String key) {
		if (key == null) {
			return null;
		}
		Entry entry = mCache.get(key);
		if (entry == null) {
			return null;
		}
		if (entry.bitmap.isRecycled()) {
			mCache.remove(key);
			return null;
		}
		return entry.bitmap;
	}

	/**
	 * A null (or recycled) bitmap removes the key, so the next lookup loads it again.
	 */
	public void putBitmap(String key, Bitmap bitmap) {
		if (key == null) {
			return;
		}
		if (bitmap == null || bitmap.isRecycled()) {
			mCache.remove(key);
		} else {
			mCache.put(key, new Entry(bitmap));
		}
	}

	public boolean contains(String key) {
		return getBitmap(key) != null;
	}
}
