package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.server.parse.ResultParse;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

/**
 * PayActivity started with the extras it reads (money, promotId): each pay row creates its order at
 * the backend stand-in and hands it to its billing stand-in, which never pays.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	private static final String NUM = "13800000039";
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private Message reply;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reply = Message.obtain(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
		// what the register screen leaves behind: the account, the preferences and the settings
		request(() -> RequestImpl.getCheckNum(app, handler, NUM));
		request(() -> RequestImpl.register(app, handler, NUM, "secret", server.issuedCode(NUM)));
		DomicallPreference.setNum(app, NUM);
		DomicallPreference.setPasswd(app, "secret");
		request(() -> RequestImpl.settingRequest(app, handler));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void request(Runnable send) throws Exception {
		reply = null;
		send.run();
		for (int i = 0; i < 500 && reply == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		ResultParse.getResult(app, reply.obj.toString(), reply.what); // stores what the app stores
	}

	/** Waits until a toast shows, or about 5 s. */
	private String toast() throws InterruptedException {
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	private Intent nextStarted() throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 250 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			next = shadowOf(app).getNextStartedActivity();
		}
		return next;
	}

	private PayActivity pay() {
		Intent intent = new Intent(app, PayActivity.class).putExtra("money", "10.0").putExtra("promotId", "1");
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	@Test
	public void alipayWebOpensThePayPageAndOnlyGetPayStatusSaysPaid() throws Exception {
		PayActivity pay = pay();
		assertEquals(View.VISIBLE, pay.findViewById(R.id.member_zhifubao_apk).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.default_pay_weixin).getVisibility());
		assertEquals("no UnionPay row", View.GONE, pay.findViewById(R.id.member_blank).getVisibility());
		pay.findViewById(R.id.member_zhifubao).performClick();
		Intent wap = nextStarted();
		String order = server.lastOrder(NUM);
		assertEquals(AilpayWapActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals(app.getString(R.string.member_zhifubao), wap.getStringExtra("title"));
		assertEquals("http://127.0.0.1:18080/pay/alipayWeb.action?out_trade_no=" + order + "&account=" + NUM
				+ "&agent=" + DomicallPreference.getAgent(app) + "&money=10.0", wap.getStringExtra("url"));

		AilpayWapActivity page = Robolectric.buildActivity(AilpayWapActivity.class, wap).setup().get();
		page.back(null); // leaves the page
		assertEquals("unpaid", "3002," + app.getString(R.string.pay_success_fail), toast());
		assertFalse(pay.isFinishing());

		assertTrue(server.markPaid(order));
		Robolectric.buildActivity(AilpayWapActivity.class, wap).setup().get().back(null);
		assertEquals(app.getString(R.string.pay_success), toast());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void theAlipayAppUnionPayAndWeChatStandInsAnswerCancelled() throws Exception {
		PayActivity pay = pay();
		pay.findViewById(R.id.member_zhifubao_apk).performClick();
		assertEquals("Alipay's user-cancel answer", "支付已取消", toast());
		pay.findViewById(R.id.member_blank).performClick(); // a hidden row
		assertEquals(app.getString(R.string.pay_cancel), toast());
		pay.findViewById(R.id.default_pay_weixin).performClick();
		assertEquals(app.getString(R.string.pay_cancel), toast());
		assertNotNull(server.lastOrder(NUM));
		assertFalse(pay.isFinishing());
	}
}
