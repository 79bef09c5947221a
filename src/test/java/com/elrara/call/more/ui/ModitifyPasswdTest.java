/*
 * Checks ModitifyPasswd as HighSettingActivity's "Change password" row opens it, after a
 * registered account has logged in. change() fills the old, new and repeat fields and taps OK. The
 * tests check that empty or mismatched fields are refused with no request, that a wrong old
 * password is refused by the server and leaves the stored password alone, and that a successful
 * change both stores the new password and lets it log in on the server.
 */
package com.elrara.call.more.ui;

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

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class ModitifyPasswdTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	/**
	 * A logged-in account (what a login stores), then the change-password screen as the advanced
	 * settings (More -> advanced) open it.
	 */
	private ModitifyPasswd open(String number, String password) throws Exception {
		// Registration and login come first so the screen has a stored account and password to
		// change.
		host.register(number, password);
		Host.login(number, password);
		Activity settings = Robolectric.buildActivity(HighSettingActivity.class,
				new Intent(app, HighSettingActivity.class)).setup().get();
		Host.clickText(settings, "Change password");
		return Robolectric.buildActivity(ModitifyPasswd.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/**
	 * All three fields are set on every call, so an earlier case leaves nothing behind.
	 */
	private static void change(ModitifyPasswd a, String old, String neu, String again) {
		((EditText) a.findViewById(R.id.oldnum)).setText(old);
		((EditText) a.findViewById(R.id.newnum)).setText(neu);
		((EditText) a.findViewById(R.id.retrynum)).setText(again);
		Host.clickText(a, "OK");
	}

	@Test
	public void theServersAnswerStoresTheNewPassword() throws Exception {
		final ModitifyPasswd a = open("13800000051", "old51");
		change(a, "old51", "new51", "new51");
		assertTrue(Host.waitFor(() -> a.isFinishing()));
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		// The stored password follows the server's answer, and the server then accepts a login
		// with it.
		assertEquals("new51", DomicallPreference.getPasswd(app));
		assertTrue(Host.get("/app/login.action?agent=hicall&account=13800000051&password=new51").contains("\"success\":true"));
	}

	@Test
	public void emptyOrMismatchedFieldsAreRefusedAndAWrongOldPasswordFails() throws Exception {
		final ModitifyPasswd a = open("13800000052", "old52");
		// Each row is old, new, repeat and expected toast; the first failing check wins, in the
		// order old, new, repeat, then match.
		String[][] cases = {{"", "n", "n", "Please enter your current password"},
				{"old52", "", "n", "Please enter a new password"},
				{"old52", "n", "", "Please enter the new password again"},
				{"old52", "n", "m", "The two new passwords do not match"}};
		for (String[] c : cases) {
			change(a, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No dialog appeared at all, so none of the refusals reached the server.
		assertNull("no request", ShadowDialog.getLatestDialog());

		change(a, "wrong", "new52", "new52");
		// The server's code 1002 and its text are joined by a comma; the screen stays open and the
		// old password stays stored.
		assertTrue(Host.waitFor(() -> "1002,Failed to change the password".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());
		assertEquals("old52", DomicallPreference.getPasswd(app));
	}
}
