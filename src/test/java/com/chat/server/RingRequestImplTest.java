package com.chat.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;

import com.chat.db.MsgDBImpl;
import com.chat.notify.NotifyService;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.server.model.MsgInfoModel;
import com.elrara.stub.server.BackendServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

@RunWith(RobolectricTestRunner.class)
public class RingRequestImplTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private ServiceController<NotifyService> service;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	private void idle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The logged-in start: what LoginActivity stores, then the MainActivity it opens. */
	private MainActivity login(String num) throws Exception {
		DomicallPreference.setNum(app, num);
		DomicallPreference.setPasswd(app, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("isLogin", true)).setup().get();
		idle();
		return main;
	}

	private Intent nextServiceStart(String action) {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (action.equals(started.getAction())) {
				return started;
			}
		}
		return null;
	}

	@Test
	public void theImLoginOfTheMainScreenStartsNotifyService() throws Exception {
		login("13800000001");
		assertTrue(EMClient.getInstance().isLoggedInBefore());
		Intent started = nextServiceStart("com.dralatra.sip.hicall.com.cyrifen.mall.msg");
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
		return (int) MsgDBImpl.getInstance(app).insertMsg(model);
	}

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
		MainActivity main = login("13800000041");
		service = Robolectric.buildService(NotifyService.class,
				nextServiceStart(NotifyService.REGISTER_MESSGE_LISTENER)).create().startCommand(0, 1);
		String to = "13900000042";
		int text = storeOutgoing(to, 1);
		int image = storeOutgoing(to, 2);
		assertEquals(1, statusAndHasMsgId(to, text)[0]);

		EMMessage sent = RingRequestImpl.sendMsg(main, null, "13800000041", "123456", to, 1, "hi", null, null, text,
				"Bob", "", null);
		RingRequestImpl.sendMsg(main, null, "13800000041", "123456", to, 2, null, "/sdcard/none.jpg", null, image,
				"Bob", "", null);
		idle();
		assertEquals("sent, with the IM id", "[2, 1]", Arrays.toString(statusAndHasMsgId(to, text)));
		assertEquals("the image file is missing", 3, statusAndHasMsgId(to, image)[0]);
	}
}
