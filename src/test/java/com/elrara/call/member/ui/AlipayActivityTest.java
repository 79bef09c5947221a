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
import android.widget.LinearLayout;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.member.widget.AccountRechargeItemView1;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

/**
 * Alipay recharge as the recharge screen's Alipay button opens it (type 1): a package, its order at
 * the backend stand-in and the Alipay web page, paid only when the server says so.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayActivityTest {
	private static final String NUM = "13800000069";
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private Object reply;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reply = msg.obj;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
		// what the register screen leaves behind: the account on the server and in the preferences
		request(() -> RequestImpl.getCheckNum(app, handler, NUM));
		request(() -> RequestImpl.register(app, handler, NUM, "secret", server.issuedCode(NUM)));
		DomicallPreference.setNum(app, NUM);
		DomicallPreference.setPasswd(app, "secret");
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
		assertNotNull(reply);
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

	@Test
	public void aPackagePaysOnTheAlipayPageAndOnlyGetPayStatusSaysPaid() throws Exception {
		AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class,
				new Intent(app, AlipayActivity.class).putExtra("type", 1)).setup().get();
		LinearLayout paylist = (LinearLayout) alipay.findViewById(R.id.paylist);
		for (int i = 0; i < 250 && paylist.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("two packages, each with a divider", 4, paylist.getChildCount());
		paylist.getChildAt(0).performClick(); // Monthly, 10.0
		Intent wap = null;
		for (int i = 0; i < 250 && wap == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			wap = shadowOf(app).getNextStartedActivity();
		}
		String order = server.lastOrder(NUM);
		assertNotNull("an order for the package", order);
		assertEquals(AilpayWapActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/pay/alipayWeb.action?out_trade_no=" + order + "&account=" + NUM
				+ "&agent=" + DomicallPreference.getAgent(app) + "&money="
				+ ((AccountRechargeItemView1) paylist.getChildAt(0)).getmPayPromotInfoModel().getPayMoney(),
				wap.getStringExtra("url"));

		Robolectric.buildActivity(AilpayWapActivity.class, wap).setup().get().back(null);
		assertEquals("unpaid", "3002,", toast());
		assertFalse(alipay.isFinishing());
		assertTrue(server.markPaid(order));
		Robolectric.buildActivity(AilpayWapActivity.class, wap).setup().get().back(null);
		assertEquals(app.getString(R.string.pay_success), toast());
		assertTrue(alipay.isFinishing());
	}
}
