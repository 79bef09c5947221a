package com.elrara.call.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The contact list of ContactActivity, a plain ListView declared in the layout.
 */
public class MListView extends ListView {

	public MListView(Context context) {
		super(context);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
