/*
 * Lets a logged-in user recharge their account with a prepaid card number and password. For type
 * 0, prepaid() sends the card straight to payByPhoneCard. For the other types it first requests a
 * payment order through getCreatePay. When that order succeeds, handleMessage posts the returned
 * out id as message 2 to the local handler, which submits the card through yeePay with the carrier
 * code in pd_Frpld. Every server reply comes back through handleMessage, which shows a toast and
 * makes the chongzhi view clickable again.
 */
package com.elrara.call.member.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.member.widget.IPLayout;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CreatePayInfoModel;
import com.elrara.call.server.model.PayStatusInfoModel;
import com.elrara.call.server.model.PrepaidInfoModel;
import com.elrara.call.server.model.YeePayInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

public class IpPayActivity extends BaseActivity {

    private TextView title;
    private TextView num;
    private EditText card;
    private EditText paswd;
    private EditText money;
    private IPLayout iplayout;
    private TextView member_account_ip_tips;
    private RelativeLayout top;
    /**
     * Carrier code sent to yeePay. It is set only for types 1 to 3 and stays null for type 0,
     * which never reaches the yeePay step.
     */
    private String pd_Frpld;
    /**
     * Promotion id from the launching intent, passed unchanged to getCreatePay; it is null when
     * the extra is absent.
     */
    private String promotId;

    /**
     * Created with no looper argument, so messages run on the thread that built the activity.
     * Message 0 shows the top bar, 1 hides it, and 2 starts the card payment for the order id
     * carried in msg.obj. The same handler is given to IPLayout in onCreate.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    top.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    top.setVisibility(View.GONE);
                    break;
                case 2:
                    // Card and password are read when the message is handled, not when prepaid()
                    // ran, so edits made while the order request was pending are what gets sent.
                    RequestImpl.yeePay(IpPayActivity.this,mHandler,msg.obj.toString(),DomicallPreference.getNum(IpPayActivity.this),card.getText().toString(),paswd.getText().toString(), "" + pd_Frpld);
                    LoadingProgress.showLoading(IpPayActivity.this, null);
            }
        };
    };


    /**
     * Recharge kind from the intent extra "type": 0 is a plain card, and 1 to 3 select a carrier
     * code. Any other value leaves the title unset and pd_Frpld null, but prepaid() still takes
     * the order path for it.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_recharge_ip_pay);
        title = (TextView) findViewById(R.id.title);
        num = (TextView) findViewById(R.id.num);
        card = (EditText) findViewById(R.id.cardnum);
        paswd = (EditText) findViewById(R.id.cardpaswd);
        money = (EditText) findViewById(R.id.cardmoney);
        iplayout = (IPLayout) findViewById(R.id.iplayout);
        member_account_ip_tips = (TextView) findViewById(R.id.member_account_ip_tips);
        // The tip text is taken from index 1 of the styled attribute array, and the array is
        // recycled straight after, as TypedArray requires once values are read.
        TypedArray typedArray = obtainStyledAttributes(null, MImageView.LL,R.attr.custom, 0);
        member_account_ip_tips.setText(typedArray.getText(1));
        typedArray.recycle();
        iplayout.setHandler(handler);
        top = (RelativeLayout) findViewById(R.id.top);
        type = getIntent().getIntExtra("type",0);
        promotId = getIntent().getStringExtra("promotId");
        member_account_ip_tips.setVisibility(View.GONE);
        // The amount row is hidden for every type, so the money field is never visible here.
        findViewById(R.id.linearmoney).setVisibility(View.GONE);
        if(type == 0) {
            title.setText(getResources().getString(R.string.member_ip_card));
        } else if(type == 1) {
            String mobile = getString(R.string.mobile);
            pd_Frpld = "SZX";
            title.setText(mobile+getResources().getString(R.string.member_ip_card));
        } else if(type == 2) {
            pd_Frpld = "UNICOM";
            title.setText(getString(R.string.china_unicom)+getResources().getString(R.string.member_ip_card));
        } else if(type == 3) {
            pd_Frpld = "TELECOM";
            title.setText(getString(R.string.telecommunications)+getResources().getString(R.string.member_ip_card));
        }
        // Puts the stored account number into the format string so the screen shows which number
        // is being recharged.
        num.setText(String.format(getResources().getString(R.string.member_account_ip_phonenum), DomicallPreference.getNum(this)));
    }

    /**
     * Click handler for the pay button; it does nothing unless the user is logged in. The card is
     * checked before the password, so only the first empty field is reported. The clicked view is
     * disabled before any request is sent, and handleMessage re-enables the chongzhi view after
     * each reply, which blocks repeat submits while a request is pending.
     */
    public void prepaid(View view) {
        if(MainLogic.getInstance().isLogin(this)) {
            if(TextUtils.isEmpty(card.getText().toString())) {
                Toast.makeText(this, getString(R.string.register_chongzhi_phone_hint),Toast.LENGTH_LONG).show();
            } else if(TextUtils.isEmpty(paswd.getText().toString())) {
                Toast.makeText(this, getString(R.string.register_chongzhi_pswd_hint),Toast.LENGTH_LONG).show();
            } else {
                if(type == 0) {
                    view.setClickable(false);
                    RequestImpl.payByPhoneCard(this, mHandler, DomicallPreference.getNum(this), card.getText().toString(), paswd.getText().toString());
                    LoadingProgress.showLoading(this, view);
                } else {
                    view.setClickable(false);
                    getCreatePay();
                }
            }
        }
    }

