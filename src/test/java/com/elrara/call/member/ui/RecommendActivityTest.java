/*
 * Checks RecommendActivity opened the way the user reaches it: the main screen's tab at index 2,
 * then the third search_oper cell. Each share button is clicked with no share client present and
 * checked through logs and toasts. A completed-share reply, arriving either as a new intent to the
 * single-top activity or through the WeChat entry activity, must make the server book a 0.5 bonus
 * and show the reward dialog. A second completed share on the same day must show no new dialog.
 */
package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.search.ui.SearchActivity;
import com.elrara.call.ui.R;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.dralatra.sip.hicall.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
	/**
	 * The password also goes into the getUseInfo query used to read the booked bonus.
	 */
	private static final String NUM = "13900000014", PASSWD = "123456";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, PASSWD);

	/** Recommend, as the Discover tab's "Recommend" cell opens it. */
	private ActivityController<RecommendActivity> open() throws Exception {
		SearchActivity search = Host.tab(Host.main(), SearchActivity.class, 2).get();
		// The intent taken right after opening the tab is discarded, so the one read after the
		// click is Recommend's.
		Host.nextStarted(5);
		Host.clickText(search, app.getResources().getStringArray(R.array.search_oper)[2]);
		Intent open = Host.nextStarted(10);
		assertEquals(RecommendActivity.class.getName(), open.getComponent().getClassName());
		// Single top lets the Weibo reply reach this same instance through newIntent instead of a
		// new one.
		assertEquals("a share app's answer comes back to it", ActivityInfo.LAUNCH_SINGLE_TOP,
				app.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);
		return Robolectric.buildActivity(RecommendActivity.class, open).setup();
	}

	/** The dialog shown after before, within about 10 s: the reward's. */
	private static Dialog reward(Dialog before) throws Exception {
		// Starting from before, the loop runs until a different dialog becomes the latest one; 100
		// rounds of nextStarted(1) bound the wait. If before is null and no dialog ever shows,
		// reward stays null and assertNotNull fails.
		Dialog reward = before;
		for (int i = 0; i < 100 && reward == before; i++) {
			Host.nextStarted(1);
			reward = ShadowDialog.getLatestDialog();
		}
		assertNotNull(reward);
		// The expected text is sign_success_jianli formatted with "0.5", the amount the server
		// books for one share.
		assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.sign_success_jianli), "0.5"),
				((TextView) reward.findViewById(R.id.dialog_message)).getText().toString());
		return reward;
	}

	@Test
	public void eachShareGoesToItsAppAndACompletedOneIsRewardedOnceADay() throws Exception {
		ActivityController<RecommendActivity> recommend = open();

		// the plain stand-ins: no WeChat, QQ or Weibo client on this phone
		Host.clickText(recommend.get(), app.getString(R.string.share_weixin));
		Host.clickText(recommend.get(), app.getString(R.string.share_friend));
		// Both WeChat buttons reach the share call with scene 0 and scene 1; with no client
		// present, only the ShareToWechat log shows it.
		assertTrue(logged("ShareToWechat", "scene 0"));
		assertTrue(logged("ShareToWechat", "scene 1"));
		Host.clickText(recommend.get(), app.getString(R.string.share_qq));
		assertTrue(logged("Tencent", "Qzone share not sent"));
		Host.clickText(recommend.get(), app.getString(R.string.share_sina));
		// With no Weibo client, the SDK's not-supported hint is shown as a toast.
		assertEquals(app.getString(R.string.weibosdk_demo_not_support_api_hint), ShadowToast.getTextOfLatestToast());

		// Weibo brings the app back (single top) with a completed share
		Dialog before = ShadowDialog.getLatestDialog();
		// Error code 0 in the new intent marks the share completed.
		recommend.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0));
		Dialog reward = reward(before);
		// The server's user info now carries the 0.5 bonus, so the reward was booked and not only
		// shown.
		assertTrue(Host.get("/external/getUseInfo.action?account=" + NUM + "&password=" + PASSWD).contains("\"promotMoney\":0.5"));
		reward.findViewById(R.id.negativeButton).performClick();

		// the same day again: nothing more to give, no dialog
		recommend.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0));
		// After time to react, the latest dialog must still be the first reward's, so the second
		// share showed nothing.
		Host.nextStarted(20);
		assertSame(reward, ShadowDialog.getLatestDialog());
	}

	@Test
	public void weChatsAnswerToItsEntryRewardsTheShare() throws Exception {
		RecommendActivity recommend = open().get();
		Host.clickText(recommend, app.getString(R.string.share_weixin));
		Dialog before = ShadowDialog.getLatestDialog();
		// WeChat brings the app back to its entry with a completed share
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE,
				SendMessageToWX.TYPE).putExtra(WXAPIFactory.EXTRA_ERRCODE, 0)).create();
		// The same text check as the Weibo path, so WeChat's answer earns the same 0.5 reward.
		reward(before);
	}

	/**
	 * True when any entry under the tag contains the text; matching is by substring, not equality.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
