/*
 * Shows prize records through the shared row of BaseLogsAdapter: getView casts the item at the
 * position and passes its name, date and money to getLogView, which reuses or inflates the row.
 */
package com.elrara.call.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.call.server.model.PrizeLogInfoModel;

/**
 * Prize records (赠送记录): kind, time and amount of each PrizeLogInfoModel.
 */
public class PrizeLogsAdapter extends BaseLogsAdapter {

	public PrizeLogsAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs every item given to setLists to be a PrizeLogInfoModel; any other type
		// throws ClassCastException.
		PrizeLogInfoModel mPrizeLogInfoModel = (PrizeLogInfoModel) getItem(position);
		return getLogView(convertView, parent, mPrizeLogInfoModel.getName(), mPrizeLogInfoModel.getDate(),
				mPrizeLogInfoModel.getMoney());
	}
}
