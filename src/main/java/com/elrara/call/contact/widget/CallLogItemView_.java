/*
 * Inflates a compact call-log row that shows date, duration and a call-type label with an icon to
 * its left, both chosen by a numeric type code. Labels come from the call_log_titles string array,
 * which is loaded once in the constructor. Codes 1, 2 and 3 map to array indexes 0, 1 and 2. Any
 * other code falls back to the incoming label and icon.
 */
package com.elrara.call.contact.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.ui.R;

public class CallLogItemView_ extends LinearLayout {

	private TextView   date,time,type;
	private String[] calllogs=null;
	public CallLogItemView_(Context context) {
		this(context, null);
	}
	
	public CallLogItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calllog_item_view_, this);
		type = (TextView) findViewById(R.id.type);
		date = (TextView) findViewById(R.id.date);
		time = (TextView) findViewById(R.id.time);
		// Loaded once per view; setValue reads indexes 0 to 2, so the array needs at least three
		// entries.
		calllogs=getResources().getStringArray(R.array.call_log_titles);
	}
	
	public void setValue(String name_,int type_ ,  String date_, String time_){
		Drawable drawable;
		date.setText(date_);
		time.setText(time_);
		// The name_ argument is not shown in this row; only date, time and the type code are
		// bound.
		switch (type_) {
		case 1://来电
			type.setText(calllogs[0]);
			 drawable = getResources().getDrawable(R.drawable.calllog_incoming);
			 // setCompoundDrawables uses the drawable's own bounds, so each branch sizes the icon
			 // to its minimum width and height before attaching it.
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 type.setCompoundDrawables(drawable, null, null, null);
			break;
			
		case 2://去电
			drawable = getResources().getDrawable(R.drawable.calllog_outgoing);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            type.setCompoundDrawables(drawable, null, null, null);
            type.setText(calllogs[1]);
			break;

		case 3://未接听
			drawable = getResources().getDrawable(R.drawable.calllog_miss);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            type.setCompoundDrawables(drawable, null, null, null);
            type.setText(calllogs[2]);
			break;

		// Unknown codes reuse the incoming icon and label, the same as code 1.
		default:
			 drawable = getResources().getDrawable(R.drawable.calllog_incoming);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 type.setCompoundDrawables(drawable, null, null, null);
			 type.setText(calllogs[0]);
			break;
		}
	}
}
