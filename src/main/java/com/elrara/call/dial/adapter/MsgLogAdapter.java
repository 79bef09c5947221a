/*
 * Shows a list of NewInfoModel.NewList items as MsgListItemView rows, handing each row the time
 * strings of the items before and after it. setListsnews swaps in the data and asks the list to
 * redraw.
 */
package com.elrara.call.dial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrara.call.dial.widget.MsgListItemView;
import com.elrara.call.server.model.NewInfoModel;

import java.util.List;

public class MsgLogAdapter extends BaseAdapter{
	private Context mContext;
	private List<NewInfoModel.NewList> listsnews;
	
	public MsgLogAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		// A list that was never set counts as zero rows, so getView is not called before
		// setListsnews.
		return listsnews == null ? 0 : listsnews.size();
	}

	@Override
	public Object getItem(int position) {
		return listsnews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as a MsgListItemView. The first row gets "" as the previous
		// time and the last row gets "" as the next time.
		if (convertView == null)
			convertView = new MsgListItemView(mContext);
		((MsgListItemView) convertView)
				.setValue(
						listsnews.get(position),
						position == 0 ? ""
								: listsnews.get(position - 1).getTime(),
						position < listsnews.size() - 1 ? listsnews.get(
								position + 1).getTime() : "");
		return convertView;
	}

	/**
	 * Only the reference is stored. Later changes to the caller's list show up once
	 * notifyDataSetChanged runs again.
	 */
	public void setListsnews(List<NewInfoModel.NewList> listsnews) {
		this.listsnews = listsnews;
		notifyDataSetChanged();
	}

}
