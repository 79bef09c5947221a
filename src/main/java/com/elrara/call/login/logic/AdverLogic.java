package com.elrara.call.login.logic;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.login.widget.MImageView;

import java.util.List;

/**
 * Releases the advert views of a screen when it is destroyed.
 */
public class AdverLogic {
	private static final String TAG = "AdverLogic";
	private static AdverLogic mAdverLogic;

	public static AdverLogic getInstance() {
		synchronized (AdverLogic.class) {
			if (mAdverLogic == null) {
				mAdverLogic = new AdverLogic();
			}
		}
		return mAdverLogic;
	}

	/**
	 * Detaches each view and takes its picture off it, then empties the list.
	 * Call on the UI thread; a null list is ignored.
	 */
	public void clearAdver(List<MImageView> listViews) {
		if (listViews == null) {
			return;
		}
		for (MImageView view : listViews) {
			if (view == null) {
				continue;
			}
			view.clearAnimation();
			view.setOnClickListener(null);
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			// setImageDrawable, not setImageBitmap: MImageView's setImageBitmap may skip the view.
			// The bitmap is only let go, not recycled: a drawable from resources shares its bitmap
			// with every other view showing that resource.
			view.setImageDrawable(null);
			view.setBackgroundDrawable(null);
		}
		try {
			listViews.clear();
		} catch (UnsupportedOperationException e) {
			LogUtils.error(TAG, "[clearAdver] fixed list", e);
		}
	}
}
