package com.elrara.call.contact.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.ui.R;

/**
 * The number line of the contact detail screen: an optional label and the number.
 */
public class ContactNumDetail extends LinearLayout {

	private TextView title, num;

	public ContactNumDetail(Context context) {
		this(context, null);
	}

	public ContactNumDetail(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.calllog_dial_num_item);
	}

	/**
	 * The layout holds a label "title" and the number "num".
	 */
	protected ContactNumDetail(Context context, AttributeSet attrs, int layout) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layout, this);
		title = (TextView) findViewById(R.id.title);
		num = (TextView) findViewById(R.id.num);
	}

	/**
	 * An empty title hides the label, leaving only the number.
	 */
	public void setValue(String title_, String number) {
		if (TextUtils.isEmpty(title_)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(title_);
		}
		num.setText(number);
	}
}
