/*
 * A LinearLayout row that inflates more_item into itself and takes its background, icon and label
 * text from the MoreIndicator XML attributes morebg, moreicon and moretext.
 */
package com.elrara.call.more.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.call.ui.R;

public class MoreItemView extends LinearLayout {
   
	public MoreItemView(Context context) {

		this(context, null);
	}

	public MoreItemView(Context context, AttributeSet attrs) {

		// -1 fills the defStyle slot. It has no effect, because the three-argument constructor
		// does not pass defStyle on.
		this(context, attrs, -1);
	}
	
	 /**
	  * super receives only context and attrs. The attribute values are read once here, and the row
	  * is not updated from them again.
	  */
	 public MoreItemView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs);
	   
	        // Inflate the item layout and add it.
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        inflater.inflate(R.layout.more_item, this);
	       
	        //取出自定义属性
	         TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MoreIndicator);
	        
	        ((RelativeLayout)findViewById(R.id.relative)).setBackgroundDrawable((a.getDrawable(R.styleable.MoreIndicator_morebg)));
	        ((ImageView)findViewById(R.id.more_item_icon)).setBackgroundDrawable(a.getDrawable(R.styleable.MoreIndicator_moreicon));
	        //设置自定义属性的值
			((TextView)findViewById(R.id.more_item_label)).setText(a.getString(R.styleable.MoreIndicator_moretext));
	    
	       
	    }
}
