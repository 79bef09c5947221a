/*
 * Opens MemberDialDetailActivity for call records (no type extra), pay records (type 1) and prize
 * records (type 2) after making the matching activity at the server through RequestImpl, then
 * searches and reads the list rows. search returns once the row count changes or its wait runs
 * out, so callers always assert the count themselves. The last test picks a start date after the
 * end and checks the search is refused before any request.
 */
package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elrara.call.Host;
import com.elrara.call.member.widget.CallLogItemView;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

/**
 * The record lists as the Search/More grids (type 0) and the account screen (types 1 and 2) open
 * them, searched between two dates at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberDialDetailActivityTest {
	private static final String NUM = "13800000049";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, "secret");

	private MemberDialDetailActivity logs(int type) {
		Intent intent = new Intent(app, MemberDialDetailActivity.class);
		// Type 0 puts no extra at all, leaving the activity on its default list.
		if (type > 0) {
			intent.putExtra("type", type);
		}
		return Robolectric.buildActivity(MemberDialDetailActivity.class, intent).setup().get();
	}

	/** Presses search and waits for the list to change, or about 5 s. */
	private ListView search(MemberDialDetailActivity logs) throws Exception {
		ListView list = (ListView) logs.findViewById(R.id.value);
		// If the count never changes, waitFor gives up and the unchanged list is returned for the
		// caller's assertion.
		int before = list.getAdapter().getCount();
		logs.search(null);
		Host.waitFor(() -> list.getAdapter().getCount() != before);
		return list;
	}

	@Test
	public void callRecordsListTheCallbacksBetweenTheDates() throws Exception {
		// One callback to another number, made before the list opens; its row shows 60 and 0.1.
		Host.request(h -> RequestImpl.callback(app, h, NUM, "13900000001", "secret"));
		MemberDialDetailActivity logs = logs(0);
		// The end field starts at today in yyyy-MM-dd form.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, ((EditText) logs.findViewById(R.id.endtime)).getText().toString());
		ListView list = search(logs);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(row instanceof CallLogItemView);
		assertEquals("13900000001", Host.text(row, R.id.name));
		assertEquals("0.1" + app.getString(R.string.unit), Host.text(row, R.id.monery));
		assertEquals("60", Host.text(row, R.id.time));
		assertTrue(Host.text(row, R.id.date).startsWith(today));

		((EditText) logs.findViewById(R.id.starttime)).setText("2020-01-01");
		((EditText) logs.findViewById(R.id.endtime)).setText("2020-01-31");
		// Typed straight into the fields, bypassing the picker; a range with no records empties
		// the list.
		assertEquals("nothing in January 2020", 0, search(logs).getAdapter().getCount());
	}

	@Test
	public void payAndPrizeLogsListTheirRows() throws Exception {
		// Card 80010001 adds 10.0, which shows as the single pay row.
		Host.request(h -> RequestImpl.payByPhoneCard(app, h, NUM, "80010001", "111111"));
		MemberDialDetailActivity pays = logs(1);
		assertEquals(app.getString(R.string.more_pay_log_history), Host.text(pays.getWindow().getDecorView(), R.id.title));
		ListView list = search(pays);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("card 80010001", Host.text(row, R.id.name));
		assertEquals("10.0" + app.getString(R.string.unit), Host.text(row, R.id.monery));

		MemberDialDetailActivity prizes = logs(2);
		assertEquals(app.getString(R.string.more_prize_log_history), Host.text(prizes.getWindow().getDecorView(), R.id.title));
		list = search(prizes);
		assertEquals(1, list.getAdapter().getCount());
		row = list.getAdapter().getView(0, null, list);
		// The only prize row is the register gift of 5.0.
		assertEquals("register", Host.text(row, R.id.name));
		assertEquals("5.0" + app.getString(R.string.unit), Host.text(row, R.id.monery));
	}

	@Test
	public void aStartAfterTheEndIsRefused() throws Exception {
		Host.request(h -> RequestImpl.callback(app, h, NUM, "13900000001", "secret"));
		MemberDialDetailActivity logs = logs(0);
		// One row is listed first, so the final check can show the refused search left it.
		assertEquals(1, search(logs).getAdapter().getCount());
		logs.findViewById(R.id.starttime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 0 is January and the field reads 2099-01-02.
		picker.updateDate(2099, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date listener write the field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2099-01-02", ((EditText) logs.findViewById(R.id.starttime)).getText().toString());

		logs.search(null);
		// The refusal toast is shown at once, before any request could be sent.
		assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
		// About 50 rounds of idling and 10 ms sleeps, roughly half a second, give a stray reply
		// time to change the list.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("no search was sent: the rows stay", 1, ((ListView) logs.findViewById(R.id.value)).getAdapter().getCount());
	}
}
