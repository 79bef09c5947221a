package com.elrara.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.sharepreference.ConstPreference;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.db.ContactDBHelper;
import com.elrara.call.dial.ui.DialActivity;
import com.elrara.call.login.ui.WelcomeActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.member.ui.PayChooseActivity;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.stub.provider.HostContactsProvider;
import com.elrara.stub.server.BackendServer;

/**
 * The host's part that the tests share. As a rule: the backend stand-in (and an account) for each
 * test, and after it what the test ran closed and the process statics reset. As static helpers: the
 * bounded looper waits and the steps several tests take.
 */
public class Host extends ExternalResource {
	/** The dial pad's digit keys, 0 to 9. */
	public static final int[] KEYS = { R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four,
			R.id.key_five, R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine };
	/** The backend stand-in on 18080, fresh for each test. */
	public BackendServer server;
	private final String num, passwd;
	private final List<ActivityController<DialActivity>> tabs = new ArrayList<ActivityController<DialActivity>>();
	private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();

	/** The rule: the backend stand-in for each test. */
	public Host() {
		this(null, null);
	}

	/** The rule, with the account signed up (see signUp) before each test. */
	public Host(String number, String password) {
		num = number;
		passwd = password;
	}

	/** Starts the stand-in and signs the account up, if there is one. */
	@Override
	protected void before() throws Throwable {
		server = BackendServer.start(18080);
		try {
			if (num != null) {
				signUp(num, passwd);
			}
		} catch (Throwable e) {
			server.stop();
			throw e;
		}
	}

	/** Destroys the services it ran, stops the stand-in, closes the dial tabs, resets the login statics. */
	@Override
	protected void after() {
		for (ServiceController<?> service : services) {
			service.destroy();
		}
		server.stop();
		// the dial tabs let go of the call log's observer
		for (ActivityController<DialActivity> tab : tabs) {
			tab.pause().stop().destroy();
		}
		// the next test starts in a fresh process
		MainActivity.isLogin = false;
		ConstPreference.setLoginNum(null);
		BootApp.lists = null;
	}

	/** An account on the stand-in, registered over HTTP with the code it issued. */
	public void register(String number, String password) throws Exception {
		get("/app/getVeryCode.action?account=" + number);
		get("/app/register.action?account=" + number + "&password=" + password + "&VeryCode=" + server.issuedCode(number));
	}

