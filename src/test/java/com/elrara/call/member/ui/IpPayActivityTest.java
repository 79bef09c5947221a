/*
 * Drives IpPayActivity, the card recharge form, as type 0 and as an operator card reached through
 * PayActivity's hidden mobile row. enter fills the card number and password and presses recharge;
 * outcomes show as toasts, and a successful type 0 card also opens an MDialog whose texts are
 * gathered by walking its views with texts. The last test shrinks the layout as an open keyboard
 * does and checks the top bar hides and comes back.
 */
package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.ui.R;

/**
 * Card recharge: type 0 as the recharge screen's card button opens it, types 1 to 3 as PayActivity's
 * operator rows open it, against the cards and orders of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IpPayActivityTest {
	private static final String NUM = "13800000029";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, "secret");

	private IpPayActivity ipPay(Intent intent) {
		return Robolectric.buildActivity(IpPayActivity.class, intent).setup().get();
	}

	private void enter(IpPayActivity ip, String card, String password) {
		((EditText) ip.findViewById(R.id.cardnum)).setText(card);
		((EditText) ip.findViewById(R.id.cardpaswd)).setText(password);
		ip.findViewById(R.id.chongzhi).performClick();
	}

	/**
	 * Depth-first walk collecting visible TextView texts; only each view's own visibility is
	 * tested, so a visible child of a hidden parent is still collected.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void aRechargeCardShowsTheNewBalance() throws Exception {
		IpPayActivity ip = ipPay(new Intent(app, IpPayActivity.class).putExtra("type", 0));
		assertEquals(app.getString(R.string.member_ip_card), ((TextView) ip.findViewById(R.id.title)).getText().toString());
		enter(ip, "80010001", "111111");
		assertEquals(app.getString(R.string.pay_success), Host.toast());
		Dialog result = null;
		// Other dialogs may be among those shown, so the loop keeps the last MDialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			result = d instanceof MDialog ? d : result;
		}
		List<String> shown = new ArrayList<String>();
		texts(result.getWindow().getDecorView(), shown);
		// The number title is more_num_title formatted with this account's number.
		assertTrue(shown.toString(), shown.contains(app.getString(R.string.more_num_title, NUM)));
		// Balance 15.0 is the register gift of 5.0 plus this card's 10.0.
		assertTrue("the register gift and the card", shown.contains("15.0"));
		assertEquals("", ((EditText) ip.findViewById(R.id.cardnum)).getText().toString());
		assertTrue("ready for the next card", ip.findViewById(R.id.chongzhi).isClickable());
	}

	@Test
	public void emptyFieldsAndAnUnknownCardAreRefused() throws Exception {
		IpPayActivity ip = ipPay(new Intent(app, IpPayActivity.class).putExtra("type", 0));
		// Checks run in order: empty card number, then empty password, then a card the server does
		// not know, answered with code 2001.
		enter(ip, "", "111111");
		assertEquals(app.getString(R.string.register_chongzhi_phone_hint), Host.toast());
		enter(ip, "80010001", "");
		assertEquals(app.getString(R.string.register_chongzhi_pswd_hint), Host.toast());
		enter(ip, "80019999", "111111");
		assertEquals("2001," + app.getString(R.string.pay_fail), Host.toast());
	}

	@Test
	public void anOperatorCardCreatesAnOrderThatYeepayLeavesUnpaid() throws Exception {
		// The two extras PayActivity reads.
		Intent pay = new Intent(app, PayActivity.class).putExtra("money", "10.0").putExtra("promotId", "1");
		PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		// performClick works on a hidden view, so the row can be reached without showing it.
		payActivity.findViewById(R.id.member_pay_yidong).performClick(); // a hidden row
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(IpPayActivity.class.getName(), intent.getComponent().getClassName());

		IpPayActivity ip = ipPay(intent);
		// For an operator card the title is the operator's name followed by the card label.
		assertEquals(app.getString(R.string.mobile) + app.getString(R.string.member_ip_card),
				((TextView) ip.findViewById(R.id.title)).getText().toString());
		enter(ip, "80010002", "222222");
		// The order exists but the card payment leaves it unpaid, so code 3002 comes back and the
		// form stays open.
		assertEquals("3002," + app.getString(R.string.pay_fail), Host.toast());
		assertNotNull("the order was made", host.server.lastOrder(NUM));
		assertFalse(ip.isFinishing());
	}

	@Test
	public void theTopBarGivesWayToTheKeyboard() throws Exception {
		IpPayActivity ip = ipPay(new Intent(app, IpPayActivity.class).putExtra("type", 0));
		// Runs the pending layout pass so the layout has a real width and height.
		shadowOf(Looper.getMainLooper()).idle();
		View layout = ip.findViewById(R.id.iplayout);
		int w = layout.getWidth(), h = layout.getHeight();
		float density = app.getResources().getDisplayMetrics().density;
		// Shrinks the height by 150 dp in pixels; at density 1.0 that is 150 px.
		layout.layout(0, 0, w, h - (int) (150 * density)); // the keyboard opened
		// Runs just one posted task, enough for the layout change to hide the bar.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.GONE, ip.findViewById(R.id.top).getVisibility());
		// Restores the full height; idling all tasks brings the bar back.
		layout.layout(0, 0, w, h);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ip.findViewById(R.id.top).getVisibility());
	}
}
