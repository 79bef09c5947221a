package com.elrara.call.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.dial.ui.CallActivity_NetWork;
import com.elrara.call.login.ui.WelcomeActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.more.logic.SettingPreference_;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HighSettingActivityTest {
	private static final String NUM = "13900000013", PASSWD = "123456";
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

	/** Welcome, the main screen, the More tab, and its "Advanced" tile. */
	private Intent advanced() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(100)).setup().get();
		ActivityController<MoreActivity> tab = Robolectric.buildActivity(MoreActivity.class,
				shadowOf(shadowOf(main.getTabHost()).getSpecByTag("3")).getContentAsIntent());
		shadowOf(tab.get()).setParent(main);
		GridView grid = (GridView) tab.setup().get().findViewById(R.id.outlink);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		return nextStarted(1);
	}

	@Test
	public void eachSettingIsStoredAndReadBack() throws Exception {
		Intent intent = advanced();
		HighSettingActivity high = Robolectric.buildActivity(HighSettingActivity.class, intent).setup().get();
		assertTrue(box(high, R.id.call_wait).isChecked());
		assertTrue(box(high, R.id.checkbox_voice).isChecked());
		assertTrue(box(high, R.id.checkbox_shownum).isChecked());
		((View) box(high, R.id.call_wait).getParent()).performClick();
		((View) box(high, R.id.checkbox_voice).getParent()).performClick();
		((View) box(high, R.id.checkbox_shownum).getParent()).performClick();
		assertFalse(SettingPreference_.isWait(app));
		assertEquals(0, DomicallPreference.getOpenVoice(app));
		assertEquals(0, DomicallPreference.getShowNum(app));

		clickText(high, app.getString(R.string.location_setting));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.nickname)).setText("010");
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals("010", SettingPreference.getQuhao(app));

		clickText(high, app.getString(R.string.more_dial_setting));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue("the server's mode", ((CheckBox) dialog.findViewById(R.id.hide_dial_check)).isChecked());
		dialog.findViewById(R.id.soft_dial).performClick();
		dialog.findViewById(R.id.sphone_default).performClick();
		assertEquals(1, DomicallPreference.getDialMode(app));
		DialLogic.getInstance().dial(high, "13800138000", "", 0);
		assertEquals(CallActivity_NetWork.class.getName(), nextStarted(1).getComponent().getClassName());

		// opened again, the screen reads back what was stored
		high = Robolectric.buildActivity(HighSettingActivity.class, intent).setup().get();
		assertFalse(box(high, R.id.call_wait).isChecked());
		assertFalse(box(high, R.id.checkbox_voice).isChecked());
		assertFalse(box(high, R.id.checkbox_shownum).isChecked());
		clickText(high, app.getString(R.string.location_setting));
		assertEquals("010", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nickname)).getText().toString());
		clickText(high, app.getString(R.string.more_dial_setting));
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.soft_dial_check)).isChecked());
	}

	@Test
	public void findAndChangePasswordOpenTheirScreens() throws Exception {
		HighSettingActivity high = Robolectric.buildActivity(HighSettingActivity.class, advanced()).setup().get();
		clickText(high, app.getString(R.string.more_find_passwd));
		assertEquals(FindPasswd.class.getName(), nextStarted(1).getComponent().getClassName());
		clickText(high, app.getString(R.string.more_moditify_passwd));
		assertEquals(ModitifyPasswd.class.getName(), nextStarted(1).getComponent().getClassName());
	}

	private static CheckBox box(Activity activity, int id) {
		return (CheckBox) activity.findViewById(id);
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
