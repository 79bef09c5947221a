package com.elrara.call.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrara.call.Host;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.crop.CropImage;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.dial.ui.CallActivity;
import com.elrara.call.dial.ui.CallActivity_NetWork;
import com.elrara.call.login.ui.LoginActivity;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.member.ui.AccountRechargeActivity;
import com.elrara.call.member.ui.MemberDialDetailActivity;
import com.elrara.call.search.ui.OutlinkPageActivity;
import com.elrara.call.search.ui.SearchActivity;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.ui.R;
import com.elrara.sip.Account;
import com.cyrifen.comm.utils.AccountUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreActivityTest {
	/**
	 * The rule is built with these credentials, so NUM is also the number the tab must show as the
	 * account.
	 */
	private static final String NUM = "13900000011", PASSWD = "123456";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit runs this rule around every test method.
	 */
	@Rule
	public final Host host = new Host(NUM, PASSWD);
	/**
	 * JUnit makes a new instance for each test, so this starts null in every test and is shared
	 * only by the tab() calls inside one test.
	 */
	private MainActivity main;

	/** Welcome with stored credentials opens the main screen; the user taps tab i. */
	private <T extends Activity> T tab(Class<T> cls, int i) throws Exception {
		// Built lazily so a second tab() call, such as the switch to the Discover tab, reaches the
		// same main screen instead of a new one; dial() also needs it set, so tab() must run
		// first.
		if (main == null) {
			main = Host.main();
		}
		// The returned object's get() yields the tab's activity, cast to the class asked for.
		return Host.tab(main, cls, i).get();
	}

	@Test
	public void theTabShowsTheAccountAndTheTilesThenTheServersLinks() throws Exception {
		MoreActivity more = tab(MoreActivity.class, 3);
		assertEquals(NUM, ((TextView) more.findViewById(R.id.account)).getText().toString());
		GridView grid = (GridView) more.findViewById(R.id.outlink);
		assertEquals("7 tiles and a filler to a full row", 8, grid.getAdapter().getCount());
		String[] titles = { "My account", "Recharge", "Call details", "Advanced", "Upgrade", "Help", "About" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], title(grid, i));
		}
		// each tile opens what its title says (3 in HighSettingActivityTest, 4 with the upgrade)
		Class<?>[] opens = { MAccountActivity.class, AccountRechargeActivity.class, MemberDialDetailActivity.class };
		for (int i = 0; i < opens.length; i++) {
			// Each click must start exactly the expected activity as the next started intent, so a
			// tile opening the wrong screen fails here.
			click(grid, i);
			assertEquals(opens[i].getName(), Host.nextStarted(1).getComponent().getClassName());
		}
		// Position 5 is Help; it opens the generic HTML reader with the help centre title passed
		// as the "title" extra.
		click(grid, 5);
		Intent help = Host.nextStarted(1);
		assertEquals(InfoReadActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(app.getString(R.string.more_help_center), help.getStringExtra("title"));

		// the Discover tab fetches the server's links, which join the tiles here
		tab(SearchActivity.class, 2);
		// Waits until the item count leaves 8, the count before the links arrive.
		for (int i = 0; i < 100 && grid.getAdapter().getCount() == 8; i++) {
			Host.idle(1);
		}
		// The 7 tiles come first, then the server's links (Weather at 7, a list link at 8), padded
		// with fillers up to 12.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals(titles[6], title(grid, 6));
		assertEquals("Weather", title(grid, 7));
		// its picture comes from the server (160x80 there)
		for (int i = 0; i < 100 && iconWidth(grid, 7) != 160; i++) {
			Host.idle(1);
		}
		assertEquals(160, iconWidth(grid, 7));
		click(grid, 7);
		Intent web = Host.nextStarted(1);
		assertEquals(WebReadActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/portal/weather.html", web.getStringExtra("content"));
		// Position 8 is a link with sub-links; the whole model goes in the "outlink" extra, and
		// its first sub-link must be Trains.
		click(grid, 8);
		Intent page = Host.nextStarted(1);
		assertEquals(OutlinkPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Trains", ((OutLinkListInfoModel) page.getSerializableExtra("outlink")).getLists().get(0).getTitle());
	}

	/**
	 * Gives -1 both when the cell is not laid out yet and when its drawable is not a bitmap, and
	 * -1 never equals 160, so the caller keeps waiting.
	 */
	private static int iconWidth(GridView grid, int position) {
		if (grid.getChildAt(position) == null) {
			return -1; // the grid has not laid out its new cells yet
		}
		// getChildAt reads the laid-out cell, whose picture changes when the download ends, unlike
		// the fresh views that title() builds.
		Object icon = ((ImageView) grid.getChildAt(position).findViewById(R.id.more_item_icon)).getDrawable();
		return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null
				? ((BitmapDrawable) icon).getBitmap().getWidth() : -1;
	}

	private static String title(GridView grid, int position) {
		// Builds a fresh cell from the adapter with no view to reuse, so it also works for
		// positions the grid has not laid out.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.more_item_label)).getText().toString();
	}

	private static void click(GridView grid, int position) {
		// Passes the position as the item id too, so the click handler sees the same number in
		// both arguments.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void aPickedPictureIsCroppedUploadedAndShownAsTheHead() throws Exception {
		// Registering under the media store's authority makes resolver calls on MediaStore image
		// URIs reach this test provider.
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
		File picture = new File(app.getFilesDir(), "gallery.png");
		// A solid 300x200 picture in one colour; PNG at quality 100 keeps that colour exact, so
		// the uploaded crop's centre can be checked against it.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The first file added gets id 1, so this is the images table URI with "/1" appended.
		Uri picked = media.add(picture);

		MoreActivity more = tab(MoreActivity.class, 3);
		ImageView head = (ImageView) more.findViewById(R.id.head);
		Object before = head.getDrawable();
		more.findViewById(R.id.head).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		((ViewGroup) choose.findViewById(R.id.dialog_content_view)).getChildAt(1).performClick();
		Intent pick = Host.nextStarted(1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands the picker's result, the media row URI, back to the tab as the gallery would.
		shadowOf(more).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		Intent crop = Host.nextStarted(1);
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// Builds the crop screen from the intent the tab sent; saving must finish it, and its
		// result code and intent are fed back to the tab.
		CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		cropImage.findViewById(R.id.save).performClick();
		assertTrue(cropImage.isFinishing());
		shadowOf(more).receiveResult(crop, shadowOf(cropImage).getResultCode(), shadowOf(cropImage).getResultIntent());

		// The stored image name stays empty until the upload reply comes in.
		for (int i = 0; i < 100 && DomicallPreference.getImage(app).isEmpty(); i++) {
			Host.idle(1);
		}
		assertEquals(app.getString(R.string.head_upload_success), ShadowToast.getTextOfLatestToast());
		String image = DomicallPreference.getImage(app);
		// Compares by reference: the head counts as updated once its drawable object is replaced.
		for (int i = 0; i < 100 && head.getDrawable() == before; i++) {
			Host.idle(1);
		}
		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/uploads/" + image).openConnection();
		Bitmap stored = BitmapFactory.decodeStream(c.getInputStream());
		// the server holds the cropped square of the picked picture, and the head shows it
		assertEquals(stored.getWidth(), stored.getHeight());
		int colour = stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2);
		// A tolerance of 2 per channel allows for rounding when the crop is scaled and encoded;
		// 0x33, 0x66 and 0xcc are the channels of the source colour.
		assertEquals(0x33, Color.red(colour), 2);
		assertEquals(0x66, Color.green(colour), 2);
		assertEquals(0xcc, Color.blue(colour), 2);
		assertEquals(stored.getWidth(), shown.getWidth());
		assertEquals(stored.getPixel(30, 30), shown.getPixel(30, 30));
	}

	@Test
	public void aPhotoTakenGoesToTheCropScreen() throws Exception {
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
		MoreActivity more = tab(MoreActivity.class, 3);
		more.findViewById(R.id.head).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_view)).getChildAt(0).performClick();
		Intent camera = Host.nextStarted(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the photo where it was asked to, the media scanner adds it
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The target directory may not exist yet.
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		// A 40x30 JPEG; only the path and the media row matter here, not the content.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Each test gets a new provider, so this row is again id 1.
		Uri row = media.add(photo);
		// The camera returns no data, so the tab has to find the photo's media row from the path
		// it asked for; query matches that path against the first selection argument.
		shadowOf(more).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = Host.nextStarted(1);
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// The crop screen must get the media row URI, not the file URI.
		assertEquals(row, crop.getData());
		// An aspectX of 1 asks for the square crop the head uses.
		assertEquals(1, crop.getIntExtra("aspectX", 0));
	}

	@Test
	public void signingInTwiceADayRewardsOnce() throws Exception {
		MoreActivity more = tab(MoreActivity.class, 3);
		more.findViewById(R.id.more_sign).performClick();
		// The first sign-in of the day shows the reward message filled in with 0.2; the second
		// shows the plain success text.
		String reward = String.format(app.getString(R.string.sign_success_jianli), "0.2");
		assertEquals(reward, toast(reward));
		more.findViewById(R.id.more_sign).performClick();
		assertEquals(app.getString(R.string.sign_success), toast(app.getString(R.string.sign_success)));
	}

	@Test
	public void theDialModeChosenHereIsTheOneDialingUses() throws Exception {
		MoreActivity more = tab(MoreActivity.class, 3);
		Host.clickText(more, app.getString(R.string.more_dial_setting));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// nothing chosen yet: it shows the server's mode, the one dialing uses
		assertTrue(((CheckBox) dialog.findViewById(R.id.hide_dial_check)).isChecked());
		assertFalse(((CheckBox) dialog.findViewById(R.id.free_dial_check)).isChecked());
		// Confirming without a change keeps dialing on CallActivity.
		dialog.findViewById(R.id.sphone_default).performClick();
		assertEquals(CallActivity.class.getName(), dial().getComponent().getClassName());

		Host.clickText(more, app.getString(R.string.more_dial_setting));
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.free_dial).performClick();
		dialog.findViewById(R.id.sphone_default).performClick();
		assertFalse(dialog.isShowing());
		// Choosing free dial and confirming closes the dialog and stores mode 4, which sends
		// dialing to CallActivity_NetWork with type 1.
		assertEquals(4, DomicallPreference.getDialMode(app));
		Intent call = dial();
		assertEquals(CallActivity_NetWork.class.getName(), call.getComponent().getClassName());
		assertEquals(1, call.getIntExtra("type", -1));
	}

	private Intent dial() throws InterruptedException {
		// Dials a fixed number from the main screen, which tab() must have built, and returns the
		// intent dialing started.
		DialLogic.getInstance().dial(main, "13800138000", "", 0);
		return Host.nextStarted(1);
	}

	@Test
	public void checkingForUpdatesSaysThisIsTheLatestVersion() throws Exception {
		MoreActivity more = tab(MoreActivity.class, 3);
		// Position 4 is the upgrade tile; against this server it only shows the latest-version
		// toast.
		click((GridView) more.findViewById(R.id.outlink), 4);
		assertEquals(app.getString(R.string.last_version), toast(app.getString(R.string.last_version)));
	}

	@Test
	public void logoutLeavesNoStoredCredentialsAndOpensLogin() throws Exception {
		// Stores the credentials in the Account as well, so the checks below show that logout also
		// clears them there.
		Account.getInstance().setNum(app, NUM);
		Account.getInstance().setPaswd(app, PASSWD);
		MoreActivity more = tab(MoreActivity.class, 3);
		Host.clickText(more, app.getString(R.string.more_logout));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirming OK button sits under the negativeButton id, so that is the button
		// clicked.
		assertEquals(app.getString(R.string.ok), ((Button) dialog.findViewById(R.id.negativeButton)).getText().toString());
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(1).getComponent().getClassName());
		// Logout must reset the static login flag, open login and finish the tab; every store of
		// number and password must then read as empty.
		assertFalse(MainActivity.isLogin);
		assertTrue(more.isFinishing());
		assertEquals("", DomicallPreference.getNum(app));
		assertEquals("", DomicallPreference.getPasswd(app));
		assertEquals("", Account.getInstance().getNum(app));
		assertEquals("", AccountUtils.getAccount(app));
		assertEquals("", AccountUtils.getPaswd(app));
	}

	/** The toast shown once the reply is in, waiting until it is the expected one. */
	private String toast(String expected) throws InterruptedException {
		// Returns the latest toast even on timeout, so a failed wait shows the actual text in the
		// assertion message.
		for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Host.idle(1);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The phone's media store (absent under Robolectric): image rows (_id, _data) and their files. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * A row's id is its index plus one; rows are never removed, so ids stay stable for the
		 * whole test.
		 */
		private final List<String> files = new ArrayList<String>();

		/**
		 * Calls insert on this object directly, without going through a content resolver.
		 */
		Uri add(File file) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			files.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The size after the add is the new row's id: the first file gives the images URI
			// ending in "/1".
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			for (int id = 1; id <= files.size(); id++) {
				String path = files.get(id - 1);
				// Compares the id as text against the last path segment, so "media/2" selects the
				// second file.
				boolean row = uri.getLastPathSegment().equals("" + id);
				if (row || (!uri.getLastPathSegment().matches("\\d+") && (args == null || args[0].equals(path)))) {
					cursor.addRow(new Object[] { id, path });
				}
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				// Opens the file of the row id read-only; an id with no row throws from the list,
				// and a missing file becomes an IllegalArgumentException.
				return ParcelFileDescriptor.open(new File(files.get((int) ContentUris.parseId(uri) - 1)), ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (java.io.FileNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as some image type.
			return "image/*";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing is deleted; zero rows are reported.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Nothing is updated; zero rows are reported.
			return 0;
		}
	}
}
