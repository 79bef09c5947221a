package com.elrara.call.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.contact.widget.ParentViewPager;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.login.ui.RegisterActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.member.ui.AccountRechargeActivity;
import com.elrara.call.member.ui.MemberDialDetailActivity;
import com.elrara.call.member.ui.RecommendActivity;
import com.elrara.call.more.ui.WebReadActivity;
import com.elrara.call.search.widget.SearchItemView;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.ui.R;
import com.elrara.stub.server.BackendServer;

/**
 * The Search tab (third tab of MainActivity) and the screens it opens, from a fresh sign-up
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private static final String BASE = "http://127.0.0.1:18080";
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18080);
		// app-wide statics outlive a test
		BootApp.lists = null;
		Field db = NewDbHelper.class.getDeclaredField("mDbHelper");
		db.setAccessible(true);
		db.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		// picture downloads (serial AsyncTasks) end within this test, not in the next one's looper
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			done.await(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (server != null) {
			server.stop();
		}
		MainActivity.isLogin = false; // as after a logout, for the next test's start
	}

	/** Runs the main looper in steps of 100 ms until the app starts an activity. */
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

	private Intent started(Class<?> cls) throws InterruptedException {
		Intent next = nextStarted(100);
		assertNotNull("nothing started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Clicks the view that handles taps on the text shown (its own view or the row holding it). */
	private static boolean click(View view, String text) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		} else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners()) {
					return v.performClick();
				}
			}
		}
		return false;
	}

	private static void click(Activity activity, String text) {
		assertTrue(text, click(activity.getWindow().getDecorView(), text));
	}

	/** A new user registers (which also stores the server's settings); answers the MainActivity intent. */
	private Intent signUp() throws Exception {
		String number = "13800000011";
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = screen.get();
		nextStarted(5);
		((EditText) register.findViewById(R.id.register_phone)).setText(number);
		register.findViewById(R.id.checknum_btn).performClick();
		for (int i = 0; i < 100 && server.issuedCode(number) == null; i++) {
			nextStarted(1);
		}
		((EditText) register.findViewById(R.id.cheknum)).setText(server.issuedCode(number));
		((EditText) register.findViewById(R.id.register_paswd)).setText("pw1234");
		((EditText) register.findViewById(R.id.register_retry_paswd)).setText("pw1234");
		click(register, register.getString(R.string.register_btn));
		Intent main = started(MainActivity.class);
		screen.pause().stop().destroy(); // it finished itself; this also ends its code countdown
		return main;
	}

	/** MainActivity from that intent, then (after its advert reply, if asked) its third tab with it as parent. */
	private ActivityController<SearchActivity> searchTab(Intent mainIntent, boolean afterAdverts) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		for (int i = 0; afterAdverts && i < 100 && BootApp.lists == null; i++) {
			nextStarted(1);
		}
		ActivityController<SearchActivity> tab = Robolectric.buildActivity(SearchActivity.class,
				new Intent(main, SearchActivity.class).putExtras(mainIntent));
		shadowOf(tab.get()).setParent(main);
		return tab.setup();
	}

	/** Signs up, opens the Search tab after the adverts came and waits for its links. */
	private SearchActivity openSearchTab() throws Exception {
		SearchActivity search = searchTab(signUp(), true).get();
		waitForLinks(search);
		return search;
	}

	private ViewGroup waitForLinks(SearchActivity search) throws InterruptedException {
		ViewGroup list = (ViewGroup) search.findViewById(R.id.search_list);
		for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
			nextStarted(1);
		}
		return list;
	}

	private static SearchItemView link(ViewGroup list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v instanceof SearchItemView && title.equals(((OutLinkListInfoModel) v.getTag()).getTitle())) {
				return (SearchItemView) v;
			}
		}
		return null;
	}

	private String toastAfterReply() throws InterruptedException {
		ShadowToast.reset();
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			nextStarted(1);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void advertsOfTheSearchTypeRotateOpenTheirPageAndStopWithTheTab() throws Exception {
		ActivityController<SearchActivity> tab = searchTab(signUp(), true);
		ParentViewPager pager = (ParentViewPager) tab.get().findViewById(R.id.member_bg);
		assertEquals("the two search adverts, not the welcome one", 2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		nextStarted(31);
		assertEquals(1, pager.getCurrentItem());
		nextStarted(30);
		assertEquals(0, pager.getCurrentItem());

		pager.getChildAt(0).performClick();
		Intent page = started(WebReadActivity.class);
		assertTrue(page.getStringExtra("content").startsWith(BASE + "/portal/a"));

		tab.pause().stop().destroy();
		nextStarted(1);
		assertTrue("the advert receiver is let go",
				shadowOf(app).getReceiversForIntent(new Intent(MainActivity.ADVERT_UPDATE_ADTION)).isEmpty());
		assertTrue("the 3 s rotation is not left running", shadowOf(Looper.getMainLooper())
				.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis());
	}

	@Test
	public void advertsArrivingAfterTheTabOpenedFillThePager() throws Exception {
		Intent mainIntent = signUp();
		ActivityController<SearchActivity> tab;
		synchronized (server) { // the stand-in answers MainActivity's advert request only after the tab is open
			tab = searchTab(mainIntent, false);
		}
		ParentViewPager pager = (ParentViewPager) tab.get().findViewById(R.id.member_bg);
		assertEquals("MainActivity's advert reply is not in yet", 0, pager.getAdapter().getCount());
		for (int i = 0; i < 100 && pager.getAdapter().getCount() == 0; i++) {
			nextStarted(1);
		}
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void theGridOpensRechargeCallDetailsAndRecommend() throws Exception {
		SearchActivity search = openSearchTab();
		ViewGroup grid = (ViewGroup) search.findViewById(R.id.mGridLayout);
		String[] cells = app.getResources().getStringArray(R.array.search_oper);
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(cells[i], ((TextView) grid.getChildAt(i)).getText().toString());
		}
		grid.getChildAt(0).performClick();
		started(AccountRechargeActivity.class);
		grid.getChildAt(1).performClick();
		assertFalse("call records", started(MemberDialDetailActivity.class).hasExtra("type"));
		grid.getChildAt(2).performClick();
		started(RecommendActivity.class);
	}

	@Test
	public void mallGamesAndWebsiteOpenTheServersPages() throws Exception {
		SearchActivity search = openSearchTab();
		int[] titles = { R.string.search_shangcheng, R.string.search_game, R.string.search_web };
		String[] pages = { "/portal/mall.html", "/portal/game.html", "/portal/company.html" };
		for (int i = 0; i < titles.length; i++) {
			click(search, search.getString(titles[i]));
			Intent page = started(WebReadActivity.class);
			assertEquals(search.getString(titles[i]), page.getStringExtra("title"));
			assertEquals(BASE + pages[i], page.getStringExtra("content"));
		}
	}

	@Test
	public void signInToastsTheRewardThenThatTodayIsDone() throws Exception {
		SearchActivity search = openSearchTab();
		View signIn = ((ViewGroup) search.findViewById(R.id.mGridLayout)).getChildAt(3);
		signIn.performClick();
		assertEquals("恭喜！获得0.2元话费奖励", toastAfterReply());
		signIn.performClick();
		assertEquals("签到成功!", toastAfterReply());
	}

	@Test
	public void aRefusedOrLostSignInToastsTheServersCodeOrTheFailure() throws Exception {
		SearchActivity search = openSearchTab();
		View signIn = ((ViewGroup) search.findViewById(R.id.mGridLayout)).getChildAt(3);
		DomicallPreference.setPasswd(app, "wrong");
		signIn.performClick();
		assertEquals("1002", toastAfterReply());
		server.stop();
		server = null;
		signIn.performClick();
		assertEquals("用户签到失败!", toastAfterReply());
	}

	@Test
	public void outLinksOpenTheirPageOrTheirSubLinks() throws Exception {
		SearchActivity search = openSearchTab();
		ViewGroup list = waitForLinks(search);
		assertEquals("two links, each with a divider", 4, list.getChildCount());

		link(list, "Weather").performClick();
		Intent weather = started(WebReadActivity.class);
		assertEquals("Weather", weather.getStringExtra("title"));
		assertEquals(BASE + "/portal/weather.html", weather.getStringExtra("content"));

		link(list, "Travel").performClick();
		Intent travel = started(OutlinkPageActivity.class);
		OutlinkPageActivity page = Robolectric.buildActivity(OutlinkPageActivity.class, travel).setup().get();
		assertEquals("Travel", ((TextView) page.findViewById(R.id.title)).getText().toString());
		GridView subLinks = (GridView) page.findViewById(R.id.gridView);
		nextStarted(1);
		assertEquals(1, subLinks.getCount());
		assertEquals("Trains", ((TextView) subLinks.getChildAt(0).findViewById(R.id.yellow_item_Text)).getText().toString());
		subLinks.performItemClick(subLinks.getChildAt(0), 0, 0);
		assertEquals(BASE + "/portal/trains.html", started(WebReadActivity.class).getStringExtra("content"));
	}

	@Test
	public void outLinksAreShownFromTheCacheWhenTheServerIsUnreachable() throws Exception {
		Intent mainIntent = signUp();
		server.stop();
		server = null;
		SearchActivity offline = searchTab(mainIntent, false).get();
		nextStarted(30);
		assertEquals("nothing cached yet", 0, ((ViewGroup) offline.findViewById(R.id.search_list)).getChildCount());

		server = BackendServer.start(18080);
		waitForLinks(searchTab(mainIntent, false).get());
		server.stop();
		server = null;
		ViewGroup list = waitForLinks(searchTab(mainIntent, false).get());
		assertNotNull(link(list, "Weather"));
		assertNotNull(link(list, "Travel"));
	}

	/** News in the Search tab: SearchNotifyActivity fetches them, returns to its counts after reading. */
	private ActivityController<SearchNotifyActivity> openNews(SearchActivity search, int steps) throws Exception {
		click(search, search.getString(R.string.search_news));
		Intent news = started(SearchNotifyActivity.class);
		assertEquals(0, news.getIntExtra("unread_news", -1));
		ActivityController<SearchNotifyActivity> notify = Robolectric.buildActivity(SearchNotifyActivity.class, news).setup();
		SearchItemView row = (SearchItemView) notify.get().findViewById(R.id.search_news);
		TextView count = (TextView) row.findViewById(R.id.recommed_count);
		for (int i = 0; i < steps && count.getVisibility() != View.VISIBLE; i++) {
			nextStarted(1);
		}
		return notify;
	}

	private static TextView count(Activity activity, int row) {
		return (TextView) activity.findViewById(row).findViewById(R.id.recommed_count);
	}

	/** Opens the category of that row in SearchInfoActivity and lets it load. */
	private ActivityController<SearchInfoActivity> openCategory(SearchNotifyActivity notify, String label) throws Exception {
		click(notify, label);
		Intent category = started(SearchInfoActivity.class);
		ActivityController<SearchInfoActivity> info = Robolectric.buildActivity(SearchInfoActivity.class, category).setup();
		nextStarted(3);
		return info;
	}

	@Test
	public void newsAreFetchedListedAndOpened() throws Exception {
		ActivityController<SearchNotifyActivity> notify = openNews(openSearchTab(), 100);
		assertEquals("2", count(notify.get(), R.id.search_news).getText().toString());
		assertEquals(View.GONE, count(notify.get(), R.id.search_info).getVisibility());

		SearchInfoActivity info = openCategory(notify.get(), notify.get().getString(R.string.search_news)).get();
		assertEquals(info.getString(R.string.search_news), ((TextView) info.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) info.findViewById(R.id.value);
		assertEquals(2, list.getCount());
		View newest = list.getChildAt(0);
		assertEquals("Sign in daily", ((TextView) newest.findViewById(R.id.name)).getText().toString());
		assertEquals("2024-05-02 10:00", ((TextView) newest.findViewById(R.id.date)).getText().toString());

		newest.findViewById(R.id.search_search).performClick();
		Intent read = started(SearchInfoReadActivity.class);
		SearchInfoReadActivity article = Robolectric.buildActivity(SearchInfoReadActivity.class, read).setup().get();
		nextStarted(1);
		assertEquals("Sign in daily", ((TextView) article.findViewById(R.id.title)).getText().toString());
		WebView web = (WebView) article.findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadData().data.endsWith("Sign in every day for a small reward."));
	}

	@Test
	public void readNewsStayReadWhenFetchedAgain() throws Exception {
		SearchActivity search = openSearchTab();
		ActivityController<SearchNotifyActivity> notify = openNews(search, 100);
		assertEquals("2", count(notify.get(), R.id.search_news).getText().toString());
		notify.pause().stop();
		ActivityController<SearchInfoActivity> info = openCategory(notify.get(), notify.get().getString(R.string.search_news));
		info.get().findViewById(R.id.back).performClick();
		assertTrue(info.get().isFinishing());
		info.pause().stop().destroy(); // as the host does; it tells the Discover tab the news are read
		nextStarted(1);
		notify.restart().resume();
		assertEquals("read on return", View.GONE, count(notify.get(), R.id.search_news).getVisibility());

		notify.pause().stop().destroy();
		ActivityController<SearchNotifyActivity> again = openNews(search, 15);
		assertEquals("the same news fetched again stay read", View.GONE, count(again.get(), R.id.search_news).getVisibility());
		assertEquals(2, NewDbHelper.getInstance(app).getNewLists("xinwen").size());
	}
}
