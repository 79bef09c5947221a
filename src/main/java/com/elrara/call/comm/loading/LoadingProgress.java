package com.elrara.call.comm.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.elrara.call.ui.R;

/**
 * The modal spinner shown while a request runs. One at a time: a new showLoading replaces the
 * one on screen. dismissLoading may be called from any thread.
 */
public class LoadingProgress {
	private static final String TAG = "LoadingProgress";

	/** Touched on the main thread only. */
	private static Dialog mDialog;

	/**
	 * @param mContext the activity to show on; may be null (e.g. getParent() of a screen without
	 *            a parent), then the anchor's context is used
	 * @param anchor the view that started the request, may be null; its soft keyboard is hidden
	 */
	public static void showLoading(final Context mContext, final View anchor) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(mContext, anchor);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(mContext, anchor);
				}
			});
		}
	}

	/**
	 * Closes the spinner. Called from the BaseActivity/TabBaseActivity worker thread, so the
	 * dismiss is always posted to the main thread.
	 */
	public static void dismissLoading() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private static void show(Context mContext, View anchor) {
		Context context = mContext;
		if (anchor != null) {
			hideSoftInput(anchor);
			if (context == null) {
				context = anchor.getContext();
			}
		}
		if (context == null) {
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// 同一时间只显示一个
		dismiss();
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Back still closes it, so a lost reply cannot lock the screen.
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
			mDialog = dialog;
		} catch (RuntimeException e) {
			// e.g. BadTokenException when the context is not a visible activity
			Log.w(TAG, "loading not shown", e);
		}
	}

	private static void dismiss() {
		Dialog dialog = mDialog;
		mDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				// the activity's window is already gone
				Log.w(TAG, "loading not dismissed", e);
			}
		}
	}

	private static void hideSoftInput(View anchor) {
		InputMethodManager imm = (InputMethodManager) anchor.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null && anchor.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
		}
	}
}
