/*
 * Shows a tip banner whose visibility follows a flag kept by ContactTipsPreference. When the flag
 * says not to show, the banner hides itself at construction and wires no listeners. Tapping
 * confirm hides it and clears the flag, so later constructions stay hidden too.
 */
package com.elrara.call.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.call.comm.ContactTipsPreference;
import com.elrara.call.ui.R;

public class ContactTips extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout relative;
	private TextView confirm;

	public ContactTips(Context context) {
		this(context, null);
	}

	public ContactTips(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ContactTips(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.contact_tips, this);
		boolean isShow = ContactTipsPreference.isShowContactTips(context);
		if (!isShow) {
			setVisibility(View.GONE);
		} else {
			// Listeners are set only on the shown path. Taps on relative reach onClick but fall to
			// the default branch and change nothing.
			relative = (RelativeLayout) findViewById(R.id.relative);
			confirm = (TextView) findViewById(R.id.confirm);
			confirm.setOnClickListener(this);
			relative.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			setVisibility(View.GONE);
			ContactTipsPreference.setContactTips(getContext(), false);
			break;

		default:
			break;
		}

	}

}
