/*
 * Lets the user choose a recharge payment method and carries the chosen one through a chain of
 * server requests. Each button stores the method in ailpyType and asks the server to create an
 * order. handleMessage(BaseInfoModel) routes each returned model by its type, and the order id
 * goes to handler, which opens a WAP page, fetches Alipay settings, requests a UnionPay number or
 * fetches WeChat parameters, depending on ailpyType. Results from the Alipay SDK, doSuccess and a
 * package-scoped broadcast all lead to a payment-status request, and a successful status reply
 * closes the screen. ailpyType and out_trade_no are shared across these asynchronous steps, so
 * each reply is handled by the most recently pressed button.
 */
package com.elrara.call.member.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseBankActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.member.widget.AccountRechargeItemView;
import com.elrara.call.pay.alipay.AliPayApk;
import com.elrara.call.pay.alipay.help.Keys;
import com.elrara.call.pay.alipay.help.Result;
import com.elrara.call.pay.weixin.WeixinPay;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CreatePayInfoModel;
import com.elrara.call.server.model.PayStatusInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.model.ThirdPayInfoModel;
import com.elrara.call.server.model.YiLianInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.server.task.Constants;
import com.elrara.call.share.utils.Constants_WeChat;
import com.elrara.call.ui.R;

public class PayActivity extends BaseBankActivity {
	private static final String TAG = "PayActivity";
	private AccountRechargeItemView member_zhifubao;
	private AccountRechargeItemView member_zhifubao_apk;
	private AccountRechargeItemView member_blank;
	private AccountRechargeItemView member_pay_yidong;
	private AccountRechargeItemView member_pay_liantong;
	private AccountRechargeItemView member_pay_dianxin;
	private AccountRechargeItemView member_pay_weixin;
	/**
	 * Amount taken from the launching intent and passed unchanged into the WAP URL, the Alipay
	 * call and the UnionPay request.
	 */
	private String money;
	/** 1,支付宝WAP  2,支付宝插件  3,银联  4,微信 **/
	private int ailpyType = 1;
	/**
	 * Order id from the latest successful create-pay reply, set in case 2 before branching and
	 * reused by every status query; it stays null until an order has been created.
	 */
	private String out_trade_no;
	/**
	 * Sent with every create-pay request and forwarded to IpPayActivity for the carrier options.
	 */
	private String promotId;
	/**
	 * Message code used only for the broadcast path; payHandler uses 1 and 2 for SDK results.
	 */
	private static final int PAY_SUCCESS = 11;
	/**
	 * Receives codes 2, 4 and 5 posted from handleMessage(BaseInfoModel) and runs on the looper of
	 * the thread that created the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// msg.obj carries CreatePayInfoModel.getOutid(), the id of the order just created.
				out_trade_no = msg.obj.toString();
				if (ailpyType == 1) {
					// With order id 123 and money 50, the URL becomes base +
					// "/pay/alipayWeb.action?out_trade_no=123&account=<num>&agent=<agent>&money=50".
					StringBuffer mStringBuffer = new StringBuffer();
					mStringBuffer.append(Constants.getBaseUrl(PayActivity.this));
					mStringBuffer.append("/pay/alipayWeb.action");
					mStringBuffer.append("?out_trade_no=");
					mStringBuffer.append(msg.obj.toString());
					mStringBuffer.append("&account=");
					mStringBuffer.append(DomicallPreference.getNum(PayActivity.this));
					mStringBuffer.append("&agent=");
					mStringBuffer.append(DomicallPreference.getAgent(PayActivity.this));
					mStringBuffer.append("&money=");
					mStringBuffer.append(money);

					Intent intent = new Intent(PayActivity.this, AilpayWapActivity.class);
					intent.putExtra("url", mStringBuffer.toString());
					intent.putExtra("title", getResources().getString(R.string.member_zhifubao));
					startActivity(intent);
				} else if (ailpyType == 2) {
					String mUrl = new StringBuilder(String.valueOf(Constants.getBaseUrl(PayActivity.this))).append(
							"/pay/alipaySDKNotify.action").toString();

					long time = System.currentTimeMillis();
					// The SDK branch first loads the Alipay settings; the SettingInfoModel reply
					// comes back through case 4.
					LoadingProgress.showLoading(PayActivity.this, null);
					// 支付宝信息配置
					RequestImpl.settingRequest(getApplicationContext(), mHandler);

				} else if (ailpyType == 3) {
					// The reply is a YiLianInfoModel whose tn is checked in
					// handleMessage(BaseInfoModel).
					RequestImpl.yinlian(PayActivity.this, mHandler, msg.obj.toString(),
							DomicallPreference.getNum(PayActivity.this), money);
					LoadingProgress.showLoading(PayActivity.this, null);

				} else if (ailpyType == 4) {
					// Fetches WeChat parameters for this order; the ThirdPayInfoModel reply comes
					// back through case 5.
					RequestImpl.weixinSdkPay(getApplicationContext(), mHandler, out_trade_no);
					LoadingProgress.showLoading(PayActivity.this, null);
				}

				break;
			case 4:
				SettingInfoModel settingInfoModel = (SettingInfoModel) msg.obj;
				// Keys fields are static, so the server values replace earlier ones for the rest
				// of the process.
				Keys.DEFAULT_PARTNER = settingInfoModel.getAlipayPartner();
				Keys.DEFAULT_SELLER = settingInfoModel.getAlipaySellerEmail();
				Keys.PRIVATE = settingInfoModel.getAlipayPrivateKey();

				// getInstance() returns a shared object, so the result handler is pointed at this
				// activity again before each payment.
				AliPayApk.getInstance().setmHandler(payHandler);
				long time = System.currentTimeMillis();
				// Subject and body are the same string: the recharge label followed by the current
				// time in milliseconds.
				AliPayApk.getInstance().alipay(
						PayActivity.this,
						new StringBuilder(getString(R.string.pay_pay_chongzhi)).append(time).toString(),
						new StringBuilder(getString(R.string.pay_pay_chongzhi)).append(time).toString(), money,  settingInfoModel
								.getAlipayNotifyUrl(), out_trade_no);

				break;

			case 5:
				ThirdPayInfoModel mThirdPayInfoModel = (ThirdPayInfoModel) msg.obj;
				// Loading is dismissed before WeChat starts; an exception from pay is only
				// printed, and the screen stays open.
				LoadingProgress.dismissLoading();
				// Static WeChat constants are overwritten with the values the server returned for
				// this order.
				Constants_WeChat.APP_ID = mThirdPayInfoModel.getAppId();
				Constants_WeChat.PARTNER_ID = mThirdPayInfoModel.getPartnerid();
				try {

					WeixinPay.getInstance().pay(PayActivity.this, mThirdPayInfoModel.getPrepayid(),
							mThirdPayInfoModel.getNoncestr(), mThirdPayInfoModel.getTimestamp1(),

							mThirdPayInfoModel.getMpackage(), mThirdPayInfoModel.getSign());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_recharge_pay);
		// Links SDK results to payHandler from the start; case 4 repeats this before each SDK
		// call.
		AliPayApk.getInstance().setmHandler(payHandler);
		money = getIntent().getStringExtra("money");
		promotId = getIntent().getStringExtra("promotId");
		member_zhifubao = (AccountRechargeItemView) findViewById(R.id.member_zhifubao);
		member_zhifubao_apk = (AccountRechargeItemView) findViewById(R.id.member_zhifubao_apk);
		member_blank = (AccountRechargeItemView) findViewById(R.id.member_blank);
		member_pay_yidong = (AccountRechargeItemView) findViewById(R.id.member_pay_yidong);
		member_pay_liantong = (AccountRechargeItemView) findViewById(R.id.member_pay_liantong);
		member_pay_dianxin = (AccountRechargeItemView) findViewById(R.id.member_pay_dianxin);
		member_pay_weixin = (AccountRechargeItemView) findViewById(R.id.default_pay_weixin);
		// The carrier and bank items are always hidden here, even though their click methods still
		// exist.
		member_pay_yidong.setVisibility(View.GONE);
		member_pay_dianxin.setVisibility(View.GONE);
		member_pay_liantong.setVisibility(View.GONE);
		member_blank.setVisibility(View.GONE);
		
		// 支付配置信息
		if (SettingPreference.getAlipay(this).equals("0")) {
			member_zhifubao.setVisibility(View.GONE);
		}
		if (SettingPreference.getAlipaySdk(this).equals("0")) {
			member_zhifubao_apk.setVisibility(View.GONE);
		}
		if (SettingPreference.getWeixinPayUse(getApplicationContext()) == 0) {
			member_pay_weixin.setVisibility(View.GONE);
		}
		// The action is the package name plus ".com.cyrifen.mall.pay.success", the same string
		// onReceive checks; onDestroy unregisters the receiver.
		registerReceiver(mBroadcastReceiver, new IntentFilter(new StringBuilder(String.valueOf(AndroidUtils.getPckageName())).append(
				".com.cyrifen.mall.pay.success").toString()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void back(View v) {
		finish();
	}

	// 银联
	public void blank(View v) {
		// Setting the type before the request makes case 2 take the UnionPay branch when the order
		// id arrives.
		ailpyType = 3;
		RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), promotId, "10");
		LoadingProgress.showLoading(this, null);
	}

	// 微信
	public void weichat(View view) {
		ailpyType = 4;
		RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), String.valueOf(promotId),
				"8");
		LoadingProgress.showLoading(this, null);
	}

	/**
	 * Carrier options create no order here; they open IpPayActivity with type 1, 2 or 3 and the
	 * promotion id.
	 */
	public void yidong(View v) {
		Intent intent = new Intent(this, IpPayActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("promotId", promotId);
		startActivity(intent);
	}

	public void liantong(View v) {
		Intent intent = new Intent(this, IpPayActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("promotId", promotId);
		startActivity(intent);
	}

	public void dianxin(View v) {
		Intent intent = new Intent(this, IpPayActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("promotId", promotId);
		startActivity(intent);
	}

	public void alipay(View v) {
		// Type 1 makes case 2 open the WAP page instead of calling an SDK.
		ailpyType = 1;
		RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), promotId,
				"7");
		LoadingProgress.showLoading(this, null);
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		if (baseInfoModel.isSuccess()) {
			if (baseInfoModel instanceof CreatePayInfoModel) {
				// Hands the order id to handler, which branches on ailpyType.
				handler.sendMessage(handler.obtainMessage(2, ((CreatePayInfoModel) baseInfoModel).getOutid()));
			} else if (baseInfoModel instanceof PayStatusInfoModel) {
				// A successful status query is the last step of every payment path and closes the
				// screen.
				Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_LONG).show();
				finish();
			} else if (baseInfoModel instanceof YiLianInfoModel) {
				// An empty tn means no payment number was issued; otherwise it is passed to
				// doBankPayPlugin.
				if (TextUtils.isEmpty(((YiLianInfoModel) baseInfoModel).getTn())) {
					Toast.makeText(this, getString(R.string.pay_num_fail), Toast.LENGTH_LONG).show();
				} else {
					doBankPayPlugin(this, ((YiLianInfoModel) baseInfoModel).getTn());
				}
			} else if (baseInfoModel instanceof SettingInfoModel) {
				handler.sendMessage(handler.obtainMessage(4, baseInfoModel));
			} else if (baseInfoModel instanceof ThirdPayInfoModel) {
				handler.sendMessage(handler.obtainMessage(5, baseInfoModel));
			}
		} else {
			// With error codes {"1001"} the toast reads "1001," plus the message; with a null or
			// empty array it shows only the message.
			String toast_msg = "";
			if (baseInfoModel instanceof CreatePayInfoModel) {
				String[] str = baseInfoModel.getErrorCodes();
				if (str != null && str.length > 0) {
					toast_msg = new StringBuilder(toast_msg).append(str[0]).append(",").toString();
				}
				toast_msg = new StringBuilder(toast_msg).append(getString(R.string.pay_num_fail)).toString();
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			} else if (baseInfoModel instanceof PayStatusInfoModel) {
				String[] str = baseInfoModel.getErrorCodes();
				if (str != null && str.length > 0) {
					toast_msg = new StringBuilder(toast_msg).append(str[0]).append(",").toString();
				}
				toast_msg = new StringBuilder(toast_msg).append(getString(R.string.pay_success_fail)).toString();
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			} else if (baseInfoModel instanceof YiLianInfoModel) {
				String[] str = baseInfoModel.getErrorCodes();
				if (str != null && str.length > 0) {
					toast_msg = new StringBuilder(toast_msg).append(str[0]).append(",").toString();
				}
				toast_msg = new StringBuilder(toast_msg).append(getString(R.string.pay_num_fail)).toString();
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			} else if (baseInfoModel instanceof SettingInfoModel) {
				// Loading is dismissed here only for the settings and WeChat failures.
				LoadingProgress.dismissLoading();
				String[] str = baseInfoModel.getErrorCodes();
				if (str != null && str.length > 0) {
					toast_msg = new StringBuilder(toast_msg).append(str[0]).append(",").toString();
				}
				toast_msg = new StringBuilder(toast_msg).append(getString(R.string.pay_alipy_info_fail)).toString();
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();

			} else if (baseInfoModel instanceof ThirdPayInfoModel) {
				LoadingProgress.dismissLoading();
				String[] str = baseInfoModel.getErrorCodes();
				if (str != null && str.length > 0) {
					toast_msg = new StringBuilder(toast_msg).append(str[0]).append(",").toString();
				}
				toast_msg = new StringBuilder(toast_msg).append(getString(R.string.pay_wechat_info_fail)).toString();
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			}

		}
	}

