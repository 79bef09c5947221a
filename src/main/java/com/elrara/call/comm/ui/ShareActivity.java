/*
 * Dialog-style activity that previews an image and text passed in its Intent and shares them to
 * WeChat or Sina Weibo, then reports the outcome with a toast. The type extra selects the target
 * in both the confirm click and onNewIntent: "0" uses ShareToWechat and "1" uses ShareSinaWeibo.
 * When the sharing app returns, onNewIntent hands the Intent to the matching helper with this
 * activity as callback, which leads to onResp for WeChat or onResponse for Weibo. The decoded
 * bitmap serves both the preview and the share calls, and is recycled in onDestroy.
 */
package com.elrara.call.comm.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.share.utils.ShareSinaWeibo;
import com.elrara.call.share.utils.ShareToWechat;
import com.elrara.call.ui.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class ShareActivity extends BaseActivity implements
IWXAPIEventHandler,IWeiboHandler.Response{
	private EditText mEditText;
	private ImageView mImageView;
	private Button cancel;
	private Button confirm;
	private Bitmap mBitmap;
	private String imgpath;
	private String title;
	private String summary;
	private TextView titleView;
	private TextView dialogtitle;
	private TextView summaryView;
	/**
	 * Share target read from the Intent. It must be set, because the click handler and onNewIntent
	 * call equals on it.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedialog);
		// Extras read: imgpath (image file), title and summary (shown, and sent to WeChat) and
		// type (target).
		imgpath=getIntent().getStringExtra("imgpath");
		title = getIntent().getStringExtra("title");
		summary = getIntent().getStringExtra("summary");
		type= getIntent().getStringExtra("type");
		mEditText=(EditText) findViewById(R.id.editText);
		mImageView=(ImageView) findViewById(R.id.imageView);
		titleView = (TextView) findViewById(R.id.title);
		dialogtitle=(TextView) findViewById(R.id.view_title); 
		summaryView =(TextView) findViewById(R.id.summary);
		// The cancel field is bound to the view with id positiveButton and closes the dialog,
		// while confirm is bound to negativeButton and starts the share.
		cancel=(Button) findViewById(R.id.positiveButton);
		confirm=(Button) findViewById(R.id.negativeButton);
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		// inPurgeable lets the system reclaim the pixel memory. ARGB_8888 stores 4 bytes per
		// pixel, so a 1000x800 image takes 3,200,000 bytes.
		opts.inPurgeable = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;//设置位图格式;
		// decodeFile returns null when the file is missing or can't be decoded. The preview then
		// shows nothing, and that null is what later reaches the share call.
		mBitmap = BitmapFactory.decodeFile(imgpath, opts); 
		mImageView.setImageBitmap(mBitmap);
		titleView.setText(title);
		summaryView.setText(summary);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// WeChat gets the title, the summary, the bitmap and a fixed download link. Weibo
				// gets the text typed into the EditText plus the bitmap. Any other type does
				// nothing.
				if(type.equals("0"))
				{
					ShareToWechat.getInstance(ShareActivity.this).shareToWX(title, summary, mBitmap, "http://apps.example/app-apk");
				}
				else if(type.equals("1"))
				{
					ShareSinaWeibo.getInstance().share(ShareActivity.this, mEditText.getText().toString(), mBitmap);
				}
			}
		});
	}
	/**
     * @see {@link android.app.Activity#onNewIntent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo and WeChat bring this activity back through a new Intent. Handing it to the helper
        // that started the share delivers the result to onResponse or onResp.
        if(type.equals("1"))
        {
           	ShareSinaWeibo.getInstance().handleWeiboResponse(intent, this);//当前应用唤起微博分享后，返回当前应用
        }
        else if(type.equals("0"))
        {
        	ShareToWechat.getInstance(this).handleWeiboResponse(intent, this);//当前应用唤起微信分享后，返回当前应用
			}
    }
    
    /**
     * 微信客户端分享回调
     */
	@Override
	public void onResp(BaseResp baseResp) {
		// WeChat's codes: 0 shows the success toast, -2 (user cancel) the canceled toast and -3
		// (send failed) the failure toast with errStr. Any other code shows nothing.
		switch (baseResp.errCode) {
	        case 0:
	            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
	            break;
	        case BaseResp.ErrCode.ERR_USER_CANCEL:
	            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
	            break;
	        case BaseResp.ErrCode.ERR_SENT_FAILED:
	            Toast.makeText(this, 
	            		getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errStr, 
	            		Toast.LENGTH_LONG).show();
	            break;
		}
   	}
	/**
     * 微博客户端分享回调
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Weibo results map the same way as WeChat's: ok shows success, cancel shows canceled and
        // fail appends errMsg. Any other code shows no toast.
        switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            Toast.makeText(this, 
            		getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
            		Toast.LENGTH_LONG).show();
            break;
        }
    }
    @Override
	public void onReq(BaseReq baseReq) {
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Recycled after super so the preview's pixels are freed once the activity is gone. The
    	// isRecycled check keeps a second recycle from happening.
    	if(mBitmap!=null) {
    	if(!mBitmap.isRecycled()) {
    		mBitmap.recycle();
    		}
    	}
    }
}
