/*
 * Decides at startup or login whether the app must update, by comparing the server's version
 * string with the installed version name as floats. When the server is newer, it shows a
 * non-cancellable dialog whose OK button restarts LoginActivity with the download URL. Otherwise
 * it goes straight to the login request and the loading indicator. The singleton keeps at most one
 * dialog showing and an isShowcancel switch that lets even forced updates offer Cancel;
 * setUpdateClient resets that switch.
 */
package com.elrara.call.login.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.login.ui.LoginActivity;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

public class UploadLogic {
    private static final String TAG = "UploadLogic";

    private static UploadLogic mUploadLogic;

    public static UploadLogic getInstance() {
        synchronized (UploadLogic.class) {
            if (mUploadLogic == null) {
                mUploadLogic = new UploadLogic();
            }
        }
        return mUploadLogic;
    }

    private boolean isShowcancel;
    private boolean isClick;

    /**
     * Returns true only when an update dialog was shown, in which case login waits for the user's
     * choice. Passing args[0] and args[1] overrides the saved number and password; with fewer than
     * two args the saved ones are used.
     */
    public boolean upload(Handler mHandler, Context mContext
            , SettingInfoModel baseInfoModel, boolean isRequestLogin, boolean isShowLoading, String... args) throws Exception {

        boolean iscommpare = false;
        // A missing version, or the literal text "null", skips the comparison and goes straight to
        // login.
        if (!TextUtils.isEmpty(baseInfoModel.getVersion())
                && !baseInfoModel.getVersion().equals("null")) {
            String version_ = AndroidUtils.getVersionName(mContext);
            // Both versions must parse as floats, such as "1.2"; a form like "1.2.3" throws
            // NumberFormatException to the caller.
            float version = Float.parseFloat(version_);
            float dex = Float.parseFloat(baseInfoModel.getVersion()) - version;
            // dex_ is how far the installed version is from the next whole number. Example: for
            // 1.2, dex_ is 0.8.
            float dex_ = 1 - (version - (int) version);
            LogUtils.debug(TAG, "[upload] version_ " + version_);
            LogUtils.debug(TAG, "[upload] dex " + dex);
            LogUtils.debug(TAG, "[upload] dex_ " + dex_);
            // Example with installed 1.2: server 1.9 gives dex 0.7, below 0.8, so the update is
            // optional. Server 2.1 gives 0.9, which reaches the next whole number, so it is
            // forced. Server 2.5 gives 1.3 and is forced. Server 1.2 or older gives dex 0 or less
            // and goes to login.
            if (dex > 0 && dex < 1) {
                if (dex_ <= dex) {
                    showUpdateDialog(mHandler, mContext, baseInfoModel
                            .getUrl(), true, isRequestLogin, isShowLoading, args);
                } else {
                    showUpdateDialog(mHandler, mContext, baseInfoModel
                            .getUrl(), false, isRequestLogin, isShowLoading, args);
                }
                iscommpare = true;
            } else if (dex >= 1) {
                showUpdateDialog(mHandler, mContext, baseInfoModel
                        .getUrl(), true, isRequestLogin, isShowLoading, args);
                iscommpare = true;
            } else {
                if (isRequestLogin) {
                    if (args != null && args.length >= 2) {
                        RequestImpl
                                .login(mContext, mHandler, args[0], args[1]);
                    } else {
                        RequestImpl
                                .login(mContext, mHandler, DomicallPreference.getNum(mContext)
                                , DomicallPreference.getPasswd(mContext));
                    }
                }
                if (isShowLoading) {
                    LoadingProgress.showLoading(mContext, null);
                }
            }
        } else {
            if (isRequestLogin) {
                if (args != null && args.length >= 2) {
                    RequestImpl.login(mContext, mHandler, args[0], args[1]);
                } else {
                    RequestImpl.login(mContext, mHandler, DomicallPreference.getNum(mContext)
                            , DomicallPreference.getPasswd(mContext));
                }
            }
            if (isShowLoading) {
                LoadingProgress.showLoading(mContext, null);
            }
        }
        return iscommpare;
    }

    private Dialog dialog;

    /**
     * isNeed marks a forced update. Any dialog still showing is dismissed first, so only one stays
     * on screen.
     */
    private void showUpdateDialog(final Handler mHandler, final Context mContext,
                                  final String str_url, boolean isNeed, final boolean isRequestLogin, final boolean isShowLoading, final String... args) {
        LogUtils.debug(TAG, "dialog is null " + (dialog == null));
        if (dialog != null && dialog.isShowing()) {
            LogUtils.debug(TAG, "[show update dialog]");
            dialog.dismiss();
            dialog = null;
        }

        MDialog.Builder mDialog = new MDialog.Builder(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage("存在新的版本请先更新?");
        // Cancel goes in the positive slot and appears only for optional updates, or when
        // setShowcancel(true) is in effect.
        if (!isNeed || isShowcancel) {
            mDialog.setPositiveButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Unlike upload, the loading indicator here is shown only when a login
                            // is requested.
                            if (isRequestLogin) {
                                if (args != null && args.length >= 2) {
                                    RequestImpl.login(mContext, mHandler, args[0], args[1]);
                                } else {
                                    RequestImpl.login(mContext, mHandler, DomicallPreference.getNum(mContext)
                                            , DomicallPreference.getPasswd(mContext));
                                }

                                if (isShowLoading) {
                                    LoadingProgress.showLoading(mContext, null);
                                }
                            }


                        }
                    });
        }

        // OK goes in the negative slot. It needs mContext to be an Activity, since that context is
        // finished after LoginActivity starts with the URL and the download flag.
        mDialog.setNegativeButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", str_url);
                        intent.putExtra("download", true);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                });
        dialog = mDialog.create();
        // With both off, the dialog can only close through one of its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 下载
     */
    public void downLoad(final Context mContext, String str_url) {
        // With no network connection nothing happens and no message is shown; an empty URL shows a
        // toast instead of downloading.
        if (AndroidUtils.isNetworkConnected(mContext)) {
            if (TextUtils.isEmpty(str_url)) {
                Toast.makeText(mContext, "下载地址为空,请重新获取!", Toast.LENGTH_SHORT).show();
            } else {
                AndroidUtils.download(mContext, str_url);
            }
        }
    }

    public void setShowcancel(boolean isShowcancel) {
        this.isShowcancel = isShowcancel;
    }

    private UpdateClient mUpdateClient;

    public void setUpdateClient(UpdateClient mUpdateClient) {
        // Registering a client turns the forced-update Cancel option back off.
        isShowcancel = false;
        this.mUpdateClient = mUpdateClient;
    }

    public interface UpdateClient {
        void needUpload(String url, boolean needupload);
    }
}
