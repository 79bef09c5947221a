package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.member.widget.CallLogItemView;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

/**
 * The record lists as the Search/More grids (type 0) and the account screen (types 1 and 2) open
 * them, searched between two dates at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberDialDetailActivityTest {
	private static final String NUM = "13800000049";
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private Object reply;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reply = msg.obj;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
		// what the register screen leaves behind: the account on the server and in the preferences
		request(() -> RequestImpl.getCheckNum(app, handler, NUM));
		request(() -> RequestImpl.register(app, handler, NUM, "secret", server.issuedCode(NUM)));
		DomicallPreference.setNum(app, NUM);
		DomicallPreference.setPasswd(app, "secret");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void request(Runnable send) throws Exception {
		reply = null;
		send.run();
		for (int i = 0; i < 500 && reply == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(reply);
	}

	private MemberDialDetailActivity logs(int type) {
		Intent intent = new Intent(app, MemberDialDetailActivity.class);
		if (type > 0) {
			intent.putExtra("type", type);
		}
		return Robolectric.buildActivity(MemberDialDetailActivity.class, intent).setup().get();
	}

	/** Presses search and waits for the list to change, or about 3 s. */
	private ListView search(MemberDialDetailActivity logs) throws InterruptedException {
		ListView list = (ListView) logs.findViewById(R.id.value);
		int before = list.getAdapter().getCount();
		logs.search(null);
		for (int i = 0; i < 150 && list.getAdapter().getCount() == before; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void callRecordsListTheCallbacksBetweenTheDates() throws Exception {
		request(() -> RequestImpl.callback(app, handler, NUM, "13900000001", "secret"));
		MemberDialDetailActivity logs = logs(0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, ((EditText) logs.findViewById(R.id.endtime)).getText().toString());
		ListView list = search(logs);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(row instanceof CallLogItemView);
		assertEquals("13900000001", text(row, R.id.name));
		assertEquals("0.1" + app.getString(R.string.unit), text(row, R.id.monery));
		assertEquals("60", text(row, R.id.time));
		assertTrue(text(row, R.id.date).startsWith(today));

		((EditText) logs.findViewById(R.id.starttime)).setText("2020-01-01");
		((EditText) logs.findViewById(R.id.endtime)).setText("2020-01-31");
		assertEquals("nothing in January 2020", 0, search(logs).getAdapter().getCount());
	}

	@Test
	public void payAndPrizeLogsListTheirRows() throws Exception {
		request(() -> RequestImpl.payByPhoneCard(app, handler, NUM, "80010001", "111111"));
		MemberDialDetailActivity pays = logs(1);
		assertEquals(app.getString(R.string.more_pay_log_history), text(pays.getWindow().getDecorView(), R.id.title));
		ListView list = search(pays);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("card 80010001", text(row, R.id.name));
		assertEquals("10.0" + app.getString(R.string.unit), text(row, R.id.monery));

		MemberDialDetailActivity prizes = logs(2);
		assertEquals(app.getString(R.string.more_prize_log_history), text(prizes.getWindow().getDecorView(), R.id.title));
		list = search(prizes);
		assertEquals(1, list.getAdapter().getCount());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("register", text(row, R.id.name));
		assertEquals("5.0" + app.getString(R.string.unit), text(row, R.id.monery));
	}

	@Test
	public void aStartAfterTheEndIsRefused() throws Exception {
		request(() -> RequestImpl.callback(app, handler, NUM, "13900000001", "secret"));
		MemberDialDetailActivity logs = logs(0);
		assertEquals(1, search(logs).getAdapter().getCount());
		logs.findViewById(R.id.starttime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2099, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2099-01-02", ((EditText) logs.findViewById(R.id.starttime)).getText().toString());

		logs.search(null);
		assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("no search was sent: the rows stay", 1, ((ListView) logs.findViewById(R.id.value)).getAdapter().getCount());
	}
}
