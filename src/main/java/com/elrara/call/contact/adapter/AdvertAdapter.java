package com.elrara.call.contact.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elrara.call.login.widget.MImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of advert images for ParentViewPager, one MImageView a page. setLists takes a copy, so
 * the caller may keep reusing its own list.
 */
public class AdvertAdapter extends PagerAdapter {

	private List<MImageView> mLists = new ArrayList<MImageView>();

	public AdvertAdapter() {
	}

	public void setLists(List<MImageView> lists) {
		mLists = lists == null ? new ArrayList<MImageView>() : new ArrayList<MImageView>(lists);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MImageView view = mLists.get(position);
		// The same image view is reused across setLists calls and may still sit in the pager.
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Every page is rebuilt after setLists, since the views behind the positions may have changed.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
