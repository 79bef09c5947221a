/*
 * Stores and reads one boolean under the key isShowContactTips in the private SharedPreferences
 * file named by ConstPreference.getSettingName. The setter and the getter must resolve the same
 * file name and key to see each other's value.
 */
package com.elrara.call.comm;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrara.call.comm.sharepreference.ConstPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;

/**
 * 保存通讯录提示的开关
 */
public class ContactTipsPreference extends SettingPreference {

	/**
	 * 是否显示通讯录提示
	 * @param mContext
	 * @param isShowContactTips 是否显示,true为显示，false为不显示
	 */
	public static void setContactTips(Context mContext,
			boolean isShowContactTips) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				ConstPreference.getSettingName(mContext),
				mContext.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isShowContactTips", isShowContactTips);
		// commit writes synchronously, so a read made after this returns sees the new value.
		mEditor.commit();
	}

	/**
	 * 是否显示通讯录提示
	 * @param mContext
	 * @return 返回true为显示，false为不显示
	 */
	public static boolean isShowContactTips(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				ConstPreference.getSettingName(mContext),
				mContext.MODE_PRIVATE);
		// Defaults to true, so the tips show until setContactTips(false) has been stored.
		return mSharedPreferences
				.getBoolean("isShowContactTips", true);
	}

}
