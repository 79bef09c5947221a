package com.elrara.call.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TabHost;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.service.ContactService_New;
import com.elrara.call.comm.ui.TabBaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.contact.ui.ContactActivity;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.dial.ui.DialActivity;
import com.elrara.call.login.ui.AdverCacheManager;
import com.elrara.call.main.adapter.MainAdapter;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.more.ui.MoreActivity;
import com.elrara.call.search.ui.SearchActivity;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.chat.server.RingRequestImpl;

/**
 * The main screen: one tab a part of the app, switched by the bottom bar.
 */
public class MainActivity extends TabBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * True while the logged-in main screen exists; the logout clears it.
	 */
	public static boolean isLogin;
	public static final String ADVERT_UPDATE_ADTION = AndroidUtils.getPckageName() + ".advert.update";

	/**
	 * The tabs in the order of the bottom bar.
	 */
	private static final Class<?>[] TABS = { DialActivity.class, ContactActivity.class, SearchActivity.class,
			MoreActivity.class };
	private MainAdapter mMainAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		isLogin = true;
		TabHost mTabHost = getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			// The dial tab takes the number and name the app was opened with.
			mTabHost.addTab(mTabHost.newTabSpec("" + i).setIndicator("" + i)
					.setContent(new Intent(this, TABS[i]).putExtras(getIntent())));
		}
		GridView mGridView = (GridView) findViewById(R.id.gv_bottommainPage);
		mMainAdapter = new MainAdapter(this, new Integer[TABS.length], 0);
		mGridView.setNumColumns(TABS.length);
		mGridView.setAdapter(mMainAdapter);
		mGridView.setOnItemClickListener(this);
		select(0);
		MainLogic.startService(this, AndroidUtils.getPckageName() + ".call");
		// Imports the phone contacts into the app's table, which the contacts tab lists.
		startService(new Intent(this, ContactService_New.class).setAction(getString(R.string.contactsync)));
		RequestImpl.advertiseList(this, mHandler);
		// The logged-in account's own settings file gets the server's settings
		RequestImpl.settingRequest(this, mHandler);
		// The IM login; its success starts NotifyService
		RingRequestImpl.login(this, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select(position);
	}

	private void select(int position) {
		getTabHost().setCurrentTab(position);
		mMainAdapter.setFocus(position);
	}

	@Override
	protected void handleMessage(BaseInfoModel mBaseInfoModel) {
		if (mBaseInfoModel instanceof AdvertiseInfoModel && mBaseInfoModel.isSuccess()) {
			BootApp.lists = mBaseInfoModel.getLists();
			new AdverCacheManager(this).saveFile(mBaseInfoModel);
			sendBroadcast(new Intent(ADVERT_UPDATE_ADTION));
		}
	}

	/**
	 * The count of unread news on the bar.
	 */
	public void setUnread() {
		try {
			mMainAdapter.setCount(NewDbHelper.getInstance(this).getUnread(null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
