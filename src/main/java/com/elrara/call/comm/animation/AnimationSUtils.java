/*
 * Builds a new AnimationSet on each call that wraps one animation loaded from the library's
 * alpha_in or alpha_out resource, so callers never share one animation instance between views.
 */
package com.elrara.call.comm.animation;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.elrara.lib.R;

public final class AnimationSUtils {

	/**
	 * 透明入场动画
	 */
	public static AnimationSet loadAnimatinIn(Context mContext) {
		AnimationSet mAnimationSet2 = null;
		// The false argument lets the contained animation keep its own interpolator instead of
		// taking one shared by the set.
		mAnimationSet2 = new AnimationSet(false);
		mAnimationSet2.addAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_in));
		return mAnimationSet2;
	}

	/**
	 * 透明出场动画
	 */
	public static AnimationSet loadAnimatinOut(Context mContext) {
		AnimationSet mAnimationSet2 = null;
		mAnimationSet2 = new AnimationSet(false);
		mAnimationSet2.addAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_out));
		return mAnimationSet2;
	}

}