	/** What the register screen leaves behind: the account registered through RequestImpl, and logged in. */
	public void signUp(String number, String password) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		request(h -> RequestImpl.getCheckNum(app, h, number));
		request(h -> RequestImpl.register(app, h, number, password, server.issuedCode(number)));
		login(number, password);
	}

	/** Types the number on a new main screen's dial tab and presses dial; returns the Intent it starts. */
	public Intent dial(String number) {
		return dial(Robolectric.buildActivity(MainActivity.class).setup().get(), number);
	}

	/** Types the number on main's dial tab and presses dial; returns the Intent it starts. */
	public Intent dial(MainActivity main, String number) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<DialActivity> tab = Robolectric.buildActivity(DialActivity.class,
				new Intent(main, DialActivity.class)).setup();
		tabs.add(tab);
		shadowOf(tab.get()).setParent(main);
		shadowOf(app).clearNextStartedActivities();
		for (char c : number.toCharArray()) {
			tab.get().findViewById(KEYS[c - '0']).performClick();
		}
		tab.get().findViewById(R.id.dial).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * What the main screen's settings reply gives the account: the pay choice shows the rows the
	 * settings allow, and the dial mode "nonet" (3) goes out through their access number.
	 */
	public void assertSettingsOf(MainActivity main) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// paypalUse is among the last keys the reply stores
		assertTrue("settings stored", waitFor(() -> SettingPreference.getPayPalUse(app) == 1));
		Activity choose = Robolectric.buildActivity(PayChooseActivity.class).setup().get();
		for (int id : new int[] { R.id.alipay_relative, R.id.weixin_relative, R.id.credit_relative }) {
			assertEquals(View.VISIBLE, choose.findViewById(id).getVisibility());
		}
		contacts();
		DomicallPreference.setDialMode(app, 3);
		assertEquals("tel:4008001234,13900000002%23", dial(main, "13900000002").getDataString());
	}

	/** Runs the service the app started with action, as the host does; destroyed after the test. */
	public <T extends Service> void service(Class<T> cls, String action) {
		Intent start = startedService(action);
		assertNotNull(cls.getSimpleName() + " not started", start);
		services.add(Robolectric.buildService(cls, start).create().startCommand(0, 1));
	}

	/** The app's next start of a service with action, skipping the others; null if none. */
	public static Intent startedService(String action) {
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	/** What a login leaves behind: the number and password in the preferences. */
	public static void login(String number, String password) {
		DomicallPreference.setNum(RuntimeEnvironment.getApplication(), number);
		DomicallPreference.setPasswd(RuntimeEnvironment.getApplication(), password);
	}

	/** The stand-in's answer to a GET of path. */
	public static String get(String path) throws Exception {
		try (Scanner s = new Scanner(new URL("http://127.0.0.1:18080" + path).openStream(), "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** Registers the phone's contacts and call-log provider stand-in. */
	public static void contacts() {
		Robolectric.setupContentProvider(HostContactsProvider.class, HostContactsProvider.AUTHORITIES);
	}

	/** A fresh install: each class's static instance of itself is dropped, with the previous test's context. */
	public static void forget(Class<?>... singletons) throws Exception {
		for (Class<?> c : singletons) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Hands send a main-looper Handler and waits for the reply it gets, about 5 s at most. */
	public static Message request(Consumer<Handler> send) throws Exception {
		final Message[] reply = new Message[1];
		send.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = Message.obtain(msg);
			}
		});
		waitFor(() -> reply[0] != null);
		assertNotNull(reply[0]);
		return reply[0];
	}

	/** Runs the main looper for steps of 100 ms, letting other threads run between them. */
	public static void idle(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper in steps of 10 ms until done holds, 5 s at most; replies come from other threads. */
	public static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Runs the main looper in steps of 100 ms until the app starts an activity; its Intent, or null. */
	public static Intent nextStarted(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			idle(1);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/** The next activity the app starts within waitFor's 5 s, or null. */
	public static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits until a toast shows, 5 s at most; returns its text and forgets it. */
	public static String toast() throws Exception {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** The logged-in start: what LoginActivity stores, then the MainActivity it opens, run a little. */
	public static MainActivity loggedIn(String number) throws InterruptedException {
		login(number, "123456");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLogin", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		idle(3);
		return main;
	}

	/** A returning user: the welcome screen routes to the main screen, built from its Intent. */
	public static MainActivity main() throws InterruptedException {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return Robolectric.buildActivity(MainActivity.class, nextStarted(100)).setup().get();
	}

	/** The user taps tab i: its activity, built from the tab's Intent with main as parent, set up. */
	public static <T extends Activity> ActivityController<T> tab(MainActivity main, Class<T> cls, int i) {
		Intent content = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("" + i)).getContentAsIntent();
		ActivityController<T> tab = Robolectric.buildActivity(cls, content);
		shadowOf(tab.get()).setParent(main);
		return tab.setup();
	}

	/** The first view in view's tree showing text, or null. */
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

	/** Clicks the view of the activity showing text, which must be there: its own view or the row that takes its taps. */
	public static void clickText(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The text of the TextView id under row. */
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** name -> "quanpin jianpin quanpin_num jianpin_num | quanpin_old" of the app's contact table. */
	public static Map<String, String> contactTable() {
		Map<String, String> rows = new TreeMap<String, String>();
		Cursor c = new ContactDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select name, quanpin, jianpin, quanpin_num, jianpin_num, quanpin_old from contact", null);
		while (c.moveToNext()) {
			rows.put(c.getString(0), c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " "
					+ c.getString(4) + " | " + c.getString(5).trim());
		}
		c.close();
		return rows;
	}

	/** How many calls of the number the phone's call log holds. */
	public static int callsOf(String number) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
				"number = ?", new String[] { number }, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
