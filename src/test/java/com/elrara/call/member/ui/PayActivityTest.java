/*
 * PayActivity is started with money 10.0 and promotId 1 after setUp has stored the server's
 * settings the way the app does, and those settings decide which pay rows show. Each row is
 * clicked in turn: Alipay web opens AilpayWapActivity and is paid only once the server marks the
 * order, while the Alipay app, UnionPay and WeChat rows all end in cancel toasts, with the Alipay
 * order string checked for its fields and signature.
 */
package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.server.parse.ResultParse;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.unionpay.UPPayAssistEx;

/**
 * PayActivity started with the extras it reads (money, promotId): each pay row creates its order at
 * the backend stand-in and hands it to its billing stand-in, which never pays.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	private static final String NUM = "13800000039";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, "secret");

	/**
	 * Runs before each test, so the activity built in pay() reads these stored settings.
	 */
	@Before
	public void setUp() throws Exception {
		// and the settings, stored as the app stores them
		request(h -> RequestImpl.settingRequest(app, h));
	}

	/**
	 * Host.request sends the call and returns the reply Message; ResultParse gets its text and
	 * what code.
	 */
	private void request(Consumer<Handler> send) throws Exception {
		Message reply = Host.request(send);
		ResultParse.getResult(app, reply.obj.toString(), reply.what); // stores what the app stores
	}

	private PayActivity pay() {
		Intent intent = new Intent(app, PayActivity.class).putExtra("money", "10.0").putExtra("promotId", "1");
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	@Test
	public void alipayWebOpensThePayPageAndOnlyGetPayStatusSaysPaid() throws Exception {
		PayActivity pay = pay();
		// These visibilities follow the settings stored in setUp.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.member_zhifubao_apk).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.default_pay_weixin).getVisibility());
		assertEquals("no UnionPay row", View.GONE, pay.findViewById(R.id.member_blank).getVisibility());
		pay.findViewById(R.id.member_zhifubao).performClick();
		Intent wap = Host.nextStarted();
		String order = host.server.lastOrder(NUM);
		assertEquals(AilpayWapActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals(app.getString(R.string.member_zhifubao), wap.getStringExtra("title"));
		assertEquals("http://127.0.0.1:18080/pay/alipayWeb.action?out_trade_no=" + order + "&account=" + NUM
				+ "&agent=" + DomicallPreference.getAgent(app) + "&money=10.0", wap.getStringExtra("url"));

		AilpayWapActivity page = Robolectric.buildActivity(AilpayWapActivity.class, wap).setup().get();
		page.back(null); // leaves the page
		// Here the unpaid toast appends pay_success_fail after the code, unlike AlipayActivity's
		// empty message.
		assertEquals("unpaid", "3002," + app.getString(R.string.pay_success_fail), Host.toast());
		assertFalse(pay.isFinishing());

		assertTrue(host.server.markPaid(order));
		Robolectric.buildActivity(AilpayWapActivity.class, wap).setup().get().back(null);
		assertEquals(app.getString(R.string.pay_success), Host.toast());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void theAlipayAppUnionPayAndWeChatStandInsAnswerCancelled() throws Exception {
		// the merchant's Alipay settings, with a key of the test's own
		KeyPair merchant = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// Set on the server after setUp; the order string checked below carries this partner value
		// and a signature made with the test's private key.
		host.server.setSetting("alipayPartner", "2088000000000001");
		host.server.setSetting("alipaySellerEmail", "seller@example.com");
		// getEncoded gives the private key's PKCS#8 bytes, sent in Base64.
		host.server.setSetting("alipayPrivateKey", Base64.getEncoder().encodeToString(merchant.getPrivate().getEncoded()));
		host.server.setSetting("alipayNotifyUrl", "http://127.0.0.1:18080/pay/alipaySDKNotify.action");
		// Cleared so the assertNotNull below proves this click set it.
		PayTask.lastOrderInfo = null;
		PayActivity pay = pay();
		pay.findViewById(R.id.member_zhifubao_apk).performClick();
		assertEquals("Alipay's user-cancel answer", "支付已取消", Host.toast());
		String order = PayTask.lastOrderInfo;
		assertNotNull("the order reached the Alipay app", order);
		assertTrue(order, order.contains("out_trade_no=\"" + host.server.lastOrder(NUM) + "\"&"));
		assertTrue(order, order.contains("total_fee=\"10.0\"&") && order.contains("partner=\"2088000000000001\"&"));
		// Everything before the sign parameter is the signed content.
		int at = order.indexOf("&sign=\"");
		Signature sign = Signature.getInstance("SHA1withRSA");
		sign.initVerify(merchant.getPublic());
		sign.update(order.substring(0, at).getBytes("UTF-8"));
		// 7 skips the length of &sign=", reading up to the closing quote; the value is
		// URL-decoded, then Base64-decoded below.
		String signed = URLDecoder.decode(order.substring(at + 7, order.indexOf('"', at + 7)), "UTF-8");
		// Verifying with the public half of the same pair shows the order was signed with the key
		// set above.
		assertTrue("signed with the merchant's key", sign.verify(Base64.getDecoder().decode(signed)));

		pay.findViewById(R.id.member_blank).performClick(); // a hidden row
		Intent plugin = Host.nextStarted();
		// The plugin gets a tn made of "tn" and the order the server just recorded.
		assertEquals("the server's tn", "tn" + host.server.lastOrder(NUM), plugin.getStringExtra(UPPayAssistEx.EXTRA_TN));
		Activity bank = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin).setup().get();
		// Hands the plugin activity's result code and intent back to PayActivity as its activity
		// result.
		shadowOf(pay).receiveResult(plugin, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
		assertEquals(app.getString(R.string.pay_cancel), Host.toast());

		pay.findViewById(R.id.default_pay_weixin).performClick();
		assertEquals(app.getString(R.string.pay_cancel), Host.toast());
		// None of the three cancelled payments finishes the screen.
		assertFalse(pay.isFinishing());
	}
}
