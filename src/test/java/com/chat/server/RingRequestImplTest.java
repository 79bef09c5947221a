/*
 * Covers two paths around RingRequestImpl. The first checks that the main screen's IM login starts
 * a service whose action resolves to NotifyService. The second checks that sendMsg moves stored
 * outgoing rows to a sent or failed status. storeOutgoing inserts a row as a chat screen would,
 * and statusAndHasMsgId reads that row back from the message table.
 */
package com.chat.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.chat.db.MsgDBImpl;
import com.elrara.call.Host;
import com.chat.notify.NotifyService;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.server.model.MsgInfoModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

@RunWith(RobolectricTestRunner.class)
public class RingRequestImplTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Test
	public void theImLoginOfTheMainScreenStartsNotifyService() throws Exception {
		Host.loggedIn("13800000001");
		assertTrue(EMClient.getInstance().isLoggedInBefore());
		// The action is resolved through the package manager below, which checks that the manifest
		// maps it to NotifyService.
		Intent started = Host.startedService("com.dralatra.sip.hicall.com.cyrifen.mall.msg");
		assertNotNull("NotifyService started", started);
		ResolveInfo target = app.getPackageManager().resolveService(started, 0);
		assertEquals(NotifyService.class.getName(), target.serviceInfo.name);
	}

	/** A chat screen stores the outgoing message (come 1) and sends it under that row's id. */
	private int storeOutgoing(String to, int type) {
		MsgInfoModel model = new MsgInfoModel();
		model.setAccount(to);
		model.setCome(1);
		model.setType(type);
		// insertMsg returns the new row's id as a long, which is narrowed to the int id that
		// sendMsg takes.
		return (int) MsgDBImpl.getInstance(app).insertMsg(model);
	}

	/**
	 * Returns {status, 1 if msgid is set else 0} for the row whose _id matches, or null when no
	 * row matches.
	 */
	private int[] statusAndHasMsgId(String to, int id) {
		Cursor cursor = MsgDBImpl.getInstance(app).getMsgOne(to);
		int[] result = null;
		while (cursor.moveToNext()) {
			if (cursor.getInt(cursor.getColumnIndex("_id")) == id) {
				result = new int[] { cursor.getInt(cursor.getColumnIndex("status")),
						cursor.isNull(cursor.getColumnIndex("msgid")) ? 0 : 1 };
			}
		}
		cursor.close();
		return result;
	}

	@Test
	public void theSendStatusBecomesSentOrFailed() throws Exception {
		MainActivity main = Host.loggedIn("13800000041");
		host.service(NotifyService.class, NotifyService.REGISTER_MESSGE_LISTENER);
		String to = "13900000042";
		int text = storeOutgoing(to, 1);
		int image = storeOutgoing(to, 2);
		// A freshly stored outgoing row starts with status 1.
		assertEquals(1, statusAndHasMsgId(to, text)[0]);

		// The row id is passed in, so the send result updates that row; the image send below
		// points at a file that does not exist.
		EMMessage sent = RingRequestImpl.sendMsg(main, null, "13800000041", "123456", to, 1, "hi", null, null, text,
				"Bob", "", null);
		RingRequestImpl.sendMsg(main, null, "13800000041", "123456", to, 2, null, "/sdcard/none.jpg", null, image,
				"Bob", "", null);
		Host.idle(3);
		// "[2, 1]" is status 2 and a non-null msgid.
		assertEquals("sent, with the IM id", "[2, 1]", Arrays.toString(statusAndHasMsgId(to, text)));
		// The missing image file leaves its row at status 3.
		assertEquals("the image file is missing", 3, statusAndHasMsgId(to, image)[0]);
	}
}
