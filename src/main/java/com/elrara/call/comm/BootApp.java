package com.elrara.call.comm;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.LocationDbHelper;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.LocationInfoModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application. Holds the state shared by all screens for the life of the process: the
 * advert groups, the contact heads by contact id and the registered users (locations) by
 * formatted number.
 */
public class BootApp extends Application {
	private static final String TAG = "BootApp";

	/**
	 * Advert groups from the cache or the server; null until loaded.
	 */
	public static List<AdvertiseInfoModel> lists;

	/**
	 * Contact head bitmaps by contact id; also filled from worker threads.
	 */
	public static Map<Integer, Bitmap> maps = Collections
			.synchronizedMap(new HashMap<Integer, Bitmap>());

	/**
	 * Numbers whose location reply is still awaited; an entry leaves when its location is saved.
	 */
	public static Map<String, Object> mapTempLocations = Collections
			.synchronizedMap(new HashMap<String, Object>());

	/**
	 * Locations by formatted number, as last read from LocationDbHelper. Replaced as a whole,
	 * never changed in place.
	 */
	private static volatile Map<String, LocationInfoModel> mapLocations;

	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

	/**
	 * The registered users by formatted number. Read from the saved file the first time; never
	 * null (empty before the application has started or when nothing is saved).
	 */
	public static Map<String, LocationInfoModel> getMapLocations() {
		Map<String, LocationInfoModel> locations = mapLocations;
		if (locations == null) {
			getMapLocations_();
			locations = mapLocations;
		}
		if (locations == null) {
			return Collections.emptyMap();
		}
		return locations;
	}

	/**
	 * Reads the saved locations again, after a sync has stored new ones.
	 */
	public static void getMapLocations_() {
		Context context = mContext;
		if (context == null) {
			LogUtils.error(TAG, "[getMapLocations_] application not created");
			return;
		}
		try {
			mapLocations = Collections.unmodifiableMap(LocationDbHelper.getInstance(context)
					.getLocations());
		} catch (Exception e) {
			LogUtils.error(TAG, "[getMapLocations_] read failed", e);
		}
	}
}
