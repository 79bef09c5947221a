/*
 * Loads the seturl native library on class initialization; setSipUrl depends on that load
 * succeeding.
 */
package com.cyrifen.comm.utils;

import android.content.Context;

import com.normetix.api.SipProfile;

public class SipUrl {

	static {
			System.loadLibrary("seturl");
	}
	
	public native static SipProfile setSipUrl(Context context,String mAccount,String mPasswd,String domain);
	
}
