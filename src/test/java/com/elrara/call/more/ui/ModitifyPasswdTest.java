package com.elrara.call.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ModitifyPasswdTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String get(String path) throws Exception {
		InputStream in = new URL("http://127.0.0.1:18080" + path).openStream();
		try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/**
	 * A logged-in account (what a login stores), then the change-password screen as the advanced
	 * settings (More -> advanced) open it.
	 */
	private ModitifyPasswd open(String number, String password) throws Exception {
		get("/app/getVeryCode.action?agent=hicall&account=" + number);
		get("/app/register.action?agent=hicall&account=" + number + "&password=" + password + "&VeryCode="
				+ server.issuedCode(number));
		DomicallPreference.setNum(app, number);
		DomicallPreference.setPasswd(app, password);
		Activity settings = Robolectric.buildActivity(HighSettingActivity.class,
				new Intent(app, HighSettingActivity.class)).setup().get();
		click(settings.getWindow().getDecorView(), "Change password");
		return Robolectric.buildActivity(ModitifyPasswd.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** Clicks the view showing text. */
	private static void click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				click(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	private static void change(ModitifyPasswd a, String old, String neu, String again) {
		((EditText) a.findViewById(R.id.oldnum)).setText(old);
		((EditText) a.findViewById(R.id.newnum)).setText(neu);
		((EditText) a.findViewById(R.id.retrynum)).setText(again);
		click(a.getWindow().getDecorView(), "OK");
	}

	@Test
	public void theServersAnswerStoresTheNewPassword() throws Exception {
		final ModitifyPasswd a = open("13800000051", "old51");
		change(a, "old51", "new51", "new51");
		assertTrue(waitFor(() -> a.isFinishing()));
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		assertEquals("new51", DomicallPreference.getPasswd(app));
		assertTrue(get("/app/login.action?agent=hicall&account=13800000051&password=new51").contains("\"success\":true"));
	}

	@Test
	public void emptyOrMismatchedFieldsAreRefusedAndAWrongOldPasswordFails() throws Exception {
		final ModitifyPasswd a = open("13800000052", "old52");
		String[][] cases = {{"", "n", "n", "Please enter your current password"},
				{"old52", "", "n", "Please enter a new password"},
				{"old52", "n", "", "Please enter the new password again"},
				{"old52", "n", "m", "The two new passwords do not match"}};
		for (String[] c : cases) {
			change(a, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertNull("no request", ShadowDialog.getLatestDialog());

		change(a, "wrong", "new52", "new52");
		assertTrue(waitFor(() -> "1002,Failed to change the password".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());
		assertEquals("old52", DomicallPreference.getPasswd(app));
	}
}
