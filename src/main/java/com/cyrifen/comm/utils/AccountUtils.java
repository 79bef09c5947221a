/*
 * Stores the SIP account name and password as strings in one shared preferences file, opened in
 * multi-process mode on each read and write; a read returns an empty string when the key was never
 * written. Two further helpers load a class by name through reflection, build it with its no-arg
 * constructor and call its getPackageName or getPort method, falling back to an empty string or
 * port 5060 when a caught reflective step fails.
 */
package com.cyrifen.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AccountUtils {
	/**
	 * All four preference accessors open this file, so renaming it makes values stored under the
	 * old name unreadable.
	 */
	private static final String NAME = "sip_account_profile";

	public static String getAccount(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, Context.MODE_MULTI_PROCESS);
		return mSharedPreferences.getString("account", "");
	}

	public static void setAccount(Context mContext, String account) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("account", account);
		// commit writes synchronously on the calling thread, so the new value is on storage when
		// this method returns.
		mEditor.commit();
	}

	public static String getPaswd(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, Context.MODE_MULTI_PROCESS);
		// The key is spelled "passwd", and setPaswd must write the same key for this read to find
		// it.
		return mSharedPreferences.getString("passwd", "");
	}

	public static void setPaswd(Context mContext, String paswd) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("passwd", paswd);
		mEditor.commit();
	}
	
	/**
	 * Reads the name by reflection from com.elrara.call.Authority, which needs a no-arg
	 * constructor. Any reflection failure is only printed, and an empty string is returned.
	 */
	public static String getPckageName() {
		String packageName = "";
		try {
			@SuppressWarnings("rawtypes")
			Class mTestClass = Class.forName("com.elrara.call.Authority");
			@SuppressWarnings("unchecked")
			Method mVoid = mTestClass.getDeclaredMethod("getPackageName");
			// The method lookup runs before the instance is built, so a missing method is reported
			// without constructing anything; an exception thrown by the constructor itself reaches
			// the caller unless it is one of the caught types.
			Object mObject = mTestClass.newInstance();
			if (mVoid != null) {
				// A null return from the invoked method makes this helper return null rather than
				// the empty default.
				packageName = (String) mVoid.invoke(mObject);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return packageName;
	}
	
	public static int getPort() {
		// Returned unchanged when any caught reflective step fails; for example, an absent class
		// yields 5060.
		int port = 5060;
		try {
			@SuppressWarnings("rawtypes")
			Class mTestClass = Class.forName("com.elrara.call.Authority");
			@SuppressWarnings("unchecked")
			Method mVoid = mTestClass.getDeclaredMethod("getPort");
			Object mObject = mTestClass.newInstance();
			if (mVoid != null) {
				// The result is unboxed, so a null return throws NullPointerException and a
				// non-Integer result throws ClassCastException, neither of which is caught here.
				port = (Integer) mVoid.invoke(mObject);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return port;
	}

	
}
