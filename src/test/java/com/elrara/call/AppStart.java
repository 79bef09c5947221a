package com.elrara.call;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrara.stub.provider.HostContactsProvider;

/**
 * The host's part of a phone, and no more: starts the backend stand-in, registers the contacts and
 * call-log provider stand-in, grants the manifest's
 * permissions, launches the launcher activity and follows each activity the app starts, printing
 * each screen's visible texts and writing its picture under target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Rule
	public final Host host = new Host();
	private final Application app = RuntimeEnvironment.getApplication();
	private int screens;

	@Before
	public void setUp() throws Exception {
		// the phone's contacts and call log, not part of the app
		Host.contacts();
		HostContactsProvider.addContact(app, "张三", "13800138000");
		HostContactsProvider.addContact(app, "Bob Smith", "13900139000");
		HostContactsProvider.addCall(app, "13800138000", "张三", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 3600000, 65);
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
	}

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app, launcher.activityInfo.name);
		Intent next = launch;
		for (int i = 0; i < 8 && next != null; i++) {
			next = show(next);
		}
	}

	/** Builds the activity of the intent, lets it run, shows it and returns the next intent it starts. */
	private Intent show(Intent intent) throws Exception {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("started, not in the build yet: " + intent);
			return null;
		}
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		Intent next = Host.nextStarted(100);
		print(activity);
		return next;
	}

	private void print(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("screen " + activity.getClass().getName() + ": " + texts);
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, (++screens) + "-" + activity.getClass().getSimpleName() + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
