/*
 * Checks the contact import that the main screen starts for a returning user. The service copies
 * the phone's contacts into the app's own table and sets a preference flag. It then announces
 * success by broadcast and keeps following later provider changes. Each table row holds a name's
 * full spelling, its initials, the keypad digits of both, and the spaced syllables, as the
 * asserted strings show. The test runs the splash, then the main activity, then the service from
 * the intent the main activity queued.
 */
package com.elrara.call.comm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.db.ContactDBControll;
import com.elrara.call.login.ui.WelcomeActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.stub.provider.HostContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactService_NewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		Host.forget(ContactDBControll.class);
		Host.contacts();
		// The permission is granted before any activity starts, because the import reads the
		// contacts provider.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
	}

	/** A returning user: the splash routes to the main screen, which starts the import service. */
	private void startFromMain() throws Exception {
		DomicallPreference.setNum(app, "13800000001");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The activity that the splash starts, taken from the Host helper.
		Intent main = Host.nextStarted(100);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, main).setup();
		Intent sync = null;
		// Drains every queued started-service intent and keeps the last one aimed at
		// ContactService_New, because other services can be queued alongside it.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent() != null && ContactService_New.class.getName().equals(i.getComponent().getClassName())) {
				sync = i;
			}
		}
		assertEquals(app.getPackageName() + ".contact.sync", sync.getAction());
		// Robolectric does not run started services, so the test creates the service from the
		// app's intent and delivers the start command itself.
		Robolectric.buildService(ContactService_New.class, sync).create().startCommand(0, 1);
	}

	private boolean imported() {
		// The flag is stored under key "initcontact" in a preferences file named after the package
		// plus "initcontact", opened with mode 0 (private). It reads false until the import writes
		// it.
		return app.getSharedPreferences(app.getPackageName() + "initcontact", 0).getBoolean("initcontact", false);
	}

	@Test
	public void importGivesPinyinAndT9DigitsAndFollowsChanges() throws Exception {
		// addContact returns the contact id, which is kept for the deletion below.
		long zhang = HostContactsProvider.addContact(app, "张三", "13800138000");
		HostContactsProvider.addContact(app, "Bob Smith", "13900139000");
		// A one-element array lets the anonymous receiver report back, since captured locals must
		// be effectively final.
		final boolean[] announced = new boolean[1];
		// Registered before the service starts, so the success broadcast cannot be missed.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced[0] = true;
			}
		}, new IntentFilter(ContactService_New.SYNC_CONTACT_SUCCESS_ACTION));
		startFromMain();
		// Waits at most 100 Host.idle steps for the announcement.
		for (int i = 0; i < 100 && !announced[0]; i++) {
			Host.idle(1);
		}
		assertTrue("the import is announced", announced[0]);
		assertTrue(imported());
		Map<String, String> rows = Host.contactTable();
		// Fields are: spelling, initials, digits of the spelling, digits of the initials, then the
		// syllables. On a phone keypad ZHANGSAN maps Z9 H4 A2 N6 G4 S7 A2 N6 to 94264726, and ZS
		// maps to 97.
		assertEquals("ZHANGSAN ZS 94264726 97 | ZHANG SAN", rows.get("张三"));
		// The key drops the space. For a Latin name the initials equal the whole word, so both
		// digit fields are 26276484, and the syllables are single letters.
		assertEquals("BOBSMITH BOBSMITH 26276484 26276484 | B O B S M I T H", rows.get("BobSmith"));

		// later changes reach the table through the service's observer
		HostContactsProvider.addContact(app, "李四", "13700137000");
		// Only the provider changes here; the service is not called.
		app.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, zhang), null, null);
		rows = Host.contactTable();
		assertEquals("[BobSmith, 李四]", rows.keySet().toString());
		// L5 I4 S7 I4 gives 5474; the initials LS give 57.
		assertEquals("LISI LS 5474 57 | LI SI", rows.get("李四"));
	}
}
