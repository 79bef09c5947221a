package com.elrara.call.comm.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen metrics where no Context is at hand.
 */
public class DisplayMetricsUtils {

	/**
	 * The metrics of the default display (density, size in pixels).
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}
}
