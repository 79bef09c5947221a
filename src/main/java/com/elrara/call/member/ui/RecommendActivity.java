/*
 * Shares a referral link, with a title, summary and image, to WeChat, WeChat Moments, QQ Zone or
 * Sina Weibo, and reports a completed share to the server. Each share button records type. A
 * confirmation posts message 0 on hander, and hander calls memberShare with that type; the
 * confirmation can be the WeChat broadcast, the QQ completion callback or a successful Weibo
 * response. A successful reply with a nonzero Othermoney shows a reward dialog. Weibo callbacks
 * from onNewIntent and onActivityResult are only routed while type is 4.
 */
package com.elrara.call.member.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.login.ui.WelcomeActivity;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.MemberShareInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.share.utils.Constants_WeChat;
import com.elrara.call.share.utils.ShareSinaWeibo;
import com.elrara.call.share.utils.ShareToQQ;
import com.elrara.call.share.utils.ShareToWechat;
import com.elrara.call.share.utils.SinaWeiboConstants;
import com.elrara.call.ui.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class RecommendActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * The share channel last tapped: 2 WeChat, 3 Moments, 4 Weibo, 5 QQ, or 0 before any tap. It
     * is sent to the server as the share kind.
     */
    private int type = 0;
    private static final String TAG = "RecommendActivity";
    /**
     * Listens for "com.elrara.call.wx.share" and reports the current type as a string, for example
     * "3" after a Moments share.
     */
    private BroadcastReceiver mBReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (hander != null) {
                hander.sendMessage(hander.obtainMessage(0, "" + type));
            }
        }
    };
    /**
     * For message 0, obj is turned into a string, so the Integer 5 from QQ and the string "2" from
     * the broadcast reach memberShare in the same form.
     */
    private Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 请求后台
                 */
                case 0:
                    System.out.println("hander start.........");
                    RequestImpl.memberShare(RecommendActivity.this, mHandler,
                            DomicallPreference.getNum(RecommendActivity.this),
                            DomicallPreference.getPasswd(RecommendActivity.this),
                            msg.obj.toString());
                    break;
            }
        }
    };
    private String summary = "";
    private String url = "";
    private String share_title = "";
    private String imgPath = "";
    private BitmapFactory.Options opts = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_recommend);
        // Summary fallback order: the stored share text, then share_title once it has been read
        // below.
        summary = DomicallPreference.getShare(this);
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        // Without a stored URL, one is built as R.string.ip + "/portal/share.action?agent=" +
        // agent + "&account=" + account number.
        url = DomicallPreference.getShareUrl(this);
        if (TextUtils.isEmpty(url)) {
            url = getResources().getString(R.string.ip);
            url += "/portal/share.action?agent=";
            url += DomicallPreference.getAgent(this);
            url += "&account=";
            url += DomicallPreference.getNum(this);
        }
        LogUtils.debug(TAG, "share url " + url);
        imgPath = AndroidUtils.getShareImagePath(this);
        // Decoding options are created once and reused by every share that loads the image.
        opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // The share title is the entry at index 2 of the styled attributes read through
        // MImageView.LL.
        TypedArray array = obtainStyledAttributes(null, MImageView.LL, R.attr.custom, 0);
        share_title = array.getText(2).toString();

        // This check comes after the title is read because the title is the summary's last
        // fallback.
        if (TextUtils.isEmpty(summary)) {
            summary = share_title;
        }
        LogUtils.debug(TAG, "summary " + summary);
        array.recycle();
        // The WeChat app id and Weibo app key are set statically before any share button can use
        // them.
        TypedArray array2 = obtainStyledAttributes(null, WelcomeActivity.KEY, R.attr.key, 0);
        Constants_WeChat.APP_ID = array2.getText(0).toString();
        SinaWeiboConstants.APP_KEY = array2.getText(1).toString();
        array2.recycle();
        // Registered here and unregistered in onDestroy.
        registerReceiver(mBReceiver, new IntentFilter("com.elrara.call.wx.share"));
    }

    public void share_weixin(View v) {
        type = 2;
        ShareToWechat mShareToWechat = new ShareToWechat(this);
        // The image is decoded again from imgPath on each tap.
        mShareToWechat.shareToWX(share_title, summary, BitmapFactory.decodeFile(imgPath, opts), url);
    }

    public void share_friend(View v) {
        type = 3;
        new ShareToWechat(this).shareToWXFreinds(share_title, summary,
                BitmapFactory.decodeFile(imgPath, opts), url);
    }

    public void share_qq(View v) {
        System.out.println(">>>>>>>>>>>>>>>>.share_qq");
        type = 5;
        // QQ reports completion through this callback, which posts type 5 directly instead of
        // reading the field.
        ShareToQQ.getInstance(this).share2QQZoneByLImg(share_title, summary,
                imgPath, url, new com.elrara.call.share.ShareComplete() {

                    @Override
                    public void shareComplete() {
                        if (hander != null) {
                            hander.sendMessage(hander.obtainMessage(0, 5));
                        }
                    }
                });
    }

    public void share_sina(View v) {
        type = 4;
        // The Weibo text is the summary immediately followed by the URL, with no separator.
        String content = summary + url;
        ShareSinaWeibo.getInstance().share(this, content,
                BitmapFactory.decodeFile(imgPath, opts));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("onNewIntent" + type);
        // Only Weibo needs the new intent; it is handed to the Weibo response handler.
        switch (type) {
            case 4:
                ShareSinaWeibo.getInstance().handleWeiboResponse(intent, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(BaseInfoModel baseInfoModel) {
        super.handleMessage(baseInfoModel);
        if (baseInfoModel instanceof MemberShareInfoModel) {
            if (baseInfoModel.isSuccess()) {
                // No dialog appears when Othermoney is empty or exactly "0.0". A value such as
                // "1.5" is formatted into the sign_success_jianli text.
                if (TextUtils.isEmpty(((MemberShareInfoModel) baseInfoModel).getOthermoney()) || ((MemberShareInfoModel) baseInfoModel).getOthermoney().equals("0.0")) {
                    return;
                }
                String msg = getString(R.string.sign_success_jianli);
                showShareMoney(String.format(msg, ((MemberShareInfoModel) baseInfoModel).getOthermoney()));
            }
        }
    }

    private void showShareMoney(String Othermoney) {
        // Any failure while building or showing the dialog is silently ignored.
        try {
            MDialog.Builder mDialog = new MDialog.Builder(this);
            mDialog.setTitle(getString(R.string.dialog_tips));
            mDialog.setMessage(Othermoney);
            mDialog.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            mDialog.create().show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to Weibo's authorisation callback only while type is 4, and
        // failures there are written to the error log.
        switch (type) {
            case 4:
                try {
                    ShareSinaWeibo.getInstance().authorizeCallBack(requestCode,
                            resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogic.getInstance().writeError(this, e);
                }
                break;
            default:
                break;
        }

    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onResponse(BaseResponse mResponse) {
        System.out.println("mResponse" + (mResponse.errCode == 0));
        // Only errCode 0 reports the share to the server; every other code is ignored.
        switch (mResponse.errCode) {
            case 0:
                if (mHandler != null) {
                    hander.sendMessage(hander.obtainMessage(0,
                            type));
                }
                break;
        }
    }

    public interface ShareComplete {
        void shareComplete(int shareType);
    }

}
