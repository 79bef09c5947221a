package com.elrara.call.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.comm.utils.AccountUtils;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.utils.MD5;
import com.elrara.call.member.ui.MemberDialDetailActivity;
import com.elrara.call.member.ui.OtherMoneyActivity;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

/**
 * The account screen as the More tab's account tile opens it, and the screens its rows open, with
 * the account data of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MAccountActivityTest {
	private static final String NUM = "13800000059";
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
		AccountUtils.setAccount(app, NUM);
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

	/** Waits until the view shows the text, or about 5 s; answers what it shows. */
	private static String shows(Activity activity, int id, String text) throws InterruptedException {
		TextView view = (TextView) activity.findViewById(id);
		for (int i = 0; i < 250 && !text.contentEquals(view.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return view.getText().toString();
	}

	/** The view showing the text (the rows of the account screen carry no id). */
	private static View row(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = row(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	/** A card, a paid Monthly order and a share's bonus, as the recharge and share screens leave them. */
	private void recharge() throws Exception {
		request(() -> RequestImpl.payByPhoneCard(app, handler, NUM, "80010001", "111111"));
		request(() -> RequestImpl.memberShare(app, handler, NUM, "secret", "2"));
		request(() -> RequestImpl.getCreatePay(app, handler, NUM, "1", "8"));
		assertTrue(server.markPaid(server.lastOrder(NUM)));
	}

	@Test
	public void theAccountShowsWhatTheServerKnows() throws Exception {
		recharge();
		MAccountActivity account = Robolectric.buildActivity(MAccountActivity.class).setup().get();
		assertEquals(NUM, ((TextView) account.findViewById(R.id.account)).getText().toString());
		assertEquals(NUM, ((TextView) account.findViewById(R.id.phone)).getText().toString());
		assertEquals("gift 5 + card 10 + share 0.5 + Monthly 10", "25.5", shows(account, R.id.allmoney, "25.5"));
		assertEquals("the share's bonus", "0.5", ((TextView) account.findViewById(R.id.othermoney)).getText().toString());
		assertEquals("Monthly", ((TextView) account.findViewById(R.id.more_taocan)).getText().toString());
		long validUntil = System.currentTimeMillis() + 395L * 24 * 3600 * 1000; // a year and 30 days
		assertEquals(day(validUntil), ((TextView) account.findViewById(R.id.dateline)).getText().toString());
		assertEquals("no invoice link", View.GONE, account.findViewById(R.id.fapiao).getVisibility());
	}

	@Test
	public void itsRowsOpenTheInvoiceTheAccountMoneyAndTheLogs() throws Exception {
		recharge();
		// as the settings answer stores it
		SettingPreference.setInvoiceUrl(app, "http://127.0.0.1:18080/invoice?a={account}&p={password}");
		MAccountActivity account = Robolectric.buildActivity(MAccountActivity.class).setup().get();
		View root = account.getWindow().getDecorView();
		account.findViewById(R.id.fapiao).performClick();
		Intent invoice = shadowOf(app).getNextStartedActivity();
		assertEquals(WebReadActivity.class.getName(), invoice.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/invoice?a=" + NUM + "&p=" + MD5.GetMD5Code("secret"),
				invoice.getStringExtra("content"));

		row(root, app.getString(R.string.more_pay_log)).performClick();
		Intent paylog = shadowOf(app).getNextStartedActivity();
		assertEquals(MemberDialDetailActivity.class.getName(), paylog.getComponent().getClassName());
		assertEquals(1, paylog.getIntExtra("type", -1));
		row(root, app.getString(R.string.more_prize_log)).performClick();
		assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));

		row(root, app.getString(R.string.more_account_info)).performClick();
		Intent money = shadowOf(app).getNextStartedActivity();
		assertEquals(OtherMoneyActivity.class.getName(), money.getComponent().getClassName());
		OtherMoneyActivity other = Robolectric.buildActivity(OtherMoneyActivity.class, money).setup().get();
		assertEquals("25.5", shows(other, R.id.other_money, "25.5"));
		assertEquals("bonus", "0.5", ((TextView) other.findViewById(R.id.other_monery)).getText().toString());
		assertEquals("cash", "25.0", ((TextView) other.findViewById(R.id.jifen)).getText().toString());
		assertEquals("Monthly", ((TextView) other.findViewById(R.id.more_taocan)).getText().toString());
		assertEquals(((TextView) account.findViewById(R.id.dateline)).getText().toString(),
				((TextView) other.findViewById(R.id.dateline)).getText().toString());
	}

	@Test
	public void aPasswordTheServerRefusesShowsNoMoney() throws Exception {
		DomicallPreference.setPasswd(app, "changed elsewhere");
		Robolectric.buildActivity(MAccountActivity.class).setup();
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("获取余额失败!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		OtherMoneyActivity other = Robolectric.buildActivity(OtherMoneyActivity.class).setup().get();
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("1002,", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) other.findViewById(R.id.other_money)).getText().toString());
	}
}
