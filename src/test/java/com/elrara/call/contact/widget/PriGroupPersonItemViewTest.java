/*
 * Checks that a recycled contact row keeps the head image of the contact it shows now when an
 * earlier contact's head download finishes late. The test saves location data that gives Ann an
 * image and then binds the row to Ann and at once to Bob. It keeps Bob's bitmap, lets Ann's
 * download post its message to the main looper, and asserts that the row still holds the same
 * bitmap object.
 */
package com.elrara.call.contact.widget;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.elrara.call.Host;
import com.elrara.call.comm.BootApp;
import com.elrara.call.db.LocationDbHelper;
import com.elrara.call.db.model.Contact;
import com.elrara.call.imagecache.BitmapCache;
import com.elrara.call.server.model.LocationInfoModel;
import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class PriGroupPersonItemViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	@Test
	public void aRowReboundWhileItsHeadDownloadsKeepsTheNewContactsHead() throws Exception {
		// Ann is a registered user with a head on the server; Bob is not
		LocationInfoModel ann = new LocationInfoModel();
		ann.setMobile("13800000021");
		ann.setImage("adv_welcome.png");
		List<LocationInfoModel> list = new ArrayList<LocationInfoModel>();
		list.add(ann);
		LocationInfoModel saved = new LocationInfoModel();
		saved.setLists(list);
		LocationDbHelper.getInstance(app).saveLocations(saved);
		BootApp.getMapLocations_();

		PriGroupPersonItemView row = new PriGroupPersonItemView(app, null);
		row.setValue(contact(1, "Ann", "13800000021"), "", "", "");
		// the list scrolls: the row shows Bob before Ann's head arrives
		row.setValue(contact(2, "Bob", "13800000022"), "", "", "");
		// This is the bitmap in place after Bob's bind, kept by reference for the final
		// `assertSame`.
		ImageView head = (ImageView) row.findViewById(R.id.headImage);
		Bitmap bobs = ((BitmapDrawable) head.getDrawable()).getBitmap();

		// the download's message reaches the main thread, which then runs it
		shadowOf(Looper.getMainLooper()).idle();
		// Waits for up to 500 rounds of 10 ms (about 5 s) of real time, and stops as soon as the
		// background download has posted work to the main looper.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// The cache key is Ann's phone `hashCode` as a decimal string, so a hit proves her head
		// was fetched and stored.
		assertTrue(BitmapCache.getInstance().getBitmap("" + "13800000021".hashCode()) != null);
		// Running the posted message must not put Ann's head on a row now bound to Bob.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(bobs, ((BitmapDrawable) head.getDrawable()).getBitmap());
	}

	/**
	 * Builds a bare `Contact` with only id, name and phone set, which is all `setValue` is given
	 * here.
	 */
	private static Contact contact(int id, String name, String phone) {
		Contact c = new Contact();
		c.setId(id);
		c.name = name;
		c.phone = phone;
		return c;
	}
}
