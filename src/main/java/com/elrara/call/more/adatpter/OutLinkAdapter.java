/*
 * A ListView adapter that shows OutLinkListInfoModel entries, each in a MoreItemView_ row that is
 * recycled when possible. setListOutLinks swaps in a new list and notifies observers. getCount
 * reports 0 while no list has been set, so rows are not requested before then.
 */
package com.elrara.call.more.adatpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrara.call.more.widget.MoreItemView_;
import com.elrara.call.server.model.OutLinkListInfoModel;

import java.util.List;

public class OutLinkAdapter extends BaseAdapter {
	private Context mContext;
	private List<OutLinkListInfoModel> listOutLinks;

	public OutLinkAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return listOutLinks == null ? 0 : listOutLinks.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null or range check here; this relies on callers using only positions below
		// getCount.
		return listOutLinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new MoreItemView_(mContext);
		}
		// The row is tagged with its model, so a click handler can read the item straight from the
		// view.
		convertView.setTag(listOutLinks.get(position));
		((MoreItemView_) convertView).setValue(listOutLinks.get(position));
		return convertView;
	}

	public List<OutLinkListInfoModel> getListOutLinks() {
		return listOutLinks;
	}

	/**
	 * The list is stored by reference, so later changes made to it in place show up only after
	 * another notifyDataSetChanged.
	 */
	public void setListOutLinks(List<OutLinkListInfoModel> listOutLinks) {
		this.listOutLinks = listOutLinks;
		this.notifyDataSetChanged();
	}
}
