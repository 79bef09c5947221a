/*
 * Inflates a call-log row and fills its four text views from one of two sources. One is a server
 * call-log record, showing number, fee, start time and hold time. The other is plain values for a
 * local call, where the fee view shows the call direction instead.
 */
package com.elrara.call.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.server.model.CallLogInfoModel;
import com.elrara.call.ui.R;

public class CallLogItemView extends LinearLayout {

	private TextView count, name, date, monery, time;
	
	public CallLogItemView(Context context) {
		this(context, null);
	}
	
	public CallLogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calllog_item_view, this);
		count = (TextView) findViewById(R.id.count);
		name = (TextView) findViewById(R.id.name);
		date = (TextView) findViewById(R.id.date);
		monery = (TextView) findViewById(R.id.monery);
		time = (TextView) findViewById(R.id.time);
	}

	/**
	 * 
	 * 设置数据
	 * 
	 * @InterfaceName: setValue
	 * 
	 * @param mCallLogInfoModel
	 * 
	 *            void
	 */

	public void setValue(CallLogInfoModel mCallLogInfoModel) {
		name.setText(mCallLogInfoModel.getCalleee164());
		// The fee is followed by 元, so a fee of 0.5 shows as 0.5元.
		monery.setText(new StringBuilder().append(mCallLogInfoModel.getFee()).append("元").toString());
		date.setText(mCallLogInfoModel.getStarttime());
		time.setText(mCallLogInfoModel.getHoldtime());
	}
	
	/*
	 * 公用呼叫记录
	 */
	public void setValue(String name_,int type ,  String date_, String time_) {
		name.setText(name_);
		date.setText(date_);
		// Only this variant adds 秒 to the duration; the record-based variant shows hold time
		// exactly as the model returns it.
		time.setText(time_ + "秒");
		switch (type) {
		case 1://来电
			monery.setText("呼入");
			break;
			
		case 2://去电
			monery.setText("呼出");
			break;

		case 3://未接听
			monery.setText("未接听");
			break;

		// Any type other than 1, 2 or 3 gets the same label as a missed call.
		default:
			monery.setText("未接听");
			break;
		}
	}
}
