/*
 * Sends log messages to Android logcat while isDebug is set and, for the overloads taking isWrite,
 * also to a file through a LogWriter opened once when the class loads. A file copy needs the
 * caller's isWrite, isCanWrite (false until a caller sets it), isSdcardExist as fetched from
 * AndroidUtils at load time, and a writer that opened. A failed file write is printed and
 * swallowed, so the caller never sees it.
 */
package com.elrara.call.comm.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class LogUtils {
	public static boolean isDebug = true;
	public static boolean isCanWrite = false;
	
	private static boolean isSdcardExist = false;
	private static LogWriter mLogWriter;

	 static {
		isSdcardExist = AndroidUtils.ExistSDCard();
		// A failed open leaves mLogWriter null, which every file-writing overload checks, so
		// logging falls back to logcat alone.
		try {
			// log directory: <sdcard>/logs_/<package name>
			mLogWriter = LogWriter.open(Environment.getExternalStorageDirectory().getAbsolutePath() + "/logs_/"+AndroidUtils.getPckageName());
		} catch (IOException e) {
			e.printStackTrace();
		}
	 }
	/** 控制台打印日志使用,debug(全局控制是否打印) **/
	public static void debug(String tag, String log) {
		if (isDebug) {
			Log.d(tag, log);
		}
	}
	
	/** 文件输出日志使用,debug(全局控制是否打印,全局控制是否输入文件,局部控制是否输出文件) **/
	public static void debug(String tag, String msg, boolean isWrite) {
		// Nothing is logged anywhere when isDebug is false; the file copy is added to the logcat
		// line, never written instead of it.
		if (isDebug) {
			Log.d(tag, msg);
			if (isWrite && isCanWrite && isSdcardExist && (mLogWriter != null)) {
				try {
					mLogWriter.print(LogWriter.LEVEL.DEBUG, tag, msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/** 文件输出日志使用,debug(全局控制是否打印,全局控制是否输入文件,局部控制是否输出文件) **/
	public static void i(String tag, String msg, boolean isWrite) {
		if (isDebug) {
			Log.i(tag, msg);
			if (isWrite && isCanWrite && isSdcardExist && (mLogWriter != null)) {
				try {
					mLogWriter.print(LogWriter.LEVEL.INFO, tag, msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void debug(String tag, String log, Throwable e) {
		if (isDebug) {
			Log.d(tag, log, e);
		}
	}
	/** 文件输出日志使用(全局控制是否打印,全局控制是否输入文件,局部控制是否输出文件) **/
	public static void debug(String tag, String msg, Throwable e, boolean isWrite) {
		if (isDebug) {
			Log.d(tag, msg, e);
			if (isWrite && isCanWrite && isSdcardExist && (mLogWriter != null)) {
				try {
					mLogWriter.print(LogWriter.LEVEL.DEBUG, tag, msg, e);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public static void error(String tag, String log) {
		if (isDebug) {
			Log.e(tag, log);
		}
	}

	public static void error(String tag, String msg, boolean isWrite) {
		if (isDebug) {
			Log.e(tag, msg);
			// 是否写入文件
			if (isWrite && isCanWrite && isSdcardExist && (mLogWriter != null)) {
				try {
					mLogWriter.print(LogWriter.LEVEL.ERROR, tag, msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void error(String tag, String log, Throwable e) {
		if (isDebug) {
			Log.e(tag, log, e);
		}
	}

	public static void error(String tag, String msg, Throwable e, boolean isWrite) {
		if (isDebug) {
			Log.e(tag, msg, e);
			if (isWrite && isCanWrite && isSdcardExist && (mLogWriter != null)) {
				try {
					mLogWriter.print(LogWriter.LEVEL.ERROR, tag, msg, e);
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	/**
	 * Writes to standard output rather than logcat, only for a non-empty msg while isDebug is set;
	 * the first tag argument, if any, precedes the text after a space, else the text starts with a
	 * space.
	 */
	public static void print(String msg, String... tag) {
		if(!TextUtils.isEmpty(msg)){
			if(TextUtils.isEmpty(msg)){
				msg = "";
			}
			if(isDebug){
				String tagL = "";
				if(tag!=null && tag.length>0) tagL=tag[0];
				System.out.println(tagL + " " + msg);
			}
		}
	}

	/**
	 * Affects every overload at once, since isDebug is static.
	 */
	public static void setDebug(boolean debug) {
		isDebug = debug;
	}
}
