/*
 * Drives the registration recharge screen under Robolectric for an account that host.register has
 * just created, checking a card recharge that ends on the main screen and the refusals for empty
 * or rejected cards. open registers the number and password and passes the same pair as the
 * "username" and "passwd" extras, so the screen acts for an account the server knows. card fills
 * the two fields and presses the recharge button. Each test uses a different number.
 */
package com.elrara.call.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cyrifen.comm.utils.AccountUtils;
import com.elrara.call.Host;
import com.elrara.call.comm.CallService;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;

/**
 * Nothing in the app starts this screen; it is started here the way
 * its extras say: with the new account's number and password.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterChongzhiActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	/** A new account on the stand-in and the recharge screen for it. */
	private RegisterChongzhiActivity open(String number, String password) throws Exception {
		// The account exists on the server before setup() runs the activity's lifecycle, so
		// requests the screen sends name a known account.
		host.register(number, password);
		Intent intent = new Intent(app, RegisterChongzhiActivity.class).putExtra("username", number)
				.putExtra("passwd", password);
		return Robolectric.buildActivity(RegisterChongzhiActivity.class, intent).setup().get();
	}

	/**
	 * Sets the field texts directly, with no key events, then clicks. The empty-field checks
	 * answer at once, while a server reply arrives later and must be waited for.
	 */
	private static void card(RegisterChongzhiActivity a, String pin, String password) {
		((EditText) a.findViewById(R.id.chongzhi_phone)).setText(pin);
		((EditText) a.findViewById(R.id.chongzhi_paswd)).setText(password);
		a.findViewById(R.id.chongzhi).performClick();
	}

	@Test
	public void aCardRechargesTheNewAccountThenItLogsIn() throws Exception {
		RegisterChongzhiActivity a = open("13800000031", "pw31");
		card(a, "80010002", "222222");
		// The next started intent is fetched first, so the toast, service and finishing checks
		// below run after the success path has run.
		Intent main = Host.nextStarted();
		assertEquals("充值成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Logging in also starts CallService, read from the application's shadow queue of started
		// services.
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The stored login is the number and password passed to open, not the card's number or
		// password.
		assertEquals("13800000031", DomicallPreference.getNum(app));
		assertEquals("pw31", AccountUtils.getPaswd(app));
		// register gift 5.0 plus the card's 20.0
		assertTrue(Host.get("/external/getUseInfo.action?agent=hicall&account=13800000031&password=pw31")
				.contains("\"money\":25.0"));
	}

	@Test
	public void emptyOrWrongCardsAreRefusedAndBackStillLogsIn() throws Exception {
		final RegisterChongzhiActivity a = open("13800000032", "pw32");
		card(a, "", "222222");
		assertEquals("请输入充值卡号!", ShadowToast.getTextOfLatestToast());
		card(a, "80010002", "");
		assertEquals("请输入充值卡密码!", ShadowToast.getTextOfLatestToast());
		// A null latest dialog shows that neither empty-field press opened one.
		assertNull("no request", ShadowDialog.getLatestDialog());

		card(a, "80010002", "999999");
		// Checked straight after the click, before any reply, so the button is disabled while the
		// request is open.
		assertFalse("one request at a time", a.findViewById(R.id.chongzhi).isClickable());
		// waitFor polls until the toast shows the server's code and message joined by a comma.
		assertTrue(Host.waitFor(() -> "2002,充值失败!".equals(ShadowToast.getTextOfLatestToast())));
		// After a refusal the card field is emptied and the button enabled again, so another card
		// can be tried.
		assertEquals("", ((EditText) a.findViewById(R.id.chongzhi_phone)).getText().toString());
		assertTrue(a.findViewById(R.id.chongzhi).isClickable());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Back still leads to the main screen after a failed card, because the account was already
		// registered.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}
}
