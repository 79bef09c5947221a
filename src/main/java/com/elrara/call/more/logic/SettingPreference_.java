/*
 * Reads and writes the iswait boolean in the private setting SharedPreferences file. The default
 * used when nothing has been stored depends on the agent string resource.
 */
package com.elrara.call.more.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.ui.R;

public class SettingPreference_ extends SettingPreference {

	public static boolean isWait(Context mContext) {
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Some agent builds default to not waiting
		if(mContext.getResources().getString(R.string.agent).equals("sst")||mContext.getResources().getString(R.string.agent).equals("xundagly")){
			// The default applies only until setWait stores a value; after that the stored value
			// wins for every agent.
			return mSharedPreferences.getBoolean("iswait", false);			
		}else{
			return mSharedPreferences.getBoolean("iswait", true);
		}
	}

	/**
	 * commit writes synchronously and blocks until the value is persisted, so a following isWait
	 * sees the new value.
	 */
	public static void setWait(Context mContext, boolean iswait) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("iswait", iswait);
		mEditor.commit();
	}
}
