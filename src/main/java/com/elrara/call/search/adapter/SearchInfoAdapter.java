/*
 * Backs a list with a private copy of the given news items; setLists swaps in a fresh copy and
 * notifies, and getView reuses a recycled row only when it is already a SearchInfoItem.
 */
package com.elrara.call.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrara.call.search.widget.SearchInfoItem;
import com.elrara.call.server.model.NewInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored news items, one SearchInfoItem row each. setLists(null) empties the list.
 */
public class SearchInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<NewInfoModel.NewList> mLists = new ArrayList<NewInfoModel.NewList>();

	public SearchInfoAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setLists(List<NewInfoModel.NewList> lists) {
		// Copying means later changes to the caller's list reach the adapter only through another
		// setLists call.
		mLists = new ArrayList<NewInfoModel.NewList>();
		if (lists != null) {
			mLists.addAll(lists);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item after setLists reorders or
		// replaces the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchInfoItem mSearchInfoItem;
		// The instanceof test is also false for a null convertView, so the first display gets a
		// new row too.
		if (convertView instanceof SearchInfoItem) {
			mSearchInfoItem = (SearchInfoItem) convertView;
		} else {
			mSearchInfoItem = new SearchInfoItem(mContext);
		}
		mSearchInfoItem.setValue(mLists.get(position));
		return mSearchInfoItem;
	}
}
