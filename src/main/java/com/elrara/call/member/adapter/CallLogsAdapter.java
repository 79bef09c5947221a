/*
 * Fills the call-record list: each row is a CallLogItemView, reused when the list hands one back,
 * and filled from the CallLogInfoModel at that position of the list BaseLogsAdapter holds.
 */
package com.elrara.call.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.call.member.widget.CallLogItemView;
import com.elrara.call.server.model.CallLogInfoModel;

/**
 * Call records (话费明细): one CallLogItemView per CallLogInfoModel.
 */
public class CallLogsAdapter extends BaseLogsAdapter {

	public CallLogsAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallLogItemView mCallLogItemView;
		// Any other kind of recycled view gets a new item; setValue runs for every row, reused or
		// new.
		if (convertView instanceof CallLogItemView) {
			mCallLogItemView = (CallLogItemView) convertView;
		} else {
			mCallLogItemView = new CallLogItemView(mContext);
		}
		mCallLogItemView.setValue((CallLogInfoModel) getItem(position));
		return mCallLogItemView;
	}
}
