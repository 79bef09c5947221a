package com.elrara.call.dial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.ui.R;

/**
 * One row of the call-log detail: call type, duration and when the call was made.
 */
public class DialDetailListItem extends LinearLayout {

	private TextView type, dateLong, time;

	public DialDetailListItem(Context context) {
		this(context, null);
	}

	public DialDetailListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dial_detail_list, this);
		type = (TextView) findViewById(R.id.type);
		dateLong = (TextView) findViewById(R.id.date_long);
		time = (TextView) findViewById(R.id.time);
	}

	/**
	 * @param type_ 通话类型(来电/去电/未接)
	 * @param duration 通话时长
	 * @param time_ 通话时间
	 */
	public void setValue(String type_, String duration, String time_) {
		type.setText(type_);
		dateLong.setText(duration);
		time.setText(time_);
	}
}
