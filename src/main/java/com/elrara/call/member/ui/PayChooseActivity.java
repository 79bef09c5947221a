/*
 * Lets the user pick a payment channel for a recharge and carries the order through that channel.
 * Each channel button sets pay_type and asks the server to create an order. The CreatePayInfoModel
 * reply is posted to handler as message 2, and handler then branches on pay_type into a WeChat SDK
 * request or a web payment page. Alipay and PayPal SDK flows run from message 4 with credentials
 * from a SettingInfoModel reply, and PayPal's result returns through onActivityResult. Completion
 * signals converge on PAY_SUCCESS in payHandler, which queries the order status and closes the
 * activity once the server reports success.
 */
package com.elrara.call.member.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.pay.alipay.AliPayApk;
import com.elrara.call.pay.alipay.help.Keys;
import com.elrara.call.pay.alipay.help.Result;
import com.elrara.call.pay.weixin.WeixinPay;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.BrainTreePayInfoModel;
import com.elrara.call.server.model.BrainTreeTokenInfoModel;
import com.elrara.call.server.model.CreatePayInfoModel;
import com.elrara.call.server.model.PayStatusInfoModel;
import com.elrara.call.server.model.PaypalNotifyInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.model.ThirdPayInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.server.task.Constants;
import com.elrara.call.share.utils.Constants_WeChat;
import com.elrara.call.ui.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;

