/*
 * Mutable holder pairing an untyped object with an ImageView, both public fields.
 */
package com.seltavel.entity;

import android.widget.ImageView;

public class DragItemInfo {
	public Object obj;
	public ImageView dragImgView;
}
