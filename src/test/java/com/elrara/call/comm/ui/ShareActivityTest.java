/*
 * Exercises the share screen's two paths: type "1" shares to Weibo and type "0" shares to WeChat.
 * start writes a small PNG and launches the activity with its path, title, summary and type as
 * extras. The negative button sends the share. Each answer comes back as a new intent whose error
 * code the activity turns into a toast, read through ShadowToast. The WeChat test reads the sent
 * request from the static WXAPIFactory.lastReq.
 */
package com.elrara.call.comm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrara.call.ui.R;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<ShareActivity> start(String type) throws Exception {
		// The same file is overwritten on every start.
		File picture = new File(app.getFilesDir(), "share.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A blank 60x60 ARGB bitmap. PNG is lossless, so the quality value 100 has no effect.
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// Closed before the activity starts, so the activity reads a complete file.
		out.close();
		// setup runs the activity through create, start, resume and visible.
		return Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
				.putExtra("imgpath", picture.getAbsolutePath()).putExtra("title", "Invite a friend")
				.putExtra("summary", "Call cheaply").putExtra("type", type)).setup();
	}

	@Test
	public void aWeiboShareIsEditedSentAndItsResultToasted() throws Exception {
		ActivityController<ShareActivity> share = start("1");
		ShareActivity activity = share.get();
		// The title and summary extras appear unchanged on screen, and the picture at the given
		// path is loaded into the image view.
		assertEquals("Invite a friend", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("Call cheaply", ((TextView) activity.findViewById(R.id.summary)).getText().toString());
		assertNotNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());
		((EditText) activity.findViewById(R.id.editText)).setText("Try this app");
		// On this screen the negative button sends the share.
		activity.findViewById(R.id.negativeButton).performClick();
		// the plain stand-in: no Weibo client that takes shares
		assertEquals(app.getString(R.string.weibosdk_demo_not_support_api_hint), ShadowToast.getTextOfLatestToast());

		// newIntent delivers the answer through onNewIntent. Error code 0 is shown as success and
		// 1 as cancelled.
		share.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0));
		assertEquals(app.getString(R.string.weibosdk_demo_toast_share_success), ShadowToast.getTextOfLatestToast());
		share.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 1));
		assertEquals(app.getString(R.string.weibosdk_demo_toast_share_canceled), ShadowToast.getTextOfLatestToast());
		// The positive button closes the screen without sending.
		activity.findViewById(R.id.positiveButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWeChatShareIsSentAndEachOfWeChatsAnswersToasted() throws Exception {
		// lastReq is static and survives between tests, so it is cleared first; the cast below
		// then only sees this test's request.
		WXAPIFactory.lastReq = null;
		ActivityController<ShareActivity> share = start("0");
		share.get().findViewById(R.id.negativeButton).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		// The request goes to a chat session rather than another scene, carrying the title and
		// summary as the message.
		assertEquals("to a chat", SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("Invite a friend", req.message.title);
		assertEquals("Call cheaply", req.message.description);

		share.newIntent(answer(BaseResp.ErrCode.ERR_OK, null));
		assertEquals(app.getString(R.string.weibosdk_demo_toast_share_success), ShadowToast.getTextOfLatestToast());
		share.newIntent(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
		assertEquals(app.getString(R.string.weibosdk_demo_toast_share_canceled), ShadowToast.getTextOfLatestToast());
		// A failed send shows the failure text followed by "Error Message: " and the error string
		// WeChat returned.
		share.newIntent(answer(BaseResp.ErrCode.ERR_SENT_FAILED, "no network"));
		assertEquals(app.getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: no network",
				ShadowToast.getTextOfLatestToast());
	}

	/** The intent WeChat brings the app back with after a share. */
	private static Intent answer(int errCode, String errStr) {
		// The command type marks the intent as an answer to a send-message request. The error
		// string may be null, as it is for the success and cancel answers.
		return new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, SendMessageToWX.TYPE)
				.putExtra(WXAPIFactory.EXTRA_ERRCODE, errCode).putExtra(WXAPIFactory.EXTRA_ERRSTR, errStr);
	}
}
