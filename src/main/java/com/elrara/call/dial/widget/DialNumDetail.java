package com.elrara.call.dial.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elrara.call.contact.widget.ContactNumDetail;
import com.elrara.call.ui.R;

/**
 * The number line of the call-log detail screen: an optional label and the number.
 */
public class DialNumDetail extends ContactNumDetail {

	public DialNumDetail(Context context) {
		this(context, null);
	}

	public DialNumDetail(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.dial_num_item);
	}
}
