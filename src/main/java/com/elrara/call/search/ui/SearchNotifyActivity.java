/*
 * Shows the counts passed in at once, then asks the server for the news lists; the reply reaches
 * handleMessage, which stores the new items, broadcasts UNREAD_NEWS_ACTION if any were stored and
 * refreshes the counts from NewDbHelper whether or not the request succeeded. onResume reads the
 * counts again on every return to the screen but not on the resume right after onCreate.
 */
package com.elrara.call.search.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrara.call.comm.Const_find;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.search.widget.SearchItemView;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资讯分类: the three news categories (zixun, xinwen, yule), each with its unread count. The counts
 * start from the int extras unread_zixun, unread_news and unread_yule; the news lists are then
 * fetched from the server into NewDbHelper (items already stored are skipped) and the counts are
 * read back from it. Tapping a category opens SearchInfoActivity for it.
 */
public class SearchNotifyActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SearchNotifyActivity";
	/** the time form newsList items carry, as NewDbHelper.saveNews parses it */
	private static final String NEWS_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	private SearchItemView search_info;
	private SearchItemView search_news;
	private SearchItemView search_play;
	/**
	 * Skips the first onResume, which follows onCreate, so the counts from the intent stay until
	 * the server reply or a later return.
	 */
	private boolean isFirstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchnotify);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.search_title));
		search_info = (SearchItemView) findViewById(R.id.search_info);
		search_news = (SearchItemView) findViewById(R.id.search_news);
		search_play = (SearchItemView) findViewById(R.id.search_play);
		// 资讯的名称跟 SearchInfoActivity 一样取自主题
		TypedArray a = obtainStyledAttributes(null, MImageView.LL, R.attr.custom, 0);
		CharSequence zixun = a.getText(4);
		a.recycle();
		// If the theme gives no text, search_info keeps the text from the layout.
		if (!TextUtils.isEmpty(zixun)) {
			search_info.setText(zixun.toString());
		}
		search_news.setText(getString(R.string.search_news));
		search_play.setText(getString(R.string.search_play));
		search_info.setOnClickListener(this);
		search_news.setOnClickListener(this);
		search_play.setOnClickListener(this);

		Intent intent = getIntent();
		search_info.setCount(intent.getIntExtra("unread_zixun", 0));
		search_news.setCount(intent.getIntExtra("unread_news", 0));
		search_play.setCount(intent.getIntExtra("unread_yule", 0));

		// The reply comes back through mHandler to handleMessage below.
		RequestImpl.newsList(this, mHandler, DomicallPreference.getNum(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from SearchInfoActivity, which marked its category read.
		if (isFirstResume) {
			isFirstResume = false;
		} else {
			showUnread();
		}
	}

	@Override
	public void onClick(View v) {
		String name = null;
		if (v == search_info) {
			name = Const_find.zixun;
		} else if (v == search_news) {
			name = Const_find.xinwen;
		} else if (v == search_play) {
			name = Const_find.yule;
		}
		if (name != null) {
			Intent intent = new Intent(this, SearchInfoActivity.class);
			intent.putExtra("name", name);
			startActivity(intent);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		if (baseInfoModel instanceof NewInfoModel) {
			if (baseInfoModel.isSuccess()) {
				// The broadcast goes out only when at least one item was newly stored; the counts
				// are refreshed on failure too, so stored news still shows.
				if (saveNews(((NewInfoModel) baseInfoModel).getLists()) > 0) {
					sendBroadcast(new Intent(Const_find.UNREAD_NEWS_ACTION));
				}
			} else {
				LogUtils.debug(TAG, "[newsList] failed, showing stored news");
			}
			showUnread();
		}
	}

	/**
	 * Stores the items of each category that are not stored yet (same title and time). Items
	 * whose time is not yyyy-MM-dd HH:mm are left out. Returns how many were stored.
	 */
	private int saveNews(List<NewInfoModel> groups) {
		if (groups == null) {
			return 0;
		}
		int count = 0;
		// Incoming times are parsed to milliseconds with this format; an item whose time does not
		// parse is never stored.
		SimpleDateFormat df = new SimpleDateFormat(NEWS_TIME_FORMAT);
		NewDbHelper newDbHelper = NewDbHelper.getInstance(this);
		for (NewInfoModel group : groups) {
			if (group.getListPics() == null || group.getListPics().isEmpty()) {
				continue;
			}
			String name = group.getName() == null ? "" : group.getName();
			try {
				Set<String> stored = new HashSet<String>();
				// Keys of the items this category already holds, so a second fetch stores nothing
				// twice.
				List<NewInfoModel.NewList> olds = newDbHelper.getNewLists(name);
				if (olds != null) {
					for (NewInfoModel.NewList old : olds) {
						stored.add(key(old.getTitle(), old.getTime()));
					}
				}
				List<NewInfoModel.NewList> news = new ArrayList<NewInfoModel.NewList>();
				for (NewInfoModel.NewList item : group.getListPics()) {
					long time;
					try {
						// A null time string makes parse throw NullPointerException, caught below
						// and skipped like a bad time.
						time = df.parse(item.getTime()).getTime();
					} catch (ParseException e) {
						LogUtils.debug(TAG, "[saveNews] bad time " + item.getTime());
						continue;
					} catch (NullPointerException e) {
						continue;
					}
					// Set.add returns false for a key already present, so an item matching a
					// stored one, or an earlier item of the same reply, is dropped.
					if (stored.add(key(item.getTitle(), String.valueOf(time)))) {
						news.add(item);
					}
				}
				if (!news.isEmpty()) {
					// The group's list is cut down to the new items so saveNews writes only those,
					// and the count grows by that many.
					group.setListPics(news);
					newDbHelper.saveNews(group);
					count += news.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	private static String key(String title, String time) {
		// A null title counts as empty, so null and "" titles give the same key; "|" separates
		// title from time.
		return (title == null ? "" : title) + "|" + time;
	}

	private void showUnread() {
		// If reading fails the counters keep their previous values.
		try {
			NewDbHelper newDbHelper = NewDbHelper.getInstance(this);
			search_info.setCount(newDbHelper.getUnread(Const_find.zixun));
			search_news.setCount(newDbHelper.getUnread(Const_find.xinwen));
			search_play.setCount(newDbHelper.getUnread(Const_find.yule));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
