/*
 * Shows one news item passed as the "newlist" extra, with its title in the header and its content
 * as HTML in a WebView. Without that extra, nothing is looked up or loaded.
 */
package com.elrara.call.search.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.ui.R;

public class SearchInfoReadActivity extends BaseActivity {
	private WebView mWebView = null;
	private NewInfoModel.NewList mNewList;
	private TextView title;
	/**
	 * Prepended to every item's content so that images are scaled down to the view's width.
	 */
	public static final String prix = "<style type=\"\"text/css\"\">img{max-width:100%;}</style> ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchinforead);
		mNewList = (NewInfoModel.NewList) getIntent().getSerializableExtra("newlist");
		// Views are found and the load is posted only when an item arrived, so loadHandler never
		// runs with a null item.
		if (mNewList != null) {
			mWebView = (WebView) findViewById(R.id.webView);
			mWebView.getSettings().setDefaultTextEncodingName("UTF -8");
			title = (TextView) findViewById(R.id.title);
			title.setText(mNewList.getTitle());
			loadHandler.sendEmptyMessage(0);
		}
	}

	private Handler loadHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				// The content is loaded as HTML, with UTF-8 as its encoding.
				mWebView.loadDataWithBaseURL(null, prix + mNewList.getContent(),
						"text/html", "UTF-8", null);
				break;
			default:
				break;
			}
		};
	};

	public void back(View v) {
		this.finish();
	}
}
