/*
 * Keeps location records per mobile number in file storage inherited from BaseCacheManager,
 * reached through one shared instance from getInstance. saveLocations removes the saved numbers
 * from the shared temporary map in BootApp, then hands the whole model to saveFile. getLocations
 * and getLocation reload that file on every call, and a single lock object serializes saves, reads
 * and closeDB.
 */
package com.elrara.call.db;

import android.content.Context;
import android.net.Uri;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.manager.BaseCacheManager;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.server.model.LocationInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TODO:用于存储定位的信息
 * 
 */
public class LocationDbHelper extends BaseCacheManager {

	/**
	 * 定位的缓存数据库实例
	 */
	private static LocationDbHelper mDbHelper = null;
	private static final String TAG = "LocationDbHelper";

	/**
	 * No content Uri is used here: this returns null, and queryQuickly does nothing.
	 */
	@Override
	public Uri getUri() {
		return null;
	}

	@Override
	public void queryQuickly() {

	}

	@Override
	public String getFileName() {
		return "userInfo";
	}

	private LocationDbHelper(Context mContext) {
		this.mContext = mContext;

	}

	/**
	 * TODO:获取定位缓存实例
	 * 
	 * @param context
	 * @return
	 */
	public static LocationDbHelper getInstance(Context context) {

		synchronized (LocationDbHelper.class) {
			if (mDbHelper == null) {
				// The application context is kept rather than the caller's, so the instance is not
				// bound to the calling component.
				mDbHelper = new LocationDbHelper(context.getApplicationContext());
			}
			return mDbHelper;
		}
	}

	private Object mObject = new Object();

	/**
	 * TODO:保存定位的数据
	 * 
	 * @param mLocationInfoModel
	 * @throws Exception 
	 */
	public void saveLocations(LocationInfoModel mLocationInfoModel) throws Exception {

		System.out.println("[saveLocations]>>>>>>>>>>>>....");
		synchronized (mObject) {

			if (mLocationInfoModel != null) {

				List<LocationInfoModel> lists = mLocationInfoModel.getLists();
				// 移除临时队列中更新成功的定位信息
				if ((lists != null) && (lists.size() > 0)) {
					for (LocationInfoModel locationInfoModel : lists) {
						String mobile = locationInfoModel.getMobile();
						// Each number in the saved list is taken out of the temporary map, so any
						// entries left there are ones not yet saved.
						if ((BootApp.mapTempLocations != null) && BootApp.mapTempLocations.containsKey(mobile)) {
							BootApp.mapTempLocations.remove(mobile);
						}
						LogUtils.debug(TAG, "[saveLocations] " + mobile);
					}
				}

				saveFile(mLocationInfoModel);

			}
		}

	}

	/**
	 * TODO:读取所有的定位数据
	 * 
	 * @throws Exception 
	 */
	public Map<String, LocationInfoModel> getLocations() throws Exception {
		synchronized (mObject) {
			Map<String, LocationInfoModel> maps = new HashMap<String, LocationInfoModel>();
			LocationInfoModel mLocationInfoModel = (LocationInfoModel) loadFile();
			if (mLocationInfoModel != null && mLocationInfoModel.getLists() != null
					&& mLocationInfoModel.getLists().size() > 0) {
				// When a number appears twice, the later entry replaces the earlier one in the
				// map.
				for (LocationInfoModel locationInfoModel : mLocationInfoModel.getLists()) {
					maps.put(locationInfoModel.getMobile(), locationInfoModel);
				}
			}
			return maps;
		}
	}

	/**
	 * TODO:查询当前电话号码的信息
	 * 
	 * @param mobile
	 * @throws Exception 
	 */
	public LocationInfoModel getLocation(String mobile) throws Exception {
		synchronized (mObject) {

			LocationInfoModel mLocationInfoModel_ = null;

			LocationInfoModel mLocationInfoModel = (LocationInfoModel) loadFile();

			if (mLocationInfoModel != null && mLocationInfoModel.getLists() != null
					&& mLocationInfoModel.getLists().size() > 0) {
				for (LocationInfoModel locationInfoModel : mLocationInfoModel.getLists()) {
					// A linear scan returns the first match, or null when the file is empty or
					// lacks the number. mobile must not be null.
					if (mobile.equals(locationInfoModel.getMobile())) {
						mLocationInfoModel_ = locationInfoModel;
						break;
					}
				}
			}

			return mLocationInfoModel_;
		}
	}

	public void close() {

	}

	public void closeDB() {
		synchronized (mObject) {

			// Clearing the static reference makes the next getInstance build a fresh instance,
			// while callers still holding the old one can keep using it.
			mDbHelper = null;
		}
	}

}
