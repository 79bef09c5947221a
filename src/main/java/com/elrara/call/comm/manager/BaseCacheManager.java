/*
 * Base for caches that reload when a content provider changes. init starts a background
 * HandlerThread and registers an observer on the subclass's getUri. Changes are debounced by one
 * second, after which query runs the subclass's queryQuickly on that thread under a static lock.
 * getFileName names a file in the app files directory that saveFile, loadFile and delete use for
 * Java serialization. init must come before query or deinit, because both use the handler and
 * thread it creates.
 */
package com.elrara.call.comm.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCacheManager {
	/**
	 * The lock is static, so queryQuickly runs and listener list changes are serialized across
	 * every instance of every subclass.
	 */
	private static Object mObject = new Object();
	public Context mContext;
	
	private HandlerThread mHThread = null;

	private static final int RE_QUERY = 0;
	private static final int QUERY_DELAYMILLS = 1000;
	private Handler mHandler = null;

	public boolean isInterrupt = false;

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			synchronized (mObject) {
				queryQuickly();
			}
		}
	};

	public void init(Context c) {
		mContext = c;
		mHThread = new HandlerThread("cachemanager");
		mHThread.start();
		mHandler = new MHandler(mHThread.getLooper());
		mContentObserver = new MContentObserver(mHandler);
		if (getUri() != null) {
			// notifyForDescendants is true, so changes under child URIs of getUri also trigger a
			// reload.
			c.getContentResolver().registerContentObserver(getUri(), true,
					mContentObserver);
		}
	}

	public void query() {
		// Removing first means calls that pile up before the thread runs collapse into one pending
		// queryQuickly.
		mHandler.removeCallbacks(mRunnable);
		mHandler.post(mRunnable);
	}

	public abstract void queryQuickly();

	/**
	 * Unregisters the observer, drops any pending query and quits the thread. A delayed RE_QUERY
	 * still queued is discarded when the looper quits.
	 */
	public void deinit() {
		if (getUri() != null) {
			mContext.getContentResolver().unregisterContentObserver(
					mContentObserver);
		}
		mHandler.removeCallbacks(mRunnable);
		if (mHThread != null && mHThread.isAlive()) {
			mHThread.quit();
			mHThread = null;
		}
	}

	public abstract String getFileName();

	public void saveFile(Object o) {
		File file = new File(mContext.getFilesDir() + "/" + getFileName());
		ObjectOutputStream out = null;
		try {
			if (!file.exists())
				file.createNewFile();
			// FileOutputStream truncates the file, so each save replaces the previous object. A
			// non-Serializable object throws NotSerializableException, an IOException that is only
			// logged.
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(o);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the file is missing (FileNotFoundException), unreadable, or holds a class
	 * that cannot be resolved.
	 */
	public Object loadFile() {
		File file = new File(mContext.getFilesDir() + "/" + getFileName());
		ObjectInputStream in = null;
		Object result = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			result = in.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public void delete() {
		File file = new File(mContext.getFilesDir() + "/" + getFileName());
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public abstract Uri getUri();

	public ContentObserver mContentObserver;

	public interface CacheManagerListener {
		public void onCacheNotify();
	}

	/**
	 * Created lazily on the first registration, so it stays null until then.
	 */
	public List<CacheManagerListener> mCacheManagerListeners;

	public void registerCacheManagerListener(
			CacheManagerListener mCacheManagerListener) {
		// A null listener is ignored. Registering the same listener twice adds it twice, and each
		// unregister removes one occurrence.
		if (mCacheManagerListener != null) {
			synchronized (mObject) {
				if (mCacheManagerListeners == null) {
					mCacheManagerListeners = new ArrayList<CacheManagerListener>();
				}
				mCacheManagerListeners.add(mCacheManagerListener);
			}
		}
	}

	public void unRegisterCacheManagerListener(
			CacheManagerListener mCacheManagerListener) {
		if (mCacheManagerListeners != null) {
			synchronized (mObject) {
				mCacheManagerListeners.remove(mCacheManagerListener);
			}
		}
	}

	class MContentObserver extends ContentObserver {

		public MContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Each change cancels the pending RE_QUERY and reschedules it, so a burst triggers one
			// query 1000 ms after the last change. For example, changes at 0, 400 and 900 ms give
			// a single query at about 1900 ms.
			mHandler.removeMessages(RE_QUERY);
			mHandler.sendEmptyMessageDelayed(RE_QUERY, QUERY_DELAYMILLS);
		}

	}

	class MHandler extends Handler {

		public MHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RE_QUERY:
				// Runs on the HandlerThread, so the posted queryQuickly also runs off the UI
				// thread.
				query();
				break;
			}
		}

	}

	public void setInterrupt(boolean isInterrupt) {
		this.isInterrupt = isInterrupt;
	}
}
