/*
 * Lists the stored news items for one category name from NewDbHelper, marks them read and opens a
 * tapped item in SearchInfoReadActivity. The category comes from the "name" extra, which also
 * picks the title. On destroy it broadcasts UNREAD_NEWS_ACTION so that SearchActivity recounts its
 * unread badges.
 */
package com.elrara.call.search.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.comm.Const_find;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.search.adapter.SearchInfoAdapter;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.ui.R;

import java.util.List;

public class SearchInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private SearchInfoAdapter mSearchInfoAdapter;
	private TextView title;
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchinfo);
		mListView = (ListView) findViewById(R.id.value);
		title = (TextView) findViewById(R.id.title);
		mSearchInfoAdapter = new SearchInfoAdapter(this);
		mListView.setAdapter(mSearchInfoAdapter);
		mListView.setOnItemClickListener(this);
		// The 100 ms delay makes the load run after onCreate returns, so name is already set when
		// it is queried.
		loadSearch.sendEmptyMessageDelayed(0, 100);
		name = getIntent().getStringExtra("name");
		// An empty name and "zixun" both take the title from index 4 of the styled attributes for
		// R.attr.custom; names not listed here keep the layout's title.
		if(TextUtils.isEmpty(name)){
			TypedArray a = obtainStyledAttributes(null,
					MImageView.LL, R.attr.custom, 0);
			title.setText(a.getText(4));
			a.recycle();
		}else if(name.equals("zixun")){
			TypedArray a = obtainStyledAttributes(null,
					MImageView.LL, R.attr.custom, 0);
			title.setText(a.getText(4));
			a.recycle();
		}else if(name.equals("xinwen")){
			title.setText(getResources().getString(R.string.search_news));
		}else if(name.equals("yule")){
			title.setText(getResources().getString(R.string.search_play));
		}else if(name.equals("all")){
			title.setText(getResources().getString(R.string.search_title1));
		}
	}

	private Handler loadSearch = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				try {
					NewDbHelper newDbHelper = NewDbHelper
							.getInstance(SearchInfoActivity.this);
					// Items are fetched before updateToRead runs; any failure is printed and
					// leaves the adapter unset.
					List<NewInfoModel.NewList> lists = newDbHelper.getNewLists(name);
					newDbHelper.updateToRead(name);
					newDbHelper.close();
					mSearchInfoAdapter.setLists(lists);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};


	@Override
	protected void onDestroy() {
		// Sent on every destroy, even when loading failed.
		Intent intent = new Intent(Const_find.UNREAD_NEWS_ACTION);
		sendBroadcast(intent);
		super.onDestroy();
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this, SearchInfoReadActivity.class);
		// The item travels as a serializable extra under "newlist", the key SearchInfoReadActivity
		// reads.
		intent.putExtra("newlist", (NewInfoModel.NewList) mSearchInfoAdapter.getItem(position));
		startActivity(intent);
	}
}
