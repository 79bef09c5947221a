package com.elrara.call.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrara.call.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the record lists on MemberDialDetailActivity (call, pay and prize records). setLists
 * takes the server model's list as it comes; null clears the list.
 */
public abstract class BaseLogsAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<Object> mLists = new ArrayList<Object>();

	public BaseLogsAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setLists(List<?> lists) {
		mLists = new ArrayList<Object>();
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
		return position;
	}

	/**
	 * A basecalllog_item_view row showing name, date and money (followed by the unit string).
	 * convertView is reused when it is such a row.
	 */
	protected View getLogView(View convertView, ViewGroup parent, String name, String date, String money) {
		ViewHolder holder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.basecalllog_item_view, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.monery = (TextView) convertView.findViewById(R.id.monery);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(name == null ? "" : name);
		holder.date.setText(date == null ? "" : date);
		holder.monery.setText(money == null ? "" : money + mContext.getResources().getString(R.string.unit));
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView date;
		TextView monery;
	}
}
