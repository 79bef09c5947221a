/*
 * Decides whether to show a notification by finding this app's entry in the running-process list
 * from ActivityManager and checking its importance level.
 */
package com.cyrifen.comm.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class NotifyUtils {
	
	/**
	 * A notification is shown while our process is in the background or only perceptible,
	 * not while it is in the foreground.
	 */
	public static boolean isShowNotify(Context mContext){
		boolean isShow = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);        
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		// With no process list the answer is false.
		if (appProcesses == null)

			return isShow;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only a process whose name equals the package name counts; if none matches, the
			// result stays false.
			if (appProcess.processName.equals(mContext.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) { 
					isShow = true;
				}else if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) { 
					isShow = true; 
				}else if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isShow = false; 
				}
				// Stops at the first match; any other importance, such as visible or service,
				// leaves the result false.
				break;
			}
		}
		
		return isShow;
	}
}
