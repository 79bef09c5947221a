package com.elrara.call.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.comm.service.ContactService_New;
import com.elrara.call.comm.sharepreference.ConstPreference;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.contact.logic.ContactCacheManager;
import com.elrara.call.db.ContactDBControll;
import com.elrara.call.dial.ui.CallActivity;
import com.elrara.call.login.ui.WelcomeActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;
import com.elrara.stub.provider.HostContactsProvider;
import com.elrara.stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
		Robolectric.setupContentProvider(HostContactsProvider.class, HostContactsProvider.AUTHORITIES);
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		// each test is a fresh install: the app's singletons forget the previous test's context
		for (Class<?> c : new Class<?>[] { ContactDBControll.class, ContactCacheManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	@After
	public void tearDown() {
		server.stop();
		// the app's process ends: its static login state goes with it
		MainActivity.isLogin = false;
		ConstPreference.setLoginNum(null);
	}

	private void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	/**
	 * A returning user: splash, main screen (its import service run by the host), then the
	 * contacts tab until it lists count rows.
	 */
	private void openContactsTab(int count) throws Exception {
		DomicallPreference.setNum(app, "13800000001");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent intent = null;
		for (int i = 0; i < 100 && intent == null; i++) {
			idle();
			intent = shadowOf(app).getNextStartedActivity();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent() != null && ContactService_New.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(ContactService_New.class, i).create().startCommand(0, 1);
			}
		}
		ActivityController<ContactActivity> tab = Robolectric.buildActivity(ContactActivity.class,
				new Intent(main, ContactActivity.class).putExtras(main.getIntent()));
		shadowOf(tab.get()).setParent(main);
		list = (ListView) tab.setup().get().findViewById(R.id.contacts_listview);
		for (int i = 0; i < 100 && list.getChildCount() != count; i++) {
			idle();
		}
	}

	/** Taps the contact's row and opens the detail screen it starts. */
	private ContactDetailActivity open(String name) throws Exception {
		shadowOf(app).clearNextStartedActivities();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				row.findViewById(R.id.oper_linearlayout).performClick();
			}
		}
		ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		idle();
		return detail;
	}

	/** The button of the screen labelled with that text. */
	private static View button(View view, int text) {
		if (view instanceof Button && view.getContext().getString(text).equals(((Button) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static long at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTimeInMillis();
	}

	@Test
	public void theDetailShowsTheContactWithItsOwnCallsAndActs() throws Exception {
		HostContactsProvider.addContact(app, "张三", "13800138000");
		long li = HostContactsProvider.addContact(app, "李四", "13700137000");
		HostContactsProvider.addCall(app, "13700137000", "李四", CallLog.Calls.INCOMING_TYPE, at(2020, 5, 1, 10, 5), 60);
		HostContactsProvider.addCall(app, "13800138000", "张三", CallLog.Calls.OUTGOING_TYPE, at(2020, 5, 1, 12, 0), 30);
		HostContactsProvider.addCall(app, "13700137000", "李四", CallLog.Calls.MISSED_TYPE, at(2020, 5, 2, 11, 30), 0);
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
		assertEquals("[Missed 2020-05-02 11:30, Incoming 2020-05-01 10:05]", rows.toString());

		// dial hands the number to the dialling logic, which opens the call screen
		button(detail.getWindow().getDecorView(), R.string.call_title).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13700137000", call.getStringExtra("mobile"));
		assertEquals("李四", call.getStringExtra("name"));
		assertEquals((int) li, call.getIntExtra("contactid", 0));
		// share by SMS
		button(detail.getWindow().getDecorView(), R.string.contact_detail_title_share).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13700137000", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("/portal/share.action?agent="));
		// edit in the phone's own contact editor
		button(detail.getWindow().getDecorView(), R.string.contact_detail_edit).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(ContactsContract.Contacts.getLookupUri(li, "0r" + li), edit.getData());

		// the contact is deleted in the phone: the detail says so and closes
		app.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, li), null, null);
		for (int i = 0; i < 50 && !detail.isFinishing(); i++) {
			idle();
		}
		assertTrue(detail.isFinishing());
		assertEquals(app.getString(R.string.contact_del_succ), ShadowToast.getTextOfLatestToast());

		// so does the detail of the phone's last contact
		for (int i = 0; i < 100 && list.getChildCount() != 2; i++) {
			idle();
		}
		detail = open("张三");
		app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		for (int i = 0; i < 50 && !detail.isFinishing(); i++) {
			idle();
		}
		assertTrue(detail.isFinishing());
	}
}
