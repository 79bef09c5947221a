/*
 * Opens the recharge screen from the Search and More tabs of a running MainActivity and checks its
 * advert pager, the package rows from the server, and the intents its rows and buttons start.
 * main() builds MainActivity, lets the adverts arrive and empties the started-activity queue, so
 * each later Host.nextStarted sees only the start the test's own click made. The tab activities
 * get MainActivity as their parent through shadowOf(...).setParent.
 */
package com.elrara.call.member.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.BootApp;
import com.elrara.call.contact.widget.ParentViewPager;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.member.widget.AccountRechargeItemView1;
import com.elrara.call.more.ui.MoreActivity;
import com.elrara.call.search.ui.SearchActivity;
import com.elrara.call.ui.R;

/**
 * The recharge screen as the Search and More tabs open it: its adverts, the packages of the backend
 * stand-in, and the screens its rows and buttons start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRechargeActivityTest {
	private static final String NUM = "13800000009";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host(NUM, "secret");

	/**
	 * BootApp.lists is static and outlives the test, so it is cleared after each one.
	 */
	@After
	public void tearDown() {
		// a static a new process would start without
		BootApp.lists = null;
	}

	/** The button showing that text (the recharge screen's buttons carry no id). */
	private static View button(Activity activity, int text) {
		// findViewsWithText also matches plain TextViews with the same text; the first Button
		// found is returned, or null if there is none.
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				return view;
			}
		}
		return null;
	}

	private MainActivity main() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle(10); // the adverts arrive
		// Without this, starts made while the main screen set up would come before the ones the
		// clicks make.
		shadowOf(app).clearNextStartedActivities();
		return main;
	}

	@Test
	public void rechargeFromTheSearchGridShowsItsAdvertsAndThePackages() throws Exception {
		MainActivity main = main();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		shadowOf(search).setParent(main);
		Host.idle(5);
		// The Search screen's recharge entry carries the id 0.
		search.findViewById(0).performClick();
		Intent intent = Host.nextStarted(5);
		assertEquals(AccountRechargeActivity.class.getName(), intent.getComponent().getClassName());

		// Built from the very intent the click started, so its extras reach the recharge screen.
		AccountRechargeActivity recharge = Robolectric.buildActivity(AccountRechargeActivity.class, intent).setup().get();
		Host.idle(10);
		ParentViewPager adverts = (ParentViewPager) recharge.findViewById(R.id.advert);
		assertEquals("both recharge adverts", 2, adverts.getAdapter().getCount());
		// The page tag is the picture name's hashCode as a string, so this names the first
		// recharge picture.
		assertEquals("its own type's picture", "" + "adv_recharge1.png".hashCode(), adverts.getChildAt(0).getTag());
		assertEquals(0, adverts.getCurrentItem());
		// Together with the earlier idle this waits long enough for the pager to move on by
		// exactly one page.
		Host.idle(30);
		assertEquals("turned after 3 s", 1, adverts.getCurrentItem());

		LinearLayout paylist = (LinearLayout) recharge.findViewById(R.id.paylist);
		// Rows and dividers alternate as package, divider, package, divider, so index 2 is the
		// second package.
		assertEquals("two packages, each with a divider", 4, paylist.getChildCount());
		AccountRechargeItemView1 quarterly = (AccountRechargeItemView1) paylist.getChildAt(2);
		assertEquals("28.0", ((TextView) quarterly.findViewById(R.id.money)).getText().toString());
		assertEquals("Quarterly", ((TextView) quarterly.findViewById(R.id.more_item_label)).getText().toString());

		quarterly.performClick();
		Intent pay = Host.nextStarted(1);
		assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
		// PayChooseActivity's extras are keyed by class names: the money as a String and the
		// package id 2 as an Integer.
		assertEquals("28.0", pay.getStringExtra(String.class.getName()));
		assertEquals(2, pay.getIntExtra(Integer.class.getName(), -1));
		button(recharge, R.string.member_ip_card).performClick();
		Intent ip = Host.nextStarted(1);
		assertEquals(IpPayActivity.class.getName(), ip.getComponent().getClassName());
		// Type 0 opens card recharge and type 1 Alipay, the types IpPayActivityTest and
		// AlipayActivityTest start with.
		assertEquals(0, ip.getIntExtra("type", -1));
		button(recharge, R.string.member_zhifubao).performClick();
		Intent alipay = Host.nextStarted(1);
		assertEquals(AlipayActivity.class.getName(), alipay.getComponent().getClassName());
		assertEquals(1, alipay.getIntExtra("type", -1));
	}

	@Test
	public void theMoreGridOpensRechargeToo() throws Exception {
		MainActivity main = main();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		shadowOf(more).setParent(main);
		Host.idle(5);
		GridView grid = (GridView) more.findViewById(R.id.outlink);
		// Position 1 of the More grid is the recharge entry.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(AccountRechargeActivity.class.getName(), Host.nextStarted(5).getComponent().getClassName());
	}
}
