/*
 * Robolectric checks of the login screen against the BackendServer test backend that Host runs.
 * Accounts are registered on the server first; login fills the two fields and clicks the button.
 * Assertions follow the started intents, toasts and dialogs. A successful login stores the account
 * in the preferences, in Account and in AccountUtils, opens MainActivity and syncs the other
 * users. Failures toast either the server's code or a local validation message and store nothing.
 * The update tests drive the version check from its dialog through the download to the install
 * intent.
 */
package com.elrara.call.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrifen.comm.utils.AccountUtils;
import com.elrara.call.Host;
import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.db.LocationDbHelper;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.more.ui.FindPasswd;
import com.elrara.call.ui.R;
import com.elrara.sip.Account;
import com.elrara.stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Base URL of the test backend; the update apk link must start with it.
	 */
	private static final String BASE = "http://127.0.0.1:18080";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	/** The login screen as WelcomeActivity opens it when no number is stored. */
	private LoginActivity open() {
		Intent intent = new Intent().setClass(app, LoginActivity.class);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private LoginActivity login(String number, String password) {
		LoginActivity login = open();
		((EditText) login.findViewById(R.id.account_input)).setText(number);
		((EditText) login.findViewById(R.id.pwd_input)).setText(password);
		// The click runs validation and, only if that passes, sends the request; callers check the
		// outcome.
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private static boolean showing(Dialog dialog) {
		// The latest dialog is null when no dialog has been shown at all.
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void loginStoresTheAccountSyncsTheUsersAndOpensMain() throws Exception {
		host.register("13800000011", "pw11");
		host.register("13800000012", "pw12");
		LoginActivity login = login("13800000011", "pw11");
		// The spinner is showing right after the click, before the reply is processed.
		assertTrue("spinner", showing(ShadowDialog.getLatestDialog()));

		Intent main = Host.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Login finishes itself once main is started, so back does not return to it.
		assertTrue(login.isFinishing());
		assertEquals("13800000011", DomicallPreference.getNum(app));
		assertEquals("pw11", DomicallPreference.getPasswd(app));
		assertEquals("13800000011", Account.getInstance().getNum(app));
		assertEquals("13800000011", AccountUtils.getAccount(app));
		assertEquals("pw11", AccountUtils.getPaswd(app));
		// the user list sync brings the other registered user down
		assertTrue(Host.waitFor(() -> LocationDbHelper.getInstance(app).getLocations().containsKey("13800000012")));
	}

	@Test
	public void theLoggedInAccountGetsTheServersSettings() throws Exception {
		host.register("13800000017", "pw17");
		login("13800000017", "pw17");
		// Main is built from the exact intent login started, so the settings check sees what login
		// handed over.
		host.assertSettingsOf(Robolectric.buildActivity(MainActivity.class, Host.nextStarted()).setup().get());
	}

	@Test
	public void aWrongPasswordToastsTheServersCodeAndStoresNothing() throws Exception {
		host.register("13800000013", "right");
		final LoginActivity login = login("13800000013", "wrong");
		// The toast carries the server's code and message, joined by a comma.
		assertTrue(Host.waitFor(() -> "1002,Login failed".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// The stored number reads as an empty string, not null, when none is saved.
		assertEquals("", DomicallPreference.getNum(app));
	}

	@Test
	public void emptyOrInvalidFieldsAreRefusedWithoutARequest() throws Exception {
		// Each case breaks one field: an empty number, a number failing the app's format check,
		// and an empty password. The toast names the check that stopped the login.
		String[][] cases = {{"", "pw", "Please enter your phone number"},
				{"2380000001", "pw", "Please enter a valid phone number"},
				{"13800000014", "", "Please enter your password"}};
		for (String[] c : cases) {
			login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// The progress dialog appears only when a request is sent, so the absence of any
			// dialog shows that validation stopped the click first.
			assertNull("no spinner, so no request", ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void theLinksOpenFindPasswordAndRegister() throws Exception {
		LoginActivity login = open();
		login.findViewById(R.id.exper_btn).performClick();
		assertEquals(FindPasswd.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Find password opens on top of login, while register replaces login and finishes it.
		assertFalse(login.isFinishing());
		login.findViewById(R.id.register_account).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aNewerVersionOffersTheUpdateAndOkDownloadsTheApk() throws Exception {
		host.register("13800000015", "pw15");
		host.server.setSetting("androidVersion", "1.5"); // installed: 1.0
		LoginActivity login = login("13800000015", "pw15");
		// The version check answers after login, and its dialog is an MDialog, so the test polls
		// for that type.
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MDialog));
		Dialog update = ShadowDialog.getLatestDialog();
		// In this dialog the positive button cancels and the negative button downloads, so the
		// positive button's visibility tells an optional update from a forced one.
		assertEquals("optional within 1.x: it can be cancelled", View.VISIBLE,
				update.findViewById(R.id.positiveButton).getVisibility());
		update.findViewById(R.id.negativeButton).performClick();

		// The download is handed to a new LoginActivity through the download and url extras.
		Intent download = shadowOf(app).getNextStartedActivity();
		assertTrue(download.getBooleanExtra("download", false));
		assertEquals(BASE + "/uploads/hicall-update.apk", download.getStringExtra("url"));
		assertTrue(login.isFinishing());

		// Building the screen from that intent starts the download and shows the progress dialog.
		Robolectric.buildActivity(LoginActivity.class, download).setup();
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Downloading", shadowOf(progress).getTitle().toString());
		Intent install = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Consts_File.getDownloadApkPath(app)), apk.getParentFile());
		// The file has the full size the test backend serves, the progress reads 100% and the
		// dialog is dismissed, so the download ran to completion before install was requested.
		assertEquals(BackendServer.UPDATE_APK_SIZE, apk.length());
		assertEquals("100%", ((TextView) progress.findViewById(R.id.percentage)).getText().toString());
		assertFalse(progress.isShowing());
	}

	@Test
	public void aNewMajorVersionIsForcedAndCancellingAnOptionalOneLogsIn() throws Exception {
		host.register("13800000016", "pw16");
		// A 2.0 version crosses the major version from the installed 1.0, so the dialog has no
		// cancel button.
		host.server.setSetting("androidVersion", "2.0");
		login("13800000016", "pw16");
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MDialog));
		assertEquals("forced: no cancel", View.GONE,
				ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).getVisibility());

		host.server.setSetting("androidVersion", "1.5");
		// The forced dialog is kept so the wait below can tell the second login's dialog apart
		// from it.
		final Dialog forced = ShadowDialog.getLatestDialog();
		login("13800000016", "pw16");
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != forced && ShadowDialog.getLatestDialog() instanceof MDialog));
		// Cancelling the optional update lets the login go on into main.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent main = Host.nextStarted();
		assertNotNull(main);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}
}
