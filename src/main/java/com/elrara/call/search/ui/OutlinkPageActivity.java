/*
 * Reads the serialized out-link from the intent, shows its title and a grid of its sub-links
 * through the nested adapter, and on a tap passes the tapped sub-link's title and url to
 * MainLogic.showWebInfo. The adapter keeps its own copy of the list and tags each cell's image
 * view with the picture address it is loading, so a recycled cell is not loaded again for the same
 * picture.
 */
package com.elrara.call.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页: the sub-links of one out-link (extra "outlink", an OutLinkListInfoModel of type "2").
 * Tapping a sub-link opens its page in WebReadActivity.
 */
public class OutlinkPageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private OutLinkListInfoModel mOutLinkListInfoModel;
	private GridView mGridView;
	private OutLinkPageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellow_page);
		// Without the extra the layout's title stays and the grid is empty, so no tap can reach
		// onItemClick.
		mOutLinkListInfoModel = (OutLinkListInfoModel) getIntent().getSerializableExtra("outlink");
		TextView title = (TextView) findViewById(R.id.title);
		mGridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new OutLinkPageAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		if (mOutLinkListInfoModel != null) {
			title.setText(mOutLinkListInfoModel.getTitle());
			mAdapter.setLists(mOutLinkListInfoModel.getLists());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's copy, the same list the grid draws from.
		OutLinkListInfoModel link = (OutLinkListInfoModel) mAdapter.getItem(position);
		MainLogic.getInstance().showWebInfo(this, link.getTitle(), link.getUrl());
	}

	/**
	 * The View parameter fits the signature of a view click handler and is not used.
	 */
	public void back(View v) {
		finish();
	}

	/** One yellow_item_view cell per sub-link: its picture and its title. */
	static class OutLinkPageAdapter extends BaseAdapter {
		private Context mContext;
		private List<OutLinkListInfoModel> mLists = new ArrayList<OutLinkListInfoModel>();

		OutLinkPageAdapter(Context mContext) {
			this.mContext = mContext;
		}

		void setLists(List<OutLinkListInfoModel> lists) {
			// A fresh copy each time, so the caller's list can change without affecting the grid
			// until the next call.
			mLists = new ArrayList<OutLinkListInfoModel>();
			if (lists != null) {
				mLists.addAll(lists);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated against the grid for its layout params but not attached, as an adapter
				// view must be.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.yellow_item_view, parent, false);
			}
			OutLinkListInfoModel link = mLists.get(position);
			((TextView) convertView.findViewById(R.id.yellow_item_Text)).setText(link.getTitle());
			MImageView image = (MImageView) convertView.findViewById(R.id.yellow_item_image);
			// 没有图片时显示默认图; the picture is only fetched again when the cell's link changed
			if (TextUtils.isEmpty(link.getImage())) {
				// Clearing the tag makes any later link with a picture differ from it, so the cell
				// loads that picture when reused.
				image.setTag(R.id.yellow_item_image, null);
				image.setImageResource(R.drawable.more_outlink_default);
			} else if (!link.getImage().equals(image.getTag(R.id.yellow_item_image))) {
				image.setTag(R.id.yellow_item_image, link.getImage());
				// The default picture goes in first so the cell does not keep the previous link's
				// picture until the new one is set.
				image.setImageResource(R.drawable.more_outlink_default);
				image.setOutLink(link);
			}
			return convertView;
		}
	}
}
