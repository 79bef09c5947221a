/*
 * Stores and reads four values in one SharedPreferences file named by NAME: two integer indices, a
 * foreground flag and a displayed flag. Each setter opens the file, writes one key and commits
 * synchronously, so a getter called right after it sees the new value. Getters fall back to a
 * default when a key was never written.
 */
package com.elrara.call.main.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.normetix.utils.Log;

public class AdvertPreference {
	private static final String NAME = "advert";

	/**
	 * Mode 0 is the private mode, and the "index" key is read back only by gerAdvertNum.
	 */
	public static void setAdvertNum(Context mContext, int index) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, 0);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt("index", index);
		mEditor.commit();
	}

	/**
	 * Returns 0 until setAdvertNum has been called.
	 */
	public static int gerAdvertNum(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, 0);
		return mSharedPreferences.getInt("index", 0);
	}

	public static void setWelcomeAdvertNum(Context mContext, int index) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, 0);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt("welcomeindex", index);
		mEditor.commit();
	}

	public static int getWelcomeAdvertNum(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, 0);
		return mSharedPreferences.getInt("welcomeindex", 0);
	}

	public static void setForground(Context mContext, boolean forground) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, 0);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("forground", forground);
		mEditor.commit();
	}

	/**
	 * Defaults to true, so before any setForground call the app reads as being in the foreground.
	 */
	public static boolean isForground(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, 0);
		return mSharedPreferences.getBoolean("forground", true);
	}

	public static void setDisplayed(Context mContext, boolean b) {
		Log.i("Preference", "setDisplayed "+b);
		// MODE_MULTI_PROCESS makes the file reload when another process has changed it, and
		// isDisplayed opens it the same way so both sides see one value.
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isDisplayed", b);
		mEditor.commit();
	}

	public static boolean isDisplayed(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, Context.MODE_MULTI_PROCESS);
		// Defaults to true when the key was never set.
		return mSharedPreferences.getBoolean("isDisplayed", true);
	}
}
