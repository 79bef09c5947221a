package com.elrara.call.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.service.ContactService_New;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;
import com.elrara.stub.provider.HostContactsProvider;

/** A tall screen, so that the lists show all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DialActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();
	private DialActivity dial;
	private ActivityController<MainActivity> main;
	private ActivityController<DialActivity> tab;
	/** 2024-03-05 10:00: older than yesterday, so the rows show the date */
	private final long day = new GregorianCalendar(2024, 2, 5, 10, 0).getTimeInMillis();

	@Before
	public void setUp() throws Exception {
		Host.contacts();
		shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
		DomicallPreference.setNum(app, "13800000001");
	}

	@After
	public void tearDown() {
		// The call-log watcher is one for the process: let this test's screens give it back.
		if (tab != null) {
			tab.pause().stop().destroy();
			main.pause().stop().destroy();
		}
		// A static of the process, which the next test starts afresh.
		CallActivity.isCurrent = false;
	}

	/** The main screen as the welcome screen starts it, and its first tab with it as parent. */
	private DialActivity dialTab() {
		Intent start = new Intent(app, MainActivity.class).putExtra("isLogin", true);
		main = Robolectric.buildActivity(MainActivity.class, start).setup();
		tab = Host.tab(main.get(), DialActivity.class, 0);
		dial = tab.get();
		idle();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		return dial;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The contact sync the contacts tab starts, run until the app's own contact table is filled. */
	private void syncContacts() throws Exception {
		Intent sync = new Intent(app, ContactService_New.class).setAction(app.getString(R.string.contactsync));
		Robolectric.buildService(ContactService_New.class, sync).create().startCommand(0, 1);
		assertTrue(Host.waitFor(() -> app.getSharedPreferences(app.getPackageName() + "initcontact", 0)
				.getBoolean("initcontact", false)));
	}

	/** The rows the list shows now. */
	private View[] rows(int listId) throws Exception {
		ListView list = (ListView) dial.findViewById(listId);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View[] rows = new View[list.getChildCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.getChildAt(i);
		}
		return rows;
	}

	private void type(String digits) {
		for (char c : digits.toCharArray()) {
			press(Host.KEYS[c - '0']);
		}
	}

	private void press(int id) {
		dial.findViewById(id).performClick();
		idle();
	}

	private String input() {
		return ((EditText) dial.findViewById(R.id.key_input_textedit)).getText().toString();
	}

	private void network(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	/** Dials the typed number and returns the screen started for it. */
	private Intent dialWith(int mode) {
		DomicallPreference.setDialMode(app, mode);
		press(R.id.dial);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void keysBuildTheNumberAndDeleteTakesTheLastDigit() {
		dialTab();
		press(R.id.key_one);
		press(R.id.key_three);
		press(R.id.key_eight);
		press(R.id.key_star);
		press(R.id.key_delete_imageview);
		assertEquals("138", input());
		// No contact matches: the search list with its no-result line replaces the call log.
		assertEquals(View.GONE, dial.findViewById(R.id.dial_record_list).getVisibility());
		assertEquals(View.VISIBLE, dial.findViewById(R.id.search_no_result).getVisibility());
		for (int i = 0; i < 3; i++) {
			press(R.id.key_delete_imageview);
		}
		press(R.id.key_delete_imageview);
		assertEquals("", input());
		assertEquals(View.VISIBLE, dial.findViewById(R.id.dial_record_list).getVisibility());
		assertEquals(View.GONE, dial.findViewById(R.id.search_no_result).getVisibility());
	}

	@Test
	public void theDialButtonRoutesByDialModeAndNetwork() {
		host.server.setSetting("dahao", ""); // no access number: the invite dials the callee alone
		dialTab();
		dial.setValue("+86 139-0000-0002");

		// 0 "zn": Wi-Fi goes out as a network call, a mobile network as a callback, none by invite.
		network(ConnectivityManager.TYPE_WIFI, 0);
		Intent call = dialWith(0);
		assertEquals(CallActivity_NetWork.class.getName(), call.getComponent().getClassName());
		assertEquals(1, call.getIntExtra("type", -1));
		assertEquals("13900000002", call.getStringExtra("mobile"));
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		call = dialWith(0);
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(0, call.getIntExtra("type", -1));
		network(-1, 0);
		call = dialWith(0);
		assertEquals(InScreenActivity.class.getName(), call.getComponent().getClassName());
		assertTrue(call.getBooleanExtra("system", false));
		assertEquals("tel:13900000002", call.getDataString());

		// 1 "soft" and 4 "free": a network call; 2 "sphone": a callback, on any network.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		for (int mode : new int[] { 1, 4 }) {
			call = dialWith(mode);
			assertEquals(CallActivity_NetWork.class.getName(), call.getComponent().getClassName());
			assertEquals(1, call.getIntExtra("type", -1));
		}
		network(ConnectivityManager.TYPE_WIFI, 0);
		call = dialWith(2);
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(0, call.getIntExtra("type", -1));
		// 3 "nonet": by invite even on Wi-Fi.
		call = dialWith(3);
		assertEquals(InScreenActivity.class.getName(), call.getComponent().getClassName());

		// Without a network the modes that need one ask to open the settings instead.
		network(-1, 0);
		for (int mode : new int[] { 1, 2, 4 }) {
			ShadowDialog.reset();
			assertNull(dialWith(mode));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void anEmptyNumberOrARunningCallIsRefused() throws Exception {
		host.signUp("13800000001", "secret");
		dialTab();
		network(ConnectivityManager.TYPE_WIFI, 0);
		assertNull(dialWith(2));
		assertEquals(app.getString(R.string.call_is_none), ShadowToast.getTextOfLatestToast());

		// The callback screen is up and its request accepted: a second call is refused.
		dial.setValue("13900000002");
		ActivityController<CallActivity> callback = Robolectric.buildActivity(CallActivity.class, dialWith(2)).setup();
		assertTrue(Host.waitFor(() -> CallActivity.isCurrent));
		assertFalse(callback.get().isFinishing());
		assertNull(dialWith(2));
		assertEquals(app.getString(R.string.call_is_runing), ShadowToast.getTextOfLatestToast());
		callback.pause().stop().destroy();
		assertEquals(CallActivity.class.getName(), dialWith(2).getComponent().getClassName());
	}

	@Test
	public void digitsFindContactsByPinyinKeysAndByNumber() throws Exception {
		HostContactsProvider.addContact(app, "张三", "13900000002");
		HostContactsProvider.addContact(app, "李四", "13700000003");
		HostContactsProvider.addContact(app, "王五", "13600000004");
		syncContacts();
		dialTab();

		// zhang san: 9426 are the keys of "zhan", the first syllable is lit.
		type("9426");
		View[] rows = rows(R.id.dial_contact_list);
		assertEquals(1, rows.length);
		assertEquals("张三", Host.text(rows[0], R.id.name));
		Spanned name = (Spanned) ((TextView) rows[0].findViewById(R.id.name)).getText();
		ForegroundColorSpan lit = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
		assertEquals("张", name.subSequence(name.getSpanStart(lit), name.getSpanEnd(lit)).toString());
		// w(u) w(ang): the initials 9 9 find 王五 alone.
		dial.setValue("99");
		rows = rows(R.id.dial_contact_list);
		assertEquals(1, rows.length);
		assertEquals("王五", Host.text(rows[0], R.id.name));

		// The start of a number: its digits are lit.
		dial.setValue("");
		type("137");
		rows = rows(R.id.dial_contact_list);
		assertEquals(1, rows.length);
		assertEquals("李四", Host.text(rows[0], R.id.name));
		Spanned tel = (Spanned) ((TextView) rows[0].findViewById(R.id.tel)).getText();
		assertEquals("13700000003", tel.toString());
		lit = tel.getSpans(0, tel.length(), ForegroundColorSpan.class)[0];
		assertEquals("137", tel.subSequence(tel.getSpanStart(lit), tel.getSpanEnd(lit)).toString());
		assertEquals(View.GONE, dial.findViewById(R.id.search_no_result).getVisibility());
		// A tap on the result puts its number in the input.
		rows[0].findViewById(R.id.oper_linearlayout).performClick();
		assertEquals("13700000003", input());

		// Nothing matches: the no-result line.
		dial.setValue("0000");
		assertEquals(0, rows(R.id.dial_contact_list).length);
		assertEquals(View.VISIBLE, dial.findViewById(R.id.search_no_result).getVisibility());
	}

	@Test
	public void theCallLogShowsOneRowANumberWithItsCountAndFollowsChanges() throws Exception {
		HostContactsProvider.addCall(app, "13900000002", "张三", CallLog.Calls.OUTGOING_TYPE, day - 60000, 65);
		HostContactsProvider.addCall(app, "13900000002", "张三", CallLog.Calls.INCOMING_TYPE, day - 120000, 30);
		HostContactsProvider.addCall(app, "13700000003", null, CallLog.Calls.MISSED_TYPE, day - 180000, 0);
		HostContactsProvider.addCall(app, "13900000002", "张三", CallLog.Calls.MISSED_TYPE, day - 240000, 0);
		dialTab();

		View[] rows = rows(R.id.dial_record_list);
		assertEquals(2, rows.length);
		assertEquals("张三", Host.text(rows[0], R.id.dial_record_name));
		assertEquals("3", Host.text(rows[0], R.id.callLogs_count));
		assertEquals(View.VISIBLE, rows[0].findViewById(R.id.callLogs_count).getVisibility());
		assertEquals("Outgoing", Host.text(rows[0], R.id.dial_record_tips));
		assertEquals("2024-03-05", Host.text(rows[0], R.id.dial_record_date));
		// No name: the number; one call: no count.
		assertEquals("13700000003", Host.text(rows[1], R.id.dial_record_name));
		assertEquals(View.INVISIBLE, rows[1].findViewById(R.id.callLogs_count).getVisibility());
		assertEquals("Missed", Host.text(rows[1], R.id.dial_record_tips));

		// A tap on a row puts its number in the input.
		rows[1].findViewById(R.id.calllog_item_relative).performClick();
		assertEquals("13700000003", input());
		dial.setValue("");

		// A new call in the phone's log shows on top.
		HostContactsProvider.addCall(app, "13600000004", null, CallLog.Calls.INCOMING_TYPE, day, 12);
		assertTrue(Host.waitFor(() -> rows(R.id.dial_record_list).length == 3));
		assertEquals("13600000004", Host.text(rows(R.id.dial_record_list)[0], R.id.dial_record_name));
	}

	/** The day starts at local midnight: in a zone 12 hours off UTC, a call a minute after it shows its time, one a minute before is yesterday's. */
	@Test
	public void theCallLogCountsTheDayFromLocalMidnight() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			boolean am = System.currentTimeMillis() % DateUtils.DAY_IN_MILLIS < DateUtils.DAY_IN_MILLIS / 2;
			TimeZone.setDefault(new SimpleTimeZone((am ? 12 : -12) * 3600000, "local"));
			Calendar midnight = Calendar.getInstance();
			midnight.set(Calendar.HOUR_OF_DAY, 0);
			midnight.set(Calendar.MINUTE, 0);
			midnight.set(Calendar.SECOND, 0);
			midnight.set(Calendar.MILLISECOND, 0);
			HostContactsProvider.addCall(app, "13900000002", null, CallLog.Calls.OUTGOING_TYPE, midnight.getTimeInMillis() + 60000, 65);
			HostContactsProvider.addCall(app, "13700000003", null, CallLog.Calls.OUTGOING_TYPE, midnight.getTimeInMillis() - 60000, 65);
			dialTab();
			View[] rows = rows(R.id.dial_record_list);
			assertEquals("00:01:00", Host.text(rows[0], R.id.dial_record_date));
			assertEquals(app.getString(R.string.yesterday), Host.text(rows[1], R.id.dial_record_date));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aRowsDeleteAsksThenDeletesAllCallsOfItsNumber() throws Exception {
		HostContactsProvider.addCall(app, "13900000002", "张三", CallLog.Calls.OUTGOING_TYPE, day - 60000, 65);
		HostContactsProvider.addCall(app, "13700000003", null, CallLog.Calls.MISSED_TYPE, day - 120000, 0);
		HostContactsProvider.addCall(app, "13900000002", "张三", CallLog.Calls.INCOMING_TYPE, day - 180000, 30);
		dialTab();

		rows(R.id.dial_record_list)[0].findViewById(R.id.calllog_item_relative).performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(2, Host.callsOf("13900000002"));
		ask.findViewById(R.id.negativeButton).performClick();
		assertTrue(Host.waitFor(() -> rows(R.id.dial_record_list).length == 1));
		assertEquals(0, Host.callsOf("13900000002"));
		assertEquals(1, Host.callsOf("13700000003"));
		assertFalse(ask.isShowing());
	}
}
