/*
 * Pager adapter for the main screen with a fixed count of three pages whose titles come by
 * position from the main_title string array. The icon-pager methods return resource ids for title
 * colours and size, and zero for icon, background and width.
 */
package com.elrara.call.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.elrara.call.ui.R;
import com.viewpagerindicator.IconPagerAdapter;

public class MainPageAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private Context mContext;

	public MainPageAdapter(FragmentManager mFragmentManager, Context context) {
		super(mFragmentManager);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// getPageTitle indexes main_title by position, so that array needs at least three entries.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return false;
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	@Override
	public int getBackGroundId(int index) {
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String[] strings = mContext.getResources().getStringArray(R.array.main_title);
		return strings[position];
	}

	@Override
	public int getTextColor(int index) {
		// Returns a colour resource id, not a resolved colour, so callers must look it up through
		// the resources.
		return R.color.title_uncheck_color;
	}

	@Override
	public int getChooseTextColor() {
		return R.color.title_check_color;
	}

	@Override
	public int getTextSize() {
		// A dimension resource id, which callers must resolve to a size.
		return R.dimen.title_size;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public Fragment getItem(int arg0) {
		return null;
	}
}
