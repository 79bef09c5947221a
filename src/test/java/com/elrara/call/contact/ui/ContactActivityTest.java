/*
 * Drives the contacts tab of the main screen for a returning user. The list is checked first: a
 * customer-service row with id -1000 comes first, followed by the phone's contacts in sections
 * ordered by pinyin. The tests also cover the letter side bar, opening a detail, and searching by
 * initials, pinyin or digits. Further tests check the panel shown when READ_CONTACTS is refused
 * and the upload of the phone book to the server. The Robolectric host never runs started
 * services, so startImport runs the import service the app queued. The main field is set by
 * startMain, and openTab needs it, so every test calls startMain first.
 */
package com.elrara.call.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.service.ContactService_New;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.contact.logic.ContactCacheManager;
import com.elrara.call.contact.widget.MyLetterListView;
import com.elrara.call.db.ContactDBControll;
import com.elrara.call.db.ContactServerDBHelper;
import com.elrara.call.db.model.Contact;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.ui.R;
import com.elrara.stub.provider.HostContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();
	/**
	 * Set only by startMain, and read by openTab.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Host.contacts();
		Host.forget(ContactDBControll.class, ContactCacheManager.class, ContactServerDBHelper.class);
	}

	/** A returning user: the splash routes to the main screen, which starts the contact import. */
	private void startMain() throws Exception {
		DomicallPreference.setNum(app, "13800000001");
		// Host.main supplies the main activity for the stored number.
		main = Host.main();
		startImport();
	}

	/** The host runs the import service the app started, if it did. */
	private void startImport() {
		// Drains every queued service intent and runs each one aimed at the import service. A
		// later call therefore runs only imports started since the previous call.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent() != null && ContactService_New.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(ContactService_New.class, i).create().startCommand(0, 1);
			}
		}
	}

	/** The user taps the contacts tab. */
	private ActivityController<ContactActivity> openTab() {
		// Index 1 selects the contacts tab.
		return Host.tab(main, ContactActivity.class, 1);
	}

	/** The names of the list rows once it holds count rows, each with its section letter. */
	private List<String> rows(ListView list, int count) throws InterruptedException {
		// Polls up to 100 idle steps for the expected row count. After that it returns whatever
		// the list holds, and the caller's assertion reports the difference.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
			Host.idle(1);
		}
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Contact c = (Contact) list.getAdapter().getItem(i);
			// Only rows that carry a section letter get the "X:" prefix. For example, "L:李四" is
			// followed by plain "刘洋" in the same section.
			rows.add((c.letter == null || c.letter.isEmpty() ? "" : c.letter + ":") + c.getName());
		}
		return rows;
	}

	@Test
	public void theListIsCustomerServiceThenContactsByPinyinInSections() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		HostContactsProvider.addContact(app, "张三", "13800138000");
		HostContactsProvider.addContact(app, "Bob Smith", "13900139000");
		HostContactsProvider.addContact(app, "刘洋", "13600136000");
		HostContactsProvider.addContact(app, "李四", "13700137000");
		// Twenty filler names, given numbers 15000001000 to 15000001019. With the four named
		// contacts and the customer-service row, the list reaches 25 rows.
		String[] fill = { "Alan", "Anna", "Carl", "Dora", "Emil", "Fred", "Gina", "Hugo", "Ivan", "Jack", "Kate",
				"Mona", "Nina", "Olga", "Paul", "Rosa", "Tina", "Vera", "Walt", "Yves" };
		for (int i = 0; i < fill.length; i++) {
			HostContactsProvider.addContact(app, fill[i], "1500000" + (1000 + i));
		}
		startMain();
		ContactActivity tab = openTab().get();
		ListView list = (ListView) tab.findViewById(R.id.contacts_listview);
		List<String> rows = rows(list, 25);
		// Row 0 is the customer-service entry, so the names are compared from row 1 on.
		assertEquals(-1000, ((Contact) list.getAdapter().getItem(0)).getId());
		// Chinese names sort by their pinyin. LISI comes before LIUYANG because S precedes U, and
		// both fall under L.
		assertEquals("[A:Alan, Anna, B:BobSmith, C:Carl, D:Dora, E:Emil, F:Fred, G:Gina, H:Hugo, I:Ivan, J:Jack, K:Kate,"
				+ " L:李四, 刘洋, M:Mona, N:Nina, O:Olga, P:Paul, R:Rosa, T:Tina, V:Vera, W:Walt, Y:Yves, Z:张三]",
				rows.subList(1, rows.size()).toString());

		// the side bar jumps to the first row of the letter touched
		MyLetterListView bar = (MyLetterListView) tab.findViewById(R.id.MyLetterListView01);
		// The bar is split into 27 equal bands: "#" and then A to Z. The touch lands in the middle
		// of band index 12, which is L; on a 270 px bar, y is 125.
		float y = bar.getHeight() * (12 + 0.5f) / 27; // "#", "A".."Z": L is the 13th
		long now = SystemClock.uptimeMillis();
		// A single down event at x = 5, inside the bar, with meta state 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		Host.idle(1);
		assertEquals("L", ((TextView) tab.findViewById(R.id.TextView_CenterChar)).getText().toString());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.TextView_CenterChar).getVisibility());
		// The list scrolls so that the first row of section L is at the top.
		assertEquals(rows.indexOf("L:李四"), list.getFirstVisiblePosition());

		// a row opens the contact's detail
		View row = list.getChildAt(0).findViewById(R.id.oper_linearlayout);
		// After the jump, child 0 is the first L row, 李四.
		row.performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The contact travels as a serializable extra named "contact".
		assertEquals("李四", ((Contact) detail.getSerializableExtra("contact")).getName());
		assertEquals("13700137000", ((Contact) detail.getSerializableExtra("contact")).getPhone());
	}

	/** What the search list shows for the text typed into the search box. */
	private String search(ContactActivity tab, String text) throws InterruptedException {
		((EditText) tab.findViewById(R.id.localEditText)).setText(text);
		// One idle step lets the filter run before the results are read.
		Host.idle(1);
		ListView results = (ListView) tab.findViewById(R.id.search_contact);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.contacts_listview).getVisibility());
		List<String> names = new ArrayList<String>();
		// Reads the result rows that are actually laid out. The count check below then shows that
		// no result is missing from the views.
		for (int i = 0; i < results.getChildCount(); i++) {
			names.add(((TextView) results.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		assertEquals(results.getAdapter().getCount(), names.size());
		return names.toString();
	}

	@Test
	public void lettersDigitsAndPinyinFindTheirContactOnly() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		HostContactsProvider.addContact(app, "张三", "13800138000");
		HostContactsProvider.addContact(app, "李四", "13700137000");
		HostContactsProvider.addContact(app, "刘洋", "13600136000");
		HostContactsProvider.addContact(app, "Bob Smith", "13900139000");
		startMain();
		ContactActivity tab = openTab().get();
		rows((ListView) tab.findViewById(R.id.contacts_listview), 5);
		// The cases cover initials, upper-case initials, a full syllable followed by an initial, a
		// number prefix, and text inside a Latin name. A string that matches nothing gives an
		// empty list.
		assertEquals("[张三]", search(tab, "zs"));
		assertEquals("[李四]", search(tab, "LS"));
		assertEquals("[刘洋]", search(tab, "liuy"));
		assertEquals("[李四]", search(tab, "1370"));
		assertEquals("[BobSmith]", search(tab, "smi"));
		assertEquals("[]", search(tab, "qq"));
		((EditText) tab.findViewById(R.id.localEditText)).setText("");
		// Clearing the search box swaps the full list back in.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.contacts_listview).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.search_contact).getVisibility());
	}

	@Test
	public void withoutThePermissionAPanelOffersTheSettingsAndTheGrantImports() throws Exception {
		// READ_CONTACTS is not granted in this test.
		HostContactsProvider.addContact(app, "张三", "13800138000");
		startMain();
		ActivityController<ContactActivity> controller = openTab();
		ContactActivity tab = controller.get();
		ListView list = (ListView) tab.findViewById(R.id.contacts_listview);
		View panel = tab.findViewById(R.id.getpermission_relative);
		// Opening the tab requests READ_CONTACTS.
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(tab).getLastRequestedPermission().requestedPermissions[0]);
		// the user refuses
		tab.onRequestPermissionsResult(0, new String[] { Manifest.permission.READ_CONTACTS },
				new int[] { PackageManager.PERMISSION_DENIED });
		// After a refusal, the list stays empty, with not even the customer-service row.
		Host.idle(1);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, panel.getVisibility());
		tab.findViewById(R.id.getpermission).performClick();
		Intent settings = shadowOf(app).getNextStartedActivity();
		// The panel's button opens the system page with this app's details, addressed by a
		// "package:" URI.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + app.getPackageName(), settings.getDataString());

		// granted there; back on the tab the contacts are imported and listed
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		// The pause and resume make the tab check the grant again.
		controller.pause().resume();
		// Any import queued now was started after the grant; the one queued at startMain was
		// already drained.
		startImport();
		// Row 0 is customer service and row 1 is the only contact, under Z.
		assertEquals("[Z:张三]", rows(list, 2).subList(1, 2).toString());
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** The phone book the server holds for the account, as id:name:phone by id. */
	private static String book() throws Exception {
		// The download endpoint returns a "module" array of objects with id, name and phone
		// fields.
		JSONArray module = new JSONObject(Host.get("/phonebook/downloadPhoneBook.action?account=" + NUM + "&password=" + PASS))
				.getJSONArray("module");
		List<String> book = new ArrayList<String>();
		for (int i = 0; i < module.length(); i++) {
			JSONObject o = module.getJSONObject(i);
			book.add(o.getInt("id") + ":" + o.getString("name") + ":" + o.getString("phone"));
		}
		return book.toString();
	}

	/**
	 * NUM is the number that startMain stores. PASS is registered with the host and stored in the
	 * app by the tests that back up.
	 */
	private static final String NUM = "13800000001", PASS = "secret";

	/** Taps the upload button and waits until the server holds the book expected. */
	private String backup(ContactActivity tab, String expected) throws Exception {
		// Cleared so the wait cannot end on an earlier toast.
		ShadowToast.reset();
		tab.findViewById(R.id.upload).performClick();
		String book = null;
		// Stops when the server holds the expected book and some toast has appeared, after at most
		// 100 steps. book is assigned inside the condition, so the value returned is the last one
		// read.
		for (int i = 0; i < 100 && !(expected.equals(book = book()) && ShadowToast.getTextOfLatestToast() != null); i++) {
			Host.idle(1);
		}
		// The toast that appeared must be the sync-success text.
		assertEquals(app.getString(R.string.contact_sync_success), ShadowToast.getTextOfLatestToast());
		return book;
	}

	@Test
	public void theBackupPutsThePhonesContactsOnTheServerAndDropsTheRemovedOnes() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		// an account registered earlier, logged in on this phone
		host.register(NUM, PASS);
		// The stored password is the one registered with the host.
		DomicallPreference.setPasswd(app, PASS);
		long bob = HostContactsProvider.addContact(app, "Bob Smith", "13900139000");
		HostContactsProvider.addContact(app, "张三", "13800138000");
		startMain();
		ContactActivity tab = openTab().get();
		ListView list = (ListView) tab.findViewById(R.id.contacts_listview);
		rows(list, 3);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.upload).getVisibility());
		// The server gives ids 1 and 2 in upload order.
		assertEquals("[1:BobSmith:13900139000, 2:张三:13800138000]", backup(tab, "[1:BobSmith:13900139000, 2:张三:13800138000]"));

		// Bob leaves the phone: the next backup drops him and keeps 张三 as he is
		app.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, bob), null, null);
		// Waiting for two rows (customer service plus one contact) makes the backup run after the
		// deletion has reached the tab.
		rows(list, 2);
		// 张三 keeps id 2, so the second upload updates the book instead of adding the contact
		// again.
		assertEquals("[2:张三:13800138000]", backup(tab, "[2:张三:13800138000]"));
	}

	@Test
	public void aPhoneWithoutContactsBacksUpToAnEmptyBook() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		host.register(NUM, PASS);
		DomicallPreference.setPasswd(app, PASS);
		startMain();
		// With no contacts, the upload still succeeds and leaves an empty module.
		assertEquals("[]", backup(openTab().get(), "[]"));
	}
}