	public void alipay_apk(View v) {
		// Type 2 makes case 2 load the Alipay settings before the SDK call.
		ailpyType = 2;
		RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), promotId,
				"8");
		LoadingProgress.showLoading(this, null);
	}

	/**
	 * Handles results that AliPayApk posts, plus PAY_SUCCESS sent from the broadcast receiver;
	 * msg.obj is parsed into a Result for every message.
	 */
	Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case 1:
				LogUtils.debug(TAG, "" + result.getRs());
				// Only result code "9000" triggers a status check for out_trade_no; any other code
				// shows the result status text.
				if (result.getRs().equals("9000")) {
					RequestImpl.getPayStatus(PayActivity.this, mHandler, out_trade_no);
					LoadingProgress.showLoading(PayActivity.this, null);
				} else {
					Toast.makeText(PayActivity.this, result.getResultStatus(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(PayActivity.this, result.getResult(), Toast.LENGTH_SHORT).show();
				break;
			case PAY_SUCCESS:
				// The broadcast path checks the status of the same order as the SDK path.
				RequestImpl.getPayStatus(PayActivity.this, mHandler, out_trade_no);
				LoadingProgress.showLoading(PayActivity.this, null);
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void doSuccess() {
		super.doSuccess();
		RequestImpl.getPayStatus(PayActivity.this, mHandler, out_trade_no);
		LoadingProgress.showLoading(this, null);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					new StringBuilder(String.valueOf(AndroidUtils.getPckageName())).append(".com.cyrifen.mall.pay.success")
							.toString())) {
				// Removing any queued message first means several quick broadcasts lead to only
				// one queued status request.
				payHandler.removeMessages(PAY_SUCCESS);
				payHandler.sendEmptyMessage(PAY_SUCCESS);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so the receiver is not left registered after the
		// activity ends.
		unregisterReceiver(mBroadcastReceiver);
	}
}
