package com.elrara.call.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.notify.NotifyReceiver;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.login.ui.WelcomeActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.more.ui.InfoReadActivity;
import com.elrara.call.more.ui.MoreActivity;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
		// the helper is a singleton: drop the one of an earlier test's application
		ReflectionHelpers.setStaticField(NewDbHelper.class, "mDbHelper", null);
		DomicallPreference.setNum(app, "13900000012");
	}

	@After
	public void tearDown() {
		// statics of the process, which the next test starts afresh
		MainActivity.isLogin = false;
		NewDbHelper.getInstance(app).close();
		ReflectionHelpers.setStaticField(NewDbHelper.class, "mDbHelper", null);
		server.stop();
	}

	private Intent nextStarted(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	@Test
	public void theServersMessagesAreListedByDayMarkedReadAndOpened() throws Exception {
		// a message the Discover tab stored earlier, still unread
		NewInfoModel stored = new NewInfoModel();
		stored.setName("xinwen");
		NewInfoModel.NewList old = stored.new NewList();
		old.setTitle("Old rates");
		old.setContent("Rates before May.");
		old.setTime("2024-05-02 08:00");
		List<NewInfoModel.NewList> olds = new ArrayList<NewInfoModel.NewList>();
		olds.add(old);
		stored.setListPics(olds);
		NewDbHelper.getInstance(app).saveNews(stored);

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(100)).setup().get();
		ActivityController<MoreActivity> moreTab = Robolectric.buildActivity(MoreActivity.class,
				shadowOf(shadowOf(main.getTabHost()).getSpecByTag("3")).getContentAsIntent());
		shadowOf(moreTab.get()).setParent(main);
		MoreActivity more = moreTab.setup().get();
		TextView count = (TextView) ((GridView) main.findViewById(R.id.gv_bottommainPage)).getAdapter()
				.getView(2, null, null).findViewById(R.id.recommed_count);
		nextStarted(6);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("1", count.getText().toString());

		clickText(more.getWindow().getDecorView(), app.getString(R.string.msg_info_title));
		Intent open = nextStarted(1);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);
		ActivityController<MsgListActivity> list = Robolectric.buildActivity(MsgListActivity.class, open).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.message_list);
		for (int i = 0; i < 100 && rows.getAdapter().getCount() < 3; i++) {
			idle();
		}
		ListAdapter adapter = rows.getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals(0, NewDbHelper.getInstance(app).getUnread(null));
		View first = adapter.getView(0, null, rows), second = adapter.getView(1, null, rows), third = adapter.getView(2, null, rows);
		assertEquals("Sign in daily", text(first, R.id.title));
		assertEquals("2024-05-02", text(first, R.id.date));
		assertEquals("Old rates", text(second, R.id.title));
		assertEquals("same day, no header", View.GONE, second.findViewById(R.id.date).getVisibility());
		assertEquals("New rates", text(third, R.id.title));
		assertEquals("2024-05-01", text(third, R.id.date));
		assertEquals("10:00:00", text(first, R.id.time));

		third.findViewById(R.id.content).performClick();
		Intent read = nextStarted(1);
		assertEquals(InfoReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("New rates", read.getStringExtra("title"));
		assertEquals("Calls cost less from today.", read.getStringExtra("content"));

		// a notification brings the open list to the front (single top): fetched again, nothing doubled
		list.newIntent(new Intent(app, MsgListActivity.class).putExtra("account", "13900000099")
				.putExtra(NotifyReceiver.EXTERA_FROM_MSG, true).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		nextStarted(10);
		assertEquals(3, rows.getAdapter().getCount());

		// back on the More tab the bar shows no unread messages
		list.pause().stop().destroy();
		moreTab.pause().resume();
		nextStarted(6);
		assertEquals(View.GONE, count.getVisibility());
	}

	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
