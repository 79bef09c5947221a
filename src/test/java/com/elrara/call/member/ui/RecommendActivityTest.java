package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.login.ui.WelcomeActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.search.ui.SearchActivity;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
	private static final String NUM = "13900000014", PASSWD = "123456";
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
		get("/app/getVeryCode.action?account=" + NUM);
		get("/app/register.action?account=" + NUM + "&password=" + PASSWD + "&VeryCode=" + server.issuedCode(NUM));
		DomicallPreference.setNum(app, NUM);
		DomicallPreference.setPasswd(app, PASSWD);
	}

	@After
	public void tearDown() {
		// a static of the process, which the next test starts afresh
		MainActivity.isLogin = false;
		server.stop();
	}

	private static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
		InputStream in = c.getInputStream();
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return s;
	}

	private Intent nextStarted(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void eachShareGoesToItsAppAndACompletedOneIsRewardedOnceADay() throws Exception {
		// the Discover tab's "Recommend" cell
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(100)).setup().get();
		ActivityController<SearchActivity> tab = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(shadowOf(main.getTabHost()).getSpecByTag("2")).getContentAsIntent());
		shadowOf(tab.get()).setParent(main);
		SearchActivity search = tab.setup().get();
		nextStarted(5);
		clickText(search, app.getResources().getStringArray(R.array.search_oper)[2]);
		Intent open = nextStarted(10);
		assertEquals(RecommendActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("a share app's answer comes back to it", ActivityInfo.LAUNCH_SINGLE_TOP,
				app.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);
		ActivityController<RecommendActivity> recommend = Robolectric.buildActivity(RecommendActivity.class, open).setup();

		// the plain stand-ins: no WeChat, QQ or Weibo client on this phone
		clickText(recommend.get(), app.getString(R.string.share_weixin));
		clickText(recommend.get(), app.getString(R.string.share_friend));
		assertTrue(logged("ShareToWechat", "scene 0"));
		assertTrue(logged("ShareToWechat", "scene 1"));
		clickText(recommend.get(), app.getString(R.string.share_qq));
		assertTrue(logged("Tencent", "Qzone share not sent"));
		clickText(recommend.get(), app.getString(R.string.share_sina));
		assertEquals(app.getString(R.string.weibosdk_demo_not_support_api_hint), ShadowToast.getTextOfLatestToast());

		// Weibo brings the app back (single top) with a completed share
		Dialog before = ShadowDialog.getLatestDialog();
		recommend.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0));
		Dialog reward = before;
		for (int i = 0; i < 100 && reward == before; i++) {
			nextStarted(1);
			reward = ShadowDialog.getLatestDialog();
		}
		assertNotNull(reward);
		assertEquals(String.format(app.getString(R.string.sign_success_jianli), "0.5"),
				((TextView) reward.findViewById(R.id.dialog_message)).getText().toString());
		assertTrue(get("/external/getUseInfo.action?account=" + NUM + "&password=" + PASSWD).contains("\"promotMoney\":0.5"));
		reward.findViewById(R.id.negativeButton).performClick();

		// the same day again: nothing more to give, no dialog
		recommend.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0));
		nextStarted(20);
		assertSame(reward, ShadowDialog.getLatestDialog());
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static void clickText(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
