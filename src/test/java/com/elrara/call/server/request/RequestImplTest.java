/*
 * Posts replies to a Handler on the main looper and parses each one from its text and its what
 * code. A JSONException falls back to ErrorParse.getInfo, with the model marked as failed.
 */
package com.elrara.call.server.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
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
import com.elrara.call.server.parse.ErrorParse;
import com.elrara.call.server.parse.ResultParse;

/**
 * A reply is parsed as BaseActivity's result handler parses it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestImplTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the looper recycles the original once handleMessage
			// returns.
			replies.add(Message.obtain(msg));
		}
	};

	private BaseInfoModel reply() throws InterruptedException {
		// Polls at most 500 times with 10 ms sleeps, so about five seconds. If nothing has arrived
		// by then, remove(0) throws IndexOutOfBoundsException.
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

	@Test
	public void anEmptyOrMalformedReplyIsAFailedModel() throws Exception {
		handler.obtainMessage(8, "").sendToTarget();
		BaseInfoModel model = reply();
		// Even when parsing fails, what code 8 yields a LoginInfoModel, and the model is marked as
		// not successful.
		assertTrue(model instanceof LoginInfoModel);
		assertFalse(model.isSuccess());
		handler.obtainMessage(8, "{\"module\":{}}").sendToTarget();
		assertFalse(reply().isSuccess());
	}
}
