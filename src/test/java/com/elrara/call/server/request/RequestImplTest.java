package com.elrara.call.server.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.LoginInfoModel;
import com.elrara.call.server.model.PayPromotInfoModel;
import com.elrara.call.server.model.RegisterInfoModel;
import com.elrara.call.server.parse.ErrorParse;
import com.elrara.call.server.parse.ResultParse;
import com.elrara.stub.server.BackendServer;

/**
 * Requests go through RequestImpl and the real tasks to the backend stand-in; each reply is parsed
 * as BaseActivity's result handler parses it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestImplTest {
	private static BackendServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private BaseInfoModel reply() throws InterruptedException {
		for (int i = 0; i < 500 && replies.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Message msg = replies.remove(0);
		BaseInfoModel model;
		try {
			model = ResultParse.getResult(context, msg.obj.toString(), msg.what);
		} catch (JSONException e) {
			model = ErrorParse.getInfo(msg.what);
			model.setSuccess(false);
		}
		return model;
	}

	private void register(String number, String password) throws Exception {
		RequestImpl.getCheckNum(context, handler, number);
		assertTrue(reply().isSuccess());
		RequestImpl.register(context, handler, number, password, server.issuedCode(number));
		assertTrue(reply() instanceof RegisterInfoModel);
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		register("13800000001", "secret");
		RequestImpl.login(context, handler, "13800000001", "secret");
		BaseInfoModel model = reply();
		assertTrue(model.isSuccess());
		assertEquals("13800000001", ((LoginInfoModel) model).getNickName());

		RequestImpl.login(context, handler, "13800000001", "wrong");
		model = reply();
		assertFalse(model.isSuccess());
		assertEquals("1002", model.getErrorCodes()[0]);
	}

	@Test
	public void anEmptyOrMalformedReplyIsAFailedModel() throws Exception {
		handler.obtainMessage(8, "").sendToTarget();
		BaseInfoModel model = reply();
		assertTrue(model instanceof LoginInfoModel);
		assertFalse(model.isSuccess());
		handler.obtainMessage(8, "{\"module\":{}}").sendToTarget();
		assertFalse(reply().isSuccess());
	}

	@Test
	public void packagesParseInOrder() throws Exception {
		RequestImpl.getPayPromotList(context, handler);
		BaseInfoModel model = reply();
		assertTrue(model.isSuccess());
		@SuppressWarnings("unchecked")
		List<PayPromotInfoModel> packages = model.getLists();
		assertEquals(2, packages.size());
		assertEquals("Monthly", packages.get(0).getName());
		assertEquals(2, packages.get(1).getId());
		assertEquals("28.0", packages.get(1).getPayMoney());
	}
}
