/*
 * Loads the payment URL from the starting intent into a WebView with JavaScript on, keeps each
 * followed link inside that view, and hides the loading dialog once a page reports full progress.
 * The back button and back key step back through the page history before leaving. finish sends the
 * pay-check broadcast, and onDestroy releases the WebView.
 */
package com.elrara.call.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.ui.R;

/**
 * 支付宝网页支付: shows the server's Alipay page (extras "url" and "title"). When the user leaves the
 * page, the broadcast <pkg>.com.cyrifen.mall.pay.success tells the pay screen to ask the server
 * whether the order is paid (getPayStatus); the server's answer alone decides.
 */
public class AilpayWapActivity extends BaseActivity {
	private static final String TAG = "AilpayWapActivity";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay);
		// A missing url leaves the page blank and shows no loading dialog.
		String url = getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.AlipayTitle)).setText(getIntent().getStringExtra("title"));
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.debug(TAG, "[shouldOverrideUrlLoading] " + url);
				// Loading the link here and returning true keeps redirects inside this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Only a complete load hides the dialog shown before loadUrl.
				if (newProgress == 100) {
					LoadingProgress.dismissLoading();
				}
			}
		});
		LogUtils.debug(TAG, "[url] " + url);
		if (url != null) {
			LoadingProgress.showLoading(this, null);
			mWebView.loadUrl(url);
		}
	}

	public void back(View v) {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The broadcast goes out on every finish, paid or not; the receiver asks the server, so a
	 * cancelled payment just gives a failed status check.
	 */
	@Override
	public void finish() {
		// 离开支付页面：让支付界面向服务器查询订单状态
		sendBroadcast(new Intent(AndroidUtils.getPckageName() + ".com.cyrifen.mall.pay.success"));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here too, in case the screen closes before a page reaches 100; loading is
		// stopped before the WebView is destroyed.
		LoadingProgress.dismissLoading();
		mWebView.stopLoading();
		mWebView.destroy();
		super.onDestroy();
	}
}
