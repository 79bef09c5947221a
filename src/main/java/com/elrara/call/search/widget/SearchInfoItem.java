/*
 * Shows one search-result row for a NewInfoModel.NewList item and opens the reading screen when
 * the row is tapped. The constructor inflates the row layout and connects three views to one click
 * handler. setValue fills in the title, time and image, and tags each of those views with the
 * item. onClick reads the tag back, so setValue must run before any tap.
 */
package com.elrara.call.search.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.call.login.widget.MImageView;
import com.elrara.call.search.ui.SearchInfoReadActivity;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.ui.R;

import java.text.SimpleDateFormat;

public class SearchInfoItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	/**操作界面*/

	private TextView search, date, name;
	private MImageView typeImageView;

	private RelativeLayout oper_relative;


	public SearchInfoItem(Context context) {
		this(context, null);
	}

	public SearchInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the row's views directly under this
		// LinearLayout, which lets initView find them with findViewById.
		factory.inflate(R.layout.search_info_list_item, this);
		initView();
	}

	private void initView() {
		typeImageView = (MImageView) findViewById(R.id.type);
		name = (TextView) findViewById(R.id.name);
		date = (TextView) findViewById(R.id.date);
		search = (TextView) findViewById(R.id.search_search);
		oper_relative = (RelativeLayout) findViewById(R.id.oper_relative);
		search.setOnClickListener(this);

		name.setOnClickListener(this);
		oper_relative.setOnClickListener(this);
	}


	public void setValue(NewInfoModel.NewList mNewList) {
		// All three clickable views carry the same item as their tag. onClick casts that tag back,
		// so a tap before setValue would give a null item.
		search.setTag(mNewList);
		oper_relative.setTag(mNewList);
		name.setTag(mNewList);
		name.setText(mNewList.getTitle());

		// NewDbHelper keeps the time as epoch milliseconds
		date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.parseLong(mNewList.getTime())));

		typeImageView.setTag(mNewList.getImage());
		typeImageView.setNew(mNewList);
	}


	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.name:
		case R.id.oper_relative:
		case R.id.search_search:
			NewInfoModel.NewList mHandNavigationInfoModel = (NewInfoModel.NewList) v.getTag();
			// The reading screen receives the whole item under the key newlist, not just an
			// identifier.
			Intent intent = new Intent(getContext(), SearchInfoReadActivity.class);
			intent.putExtra("newlist", mHandNavigationInfoModel);
			getContext().startActivity(intent);
			break;

		default:
			break;
		}
	}

}
