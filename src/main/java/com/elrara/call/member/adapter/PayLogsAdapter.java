/*
 * Shows pay records through the shared row of BaseLogsAdapter: getView casts the item at the
 * position and passes its name, date and money to getLogView, which reuses or inflates the row.
 */
package com.elrara.call.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.call.server.model.PayLogInfoModel;

/**
 * Pay records (充值记录): kind, time and amount of each PayLogInfoModel.
 */
public class PayLogsAdapter extends BaseLogsAdapter {

	public PayLogsAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs every item given to setLists to be a PayLogInfoModel; any other type
		// throws ClassCastException.
		PayLogInfoModel mPayLogInfoModel = (PayLogInfoModel) getItem(position);
		return getLogView(convertView, parent, mPayLogInfoModel.getName(), mPayLogInfoModel.getDate(),
				mPayLogInfoModel.getMoney());
	}
}
