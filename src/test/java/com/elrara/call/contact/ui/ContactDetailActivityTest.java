/*
 * Opens a contact's detail screen from the contacts tab. It checks the name, the number, and the
 * call-log rows for that number only, newest first. It also checks the intents the call, SMS share
 * and edit actions start, and that the screen closes when the contact leaves the phone.
 * openContactsTab runs the main screen and the import service the main screen queued, then waits
 * for the tab's rows. It stores the list in a field that open walks, so it must run first. The
 * detail activity is built by hand from the intent the row click starts.
 */
package com.elrara.call.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.service.ContactService_New;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.contact.logic.ContactCacheManager;
import com.elrara.call.db.ContactDBControll;
import com.elrara.call.dial.ui.CallActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;
import com.elrara.stub.provider.HostContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();
	/**
	 * Set by openContactsTab and read by open.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.contacts();
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		Host.forget(ContactDBControll.class, ContactCacheManager.class);
	}

	/**
	 * A returning user: splash, main screen (its import service run by the host), then the
	 * contacts tab until it lists count rows.
	 */
	private void openContactsTab(int count) throws Exception {
		DomicallPreference.setNum(app, "13800000001");
		MainActivity main = Host.main();
		// Robolectric does not run started services, so the test runs each import the main screen
		// queued.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent() != null && ContactService_New.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(ContactService_New.class, i).create().startCommand(0, 1);
			}
		}
		list = (ListView) Host.tab(main, ContactActivity.class, 1).get().findViewById(R.id.contacts_listview);
		// Waits on child views rather than the adapter count, because open searches the laid-out
		// children.
		for (int i = 0; i < 100 && list.getChildCount() != count; i++) {
			Host.idle(1);
		}
	}

	/** Taps the contact's row and opens the detail screen it starts. */
	private ContactDetailActivity open(String name) throws Exception {
		// Clearing first makes getNextStartedActivity return the intent from this click.
		shadowOf(app).clearNextStartedActivities();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				row.findViewById(R.id.oper_linearlayout).performClick();
			}
		}
		// setup runs the detail activity through create, start, resume and visible.
		ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		Host.idle(1);
		return detail;
	}

	private static long at(int year, int month, int day, int hour, int minute) {
		// clear zeroes seconds and milliseconds, and the month is turned into Calendar's 0-based
		// form. For example, at(2020, 5, 1, 10, 5) sets month index 4, 10:05:00.000 local time.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTimeInMillis();
	}

	@Test
	public void theDetailShowsTheContactWithItsOwnCallsAndActs() throws Exception {
		HostContactsProvider.addContact(app, "张三", "13800138000");
		long li = HostContactsProvider.addContact(app, "李四", "13700137000");
		// Two calls share this contact's number and one has another number, so the detail must
		// filter by number.
		HostContactsProvider.addCall(app, "13700137000", "李四", CallLog.Calls.INCOMING_TYPE, at(2020, 5, 1, 10, 5), 60);
		HostContactsProvider.addCall(app, "13800138000", "张三", CallLog.Calls.OUTGOING_TYPE, at(2020, 5, 1, 12, 0), 30);
		HostContactsProvider.addCall(app, "13700137000", "李四", CallLog.Calls.MISSED_TYPE, at(2020, 5, 2, 11, 30), 0);
		// Three rows: customer service plus the two contacts.
		openContactsTab(3);
		ContactDetailActivity detail = open("李四");

		assertEquals("李四", ((TextView) detail.findViewById(R.id.contact_name)).getText().toString());
		assertEquals("13700137000", ((TextView) detail.findViewById(R.id.numdetail).findViewById(R.id.num)).getText().toString());
		ListView calls = (ListView) detail.findViewById(R.id.dial_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < calls.getChildCount(); i++) {
			View row = calls.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.type)).getText() + " " + ((TextView) row.findViewById(R.id.date)).getText()
					+ " " + ((TextView) row.findViewById(R.id.time)).getText());
		}
		// Only this contact's two calls appear, newest first; the outgoing call to the other
		// number is left out.
		assertEquals("[Missed 2020-05-02 11:30, Incoming 2020-05-01 10:05]", rows.toString());

		// dial hands the number to the dialling logic, which opens the call screen
		Host.clickText(detail, app.getString(R.string.call_title));
		// The dial action opens the call screen with the number, the name and the contact id as
		// extras.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13700137000", call.getStringExtra("mobile"));
		assertEquals("李四", call.getStringExtra("name"));
		// The id is read as an int extra, so the provider's long id is narrowed to compare.
		assertEquals((int) li, call.getIntExtra("contactid", 0));
		// share by SMS
		Host.clickText(detail, app.getString(R.string.contact_detail_title_share));
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13700137000", sms.getDataString());
		// The SMS goes to the contact's number, and its body contains the share page path.
		assertTrue(sms.getStringExtra("sms_body").contains("/portal/share.action"));
		// edit in the phone's own contact editor
		Host.clickText(detail, app.getString(R.string.contact_detail_edit));
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// The edit URI is the contacts lookup URI for this contact's id, with the lookup key the
		// test expects.
		assertEquals(ContactsContract.Contacts.getLookupUri(li, "0r" + li), edit.getData());

		// the contact is deleted in the phone: the detail says so and closes
		app.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, li), null, null);
		// Waits at most 50 idle steps for the detail to react to the deletion.
		for (int i = 0; i < 50 && !detail.isFinishing(); i++) {
			Host.idle(1);
		}
		assertTrue(detail.isFinishing());
		// The detail shows the deletion toast as it closes.
		assertEquals(app.getString(R.string.contact_del_succ), ShadowToast.getTextOfLatestToast());

		// so does the detail of the phone's last contact
		for (int i = 0; i < 100 && list.getChildCount() != 2; i++) {
			Host.idle(1);
		}
		// The loop above waits until the list is down to two rows, so open finds the remaining
		// contact.
		detail = open("张三");
		// Deleting every raw contact leaves the phone with no contacts at all.
		app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		for (int i = 0; i < 50 && !detail.isFinishing(); i++) {
			Host.idle(1);
		}
		assertTrue(detail.isFinishing());
	}
}
