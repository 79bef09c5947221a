package com.elrara.call.comm.viewpagereffect;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The plain sliding page change: every page is kept at its own place, full size and opaque, so
 * a page left in another state by an earlier effect is put back.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		page.setTranslationX(0);
		page.setTranslationY(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setRotation(0);
		page.setAlpha(1);
	}
}
