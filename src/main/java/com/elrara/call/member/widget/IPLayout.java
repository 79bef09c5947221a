package com.elrara.call.member.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the card recharge screen. It watches its own height to tell when the soft keyboard
 * opens or closes, and tells the handler: what 1 when the keyboard shows (the screen shrank), what
 * 0 when it hides (the screen grew back).
 */
public class IPLayout extends LinearLayout {
	/** A height change smaller than this (in dp) is not taken for the keyboard. */
	private static final int KEYBOARD_MIN_DP = 100;
	private static final int KEYBOARD_HIDE = 0;
	private static final int KEYBOARD_SHOW = 1;

	private Handler mHandler;

	public IPLayout(Context context) {
		this(context, null);
	}

	public IPLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (oldh 0) and width changes (rotation) are not keyboard changes.
		if (mHandler == null || oldh == 0 || w != oldw) {
			return;
		}
		int min = (int) (KEYBOARD_MIN_DP * getResources().getDisplayMetrics().density);
		if (oldh - h > min) {
			mHandler.sendEmptyMessage(KEYBOARD_SHOW);
		} else if (h - oldh > min) {
			mHandler.sendEmptyMessage(KEYBOARD_HIDE);
		}
	}
}
