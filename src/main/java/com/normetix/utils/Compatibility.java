package com.normetix.utils;

import android.os.Build;

/**
 * API level checks.
 */
public class Compatibility {

	/**
	 * True when the device runs at least the given API level.
	 */
	public static boolean isCompatible(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}
}
