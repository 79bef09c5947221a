/*
 * Robolectric check of the message list reached from the More tab. One message is saved to the
 * NewDbHelper database as if stored earlier; then the main activity and its More tab are built,
 * and the bottom bar's badge counts that unread message. Opening the list shows it together with
 * the server's messages and marks them all read. Rows run newest first, with a date header only on
 * the first row of each day. The test then opens a row, redelivers a notification intent to the
 * open list, and checks that the badge clears on return.
 */
package com.elrara.call.dial.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.notify.NotifyReceiver;
import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.more.ui.InfoReadActivity;
import com.elrara.call.more.ui.MoreActivity;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		// the helper is a singleton: drop the one of an earlier test's application
		Host.forget(NewDbHelper.class);
		// Stores the account number, as a successful login does.
		DomicallPreference.setNum(app, "13900000012");
	}

	@After
	public void tearDown() throws Exception {
		// a static of the process, which the next test starts afresh
		NewDbHelper.getInstance(app).close();
		Host.forget(NewDbHelper.class);
	}

	@Test
	public void theServersMessagesAreListedByDayMarkedReadAndOpened() throws Exception {
		// a message the Discover tab stored earlier, still unread
		NewInfoModel stored = new NewInfoModel();
		stored.setName("xinwen");
		// NewList is an inner class, so each entry is created through its NewInfoModel instance.
		NewInfoModel.NewList old = stored.new NewList();
		old.setTitle("Old rates");
		old.setContent("Rates before May.");
		old.setTime("2024-05-02 08:00");
		List<NewInfoModel.NewList> olds = new ArrayList<NewInfoModel.NewList>();
		olds.add(old);
		stored.setListPics(olds);
		// Saved before the main activity starts, so the message is there when the badge is
		// counted.
		NewDbHelper.getInstance(app).saveNews(stored);

		MainActivity main = Host.main();
		ActivityController<MoreActivity> moreTab = Host.tab(main, MoreActivity.class, 3);
		MoreActivity more = moreTab.get();
		// The badge view of the bottom bar's item at position 2, taken from the grid's adapter.
		TextView count = (TextView) ((GridView) main.findViewById(R.id.gv_bottommainPage)).getAdapter()
				.getView(2, null, null).findViewById(R.id.recommed_count);
		Host.nextStarted(6);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("1", count.getText().toString());

		Host.clickText(more, app.getString(R.string.msg_info_title));
		Intent open = Host.nextStarted(1);
		// The list must be declared singleTop, so the notification intent later reaches the open
		// instance instead of creating another.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);
		ActivityController<MsgListActivity> list = Robolectric.buildActivity(MsgListActivity.class, open).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.message_list);
		// The list fills asynchronously. The loop idles in steps, at most 100, until three rows
		// are there; the assertion after it reports any shortfall.
		for (int i = 0; i < 100 && rows.getAdapter().getCount() < 3; i++) {
			Host.idle(1);
		}
		ListAdapter adapter = rows.getAdapter();
		assertEquals(3, adapter.getCount());
		// Listing the messages left none of them unread.
		assertEquals(0, NewDbHelper.getInstance(app).getUnread(null));
		View first = adapter.getView(0, null, rows), second = adapter.getView(1, null, rows), third = adapter.getView(2, null, rows);
		// Rows run newest first. The first two share a day, so only the first shows the date; the
		// third row is on an earlier day and gets its own header.
		assertEquals("Sign in daily", Host.text(first, R.id.title));
		assertEquals("2024-05-02", Host.text(first, R.id.date));
		assertEquals("Old rates", Host.text(second, R.id.title));
		assertEquals("same day, no header", View.GONE, second.findViewById(R.id.date).getVisibility());
		assertEquals("New rates", Host.text(third, R.id.title));
		assertEquals("2024-05-01", Host.text(third, R.id.date));
		assertEquals("10:00:00", Host.text(first, R.id.time));

		// The click goes to the row's content view, which opens InfoReadActivity with the row's
		// title and content as extras.
		third.findViewById(R.id.content).performClick();
		Intent read = Host.nextStarted(1);
		assertEquals(InfoReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("New rates", read.getStringExtra("title"));
		assertEquals("Calls cost less from today.", read.getStringExtra("content"));

		// a notification brings the open list to the front (single top): fetched again, nothing doubled
		list.newIntent(new Intent(app, MsgListActivity.class).putExtra("account", "13900000099")
				.putExtra(NotifyReceiver.EXTERA_FROM_MSG, true).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		Host.nextStarted(10);
		// The count is read from a fresh getAdapter call, so it reflects whatever adapter the
		// refetch left on the list.
		assertEquals(3, rows.getAdapter().getCount());

		// back on the More tab the bar shows no unread messages
		list.pause().stop().destroy();
		// Pausing and resuming the tab makes it recount unread messages, now none, which hides the
		// badge.
		moreTab.pause().resume();
		Host.nextStarted(6);
		assertEquals(View.GONE, count.getVisibility());
	}
}
