package com.elrara.call.comm.utils;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyrifen.comm.utils.AccountUtils;
import com.elrara.call.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers shared by the whole app.
 */
public class AndroidUtils {

	private static final int NOTIFICATION_ID = 1;
	private static final int CALL_NOTIFICATION_ID = 2;

	/**
	 * Options for decoding the small pictures of lists: purgeable, at 16 bits a pixel.
	 */
	public static BitmapFactory.Options mOptions = new BitmapFactory.Options();

	static {
		mOptions.inPurgeable = true;
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	/**
	 * The application package, the same name as Context.getPackageName(); usable before any
	 * Context exists.
	 */
	public static String getPckageName() {
		return AccountUtils.getPckageName();
	}

	public static boolean isNetworkConnected(Context mContext) {
		return isNetworkConnected(mContext, false);
	}

	/**
	 * True when a network is connected. Callers pass false for the flag.
	 */
	public static boolean isNetworkConnected(Context mContext, boolean flag) {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean ExistSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * The id the server keeps a phone book under for this device.
	 */
	public static String getDeviceId(Context mContext) {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getVersionName(Context mContext) throws Exception {
		return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
	}

	/**
	 * The active network as "TYPE/subtype state", "" when there is none.
	 */
	public static String getConnectedInfo(Context mContext) {
		NetworkInfo info = getNetworkInfo(mContext);
		return info == null ? "" : info.getTypeName() + "/" + info.getSubtypeName() + " " + info.getState();
	}

	private static NetworkInfo getNetworkInfo(Context mContext) {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isWifi(Context mContext) {
		NetworkInfo info = getNetworkInfo(mContext);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean is2G(Context mContext) {
		NetworkInfo info = getNetworkInfo(mContext);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Any mobile network faster than 2G.
	 */
	public static boolean is3G(Context mContext) {
		NetworkInfo info = getNetworkInfo(mContext);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && !is2G(mContext);
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isRealyNum(Context mContext, String num) {
		return num != null && num.matches("1\\d{10}");
	}

	/**
	 * The number as it is dialled: spaces, dashes and brackets taken out.
	 */
	public static String getRightNum(String num) {
		return num == null ? "" : num.replaceAll("[\\s\\-()]", "");
	}

	/**
	 * The number without the country code (+86, 0086 or 86) in front of a mobile number.
	 */
	public static String deleteHead(String num) {
		if (num == null) {
			return "";
		}
		return num.replaceFirst("^(\\+86|0086|86)(1\\d{10})$", "$2");
	}

	public static String formatNum(String num) {
		return deleteHead(getRightNum(num));
	}

	/**
	 * Names are stored with their HTML characters escaped; unHtml gives them back.
	 */
	public static String toHtml(String text) {
		return TextUtils.htmlEncode(text);
	}

	public static String unHtml(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&amp;", "&");
	}

	public static int dip2px(Context mContext, float dip) {
		return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void showToastShort(Context mContext, String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastShort(Context mContext, int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context mContext, String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * The battery level in percent, -1 when unknown.
	 */
	public static int getBattery(Context mContext) {
		Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return -1;
		}
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return scale <= 0 ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale;
	}

	public static void playNotification(Context mContext) {
		Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null) {
			ringtone.play();
		}
	}

	/**
	 * Hands the new version's address to the browser, which downloads it.
	 */
	public static void download(Context mContext, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Downloads a file a web page links to into the public download folder.
	 */
	public static void startDownload(Context mContext, String url, String mimeType, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType(mimeType);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}

	public static void cancelNotification(Context mContext) {
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	/**
	 * The running call in the status bar; tapping it brings back the call screen.
	 */
	public static void showCallNotification(Context mContext, Class<?> cls, int iconRes, String title, boolean ongoing,
			RemoteViews mRemoteViews) {
		Intent intent = new Intent(mContext, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext).setSmallIcon(iconRes)
				.setContentTitle(title).setOngoing(ongoing)
				.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		if (mRemoteViews != null) {
			builder.setContent(mRemoteViews);
		}
		Notification notification = builder.build();
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(CALL_NOTIFICATION_ID, notification);
	}

	public static void cancelCallNotification(Context mContext) {
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(CALL_NOTIFICATION_ID);
	}

	/**
	 * The picture shared with a recommendation.
	 */
	public static String getShareImagePath(Context mContext) {
		return new File(mContext.getFilesDir(), "share.png").getAbsolutePath();
	}

	/**
	 * Writes the app's logo as the share picture, once.
	 */
	public static void initShareImage(Context mContext) throws IOException {
		File file = new File(getShareImagePath(mContext));
		if (file.exists()) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.login_logo_new1);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Built-in Alipay merchant values: none; the server's settings carry them.
	 */
	public static String getDefaultPartner() {
		return "";
	}

	public static String getDefaultSeller() {
		return "";
	}

	public static String getPrivateKey() {
		return "";
	}

	public static String getPublicKey() {
		return "";
	}
}
