/*
 * Tests of the third tab of the main screen and the screens it opens, for a logged-in account
 * against the local server at BASE. searchTab builds the main screen with the login flag set and
 * switches to the tab, optionally after the advert reply has come. Each test waits for later
 * replies with loops that call Host.nextStarted and ignore its result, stopping once a view fills
 * or a count appears. The news tests go through three screens in turn: the counts screen, the
 * category list and the article reader. The rule's server is stopped in some tests to check the
 * failure toast and the cached links.
 */
package com.elrara.call.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.contact.widget.ParentViewPager;
import com.elrara.call.db.NewDbHelper;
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
 * The Search tab (third tab of MainActivity) and the screens it opens, for a signed-up account
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private static final String BASE = "http://127.0.0.1:18080";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host("13800000011", "123456");

	@Before
	public void setUp() throws Exception {
		Host.forget(NewDbHelper.class);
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
	}

	/**
	 * Waits up to 100 for the next started intent and fails if none came or its class differs.
	 */
	private Intent started(Class<?> cls) throws InterruptedException {
		Intent next = Host.nextStarted(100);
		assertNotNull("nothing started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The logged-in main screen, then (after its advert reply, if asked) its third tab. */
	private ActivityController<SearchActivity> searchTab(boolean afterAdverts) throws Exception {
		// The isLogin extra makes the main screen open as logged in.
		Intent start = new Intent(app, MainActivity.class).putExtra("isLogin", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		// Only when asked, waits until BootApp.lists is set by the advert reply, giving up after
		// 100 steps.
		for (int i = 0; afterAdverts && i < 100 && BootApp.lists == null; i++) {
			Host.nextStarted(1);
		}
		return Host.tab(main, SearchActivity.class, 2);
	}

	/** Opens the Search tab after the adverts came and waits for its links. */
	private SearchActivity openSearchTab() throws Exception {
		SearchActivity search = searchTab(true).get();
		waitForLinks(search);
		return search;
	}

	private ViewGroup waitForLinks(SearchActivity search) throws InterruptedException {
		ViewGroup list = (ViewGroup) search.findViewById(R.id.search_list);
		// The links are in once the list has any child.
		for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
			Host.nextStarted(1);
		}
		return list;
	}

	/**
	 * Skips children that are not link rows, such as dividers, and matches the title of the model
	 * kept as the row's tag; returns null when none matches.
	 */
	private static SearchItemView link(ViewGroup list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v instanceof SearchItemView && title.equals(((OutLinkListInfoModel) v.getTag()).getTitle())) {
				return (SearchItemView) v;
			}
		}
		return null;
	}

	@Test
	public void advertsOfTheSearchTypeRotateOpenTheirPageAndStopWithTheTab() throws Exception {
		ActivityController<SearchActivity> tab = searchTab(true);
		ParentViewPager pager = (ParentViewPager) tab.get().findViewById(R.id.member_bg);
		// Only the two adverts of the search type reach this pager.
		assertEquals("the two search adverts, not the welcome one", 2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// After one rotation delay the pager moves to the second advert, and after another it
		// wraps back to the first.
		Host.nextStarted(31);
		assertEquals(1, pager.getCurrentItem());
		Host.nextStarted(30);
		assertEquals(0, pager.getCurrentItem());

		pager.getChildAt(0).performClick();
		Intent page = started(WebReadActivity.class);
		// A tapped advert opens its server page in the web reader.
		assertTrue(page.getStringExtra("content").startsWith(BASE + "/portal/a"));

		tab.pause().stop().destroy();
		Host.nextStarted(1);
		assertTrue("the advert receiver is let go",
				shadowOf(app).getReceiversForIntent(new Intent(MainActivity.ADVERT_UPDATE_ADTION)).isEmpty());
		// No main looper task is scheduled later than now, so destroying the tab also cancelled
		// the timed rotation.
		assertTrue("the 3 s rotation is not left running", shadowOf(Looper.getMainLooper())
				.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis());
	}

	@Test
	public void advertsArrivingAfterTheTabOpenedFillThePager() throws Exception {
		ActivityController<SearchActivity> tab;
		synchronized (host.server) { // the stand-in answers MainActivity's advert request only after the tab is open
			tab = searchTab(false);
		}
		ParentViewPager pager = (ParentViewPager) tab.get().findViewById(R.id.member_bg);
		// The pager starts empty while the reply is held back, and fills once it is let through.
		assertEquals("MainActivity's advert reply is not in yet", 0, pager.getAdapter().getCount());
		for (int i = 0; i < 100 && pager.getAdapter().getCount() == 0; i++) {
			Host.nextStarted(1);
		}
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void theGridOpensRechargeCallDetailsAndRecommend() throws Exception {
		SearchActivity search = openSearchTab();
		ViewGroup grid = (ViewGroup) search.findViewById(R.id.mGridLayout);
		String[] cells = app.getResources().getStringArray(R.array.search_oper);
		// Four cells, labelled in order from the search_oper array; the fourth is sign-in, which
		// the sign-in tests click.
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(cells[i], ((TextView) grid.getChildAt(i)).getText().toString());
		}
		grid.getChildAt(0).performClick();
		started(AccountRechargeActivity.class);
		grid.getChildAt(1).performClick();
		// Call details open without a "type" extra, which shows the call records.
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
			// Each entry opens its server page with the entry's own label as the title.
			Host.clickText(search, search.getString(titles[i]));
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
		// The first sign-in of the day toasts the reward; the second toasts the plain success
		// text.
		assertEquals("恭喜！获得0.2元话费奖励", Host.toast());
		signIn.performClick();
		assertEquals("签到成功!", Host.toast());
	}

	@Test
	public void aRefusedOrLostSignInToastsTheServersCodeOrTheFailure() throws Exception {
		SearchActivity search = openSearchTab();
		View signIn = ((ViewGroup) search.findViewById(R.id.mGridLayout)).getChildAt(3);
		DomicallPreference.setPasswd(app, "wrong");
		signIn.performClick();
		// A wrong password makes the server refuse, and its code 1002 is shown as the toast; with
		// the server stopped, the failure message is shown instead.
		assertEquals("1002", Host.toast());
		host.server.stop();
		signIn.performClick();
		assertEquals("用户签到失败!", Host.toast());
	}

	@Test
	public void outLinksOpenTheirPageOrTheirSubLinks() throws Exception {
		SearchActivity search = openSearchTab();
		ViewGroup list = waitForLinks(search);
		// Each link row is followed by a divider, so two links give four children.
		assertEquals("two links, each with a divider", 4, list.getChildCount());

		link(list, "Weather").performClick();
		Intent weather = started(WebReadActivity.class);
		assertEquals("Weather", weather.getStringExtra("title"));
		assertEquals(BASE + "/portal/weather.html", weather.getStringExtra("content"));

		link(list, "Travel").performClick();
		Intent travel = started(OutlinkPageActivity.class);
		// Built from the started intent; after one wait its grid holds the single sub-link, which
		// opens its page in the web reader.
		OutlinkPageActivity page = Robolectric.buildActivity(OutlinkPageActivity.class, travel).setup().get();
		assertEquals("Travel", ((TextView) page.findViewById(R.id.title)).getText().toString());
		GridView subLinks = (GridView) page.findViewById(R.id.gridView);
		Host.nextStarted(1);
		assertEquals(1, subLinks.getCount());
		assertEquals("Trains", ((TextView) subLinks.getChildAt(0).findViewById(R.id.yellow_item_Text)).getText().toString());
		subLinks.performItemClick(subLinks.getChildAt(0), 0, 0);
		assertEquals(BASE + "/portal/trains.html", started(WebReadActivity.class).getStringExtra("content"));
	}

	@Test
	public void outLinksAreShownFromTheCacheWhenTheServerIsUnreachable() throws Exception {
		// With the server down and nothing cached yet, the list stays empty even after a long
		// wait.
		host.server.stop();
		SearchActivity offline = searchTab(false).get();
		Host.nextStarted(30);
		assertEquals("nothing cached yet", 0, ((ViewGroup) offline.findViewById(R.id.search_list)).getChildCount());

		// Starts a new server on the same port and puts it in the rule's field, then loads once to
		// fill the cache.
		host.server = BackendServer.start(18080);
		waitForLinks(searchTab(false).get());
		host.server.stop();
		// With the server stopped again, both links still appear, taken from what the previous
		// load cached.
		ViewGroup list = waitForLinks(searchTab(false).get());
		assertNotNull(link(list, "Weather"));
		assertNotNull(link(list, "Travel"));
	}

	/** News in the Search tab: SearchNotifyActivity fetches them, returns to its counts after reading. */
	private ActivityController<SearchNotifyActivity> openNews(SearchActivity search, int steps) throws Exception {
		Host.clickText(search, search.getString(R.string.search_news));
		Intent news = started(SearchNotifyActivity.class);
		// The tab sends an unread count of 0, so the counts screen shows only what it fetches
		// itself.
		assertEquals(0, news.getIntExtra("unread_news", -1));
		ActivityController<SearchNotifyActivity> notify = Robolectric.buildActivity(SearchNotifyActivity.class, news).setup();
		SearchItemView row = (SearchItemView) notify.get().findViewById(R.id.search_news);
		TextView count = (TextView) row.findViewById(R.id.recommed_count);
		// Waits at most steps for the news count to appear; a caller that expects no count passes
		// a small number to avoid the full wait.
		for (int i = 0; i < steps && count.getVisibility() != View.VISIBLE; i++) {
			Host.nextStarted(1);
		}
		return notify;
	}

	private static TextView count(Activity activity, int row) {
		return (TextView) activity.findViewById(row).findViewById(R.id.recommed_count);
	}

	/** Opens the category of that row in SearchInfoActivity and lets it load. */
	private ActivityController<SearchInfoActivity> openCategory(SearchNotifyActivity notify, String label) throws Exception {
		Host.clickText(notify, label);
		Intent category = started(SearchInfoActivity.class);
		ActivityController<SearchInfoActivity> info = Robolectric.buildActivity(SearchInfoActivity.class, category).setup();
		// Gives the category list time to load its items.
		Host.nextStarted(3);
		return info;
	}

	@Test
	public void newsAreFetchedListedAndOpened() throws Exception {
		ActivityController<SearchNotifyActivity> notify = openNews(openSearchTab(), 100);
		// Two news items give a count of 2, and the info row shows no count.
		assertEquals("2", count(notify.get(), R.id.search_news).getText().toString());
		assertEquals(View.GONE, count(notify.get(), R.id.search_info).getVisibility());

		SearchInfoActivity info = openCategory(notify.get(), notify.get().getString(R.string.search_news)).get();
		assertEquals(info.getString(R.string.search_news), ((TextView) info.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) info.findViewById(R.id.value);
		assertEquals(2, list.getCount());
		// The newest item comes first in the list.
		View newest = list.getChildAt(0);
		assertEquals("Sign in daily", ((TextView) newest.findViewById(R.id.name)).getText().toString());
		assertEquals("2024-05-02 10:00", ((TextView) newest.findViewById(R.id.date)).getText().toString());

		// The row's button opens the article reader, which loads the item's text as HTML.
		newest.findViewById(R.id.search_search).performClick();
		Intent read = started(SearchInfoReadActivity.class);
		SearchInfoReadActivity article = Robolectric.buildActivity(SearchInfoReadActivity.class, read).setup().get();
		Host.nextStarted(1);
		assertEquals("Sign in daily", ((TextView) article.findViewById(R.id.title)).getText().toString());
		WebView web = (WebView) article.findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith("Sign in every day for a small reward."));
	}

	@Test
	public void readNewsStayReadWhenFetchedAgain() throws Exception {
		SearchActivity search = openSearchTab();
		ActivityController<SearchNotifyActivity> notify = openNews(search, 100);
		assertEquals("2", count(notify.get(), R.id.search_news).getText().toString());
		// Pausing and stopping the counts screen is what happens when the category list covers it.
		notify.pause().stop();
		ActivityController<SearchInfoActivity> info = openCategory(notify.get(), notify.get().getString(R.string.search_news));
		info.get().findViewById(R.id.back).performClick();
		assertTrue(info.get().isFinishing());
		// Destroying the category list is what marks the news as read.
		info.pause().stop().destroy(); // as the host does; it tells the Discover tab the news are read
		Host.nextStarted(1);
		// On return the news count is hidden.
		notify.restart().resume();
		assertEquals("read on return", View.GONE, count(notify.get(), R.id.search_news).getVisibility());

		notify.pause().stop().destroy();
		// Only 15 steps, since the count should stay hidden and a longer wait would prove nothing
		// more.
		ActivityController<SearchNotifyActivity> again = openNews(search, 15);
		assertEquals("the same news fetched again stay read", View.GONE, count(again.get(), R.id.search_news).getVisibility());
		// Fetching again stores no duplicates: the database still holds the same 2 "xinwen" items.
		assertEquals(2, NewDbHelper.getInstance(app).getNewLists("xinwen").size());
	}
}
