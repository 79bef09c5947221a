/*
 * Displays an article whose title and HTML body arrive as the title and content extras of the
 * launching Intent, rendering the body in a WebView.
 */
package com.elrara.call.more.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.ui.R;

public class InfoReadActivity extends BaseActivity{
	private WebView mWebView = null;
	private String content;
	private String titleStr;
	private TextView title;
	/**
	 * Prepended to the body so that its img rule caps image width at the page width.
	 */
	private String prix = "<style type=\"\"text/css\"\">img{max-width:100%;}</style> ";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchinforead);
		titleStr = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		mWebView = (WebView)findViewById(R.id.webView);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8"); 
		title = (TextView)findViewById(R.id.title);
		title.setText(titleStr);
		// Loading is posted as message 0, so it runs only after onCreate returns and the views are
		// set up.
		loadHandler.sendEmptyMessage(0);
	}
	public void close(View view){
		finish();
		
	}
	/**
	 * The Handler is created with the activity on the main thread, so loadDataWithBaseURL also
	 * runs there.
	 */
	private Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mWebView.loadDataWithBaseURL(null, prix+content,"text/html", "UTF-8", null);
				break;
			default:
				break;
			}
		}
	};
	public void back(View v){
		finish();
	}
}
