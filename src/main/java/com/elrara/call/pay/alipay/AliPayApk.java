package com.elrara.call.pay.alipay;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.pay.alipay.help.Keys;
import com.elrara.call.ui.R;

/**
 * 支付宝客户端(插件)支付
 *
 * Builds the order (mobile.securitypay.pay) from the arguments and Keys, signs it (RSA, SHA1) with
 * Keys.PRIVATE and hands it to the Alipay SDK on a worker thread. The result string the SDK returns
 * is posted as what=1, in the form help.Result parses ("9000" = paid).
 */
public class AliPayApk {
	private static final String TAG = "AliPayApk";
	/** what of the pay result message; obj is the raw result string */
	private static final int RQF_PAY = 1;
	/** what of a message to show; obj is a result string whose memo is the text */
	private static final int RQF_TIPS = 2;

	private static AliPayApk mAliPayApk;
	private Handler mHandler;

	public static AliPayApk getInstance() {
		synchronized (AliPayApk.class) {
			if (mAliPayApk == null) {
				mAliPayApk = new AliPayApk();
			}
		}
		return mAliPayApk;
	}

	private AliPayApk() {
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * 支付. Keys.DEFAULT_PARTNER/DEFAULT_SELLER/PRIVATE are set by the caller just before. The
	 * answer is posted, never delivered inside this call.
	 */
	public void alipay(Activity activity, String subject, String body, String price, String notifyUrl,
			String outTradeNo) {
		final Handler handler = mHandler;
		String orderInfo = getOrderInfo(subject, body, price, notifyUrl, outTradeNo);
		String sign = sign(orderInfo, Keys.PRIVATE);
		LogUtils.debug(TAG, "[alipay] out_trade_no=" + outTradeNo + " price=" + price + " signed=" + (sign != null));
		if (sign == null) {
			// 私钥不可用：订单无法签名，不交给支付宝
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(RQF_TIPS,
						"memo={" + activity.getString(R.string.pay_alipy_info_fail) + "}"));
			}
			return;
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		final PayTask payTask = new PayTask(activity);
		new Thread() {
			@Override
			public void run() {
				// 支付宝的支付调用会阻塞，须在子线程中进行
				String result = payTask.pay(payInfo);
				LogUtils.debug(TAG, "[alipay] result=" + result);
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(RQF_PAY, result));
				}
			}
		}.start();
	}

	/** 订单信息 */
	private String getOrderInfo(String subject, String body, String price, String notifyUrl, String outTradeNo) {
		StringBuilder sb = new StringBuilder();
		field(sb, "partner", Keys.DEFAULT_PARTNER);
		field(sb, "seller_id", Keys.DEFAULT_SELLER);
		field(sb, "out_trade_no", outTradeNo);
		field(sb, "subject", subject);
		field(sb, "body", body);
		field(sb, "total_fee", price);
		field(sb, "notify_url", notifyUrl);
		field(sb, "service", "mobile.securitypay.pay");
		field(sb, "payment_type", "1");
		field(sb, "_input_charset", "utf-8");
		return sb.toString();
	}

	private static void field(StringBuilder sb, String name, String value) {
		sb.append(sb.length() == 0 ? "" : "&").append(name).append("=\"").append(value).append('"');
	}

	/** RSA 签名: the PKCS8 key in base64; the signature base64, URL encoded. null when the key is unusable. */
	private static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			LogUtils.error(TAG, "[sign] unusable private key", e);
			return null;
		}
	}
}
