/*
 * Checks PayChooseActivity under Robolectric against the server the Host rule provides: a settings
 * request is sent and parsed first, then clicks on the pay rows are checked for the order they
 * create, the toast they show and the activity they start. choose() runs request() for the
 * settings before building the activity. toast() clears the latest toast before waiting, so an
 * older one cannot satisfy it. weChatAnswersPaid() replays the reply that the pay entry activity
 * receives, and it is replayed once before and once after the server marks the order paid.
 */
package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.more.ui.WebReadActivity;
import com.elrara.call.server.parse.ResultParse;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.dralatra.sip.hicall.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The pay choice as a package row of the recharge screen opens it: the rows the server's settings
 * allow, the order each row creates and the way it pays, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayChooseActivityTest {
	/**
	 * The account the Host rule is built with; the server's lastOrder lookups are keyed by the
	 * same number.
	 */
	private static final String NUM = "13800000019";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, "secret");

	/**
	 * Host.request hands the callback a Handler and returns the reply Message; its obj is turned
	 * to text with toString, so a reply with a null obj would throw here rather than reach
	 * ResultParse.
	 */
	private void request(Consumer<Handler> send) throws Exception {
		Message reply = Host.request(send);
		ResultParse.getResult(app, reply.obj.toString(), reply.what); // stores what the app stores
	}

	/** Waits until a toast shows, or about 5 s. */
	private String toast() throws Exception {
		// If no toast shows before the wait ends, the result is null, which then fails the
		// caller's equality check.
		ShadowToast.reset();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** WeChat brings the app back to its pay entry with a completed payment. */
	private void weChatAnswersPaid() {
		// Only create() is run on the entry activity; the extras mark a pay response (PayReq.TYPE)
		// with error code 0, and the tests read the toast that follows.
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE,
				PayReq.TYPE).putExtra(WXAPIFactory.EXTRA_ERRCODE, 0)).create();
	}

	/** As AccountRechargeActivity starts it for the Monthly package. */
	private PayChooseActivity choose() throws Exception {
		// Settings must be parsed before the activity is built: the first test shows that without
		// them every pay row stays GONE.
		request(h -> RequestImpl.settingRequest(app, h));
		Intent intent = new Intent(app, PayChooseActivity.class);
		// Price and package id travel under the class names of String and Integer as extra keys;
		// "10.0" and id 1 are the Monthly package's.
		intent.putExtra(String.class.getName(), "10.0");
		intent.putExtra(Integer.class.getName(), 1);
		return Robolectric.buildActivity(PayChooseActivity.class, intent).setup().get();
	}

	@Test
	public void theRowsAreTheOnesTheSettingsAllow() throws Exception {
		// Built before any settings request and with no extras, so all four rows must be hidden.
		PayChooseActivity none = Robolectric.buildActivity(PayChooseActivity.class).setup().get();
		for (int id : new int[] {R.id.alipay_relative, R.id.weixin_relative, R.id.credit_relative, R.id.paypal_relative}) {
			assertEquals("no settings yet", View.GONE, none.findViewById(id).getVisibility());
		}
		PayChooseActivity choose = choose();
		assertEquals(View.VISIBLE, choose.findViewById(R.id.alipay_relative).getVisibility());
		assertEquals(View.VISIBLE, choose.findViewById(R.id.weixin_relative).getVisibility());
		assertEquals(View.VISIBLE, choose.findViewById(R.id.credit_relative).getVisibility());
		assertEquals("PayPal always hidden", View.GONE, choose.findViewById(R.id.paypal_relative).getVisibility());
	}

	@Test
	public void weChatPaysThroughWeixinPayAndOnlyGetPayStatusSaysPaid() throws Exception {
		PayChooseActivity choose = choose();
		// With no WeChat app to take the request, the click still creates an order on the server,
		// shows pay_cancel and starts no web pay page in its place.
		choose.findViewById(R.id.weixin_relative).performClick();
		assertEquals("the WeChat stand-in is not installed", app.getString(R.string.pay_cancel), toast());
		assertNull("no pay page instead", shadowOf(app).getNextStartedActivity());
		String order = host.server.lastOrder(NUM);
		assertNotNull(order);

		weChatAnswersPaid();
		// The reply alone does not finish the screen: the server still reports the order unpaid,
		// and its code 3002 shows raw as "3002,".
		assertEquals("unpaid", "3002,", toast());
		assertFalse(choose.isFinishing());

		// Once the server marks that same order paid, the identical reply leads to the success
		// toast and finishes the screen.
		assertTrue(host.server.markPaid(order));
		weChatAnswersPaid();
		assertEquals(app.getString(R.string.pay_success), toast());
		assertTrue(choose.isFinishing());
	}

	@Test
	public void alipayOpensTheServersPayPageForItsOrder() throws Exception {
		PayChooseActivity choose = choose();
		choose.findViewById(R.id.alipay_relative).performClick();
		Intent page = Host.nextStarted(250);
		assertEquals(WebReadActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(app.getString(R.string.default_pay_title), page.getStringExtra("title"));
		// The page URL joins the server's pay action with the stored agent and the order the click
		// just created, so lastOrder read after the click must be that order.
		assertEquals("http://127.0.0.1:18080/pay/paypalWeb.action?agent=" + DomicallPreference.getAgent(app)
				+ "&out_trade_no=" + host.server.lastOrder(NUM), page.getStringExtra("content"));
	}

	@Test
	public void aPackageTheServerDoesNotKnowGetsNoOrder() throws Exception {
		// Settings are in, so the credit row shows; with no package id extra the server refuses
		// the order with code 3001, records none and no activity starts.
		request(h -> RequestImpl.settingRequest(app, h));
		// started without a package id
		PayChooseActivity choose = Robolectric.buildActivity(PayChooseActivity.class).setup().get();
		choose.findViewById(R.id.credit_relative).performClick();
		assertEquals("3001,", toast());
		assertNull(host.server.lastOrder(NUM));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
