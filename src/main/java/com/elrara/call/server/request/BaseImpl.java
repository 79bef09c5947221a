/*
 * Turns an action path into a full URL and starts an asynchronous GET or POST task for it, handing
 * over the caller's Context, Handler and sendId. The plain variants choose between the HTTPS and
 * HTTP base address by the is_https string resource, while the IM variants always take the IM base
 * from Constants_Im. Each method returns right after starting the task, so any result comes later
 * through the task, not as a return value.
 */
package com.elrara.call.server.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.sdk.R;
import com.elrara.call.server.task.Constants;
import com.elrara.call.server.task.Constants_Im;
import com.elrara.call.server.task.HttpRequestGetTask;
import com.elrara.call.server.task.HttpRequestPostTask;

import java.util.Map;

public class BaseImpl {
	
	private static final String TAG = "BaseImpl";

	/**
	 * get 请求
	 */
	public static void sendRequest_Get(Context mContext, String action, Handler mHandler, int sendId) {
		String url = "";
		// Only the exact resource text "true" selects the HTTPS base; any other text, such as
		// "TRUE" or "yes", falls back to the plain base.
		if (mContext.getResources().getString(R.string.is_https).equals("true")) {
			url = Constants.getBaseUrl_https(mContext) + action;
		}else{
			url = Constants.getBaseUrl(mContext) + action;
		}
		LogUtils.i(TAG, "action " + url, false);
		// executeOnExecutor only exists from API level 11, so newer devices run the task on the
		// shared thread pool where several requests can overlap, and older ones fall back to
		// execute().
		if (android.os.Build.VERSION.SDK_INT > 10) {
			 new HttpRequestGetTask(mContext, url, mHandler, "", sendId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][] {});
		} else {
			 new HttpRequestGetTask(mContext, url, mHandler, "", sendId).execute(new String[][] {});
		}
	}

	/**
	 * post 请求
	 */
	public static void sendRequest_Post(Context mContext, String action, Handler mHandler, Map<String, String> maps, int sendId) {
		String url = "";
		if (mContext.getResources().getString(R.string.is_https).equals("true")) {
			url = Constants.getBaseUrl_https(mContext) + action;
		}else{
			url = Constants.getBaseUrl(mContext) + action;
		}
		LogUtils.i(TAG, "action " + url, false);
		if (android.os.Build.VERSION.SDK_INT > 10) {
			 // Unlike the GET variants, which pass an empty string in this position, the POST task
			 // receives the caller's map of form fields.
			 new HttpRequestPostTask(mContext, url, mHandler, maps, sendId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][] {});
		} else {
			 new HttpRequestPostTask(mContext, url, mHandler, maps, sendId).execute(new String[][] {});
		}
	}
	
	/**
	 * get 请求
	 */
	public static void sendRequest_Get_IM(Context mContext, String action, Handler mHandler, int sendId) {
		// No is_https check here: the IM base address is used exactly as configured, whatever
		// scheme it carries.
		String url = Constants_Im.getBaseUrl(mContext) + action;
		LogUtils.debug(TAG, "action " + url);
		if (android.os.Build.VERSION.SDK_INT > 10) {
			 new HttpRequestGetTask(mContext, url, mHandler, "", sendId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][] {});
		} else {
			 new HttpRequestGetTask(mContext, url, mHandler, "", sendId).execute(new String[][] {});
		}
	}
	
	/**
	 * post 请求
	 */
	public static void sendRequest_Post_IM(Context mContext, String action, Handler mHandler, Map<String, String> maps, int sendId) {
		String url = Constants_Im.getBaseUrl(mContext) + action;
		LogUtils.debug(TAG, "action " + url);
		if (android.os.Build.VERSION.SDK_INT > 10) {
			 new HttpRequestPostTask(mContext, url, mHandler, maps, sendId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][] {});
		} else {
			 new HttpRequestPostTask(mContext, url, mHandler, maps, sendId).execute(new String[][] {});
		}
	}
}
