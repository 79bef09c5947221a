/*
 * Robolectric checks of the call-history screen for one number, reached the way a user reaches it:
 * a contact card is built, its call-log button is tapped, and the intent that tap started is used
 * to build DialDetailActivity. Calls are seeded into HostContactsProvider before the screen opens.
 * Assertions wait for the screen's asynchronous load, then cover the listed rows, a live reload
 * when a call is added, dialling the number and deleting its calls.
 */
package com.elrara.call.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.contact.ui.ContactDetailActivity;
import com.elrara.call.db.model.Contact;
import com.elrara.call.dial.logic.DialCacheManager;
import com.elrara.call.ui.R;
import com.elrara.stub.provider.HostContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class DialDetailActivityTest {
	/**
	 * The test application; calls, contacts and preferences are all written through it, so the
	 * activities under test read the same data.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();
	/**
	 * Set by openFromContact. It stays null in a test that never opens the screen, which tearDown
	 * checks.
	 */
	private ActivityController<DialDetailActivity> detail;
	/** 2024-03-05 10:00: older than yesterday, so the rows show the date */
	private final long day = new GregorianCalendar(2024, 2, 5, 10, 0).getTimeInMillis();

	@Before
	public void setUp() throws Exception {
		Host.contacts();
		// Stores the account number through the same preference that a successful login fills, so
		// the screens run as a logged-in user.
		DomicallPreference.setNum(app, "13800000001");
	}

	@After
	public void tearDown() {
		// The call-log watcher is one for the process: give it back.
		if (detail != null && !detail.get().isDestroyed()) {
			detail.pause().stop().destroy();
		}
	}

	/** Taps the button showing that label. */
	private void tap(Activity activity, int label) {
		Host.clickText(activity, activity.getString(label));
		// The click's handlers may post work to the main looper; idling runs it, so the started
		// activity or shown dialog exists when the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) detail.get().findViewById(id)).getText().toString();
	}

	/** The contact's screen, as a row of the contacts list opens it, and its call history button. */
	private DialDetailActivity openFromContact() throws Exception {
		Contact contact = new Contact();
		// The contact card needs a real provider row behind it, so the id returned by the provider
		// for the new contact is put on the Contact.
		contact.setId((int) HostContactsProvider.addContact(app, "张三", "13900000002"));
		contact.setName("张三");
		contact.setPhone("13900000002");
		Intent open = new Intent(app, ContactDetailActivity.class).putExtra("contact", contact);
		ContactDetailActivity card = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
		tap(card, R.string.more_calllog);
		// The history screen is built from the exact intent the card's tap started, so whatever
		// extras the card puts on it reach the screen as they would in the app.
		detail = Robolectric.buildActivity(DialDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		return detail.get();
	}

	@Test
	public void showsTheLastSevenCallsOfTheNumberAndItsCount() throws Exception {
		int[] types = { CallLog.Calls.OUTGOING_TYPE, CallLog.Calls.INCOMING_TYPE, CallLog.Calls.MISSED_TYPE };
		// Nine calls a minute apart, where index 0 is the newest. Types cycle outgoing, incoming,
		// missed, so row 0 is outgoing and row 2 is missed. Only the newest call lasts 3725
		// seconds, which is 3600 + 120 + 5, shown as 1h2m5s.
		for (int i = 0; i < 9; i++) {
			HostContactsProvider.addCall(app, "13900000002", "张三", types[i % 3], day - i * 60000L, i == 0 ? 3725 : 30);
		}
		// A call of a different number at the same moment; the total of 9 below shows it is left
		// out.
		HostContactsProvider.addCall(app, "13700000003", null, CallLog.Calls.INCOMING_TYPE, day, 10);
		openFromContact();

		// The screen loads asynchronously, so the first assertion polls until the total appears;
		// the assertions after it rely on that load having finished.
		assertTrue(Host.waitFor(() -> text(R.id.all_time).equals("9 calls")));
		assertEquals("张三", text(R.id.contact_name));
		assertEquals("13900000002", ((TextView) detail.get().findViewById(R.id.num)).getText().toString());
		LinearLayout calls = (LinearLayout) detail.get().findViewById(R.id.contact_num_detail);
		// Nine calls exist, but only seven rows are built.
		assertEquals(7, calls.getChildCount());
		assertEquals(View.VISIBLE, detail.get().findViewById(R.id.detail_tips).getVisibility());
		View newest = calls.getChildAt(0);
		assertEquals("Outgoing call", ((TextView) newest.findViewById(R.id.type)).getText().toString());
		assertEquals("1h2m5s", ((TextView) newest.findViewById(R.id.date_long)).getText().toString());
		assertEquals("2024-03-05", ((TextView) newest.findViewById(R.id.time)).getText().toString());
		assertEquals("Missed call", ((TextView) calls.getChildAt(2).findViewById(R.id.type)).getText().toString());

		// Another call of the number: the screen reloads.
		HostContactsProvider.addCall(app, "13900000002", "张三", CallLog.Calls.INCOMING_TYPE, day + 60000, 5);
		assertTrue(Host.waitFor(() -> text(R.id.all_time).equals("10 calls")));

		// Dial dials the number.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network and dial mode 2 are set before the tap; under these, the call
		// button starts CallActivity with the number and name as extras.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DomicallPreference.setDialMode(app, 2);
		tap(detail.get(), R.string.call_title);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000002", call.getStringExtra("mobile"));
		assertEquals("张三", call.getStringExtra("name"));
	}

	@Test
	public void deleteAsksThenRemovesEveryCallOfTheNumberAndCloses() throws Exception {
		for (int i = 0; i < 3; i++) {
			HostContactsProvider.addCall(app, "13900000002", "张三", CallLog.Calls.INCOMING_TYPE, day - i * 60000L, 30);
		}
		HostContactsProvider.addCall(app, "13700000003", null, CallLog.Calls.INCOMING_TYPE, day, 10);
		DialDetailActivity screen = openFromContact();
		assertTrue(Host.waitFor(() -> text(R.id.all_time).equals("3 calls")));

		tap(screen, R.string.dial_detail_title_del);
		// In this confirm dialog, the negative button is the one that goes ahead with the
		// deletion.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		// Deletion completes after the click returns, so the finish is polled for.
		assertTrue(Host.waitFor(() -> screen.isFinishing()));
		assertEquals("通话记录删除成功!", ShadowToast.getTextOfLatestToast());
		// Only the opened number's calls are deleted; the other number's single call remains.
		assertEquals(0, Host.callsOf("13900000002"));
		assertEquals(1, Host.callsOf("13700000003"));

		// Closed, it no longer listens to the call log.
		detail.pause().stop().destroy();
		// The screen registers itself in DialCacheManager's listener list; after destroy it must
		// be gone, so the process-wide manager keeps no reference to the dead activity.
		assertFalse(DialCacheManager.getInstance().mCacheManagerListeners.contains(screen));
	}
}
