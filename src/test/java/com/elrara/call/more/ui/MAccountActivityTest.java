/*
 * Checks MAccountActivity and the screens its rows start, with account data built up on the server
 * through real requests. setUp stores the account number; recharge() adds a card payment, a share
 * bonus and a paid Monthly order. The tests compare the balance, bonus, package and valid-until
 * day the screens show, the invoice URL filled from a stored template, the type extras of the log
 * screens, and what a refused password shows. shows() waits for balance text that appears only
 * after a server reply.
 */
package com.elrara.call.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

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
import android.view.View;
import android.widget.TextView;

import com.cyrifen.comm.utils.AccountUtils;
import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.utils.MD5;
import com.elrara.call.member.ui.MemberDialDetailActivity;
import com.elrara.call.member.ui.OtherMoneyActivity;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

/**
 * The account screen as the More tab's account tile opens it, and the screens its rows open, with
 * the account data of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MAccountActivityTest {
	private static final String NUM = "13800000059";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, "secret");

	@Before
	public void setUp() throws Exception {
		// The account and phone fields both show this stored number.
		AccountUtils.setAccount(app, NUM);
	}

	/** Waits until the view shows the text, or about 5 s; answers what it shows. */
	private static String shows(Activity activity, int id, String text) throws Exception {
		TextView view = (TextView) activity.findViewById(id);
		// Returns what the view shows once the wait ends, even if the text never matched, so the
		// caller's assert reports the actual text.
		Host.waitFor(() -> text.contentEquals(view.getText()));
		return view.getText().toString();
	}

	private String day(long ms) {
		// Day only, in the JVM's default time zone, so the seconds between the order and this
		// check do not change the result.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	/** A card, a paid Monthly order and a share's bonus, as the recharge and share screens leave them. */
	private void recharge() throws Exception {
		// Each Host.request returns the reply, so the card, the share and the order are each
		// answered before the next is sent.
		Host.request(h -> RequestImpl.payByPhoneCard(app, h, NUM, "80010001", "111111"));
		Host.request(h -> RequestImpl.memberShare(app, h, NUM, "secret", "2"));
		Host.request(h -> RequestImpl.getCreatePay(app, h, NUM, "1", "8"));
		// Marking the newest order paid is what adds the Monthly package; markPaid must answer
		// true or the setup fails.
		assertTrue(host.server.markPaid(host.server.lastOrder(NUM)));
	}

	@Test
	public void theAccountShowsWhatTheServerKnows() throws Exception {
		recharge();
		MAccountActivity account = Robolectric.buildActivity(MAccountActivity.class).setup().get();
		assertEquals(NUM, ((TextView) account.findViewById(R.id.account)).getText().toString());
		assertEquals(NUM, ((TextView) account.findViewById(R.id.phone)).getText().toString());
		// The total adds the four parts in the message: 5 + 10 + 0.5 + 10 = 25.5.
		assertEquals("gift 5 + card 10 + share 0.5 + Monthly 10", "25.5", shows(account, R.id.allmoney, "25.5"));
		assertEquals("the share's bonus", "0.5", ((TextView) account.findViewById(R.id.othermoney)).getText().toString());
		assertEquals("Monthly", ((TextView) account.findViewById(R.id.more_taocan)).getText().toString());
		// 395 * 24 * 3600 * 1000 = 34,128,000,000 ms exceeds the int range, hence the long
		// literal.
		long validUntil = System.currentTimeMillis() + 395L * 24 * 3600 * 1000; // a year and 30 days
		assertEquals(day(validUntil), ((TextView) account.findViewById(R.id.dateline)).getText().toString());
		// With no invoice URL stored, the invoice row is hidden.
		assertEquals("no invoice link", View.GONE, account.findViewById(R.id.fapiao).getVisibility());
	}

	@Test
	public void itsRowsOpenTheInvoiceTheAccountMoneyAndTheLogs() throws Exception {
		recharge();
		// as the settings answer stores it
		SettingPreference.setInvoiceUrl(app, "http://127.0.0.1:18080/invoice?a={account}&p={password}");
		// The template's {account} and {password} are filled with the stored account and the MD5
		// of the password, as the expected URL shows.
		MAccountActivity account = Robolectric.buildActivity(MAccountActivity.class).setup().get();
		account.findViewById(R.id.fapiao).performClick();
		Intent invoice = shadowOf(app).getNextStartedActivity();
		assertEquals(WebReadActivity.class.getName(), invoice.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/invoice?a=" + NUM + "&p=" + MD5.GetMD5Code("secret"),
				invoice.getStringExtra("content"));

		Host.clickText(account, app.getString(R.string.more_pay_log));
		Intent paylog = shadowOf(app).getNextStartedActivity();
		assertEquals(MemberDialDetailActivity.class.getName(), paylog.getComponent().getClassName());
		// Pay log and prize log open the same detail screen, told apart by type 1 and type 2.
		assertEquals(1, paylog.getIntExtra("type", -1));
		Host.clickText(account, app.getString(R.string.more_prize_log));
		assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));

		Host.clickText(account, app.getString(R.string.more_account_info));
		Intent money = shadowOf(app).getNextStartedActivity();
		assertEquals(OtherMoneyActivity.class.getName(), money.getComponent().getClassName());
		// Built from the started intent, so it gets the extras the account row passes.
		OtherMoneyActivity other = Robolectric.buildActivity(OtherMoneyActivity.class, money).setup().get();
		assertEquals("25.5", shows(other, R.id.other_money, "25.5"));
		assertEquals("bonus", "0.5", ((TextView) other.findViewById(R.id.other_monery)).getText().toString());
		// Cash is the total less the bonus: 25.5 - 0.5 = 25.0.
		assertEquals("cash", "25.0", ((TextView) other.findViewById(R.id.jifen)).getText().toString());
		assertEquals("Monthly", ((TextView) other.findViewById(R.id.more_taocan)).getText().toString());
		// Both screens load their own balance; waiting for the account's too means its dateline is
		// read after its reply.
		shows(account, R.id.allmoney, "25.5"); // the account screen's own answer is in too
		assertEquals(((TextView) account.findViewById(R.id.dateline)).getText().toString(),
				((TextView) other.findViewById(R.id.dateline)).getText().toString());
	}

	@Test
	public void aPasswordTheServerRefusesShowsNoMoney() throws Exception {
		// The stored password no longer matches the server's, so both screens' balance requests
		// are refused.
		DomicallPreference.setPasswd(app, "changed elsewhere");
		Robolectric.buildActivity(MAccountActivity.class).setup();
		assertEquals("获取余额失败!", Host.toast());
		OtherMoneyActivity other = Robolectric.buildActivity(OtherMoneyActivity.class).setup().get();
		// OtherMoneyActivity shows the server's code 1002 raw, and its money field stays empty.
		assertEquals("1002,", Host.toast());
		assertEquals("", ((TextView) other.findViewById(R.id.other_money)).getText().toString());
	}
}
