/*
 * Offers a recharge step after sign-up, using the account and password passed in as the "username"
 * and "passwd" extras. chongzhi validates the card fields and sends a card payment request, and a
 * successful payment triggers confirm, which logs in with the same credentials. The back key also
 * calls confirm, so leaving the screen always attempts a login. handleMessage receives every
 * reply: a successful login saves the credentials, opens MainActivity and starts CallService,
 * while a failed login returns to LoginActivity. A SettingInfoModel reply saves the credentials
 * and hands off to UploadLogic, whose needUpload callback reopens LoginActivity; if that call
 * throws or the settings request failed, a login is sent instead.
 */
package com.elrara.call.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrara.call.comm.CallService;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.login.logic.UploadLogic;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.LoginInfoModel;
import com.elrara.call.server.model.PrepaidInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.sip.Account;
import com.cyrifen.comm.utils.AccountUtils;

/**
 * 注册账号后充值界面
 */
public class RegisterChongzhiActivity extends BaseActivity implements UploadLogic.UpdateClient {

    private EditText cardnum;
    private EditText cardpaswd;

    /**
     * Credentials taken from the launching intent and used unchanged for every login and payment
     * request; they are null if the extras are absent.
     */
    private String account;
    private String paswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_chongzhi);
        cardnum = (EditText) findViewById(R.id.chongzhi_phone);
        cardpaswd = (EditText) findViewById(R.id.chongzhi_paswd);
        account = getIntent().getStringExtra("username");
        paswd = getIntent().getStringExtra("passwd");
    }

    /**
     * Shows the loading indicator and logs in, with the outcome arriving as a LoginInfoModel in
     * handleMessage. The view argument is not read, so callers pass null.
     */
    public void confirm(View v) {
        LoadingProgress.showLoading(RegisterChongzhiActivity.this, null);
        RequestImpl.login(RegisterChongzhiActivity.this, mHandler, account, paswd);
    }

    public void chongzhi(View v) {
        // Empty card fields only show a toast and send nothing.
        if (TextUtils.isEmpty(cardnum.getText().toString())) {
            Toast.makeText(this, "请输入充值卡号!", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(cardpaswd.getText().toString())) {
            Toast.makeText(this, "请输入充值卡密码!", Toast.LENGTH_LONG).show();
            return;
        } else {
            // The button stays disabled until a PrepaidInfoModel reply arrives, after which
            // handleMessage re-enables the view with id chongzhi.
            v.setClickable(false);
            RequestImpl.payByPhoneCard(RegisterChongzhiActivity.this, mHandler, account, cardnum.getText().toString(), cardpaswd.getText().toString());
            LoadingProgress.showLoading(RegisterChongzhiActivity.this, v);
        }
    }

    @Override
    protected void handleMessage(BaseInfoModel baseInfoModel) {
        super.handleMessage(baseInfoModel);
        // On success the card fields are cleared and a login follows at once. On failure the
        // fields are also cleared, and the toast shows the first error code, if any, before the
        // fixed failure text.
        if (baseInfoModel instanceof PrepaidInfoModel) {
            if (baseInfoModel.isSuccess()) {
                Toast.makeText(this, "充值成功!", Toast.LENGTH_LONG).show();
                cardnum.setText("");
                cardpaswd.setText("");
                confirm(null);
            } else {
                String toast_msg = "";
                if (baseInfoModel instanceof PrepaidInfoModel) {
                    String[] errorCodes = ((PrepaidInfoModel) baseInfoModel).getErrorCodes();
                    if (errorCodes != null && errorCodes.length > 0) {
                        toast_msg += (errorCodes[0] + ",");
                    }
                    toast_msg += "充值失败!";
                    cardnum.setText("");
                    cardpaswd.setText("");
                }
                Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
            }
            // Runs after both outcomes, so the button is usable again whether the payment
            // succeeded or failed.
            findViewById(R.id.chongzhi).setClickable(true);
        } else if (baseInfoModel instanceof LoginInfoModel) {
            if (baseInfoModel.isSuccess()) {
                DomicallPreference.setPasswd(this, paswd);
                DomicallPreference.setNum(this, account);
                Account.getInstance().setPaswd(this, paswd);
                Account.getInstance().setNum(this, account);

                if (TextUtils.isEmpty(((LoginInfoModel) baseInfoModel).getPhone())) {
                    AccountUtils.setAccount(getApplicationContext(),
                            DomicallPreference.getNum(this));

                } else {
                    AccountUtils.setAccount(getApplicationContext(),
                            ((LoginInfoModel) baseInfoModel).getPhone());

                }
                // Unlike the phone, the AccountUtils password is taken straight from the extra
                // instead of being read back from DomicallPreference.
                AccountUtils.setPaswd(getApplicationContext(), paswd);
                DomicallPreference.setImage(this, ((LoginInfoModel) baseInfoModel).getImage());
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                // Starts CallService directly with an action made of the package name plus
                // ".call".
                Intent i = new Intent(this, CallService.class);
                i.setAction(AndroidUtils.getPckageName() + ".call");
                startService(i);
                finish();
            } else {
                String toast_msg = "";
                if (baseInfoModel instanceof LoginInfoModel) {
                    String[] errorCodes = ((LoginInfoModel) baseInfoModel).getErrorCodes();
                    if (errorCodes != null && errorCodes.length > 0) {
                        toast_msg += (errorCodes[0] + ",");
                    }
                    toast_msg += "用户登录失败！";
                }
                Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
                // A failed login leaves this screen for LoginActivity.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (baseInfoModel instanceof SettingInfoModel) {
            if (baseInfoModel.isSuccess()) {
                try {
                    // The credentials are saved before the upload check, so they persist whichever
                    // path follows.
                    DomicallPreference.setPasswd(this, paswd);
                    DomicallPreference.setNum(this, account);
                    UploadLogic.getInstance().setUpdateClient(this);
                    UploadLogic.getInstance().upload(mHandler, this,
                            (SettingInfoModel) baseInfoModel, true, true);
                } catch (Exception e) {
                    // Any exception from UploadLogic falls back to the same login that a failed
                    // settings reply uses.
                    e.printStackTrace();
                    LoadingProgress.showLoading(RegisterChongzhiActivity.this, null);
                    RequestImpl.login(RegisterChongzhiActivity.this, mHandler, account, paswd);
                }
            } else {
                LoadingProgress.showLoading(RegisterChongzhiActivity.this, null);
                RequestImpl.login(RegisterChongzhiActivity.this, mHandler, account, paswd);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key press is consumed and turned into a login attempt instead of closing the
        // screen; other key events use the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 按下键盘回退键
            confirm(null);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void needUpload(String url, boolean isNeed) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

}