public class PayChooseActivity extends BaseActivity {
    /**
     * Amount string from the launching intent. It goes to Alipay as is and is parsed into a
     * BigDecimal for PayPal, so it must be a plain decimal such as "9.99"; otherwise new
     * BigDecimal throws NumberFormatException.
     */
    private String money;
    /**
     * Recharge option id from the intent, or -1 when the extra is absent. It is sent as a string
     * in every create-order request.
     */
    private int rechargeId = 0;
    private final static int ADD_CARD_REQUEST_CODE = 1;
    /**
     * Matched in onActivityResult to recognise the PayPal PaymentActivity result.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * PayPal is configured against the production environment, so payments made here are real.
     */
    private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
    /**
     * Set by the tapped button: 0 for WeChat, 1 for Alipay, 2 for PayPal or credit card, and -1
     * before any tap. It is read later, when asynchronous replies arrive, so the branch taken
     * follows the most recent tap.
     */
    private int pay_type = -1;
    private static final String TAG = "PayChooseActivity";
    /**
     * Message code on payHandler meaning a channel reported the payment finished. It always leads
     * to a server status check.
     */
    private static final int PAY_SUCCESS = 11;
    private static final int BRAIN_TREE_TOKEN_SUCCESS = 12;
    private static final int BRAIN_TREE_PAY_START = 13;
    /**
     * Server order id stored by message 2. The WeChat SDK request, Alipay, the PayPal notify and
     * the status query all send it, so each of them must come after message 2.
     */
    private String out_trade_no;
    private boolean mClientTokenPresent;
    private BrainTreeTokenInfoModel brainTreeTokenInfoModel;
    /**
     * Main-thread dispatcher for the payment steps, keyed by message codes 2, 4, 5, 6 and 7.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 订单已创建，打开支付页面
                 */
                case 2:
                    // The id is stored before branching because later steps read it from the
                    // field, not from the message.
                    out_trade_no = msg.obj.toString();
                    if (pay_type == 0) {
                        // WeChat asks the server for SDK payment parameters. The ThirdPayInfoModel
                        // reply comes back as message 5.
                        RequestImpl
                                .weixinSdkPay(getApplicationContext(),
                                        mHandler, out_trade_no);
                    } else if (pay_type == 1 || pay_type == 2) {
                        // Alipay and PayPal both open a web page at the base URL plus
                        // "/pay/paypalWeb.action", the agent part and "&out_trade_no=" with the
                        // order id.
                        String url = Constants.getBaseUrl(getApplicationContext());
                        url += "/pay/paypalWeb.action" + Constants.getAgent(getApplicationContext()) +
                                "&out_trade_no=" + out_trade_no;
                        MainLogic.getInstance().
                                showWebInfo(PayChooseActivity.this,
                                        getResources().getString(R.string.default_pay_title),
                                        url);
                    }
                    break;
                case 4:
                    LoadingProgress.dismissLoading();
                    // A settings reply carries the Alipay and PayPal credentials. The loading
                    // dialog is dismissed before either SDK takes over the screen.
                    SettingInfoModel mSettingInfo = (SettingInfoModel) msg.obj;
                    if (pay_type == 1) {

                        // The static Keys fields are filled from the reply before alipay() starts
                        // the order, and they keep these values for the rest of the process.
                        Keys.DEFAULT_PARTNER = mSettingInfo
                                .getAlipayPartner();
                        Keys.DEFAULT_SELLER = mSettingInfo
                                .getAlipaySellerEmail();
                        Keys.PRIVATE = mSettingInfo.getAlipayPrivateKey();
                        // Alipay's outcome arrives on payHandler as message 1 or 2.
                        AliPayApk.getInstance().setmHandler(payHandler);
                        // Adding the current milliseconds to the label gives each call a distinct
                        // subject and body, for example the label followed by a 13-digit number.
                        long time = System.currentTimeMillis();
                        AliPayApk.getInstance().alipay(
                                PayChooseActivity.this,
                                getString(R.string.pay_pay_chongzhi) + time,
                                getString(R.string.pay_pay_chongzhi) + time,
                                money, mSettingInfo.getAlipayNotifyUrl(), out_trade_no);
                    } else if (pay_type == 2) {
                        mSettingInfo.setPaypalClientId(mSettingInfo
                                .getPaypalClientId());
                        // Kept in the config field because message 7 passes the same configuration
                        // to PaymentActivity.
                        config = new PayPalConfiguration()
                                .environment(CONFIG_ENVIRONMENT).clientId(
                                        mSettingInfo.getPaypalClientId());
                        Intent intent = new Intent(PayChooseActivity.this,
                                PayPalService.class);

                        intent.putExtra(
                                PayPalService.EXTRA_PAYPAL_CONFIGURATION,
                                config);

                        startService(intent);
                        // give the PayPal service time to start before opening the payment screen
                        sendEmptyMessageDelayed(7, 200);
                    }
                    break;
                case 7:
                    // Builds a USD sale for money and opens PayPal's payment screen. The outcome
                    // arrives in onActivityResult under REQUEST_CODE_PAYMENT.
                    PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);
                    Intent intent = new Intent(PayChooseActivity.this,
                            PaymentActivity.class);

                    intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION,
                            config);

                    intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    break;


                /*
                 * 微信支付
                 * */
                case 5:
                    // WeChat parameters from the server. The app id and partner id are copied into
                    // the static Constants_WeChat fields before the SDK call.
                    ThirdPayInfoModel mThirdPayInfoModel = (ThirdPayInfoModel) msg.obj;
                    LoadingProgress.dismissLoading();
                    Constants_WeChat.APP_ID = mThirdPayInfoModel.getAppId();
                    Constants_WeChat.PARTNER_ID = mThirdPayInfoModel
                            .getPartnerid();
                    WeixinPay.getInstance().pay(PayChooseActivity.this,
                            mThirdPayInfoModel.getPrepayid(),
                            mThirdPayInfoModel.getNoncestr(),
                            mThirdPayInfoModel.getTimestamp1(),
                            mThirdPayInfoModel.getMpackage(),
                            mThirdPayInfoModel.getSign());
                    LogUtils.debug(TAG, mThirdPayInfoModel.getAppId());
                    LogUtils.debug(TAG, mThirdPayInfoModel.getPartnerid());
                    LogUtils.debug(TAG, mThirdPayInfoModel.getPrepayid());
                    LogUtils.debug(TAG, mThirdPayInfoModel.getNoncestr());
                    LogUtils.debug(TAG, mThirdPayInfoModel.getTimestamp1());
                    LogUtils.debug(TAG, mThirdPayInfoModel.getMpackage());
                    LogUtils.debug(TAG, mThirdPayInfoModel.getSign());
                    break;
                /**
                 * paypal 信用卡 通知后台
                 * */
                case 6:
                    // PayPal payment id taken from the confirmation. It is sent with out_trade_no
                    // to the server, and a successful PaypalNotifyInfoModel reply raises
                    // PAY_SUCCESS.
                    String paypalId = msg.obj.toString();
                    LoadingProgress.showLoading(PayChooseActivity.this, null);
                    RequestImpl.paypalNotify(getApplicationContext(), mHandler,
                            out_trade_no, paypalId);
                    break;

            }
        }
    };

    /**
     * Receives Alipay results as codes 1 and 2, plus PAY_SUCCESS from the broadcast receiver and
     * the notify replies.
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Result result = new Result((String) msg.obj);
                    // Only the status "9000" goes on to the server status check. Any other status
                    // is shown to the user as a toast.
                    if (result.getRs().equals("9000")) {
                        RequestImpl.getPayStatus(PayChooseActivity.this, mHandler, out_trade_no);
                        LoadingProgress.showLoading(PayChooseActivity.this, null);
                    } else {
                        Toast.makeText(PayChooseActivity.this,
                                result.getResultStatus(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // Message 2 only shows the result text and does not check the payment status.
                case 2:
                    result = new Result((String) msg.obj);
                    Toast.makeText(PayChooseActivity.this, result.getResult(),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Queries the order status. The PayStatusInfoModel reply either finishes the
                // activity or shows an error.
                case PAY_SUCCESS:
                    RequestImpl.getPayStatus(PayChooseActivity.this, mHandler, out_trade_no);
                    LoadingProgress.showLoading(PayChooseActivity.this, null);
                    break;
            }
        }

    };
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is built from the package name and matches the filter registered in
            // onCreate. Pending PAY_SUCCESS messages are removed before sending, so repeated
            // signals collapse into one status query.
            if (intent.getAction().equals(
                    AndroidUtils.getPckageName() + ".com.cyrifen.mall.pay.success")) {
                payHandler.removeMessages(PAY_SUCCESS);
                payHandler.sendEmptyMessage(PAY_SUCCESS);
            }
        }
    };
    private PayPalConfiguration config = null;
    /**
     * Set to true as soon as at least one channel entry stays visible.
     */
    private boolean isHasPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_pay);
        Intent intent = getIntent();
        // The extras are keyed by the class names of String and Integer, so callers must use the
        // same keys.
        money = intent.getStringExtra(String.class.getName());
        rechargeId = Integer.valueOf(intent.getIntExtra(Integer.class.getName(), -1));
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(mBroadcastReceiver, new IntentFilter(
                AndroidUtils.getPckageName() + ".com.cyrifen.mall.pay.success"));
        // Each disabled channel is hidden together with its divider line. The Alipay switch is
        // compared as the string "0", while the other two are compared as the int 0.
        if (SettingPreference.getAlipaySdk(this).equals("0")) {
            findViewById(
                    R.id.alipay_relative)/*alipay_relative*/.setVisibility(View.GONE);
            findViewById(R.id.alipay_line)/*alipay_line*/.setVisibility(View.GONE);
        } else {
            isHasPay = true;
        }
        if (SettingPreference.getWeixinPayUse(getApplicationContext()) == 0) {
            findViewById(R.id.weixin_relative)/*weixin_relative*/.setVisibility(View.GONE);
            findViewById(R.id.weixin_line)/*weixin_line*/.setVisibility(View.GONE);
        } else {
            isHasPay = true;
        }
        if (SettingPreference.getPayPalUse(getApplicationContext()) == 0) {
            findViewById(R.id.credit_relative)/*credit_relative*/.setVisibility(View.GONE);
            findViewById(R.id.credit_line)/*credit_line*/.setVisibility(View.GONE);
        } else {
            isHasPay = true;

            // Shown explicitly when enabled, so the entry is visible whatever the layout's default
            // is.
            findViewById(R.id.credit_relative)/*credit_relative*/.setVisibility(View.VISIBLE);
            findViewById(R.id.credit_line)/*credit_line*/.setVisibility(View.VISIBLE);
        }
        // the PayPal entry is always hidden
        findViewById(R.id.paypal_relative)/*paypal_relative*/.setVisibility(View.GONE);
        findViewById(R.id.paypal_line)/*paypal_line*/.setVisibility(View.GONE);
    }

    /**
     * All four channel buttons send the same create-order request with "8" and differ only in
     * pay_type. Which flow runs is decided when the reply reaches message 2.
     */
    public void weixin(View V) {
        pay_type = 0;
        RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), String.valueOf(rechargeId), "8");//微信
        LoadingProgress.showLoading(PayChooseActivity.this, null);
    }

    public void alipay(View V) {
        pay_type = 1;
        RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), String.valueOf(rechargeId), "8");
        LoadingProgress.showLoading(PayChooseActivity.this, null);
    }

    public void paypal(View V) {
        pay_type = 2;
        RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), String.valueOf(rechargeId), "8");
        LoadingProgress.showLoading(PayChooseActivity.this, null);
    }

    public void credit(View V) {
        // Uses the same pay_type as the PayPal button, so both follow the same flow.
        pay_type = 2;
        RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), String.valueOf(rechargeId), "8");
        LoadingProgress.showLoading(PayChooseActivity.this, null);
    }

    /**
     * The amount comes from money and the currency is fixed to USD, for example "9.99" becomes a
     * 9.99 USD payment.
     */
    private PayPalPayment getThingToBuy(String paymentIntent) {
        return new PayPalPayment(new BigDecimal(money), "USD", "Recharge recharge", paymentIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The PayPal payment id is read from response.id in the confirmation's JSON and
                // forwarded to handler as message 6.
                PaymentConfirmation confirm = data
                        .getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        Log.i(TAG, confirm.toJSONObject().toString(4));
                        Log.i(TAG, confirm.getPayment().toJSONObject()
                                .toString(4));
                        handler.sendMessage(handler.obtainMessage(
                                6,
                                confirm.toJSONObject().getJSONObject("response")
                                        .getString("id")));
                    } catch (JSONException e) {
                        // A parse failure is only logged, so the server is not notified for this
                        // payment.
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
                // A cancel only shows a toast; the order stays unpaid and the screen remains open.
                AndroidUtils.showToastShort(this, getString(R.string.paypal_cancel));
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(TAG,
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                AndroidUtils.showToastShort(this, getString(R.string.paypal_invalid));
            }
        }
    }

    public void back(View V) {
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            // Wrapped in try so that a failure to stop the service does not skip super.onDestroy
            // and the receiver unregistration.
            stopService(new Intent(this, PayPalService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void handleMessage(BaseInfoModel baseInfoModel) {
        super.handleMessage(baseInfoModel);
        if (baseInfoModel instanceof CreatePayInfoModel) {
            if (baseInfoModel.isSuccess()) {
                // The order id is handed to handler as message 2 instead of acting here, so the
                // branching happens in one place.
                handler.sendMessage(handler.obtainMessage(2, ((CreatePayInfoModel) baseInfoModel).getOutid()));
            } else {
                LoadingProgress.dismissLoading();
                error(baseInfoModel, getString(R.string.pay_num_fail));
            }
        } else if (baseInfoModel instanceof PayStatusInfoModel) {
            if (baseInfoModel.isSuccess()) {
                // A confirmed status is the only path that closes this screen after a payment.
                Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_LONG).show();
                finish();
            } else {
                LoadingProgress.dismissLoading();
                error(baseInfoModel, getString(R.string.pay_success_fail));
            }
        } else if (baseInfoModel instanceof ThirdPayInfoModel) {
            if (baseInfoModel.isSuccess()) {
                handler.sendMessage(handler.obtainMessage(5, baseInfoModel));
            } else {
                LoadingProgress.dismissLoading();
                error(baseInfoModel, "");
            }
        } else if (baseInfoModel instanceof PaypalNotifyInfoModel) {
            if (baseInfoModel.isSuccess()) {
                // A PayPal notify success is treated like the other completion signals.
                payHandler.removeMessages(PAY_SUCCESS);
                payHandler.sendEmptyMessage(PAY_SUCCESS);
            } else {
                LoadingProgress.dismissLoading();
                error(baseInfoModel, "");
            }
        } else if (baseInfoModel instanceof SettingInfoModel) {
            if (baseInfoModel.isSuccess()) {
                // Settings go to message 4, which starts the Alipay or PayPal SDK flow according
                // to pay_type.
                handler.sendMessage(handler.obtainMessage(4, baseInfoModel));
            } else {
                LoadingProgress.dismissLoading();
                error(baseInfoModel, getString(R.string.pay_alipy_info_fail));
            }
        } else if (baseInfoModel instanceof BrainTreeTokenInfoModel) {
            if (baseInfoModel.isSuccess()) {
                handler.removeMessages(BRAIN_TREE_TOKEN_SUCCESS);
                handler.sendMessage(handler.obtainMessage(BRAIN_TREE_TOKEN_SUCCESS, baseInfoModel));
            } else {
                LoadingProgress.dismissLoading();
                error(baseInfoModel, "");
            }
        } else if (baseInfoModel instanceof BrainTreePayInfoModel) {
            if (baseInfoModel.isSuccess()) {
                payHandler.removeMessages(PAY_SUCCESS);
                payHandler.sendEmptyMessage(PAY_SUCCESS);
            } else {
                LoadingProgress.dismissLoading();
                error(baseInfoModel, "");
            }
        }

    }

    protected boolean isDissmiss() {
        return false;
    }
}