    /**
     * Asks the server to create a payment order for the stored number and promotId. The reply
     * arrives in handleMessage as a CreatePayInfoModel.
     */
    private void getCreatePay() {
        RequestImpl.getCreatePay(this,mHandler, DomicallPreference.getNum(this),promotId, "9" );
        LoadingProgress.showLoading(this, null);
    }


    @Override
    protected void handleMessage(BaseInfoModel baseInfoModel) {
        super.handleMessage(baseInfoModel);
        if(baseInfoModel.isSuccess()) {
            if (baseInfoModel instanceof PrepaidInfoModel) {
                Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_LONG).show();
                card.setText("");
                paswd.setText("");
                showOtherMoney(((PrepaidInfoModel) baseInfoModel).getOthermoney());
            }
            if (baseInfoModel instanceof CreatePayInfoModel) {
                // Because the message is queued through the handler, yeePay runs only after this
                // method has returned.
                handler.sendMessage(handler.obtainMessage(2,((CreatePayInfoModel)baseInfoModel).getOutid()));
            }
            if (baseInfoModel instanceof YeePayInfoModel) {
                Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_LONG).show();
                card.setText("");
                paswd.setText("");
                this.finish();
            }
            if (baseInfoModel instanceof PayStatusInfoModel) {
                Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_LONG).show();
                card.setText("");
                paswd.setText("");
                this.finish();
            }
        } else {
            String toast_msg = "";
            if (baseInfoModel instanceof PrepaidInfoModel) {
                String[] str = ((PrepaidInfoModel)baseInfoModel).getErrorCodes();
                if(str != null && str.length > 0)
                    toast_msg += str[0] + ",";
                toast_msg += getString(R.string.pay_fail);
                card.setText("");
                paswd.setText("");
            }
            if (baseInfoModel instanceof CreatePayInfoModel) {
                String[] str = ((CreatePayInfoModel)baseInfoModel).getErrorCodes();
                if(str != null && str.length > 0)
                    toast_msg += str[0] + ",";
                // A failed order leaves the card and password fields filled, unlike the other
                // failure branches.
                toast_msg += getString(R.string.pay_num_fail);
            }
            if (baseInfoModel instanceof YeePayInfoModel) {
                String[] str = ((YeePayInfoModel)baseInfoModel).getErrorCodes();
                if(str != null && str.length > 0)
                    toast_msg += str[0] + ",";
                toast_msg += getString(R.string.pay_fail);
                card.setText("");
                paswd.setText("");
            }
            if (baseInfoModel instanceof PayStatusInfoModel) {
                String[] str = ((PayStatusInfoModel)baseInfoModel).getErrorCodes();
                if(str != null && str.length > 0)
                    toast_msg += str[0] + ",";
                toast_msg += getString(R.string.pay_fail);
                card.setText("");
                paswd.setText("");
            }
            // One toast per failure, built from whichever model branch matched; an unmatched model
            // type shows an empty toast.
            Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
        }
        // Runs after every reply, success or failure, so the pay button is usable again even when
        // the request failed.
        findViewById(R.id.chongzhi).setClickable(true);
    }

    /**
     * Lists the formatted account number and the given amount. The dialog cannot be cancelled by
     * back or an outside touch, so only the Close button dismisses it.
     */
    private void showOtherMoney(String money){
        String[] strs = { String.format(getResources().getString(R.string.more_num_title), DomicallPreference.getNum(IpPayActivity.this)), money};
        MDialog.Builder mDialog =  new MDialog.Builder(this);
        mDialog.setTitle(R.string.more_setting_bind_num_tips);
        mDialog.setItem(strs,null);
        mDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        Dialog dialog = mDialog.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showError(String str) {
        Dialog dialog =  new MDialog.Builder(this).setTitle(getString(R.string.dialog_tips))
                .setMessage(str)
                .setPositiveButton(getResources()
                        .getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(getResources()
                        .getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        getCreatePay();
                    }
                }).create();
        dialog.show();
    }

    public void back(View v) {
        finish();
    }

    /**
     * Any touch that reaches the activity itself hides the soft keyboard on ACTION_DOWN, and the
     * event is still passed on to the superclass.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hide();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Hides the keyboard for whichever of the three fields has focus, checked in order card,
     * password, money; nothing happens when none of them has focus.
     */
    private void hide() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(card.hasFocus()){
            imm.hideSoftInputFromWindow(card.getWindowToken(), 0);
        } else if(paswd.hasFocus()){
            imm.hideSoftInputFromWindow(paswd.getWindowToken(), 0);
        } else if(money.hasFocus()){
            imm.hideSoftInputFromWindow(money.getWindowToken(), 0);
        }
    }
}
