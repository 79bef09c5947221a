/*
 * Serializes reads and writes of four stored timestamps (add-friend, get-friend, get-news,
 * message) through one SettingDB held by a single process-wide instance. Every accessor locks the
 * same monitor, forwards to SettingDB, and logs and swallows any exception, so setters never throw
 * and getters fall back to a fixed default. closeDB releases the database and clears the
 * singleton, so the next getInstance call opens a new one.
 */
package com.chat.db;

import android.content.Context;

import com.elrara.call.comm.utils.LogUtils;

/**
 * 
 * 应用存储到数据库中的设置信息
 * 
 * 
 */
public class SettingDBImpl {
	private static final String TAG = "SettingDBImpl";
	
	/**
	 * Owned by this instance and set to null by closeDB.
	 */
	private SettingDB mSettingDB;
	/**
	 * Lock shared by every accessor and closeDB, so no read or write overlaps a close.
	 */
	private Object mObject = new Object();
	private static SettingDBImpl mSettingDBImpl;
	
	private SettingDBImpl(Context mContext){
		mSettingDB = new SettingDB(mContext);
	}
	/**
	 * Creates the instance under the class lock; the Context is used only on the first call after
	 * startup or after closeDB, and later calls ignore it.
	 */
	public static SettingDBImpl getInstance(Context mContext){
		synchronized ((SettingDBImpl.class)) {
			if(mSettingDBImpl == null){
				mSettingDBImpl = new SettingDBImpl(mContext);
			}			
		}
		return mSettingDBImpl;
	}
	/**
	 * A failed write is only logged, so the caller gets no signal that the value was not stored.
	 */
	public void setTimeStamp_addfriend(Context mContext,long timestamp){
		synchronized (mObject) {
			try {
				mSettingDB.setTimeStamp_addfriend(mContext, timestamp);	
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "[setTimeStamp_addfriend]", e, true);
			}		
		}
	}
	public long getTimeStamp_addfriend(Context mContext){
		synchronized (mObject) {
			// Fallback returned when the read throws; every getter in this class uses the same
			// constant.
			long ret = 852048000000L;
			try {
				ret = mSettingDB.getTimeStamp_addfriend(mContext);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "[getTimeStamp_addfriend]", e, true);
			}
			return ret;
		}
	}
	
	public void setTimeStamp_getfriend(Context mContext,long timestamp){
		synchronized (mObject) {
			try {
				mSettingDB.setTimeStamp_getfriend(mContext, timestamp);	
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "[setTimeStamp_getfriend]", e, true);
			}		
		}
	}
	public long getTimeStamp_getnews(Context mContext){
		synchronized (mObject) {
			long ret = 852048000000L;
			try {
				ret = mSettingDB.getTimeStamp_getnews(mContext);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "[getTimeStamp_addnews]", e, true);
			}
			return ret;
		}
	}
	public void setTimeStamp_getnews(Context mContext,long timestamp){
		synchronized (mObject) {
			try {
				mSettingDB.setTimeStamp_getnews(mContext, timestamp);	
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "[setTimeStamp_getnews]", e, true);
			}		
		}
	}
	public long getTimeStamp_getfriend(Context mContext){
		synchronized (mObject) {
			long ret = 852048000000L;
			try {
				ret = mSettingDB.getTimeStamp_getfriend(mContext);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "[getTimeStamp_getfriend]", e, true);
			}
			return ret;
		}
	}
	public void setTimeStamp_msg(Context mContext,long timestamp){
		synchronized (mObject) {
			try {
				mSettingDB.setTimeStamp_msg(mContext, timestamp);	
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "[setTimeStamp_msg]", e, true);
			}		
		}
	}
	public long getTimeStamp_msg(Context mContext){
		synchronized (mObject) {
			long ret = 852048000000L;
			try {
				ret = mSettingDB.getTimeStamp_msg(mContext);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "[getTimeStamp_msg]", e, true);
			}
			return ret;
		}
	}
	/**
	 * Closing also clears the static instance, so a later getInstance builds a fresh one; a second
	 * call does nothing because mSettingDB is already null.
	 */
	public void closeDB(){
		synchronized (mObject) {
			if(this.mSettingDB!=null){
				mSettingDB.close();
				mSettingDB = null;
				mSettingDBImpl = null;
			}			
		}
	}
}
