/*
 * Checks the FindPasswd screen as the login screen opens it, against the server in the Host rule.
 * open() builds LoginActivity, clicks its exper_btn, builds the started FindPasswd and waits until
 * its spinner dialog closes, so each test begins after the startup request has answered. tearDown
 * destroys the controller open() kept. The tests cover requesting and using a verification code,
 * local refusal of empty or short input with no request, a wrong code the server rejects, and the
 * sendPassword setting with the build's is_syncfind_passwd flag.
 */
package com.elrara.call.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.login.ui.LoginActivity;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class FindPasswdTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();
	/**
	 * A field, not a local, so tearDown can destroy the screen a test opened; it stays null if
	 * open() fails before building it.
	 */
	private ActivityController<FindPasswd> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy(); // stops the countdown timer
		}
	}

	/** Find password as the login screen's "forgot password" link opens it, once its settings reply is in. */
	private FindPasswd open() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().setClass(app, LoginActivity.class)).setup().get();
		login.findViewById(R.id.exper_btn).performClick();
		// The intent LoginActivity started is used as is, so FindPasswd gets exactly the extras
		// the click gave it.
		controller = Robolectric.buildActivity(FindPasswd.class, shadowOf(app).getNextStartedActivity()).setup();
		// The latest dialog here is the screen's loading spinner; its closing marks the startup
		// request as answered.
		final Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(Host.waitFor(() -> !spinner.isShowing()));
		return controller.get();
	}

	private static void type(FindPasswd a, String number, String code) {
		((EditText) a.findViewById(R.id.phonenum)).setText(number);
		((EditText) a.findViewById(R.id.cheknum)).setText(code);
	}

	@Test
	public void aCodeForThePhoneThenConfirmSendsThePassword() throws Exception {
		host.register("13800000041", "pw41");
		final FindPasswd a = open();
		type(a, "13800000041", "");
		final Button code = (Button) a.findViewById(R.id.checknum_btn);
		code.performClick();
		// After a sent code the button shows a countdown and stops taking clicks; "Resend in 59 s"
		// is the text it is waited for.
		assertTrue(Host.waitFor(() -> "Resend in 59 s".equals(code.getText().toString())));
		assertEquals("The verification code has been sent by SMS", ShadowToast.getTextOfLatestToast());
		assertFalse(code.isClickable());

		// The code is read back from the server, so confirm uses exactly the code issued for this
		// number.
		type(a, "13800000041", host.server.issuedCode("13800000041"));
		a.findViewById(R.id.confirm).performClick();
		assertTrue(Host.waitFor(() -> a.isFinishing()));
		assertEquals("Your password has been sent to your phone by SMS", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrInvalidFieldsAreRefusedAndAWrongCodeFails() throws Exception {
		host.register("13800000042", "pw42");
		final FindPasswd a = open();
		// Kept to prove below that the local refusals open no new dialog and so send no request.
		Dialog spinner = ShadowDialog.getLatestDialog();
		// Each row is number, code and expected toast: an empty number, a seven-digit number, then
		// an empty code, each stopped before the server.
		String[][] cases = {{"", "123456", "Please enter your phone number"},
				{"1380000", "123456", "Please enter a valid phone number"},
				{"13800000042", "", "Please enter the verification code"}};
		for (String[] c : cases) {
			type(a, c[0], c[1]);
			a.findViewById(R.id.confirm).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		type(a, "1380000", "");
		// The code button checks the number format too before asking the server for a code.
		a.findViewById(R.id.checknum_btn).performClick();
		assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
		assertSame("no request", spinner, ShadowDialog.getLatestDialog());

		type(a, "13800000042", "000000");
		a.findViewById(R.id.confirm).performClick();
		// The server's refusal shows as its code 1001 and text joined by a comma, and the screen
		// stays open.
		assertTrue(Host.waitFor(() -> "1001,Failed to recover the password".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());
	}

	@Test
	public void sendPasswordOffLeavesConfirmWhileIsSyncfindPasswdIsFalse() throws Exception {
		// Set before open() so the startup settings reply carries it.
		host.server.setSetting("sendPassword", "0");
		FindPasswd a = open();
		// Waits until the reply has stored sendPassword 0, then idles the main looper so any UI
		// change it triggers has run before the checks.
		assertTrue(Host.waitFor(() -> SettingPreference.getSendPasswd(app) == 0));
		shadowOf(Looper.getMainLooper()).idle();
		// the switch needs both: is_syncfind_passwd "true" in the build and sendPassword 0
		assertEquals("false", app.getString(R.string.is_syncfind_passwd));
		// With is_syncfind_passwd "false" here, sendPassword 0 alone leaves confirm visible, and
		// the code button still gets a code issued.
		assertEquals(View.VISIBLE, a.findViewById(R.id.confirm).getVisibility());
		type(a, "13800000043", "");
		a.findViewById(R.id.checknum_btn).performClick();
		assertTrue(Host.waitFor(() -> host.server.issuedCode("13800000043") != null));
	}
}
