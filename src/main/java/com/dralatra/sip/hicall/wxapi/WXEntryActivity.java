package com.dralatra.sip.hicall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.share.utils.Constants_WeChat;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat brings the app back here with its answer to a share. A completed share is broadcast as
 * com.elrara.call.wx.share, on which RecommendActivity asks for the reward.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Constants_WeChat.APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	/** The broadcast of a completed answer. */
	protected String successAction() {
		return "com.elrara.call.wx.share";
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.debug(TAG, "[onResp] type " + resp.getType() + " errCode " + resp.errCode);
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			sendBroadcast(new Intent(successAction()));
		}
	}
}
