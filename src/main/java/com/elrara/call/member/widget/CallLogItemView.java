/*
 * A list row for one call record, inflated from calllog_item_view, with its text views cached at
 * construction. One setValue overload fills the row from a server CallLogInfoModel. The other
 * fills it from plain local call-log fields, where the fee view shows a title chosen by call type
 * instead of a charge.
 */
package com.elrara.call.member.widget;

import android.content.Context;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.server.model.CallLogInfoModel;
import com.elrara.call.ui.R;

public class CallLogItemView extends LinearLayout{

	private TextView count;
	private TextView name;
	private TextView monery;
	private TextView date;
	private TextView time;
	
	public CallLogItemView(Context context) {
		this(context, null);
	}
	
	public CallLogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.calllog_item_view,this);
		count=(TextView) findViewById(R.id.count);
		name=(TextView) findViewById(R.id.name);
		date=(TextView) findViewById(R.id.date);
		monery=(TextView) findViewById(R.id.monery);
		time=(TextView) findViewById(R.id.time);
	}
	
	/**
	 * Holdtime is shown as given, with no unit appended, unlike the time text in the other
	 * overload.
	 */
	public void setValue(CallLogInfoModel mCallLogInfoModel){
		name.setText(mCallLogInfoModel.getCalleee164());
		// The unit string is appended directly to the fee, so a fee of 0.5 shows as 0.5 followed
		// by the unit.
		monery.setText(mCallLogInfoModel.getFee() + getResources().getString(R.string.unit));
		date.setText(mCallLogInfoModel.getStarttime());
		time.setText(mCallLogInfoModel.getHoldtime());
	}
	
	public void setValue(String name_, int type,String date_, String time_){
		name.setText(name_);
		date.setText(date_);
		// The mills resource string is appended directly to the supplied duration text.
		time.setText(time_+getResources().getString(R.string.mills));
		// The call type picks the title shown in the fee field
		switch (type) {
		// Incoming, outgoing and missed map to indices 0, 1 and 2, so call_log_titles needs at
		// least three entries or this throws ArrayIndexOutOfBoundsException.
		case CallLog.Calls.INCOMING_TYPE:
			monery.setText(getResources().getStringArray(R.array.call_log_titles)[0]);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			monery.setText(getResources().getStringArray(R.array.call_log_titles)[1]);
			break;
		case CallLog.Calls.MISSED_TYPE:
			monery.setText(getResources().getStringArray(R.array.call_log_titles)[2]);
			break;
		// Any other call type reuses index 2, so it shows the same title as a missed call.
		default:
			monery.setText(getResources().getStringArray(R.array.call_log_titles)[2]);
			break;
		}
	}
}
