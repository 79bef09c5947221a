/*
 * Robolectric checks of the registration screen, opened through the login screen's link against
 * the test backend. open() waits until the settings reply has shown the code row. Each test then
 * fills the fields, clicks the Register button found by its text, and checks the toasts, the
 * latest dialog, the started intents and the stored account. The tests cover the code countdown,
 * the optional card fields, local validation before any request, and a code the server never
 * issued.
 */
package com.elrara.call.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cyrifen.comm.utils.AccountUtils;
import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();
	/**
	 * Kept so tearDown can destroy the screen even when a test fails midway.
	 */
	private ActivityController<RegisterActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy(); // stops the countdown timer
		}
	}

	/** Register as the login screen's link opens it, once its settings reply (verycode 1) showed the code row. */
	private RegisterActivity open() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().setClass(app, LoginActivity.class)).setup().get();
		login.findViewById(R.id.register_account).performClick();
		// Register is built from the intent the link started, so it gets whatever the login screen
		// passed.
		controller = Robolectric.buildActivity(RegisterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		final RegisterActivity a = controller.get();
		assertTrue(Host.waitFor(() -> a.findViewById(R.id.linearLayout_code).getVisibility() == View.VISIBLE));
		// The settings request's spinner must be dismissed before the form is used; later tests
		// compare the latest dialog against this same one.
		assertFalse("spinner", ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the button showing text (the confirm button has no id). */
	private static void click(View view, String text) {
		// Searches the whole view tree depth-first and clicks every Button whose text matches, not
		// only the first.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				click(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private void fill(RegisterActivity a, String number, String code, String password, String again) {
		type(a, R.id.register_phone, number);
		type(a, R.id.cheknum, code);
		type(a, R.id.register_paswd, password);
		type(a, R.id.register_retry_paswd, again);
	}

	@Test
	public void aCodeCountsDownAndConfirmRegistersLogsInAndOpensMain() throws Exception {
		final RegisterActivity a = open();
		// Without the needCard setting, the card rows stay hidden.
		assertEquals(View.GONE, a.findViewById(R.id.chongzhi_cardnum_linear).getVisibility());
		type(a, R.id.register_phone, "13800000021");
		final Button code = (Button) a.findViewById(R.id.checknum_btn);
		// Sending a code starts a countdown that shows 59 s right after and then 58 s, and the
		// button stays unclickable while it runs.
		code.performClick();
		assertTrue(Host.waitFor(() -> "Resend in 59 s".equals(code.getText().toString())));
		assertEquals("The verification code has been sent by SMS", ShadowToast.getTextOfLatestToast());
		assertFalse(code.isClickable());
		assertTrue(Host.waitFor(() -> "Resend in 58 s".equals(code.getText().toString())));

		// The code is read back from the test backend, as a user would read it from the SMS.
		fill(a, "13800000021", host.server.issuedCode("13800000021"), "pw21", "pw21");
		click(a.getWindow().getDecorView(), "Register");
		Intent main = Host.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("13800000021", DomicallPreference.getNum(app));
		assertEquals("pw21", DomicallPreference.getPasswd(app));
		assertEquals("13800000021", AccountUtils.getAccount(app));
		// Registering also logs the user in, so main must get the server settings just as after a
		// login.
		host.assertSettingsOf(Robolectric.buildActivity(MainActivity.class, main).setup().get());
	}

	@Test
	public void withNeedCardTheCardIsAskedForAndRegisteredWithTheAccount() throws Exception {
		// With needCard set to 1, the screen shows both the card number row and the card password
		// row.
		host.server.setSetting("needCard", "1");
		RegisterActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.chongzhi_cardnum_linear).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.chongzhi_pasword_linear).getVisibility());
		// The code is requested directly from the server rather than with the button, so no
		// countdown timer starts in this test.
		Host.get("/app/getVeryCode.action?agent=hicall&account=13800000022");
		fill(a, "13800000022", host.server.issuedCode("13800000022"), "pw22", "pw22");
		// This is the spinner left latest by open(); as long as it stays the latest dialog, no
		// request has gone out.
		Dialog spinner = ShadowDialog.getLatestDialog();
		click(a.getWindow().getDecorView(), "Register");
		// The card checks run in order, number first and then password, and each one stops the
		// click.
		assertEquals("Please enter the card number", ShadowToast.getTextOfLatestToast());
		type(a, R.id.register_card, "80010001");
		click(a.getWindow().getDecorView(), "Register");
		assertEquals("Please enter the card password", ShadowToast.getTextOfLatestToast());
		assertSame("no request yet", spinner, ShadowDialog.getLatestDialog());

		type(a, R.id.register_card_paswd, "111111");
		click(a.getWindow().getDecorView(), "Register");
		// With the card fields complete, the registration is sent and main opens.
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		// register gift 5.0 plus the card's 10.0
		assertTrue(Host.get("/external/getUseInfo.action?agent=hicall&account=13800000022&password=pw22")
				.contains("\"money\":15.0"));
	}

	@Test
	public void emptyFieldsAndMismatchedPasswordsAreRefusedBeforeAnyRequest() throws Exception {
		RegisterActivity a = open();
		Dialog spinner = ShadowDialog.getLatestDialog();
		// Each case gets exactly one field wrong, in the order the screen checks them. No case
		// reaches the server, so any code will do.
		String[][] cases = {{"", "123456", "pw", "pw", "Please enter your phone number"},
				{"138000", "123456", "pw", "pw", "Please enter a valid phone number"},
				{"13800000023", "", "pw", "pw", "Please enter the verification code"},
				{"13800000023", "123456", "", "pw", "Please enter your password"},
				{"13800000023", "123456", "pw", "", "Please enter the password again"},
				{"13800000023", "123456", "pw", "pw2", "The two passwords do not match"}};
		for (String[] c : cases) {
			fill(a, c[0], c[1], c[2], c[3]);
			click(a.getWindow().getDecorView(), "Register");
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		type(a, R.id.register_phone, "");
		// The code button checks the number as well, and refuses an empty one.
		a.findViewById(R.id.checknum_btn).performClick();
		assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
		assertSame("no request", spinner, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aCodeTheServerDidNotIssueRegistersNothing() throws Exception {
		RegisterActivity a = open();
		// The server issued no code for this number, so registration fails on the server side, and
		// the toast shows the server's code and message.
		fill(a, "13800000024", "000000", "pw24", "pw24");
		click(a.getWindow().getDecorView(), "Register");
		assertTrue(Host.waitFor(() -> "1001,Registration failed".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(a.isFinishing());
		assertEquals("", DomicallPreference.getNum(app));
	}
}
