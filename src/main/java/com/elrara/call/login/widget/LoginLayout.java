package com.elrara.call.login.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the login screen (login_copy, id loginlayout). The window shrinks when the soft
 * keyboard opens and grows back when it closes; each change is sent to the handler: what 1 when
 * the keyboard shows (hide the welcome area), what 0 when it hides (show it again).
 */
public class LoginLayout extends RelativeLayout {
	private static final int KEYBOARD_HIDE = 0;
	private static final int KEYBOARD_SHOW = 1;

	/** The layout last inflated; the login screen reaches it right after setContentView. */
	private static LoginLayout mLoginLayout;

	private Handler mHandler;

	public LoginLayout(Context context) {
		this(context, null);
	}

	public LoginLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoginLayout = this;
	}

	public static LoginLayout getInstance() {
		return mLoginLayout;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes are not keyboard changes.
		if (mHandler == null || oldh == 0 || h == oldh || w != oldw) {
			return;
		}
		mHandler.sendEmptyMessage(h < oldh ? KEYBOARD_SHOW : KEYBOARD_HIDE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler = null;
		if (mLoginLayout == this) {
			mLoginLayout = null;
		}
	}
}
