/*
 * Starts AlipayActivity with type 1, waits for its package rows and follows a click to the order
 * the server records and the AilpayWapActivity page. That page is built twice from the same
 * intent: leaving it while the order is unpaid keeps AlipayActivity open, and after markPaid
 * leaving again reports success and finishes it, so only the server's status decides.
 */
package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.member.widget.AccountRechargeItemView1;
import com.elrara.call.ui.R;

/**
 * Alipay recharge as the recharge screen's Alipay button opens it (type 1): a package, its order at
 * the backend stand-in and the Alipay web page, paid only when the server says so.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayActivityTest {
	private static final String NUM = "13800000069";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, "secret");

	@Test
	public void aPackagePaysOnTheAlipayPageAndOnlyGetPayStatusSaysPaid() throws Exception {
		AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class,
				new Intent(app, AlipayActivity.class).putExtra("type", 1)).setup().get();
		LinearLayout paylist = (LinearLayout) alipay.findViewById(R.id.paylist);
		// The rows come from a server request, so the count is polled before it is asserted.
		Host.waitFor(() -> paylist.getChildCount() != 0);
		assertEquals("two packages, each with a divider", 4, paylist.getChildCount());
		paylist.getChildAt(0).performClick(); // Monthly, 10.0
		Intent wap = Host.nextStarted();
		// Read after the click, so this is the order the click created.
		String order = host.server.lastOrder(NUM);
		assertNotNull("an order for the package", order);
		assertEquals(AilpayWapActivity.class.getName(), wap.getComponent().getClassName());
		// The money part comes from the clicked row's model, so the URL carries that package's
		// price, 10.0 for the first.
		assertEquals("http://127.0.0.1:18080/pay/alipayWeb.action?out_trade_no=" + order + "&account=" + NUM
				+ "&agent=" + DomicallPreference.getAgent(app) + "&money="
				+ ((AccountRechargeItemView1) paylist.getChildAt(0)).getmPayPromotInfoModel().getPayMoney(),
				wap.getStringExtra("url"));

		Robolectric.buildActivity(AilpayWapActivity.class, wap).setup().get().back(null);
		// Unpaid, this screen's toast is the server code and a comma with nothing after it.
		assertEquals("unpaid", "3002,", Host.toast());
		assertFalse(alipay.isFinishing());
		// markPaid answers true for the order just made, so the second visit meets a paid order.
		assertTrue(host.server.markPaid(order));
		Robolectric.buildActivity(AilpayWapActivity.class, wap).setup().get().back(null);
		assertEquals(app.getString(R.string.pay_success), Host.toast());
		assertTrue(alipay.isFinishing());
	}
}
