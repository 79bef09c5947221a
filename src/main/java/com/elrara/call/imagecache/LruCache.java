package com.elrara.call.imagecache;

/**
 * Memory cache with least-recently-used eviction (MessageLogic's chat bitmaps). Size is counted by
 * sizeOf, one per entry unless overridden. Built on the support library's LruCache, which works on
 * every API level the app supports (android.util.LruCache needs API 12).
 */
public class LruCache<K, V> extends android.support.v4.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
