/*
 * Shows the stored messages at once, then asks the server for the list; from a successful
 * NewInfoModel reply the messages already stored are dropped, the rest is saved, and the list is
 * shown again.
 */
package com.elrara.call.dial.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.dial.adapter.MsgLogAdapter;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The messages from the server, newest first with a header a day; opening the list marks them
 * read.
 */
public class MsgListActivity extends BaseActivity {

	private MsgLogAdapter mMsgLogAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_list);
		mMsgLogAdapter = new MsgLogAdapter(this);
		((ListView) findViewById(R.id.message_list)).setAdapter(mMsgLogAdapter);
		refresh();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		refresh();
	}

	private void refresh() {
		showNews();
		// The reply comes back through mHandler to handleMessage.
		RequestImpl.newsList_(this, mHandler, DomicallPreference.getNum(this));
	}

	@Override
	protected void handleMessage(BaseInfoModel mBaseInfoModel) {
		if (mBaseInfoModel instanceof NewInfoModel && mBaseInfoModel.isSuccess()) {
			NewInfoModel mNewInfoModel = (NewInfoModel) mBaseInfoModel;
			try {
				// Only the messages not stored yet; a stored one has the same title and time.
				List<NewInfoModel.NewList> stored = NewDbHelper.getInstance(this).getNewLists("all");
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// With no stored messages or no list in the reply, the reply is saved unfiltered.
				if (mNewInfoModel.getListPics() != null && stored != null) {
					for (Iterator<NewInfoModel.NewList> it = mNewInfoModel.getListPics().iterator(); it.hasNext();) {
						NewInfoModel.NewList news = it.next();
						// Stored times are millisecond strings, so the reply's time text is parsed
						// with df in the device's time zone first; a time that fails to parse ends
						// in the catch, and nothing from this reply is saved.
						String time = String.valueOf(df.parse(news.getTime()).getTime());
						for (NewInfoModel.NewList old : stored) {
							if (old.getTitle().equals(news.getTitle()) && old.getTime().equals(time)) {
								it.remove();
								break;
							}
						}
					}
				}
				NewDbHelper.getInstance(this).saveNews(mNewInfoModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			showNews();
		}
	}

	private void showNews() {
		List<NewInfoModel.NewList> lists = null;
		try {
			lists = NewDbHelper.getInstance(this).getNewLists("all");
			// Marked read only after the list is fetched; when the fetch throws, lists stays null.
			NewDbHelper.getInstance(this).updateToRead("all");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null becomes an empty list for the adapter.
		mMsgLogAdapter.setListsnews(lists == null ? new ArrayList<NewInfoModel.NewList>() : lists);
	}

	public void back(View view) {
		finish();
	}
}
