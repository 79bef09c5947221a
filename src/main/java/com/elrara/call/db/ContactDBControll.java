/*
 * Keeps a local SQLite copy of the device contacts in step with the Android contacts provider, and
 * answers contact searches from that copy. One shared instance from getInstance runs load, sync
 * and query work under a single monitor. init fills the local store from the provider. change and
 * change1 compare each contact's version with the stored one, then delete, re-read or add rows
 * inside one transaction. Every query method returns null until the "initcontact" preference flag
 * is true. addHuibo and addHuibo_ write one contact into the provider and record its raw-contact
 * and data-row ids in SettingPreference_; addHuibo_ also adds the looked-up id to maps, whose keys
 * the syncs skip.
 */
package com.elrara.call.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.SettingPreference_;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.model.Contact;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lazy singleton. Callers pass a Context into each method, and the first Context given to
 * getContactWriteDB decides which one the shared helper is built with.
 */
public class ContactDBControll {
	
	/**
	 * API level used by the query methods to choose whether isSync is read inside or outside the
	 * monitor.
	 */
	private static final int SDK_MIN_INT = 16;
	
	/**
	 * True while change or change1 runs. Both clear it on the normal path and on the exception
	 * path. Most query methods return null while it is set, while queryNativeContacts and
	 * queryNativeContacts_map return the cached snapshot instead.
	 */
	private boolean isSync = false;
	
	/**
	 * Monitor that serializes init, the syncs, close, the addHuibo methods and most queries.
	 */
	private Object mObject = new Object();
	/**
	 * Refers to the same object as mObject, so a block locked on either one excludes a block
	 * locked on the other.
	 */
	private Object mObjectQuery = mObject;
	
	private static ContactDBControll mContactDBControll;
	/**
	 * Created once by getContactWriteDB and reused. The query methods and init close it after each
	 * use, and close() calls close1 on it.
	 */
	private ContactDBHelper contactDBHelper;
	
	private static final String TAG = "ContactDBControll";
	/**
	 * Snapshot of the local contacts, rebuilt after each init and sync from
	 * queryAllContacts_List_Map.
	 */
	private List<Contact> listsContacts;
	/**
	 * Map snapshot taken together with listsContacts, from the second element of the same Object[]
	 * result.
	 */
	private Map<String,String> mapContacts;
	/**
	 * Phone-number string from the latest addHuibo_ call, passed to the helper's init and
	 * insertContact. It is assigned before addHuibo_ validates its input, so a rejected call still
	 * replaces it.
	 */
	private String deleteNums = "";
	/**
	 * Ids loaded from SettingPreference_.getHuiboRowIds. Contact ids found among its keys are
	 * skipped during a sync. init and change set it to null when they finish, so the next call
	 * reloads it from preferences.
	 */
	private Map<Long, Long> maps;
	/**
	 * Creates the instance under the class lock, so two threads calling at once still share a
	 * single object.
	 */
	public static ContactDBControll getInstance(){
		synchronized (ContactDBControll.class) {
			if (mContactDBControll == null) {
				mContactDBControll = new ContactDBControll();
			} 
				
		}
		return mContactDBControll;
	}
	
	/**
	 * Synchronized on this, which is a different monitor from mObject. The helper is built only on
	 * the first call, so later Context arguments are ignored.
	 */
	private synchronized ContactDBHelper getContactWriteDB(Context mContext){
		if (contactDBHelper == null) {
			contactDBHelper = new ContactDBHelper(mContext);
		}
		return contactDBHelper;
	}
	/**
	 * Reads and writes share one helper, so closing it after a query also affects the next writer.
	 */
	private ContactDBHelper getContactReadDB(Context mContext){
		return getContactWriteDB(mContext);
	}
	/**
	 * Full load. It reads every native contact from the provider and hands them, with maps and
	 * deleteNums, to the helper's init. It then rebuilds the cached snapshot and closes the
	 * helper. A null mapspinyin is passed through unchanged, as the one-argument overload does.
	 */
	public void init(Map<String,String> mapspinyin,Context mContext){
		synchronized (mObject) {
			if (maps == null) {
				maps = SettingPreference_.getHuiboRowIds(mContext);
			}
			ContactDBHelper mContactDBHelper_Write = getContactWriteDB(mContext);
			// Provider read happens before the local store is written, so the helper receives the
			// complete list in one call.
			List<Contact> lists = OringinalDBOperator.queryNativeContactList(mContext.getApplicationContext(), new boolean[]{true});
			LogUtils.debug(TAG, "[init] "+lists.size());
			
			mContactDBHelper_Write.init(mContext.getApplicationContext(), mapspinyin,lists,maps,deleteNums);
			if (listsContacts!=null) {
				listsContacts.clear();
			}
			// Dropping maps after use forces the next init, sync or addHuibo_ to reload it from
			// preferences, where addHuibo_ persists its changes.
			if (maps != null) {
				maps.clear();
				maps = null;
			}
			// If the snapshot query fails, the exception is only printed, and listsContacts keeps
			// the list that was just cleared.
			try {
				Object[] obj = mContactDBHelper_Write.queryAllContacts_List_Map(mContext);
				listsContacts = (List<Contact>) obj[0];
				mapContacts = (Map<String,String>)obj[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			mContactDBHelper_Write.close();
			if (lists != null) {
				lists.clear();
			}
			lists = null;
			
		}
	}
	
	public void init(final Context mContext){
		init(null,mContext);
	}
	
	public void change(Context mContext) throws Exception{
		change(null,mContext);
	}
	/**
	 * Incremental sync. It lists every raw contact's CONTACT_ID and VERSION and compares them with
	 * the versions stored locally. A changed version deletes the local rows and queues the id for
	 * re-reading, an unknown id is queued as new, and stored ids no longer seen are deleted.
	 * Deletions run as SQL and inserts go through insertContact inside one transaction. Any
	 * exception rolls back, clears isSync and is rethrown.
	 */
	public void change(final Map<String,String> mapspinyin,Context mContext) throws  Exception{
		synchronized (mObject) {
			
			if (maps == null) {
				maps = SettingPreference_.getHuiboRowIds(mContext);
			}
			Log.i(TAG, "start change");
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("[start sync]"+new SimpleDateFormat("HHmmss").format(new Date()));
			Log.i(TAG, "[change sync]"+stringBuffer.toString());
			// Set while holding mObject. Readers that check it outside the monitor return null or
			// the cached snapshot, instead of waiting.
			isSync = true;
			ContentResolver contentResolver = mContext.getContentResolver();
			// 在对通讯录进行查询后，返回一个Cursor数据集
			Cursor cursorOriginal = contentResolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts.CONTACT_ID ,RawContacts.VERSION}, null, null, null);
			// A null cursor ends the sync with no local changes, after clearing isSync so readers
			// are not blocked from then on.
			if(cursorOriginal == null){
				Log.i(TAG, "[change] contacts is null");
				isSync = false;
				return ;
			}
			String sql = null;
			ContactDBHelper dbope = getContactWriteDB(mContext);
			int deleteCount = 0;
			int addCount = 0;
			int updateCount = 0;
			// mapLocal maps a contact id string to its stored version. Entries are removed as the
			// provider rows are seen, so whatever is left at the end is stale.
			Map<String,Integer> mapLocal  = dbope.getVersionInfos_New();
			// Lookups use this copy because a contact id can appear on more than one raw-contact
			// row. After the first row removes the key from mapLocal, a later row with the same id
			// still finds it here.
			Map<String,Integer> mapLocal_temp = new HashMap<String, Integer>(mapLocal);
			// Collects quoted ids as "('5','9'," for an SQL IN list. The trailing comma is cut and
			// ")" is added after the loop.
			StringBuffer rowIds = new StringBuffer("(");
			// Stored id cast from long to int, so it can be compared with the int contact ids
			// below. A contact with this id is still counted and, on a version change, deleted
			// locally, but it is never queued for re-reading.
			int delete_rowId = (int)SettingPreference_.getHuiboRowId(mContext);
			Log.i(TAG, "[delete_id]  "+delete_rowId);
			String rowIds_ = null;
			// deleteByRowId appends delete statements to this builder rather than running them.
			// They are executed together on db later.
			StringBuilder mStringBuilder = new StringBuilder();
			// A second helper instance supplies the database for the transaction. It is separate
			// from the shared dbope, and it is closed on both exit paths.
			ContactDBHelper dbHelper = new ContactDBHelper(mContext);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
			if(cursorOriginal.moveToFirst()){
				do {
					int rowId = cursorOriginal.getInt(cursorOriginal.getColumnIndex(RawContacts.CONTACT_ID));
					// Ids of zero or less and ids listed in maps are left untouched. They are
					// neither compared, added nor removed from mapLocal, so stored rows for a
					// skipped id still fall into the stale set.
					if (rowId <= 0 || maps.containsKey((long)rowId)) {
						
					}else {
						String key = String.valueOf(rowId);
						int version  = cursorOriginal.getInt(cursorOriginal.getColumnIndex(RawContacts.VERSION));
						if (mapLocal_temp.containsKey(key)) {
							if (version != mapLocal_temp.get(key)) {
								updateCount++;
								dbope.deleteByRowId(mStringBuilder,rowId);
								if (!key.equals(""+delete_rowId)) {
									rowIds.append("'"+key+"',");
								}
								
							}
							mapLocal.remove(key);
						}else {
							addCount++;
							if (!key.equals(""+delete_rowId)) {
								rowIds.append("'"+key+"',");
							}
						}	
					}
					
				} while (cursorOriginal.moveToNext());
			}
			rowIds_ = rowIds.toString();
			Log.i(TAG, "[change rowIds=== ]"+rowIds_);
			// With no queued ids the buffer is just "(", so rowIds_ becomes empty and the insert
			// step is skipped. For ids 5 and 9, "('5','9'," becomes "('5','9')".
			if (rowIds_.contains(",")) {
				rowIds_ = rowIds_.substring(0,rowIds_.length()-1);
				rowIds_+=")";
			}else {
				rowIds_ = "";
			}
			stringBuffer.append("[start sync second]"+new SimpleDateFormat("HHmmss").format(new Date()));
			Log.i(TAG, "[start sync second]"+stringBuffer.toString());
			SettingPreference_.getHuiboRowId(mContext);
			// Every id still in mapLocal was stored locally but not returned by the provider, so
			// its rows are deleted.
			if (mapLocal.size() > 0) {
				Iterator<String> iterator = mapLocal.keySet().iterator();
				while (iterator.hasNext()) {
					String rowId = iterator.next();
					deleteCount++;
					dbope.deleteByRowId(mStringBuilder, Integer.valueOf(rowId));
				}
			}
			mapLocal_temp.clear();
			mapLocal.clear();
			rowIds.setLength(0);
			stringBuffer.append("[end sync] deleteCount="+deleteCount+" addCount="+addCount+" updateCount="+updateCount);
			sql = mStringBuilder.toString();
			if (!TextUtils.isEmpty(sql)) {
				// String.split drops trailing empty strings, so a final ';' in the builder does
				// not produce an empty statement.
				String[] sqls = sql.split(";");
				if (sqls != null && sqls.length > 0) {
					for (String str : sqls) {
						Log.i(TAG, "[change] sql "+str);
						db.execSQL(str);
					}
				}else {
					Log.i(TAG, "[change] sql  is exist "+sql);
				}
				
			}else {
				Log.i(TAG, "[change] sql  is null");
			}
			
			
			Log.i(TAG, "[change rowIds_ ]" +rowIds_);
			if (!TextUtils.isEmpty(rowIds_)) {
				// Re-reads only the queued contacts from the provider and inserts them through the
				// transaction's own db. The write lands in the same commit as the deletions above.
				List<Contact> lists = OringinalDBOperator.queryNativeContactListByRowIds_(mContext,rowIds_);
				if (lists != null) {
					Log.i(TAG, "[add sync ] lists size "+lists.size());
				}
				dbope.insertContact(mContext,mapspinyin,db,lists,delete_rowId,maps,deleteNums);
			}
			
			// Marks the transaction as successful, so the endTransaction below commits. On the
			// catch path endTransaction runs without this call, so every deletion and insert is
			// rolled back.
			db.setTransactionSuccessful();
			} catch (Exception e) {
				db.endTransaction();
				db.close();
				isSync = false;
				cursorOriginal.close();
				throw e;
			}
			db.endTransaction();
			db.close();
			isSync = false;
			// Snapshot is rebuilt only after the commit, so it reflects the synced store.
			if (listsContacts != null) {
				listsContacts.clear();
			}
			if (maps != null) {
				maps.clear();
				maps = null;
			}
			try {
				Object[] obj = dbope.queryAllContacts_List_Map(mContext);
				listsContacts = (List<Contact>) obj[0];
				mapContacts = (Map<String,String>)obj[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Broadcast sent after the snapshot refresh, so receivers that query straight away see
			// the new data.
			mContext.sendBroadcast(new Intent("com.elrara.call.contact.sync.action"));
			stringBuffer.append("[end sync]"+new SimpleDateFormat("HHmmss").format(new Date()));
			ErrorLogic.getInstance().writeDebug(mContext,stringBuffer.toString());
			Log.i(TAG, "[end sync]"+stringBuffer.toString());
			
			stringBuffer.setLength(0);
			mStringBuilder.setLength(0);
			
			try {
				AndroidUtils.closeCursor(cursorOriginal);
			} catch (Exception e) {
			}
			Log.i(TAG, "start end");
		}
		
	}
	
	/**
	 * Same version comparison as change, with one difference in structure. Building the IN list
	 * and deleting stale ids happen only when the cursor has at least one row. For an empty
	 * cursor, rowIds_ stays null, TextUtils.isEmpty treats it as empty, and no insert or stale
	 * deletion runs. The null-cursor check also comes before isSync is set, so that exit leaves
	 * the flag untouched.
	 */
	public void change1(final Map<String,String> mapspinyin,Context mContext) throws  Exception{
		synchronized (mObject) {
			ContentResolver contentResolver = mContext.getContentResolver();
			Cursor cursorOriginal = contentResolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts.CONTACT_ID ,RawContacts.VERSION}, null, null, null);
			if(cursorOriginal == null){
				Log.i(TAG, "change1 contacts is null");
				return ;
			}
			Log.i(TAG, "change1 "+(cursorOriginal==null?0:cursorOriginal.getCount()));
			if (maps == null) {
				maps = SettingPreference_.getHuiboRowIds(mContext);
			}
			Log.i(TAG, "start change");
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("[start sync]"+new SimpleDateFormat("HHmmss").format(new Date()));
			Log.i(TAG, "[change sync]"+stringBuffer.toString());
			isSync = true;
			String sql = null;
			ContactDBHelper dbope = getContactWriteDB(mContext);
			int deleteCount = 0;
			int addCount = 0;
			int updateCount = 0;
			Map<String,Integer> mapLocal  = dbope.getVersionInfos_New();
			Log.i(TAG, "[change1] "+mapLocal.toString());
			Map<String,Integer> mapLocal_temp = new HashMap<String, Integer>(mapLocal);
			StringBuffer rowIds = new StringBuffer("(");
			int delete_rowId = (int)SettingPreference_.getHuiboRowId(mContext);
			Log.i(TAG, "[delete_id]  "+delete_rowId);
			String rowIds_ = null;
			StringBuilder mStringBuilder = new StringBuilder();
			StringBuilder mStringBuilder_sql = new StringBuilder();
			ContactDBHelper dbHelper = new ContactDBHelper(mContext);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
			// Records the cursor row count, and later the generated SQL, in a separate builder.
			// The builder is cleared after the transaction.
			mStringBuilder_sql.append("count"+cursorOriginal.getCount());
			if(cursorOriginal.moveToFirst()){
				do {
					int rowId = cursorOriginal.getInt(cursorOriginal.getColumnIndex(RawContacts.CONTACT_ID));
					if (rowId <= 0 || maps.containsKey((long)rowId)) {
						
					}else {
						String key = String.valueOf(rowId);
						int version  = cursorOriginal.getInt(cursorOriginal.getColumnIndex(RawContacts.VERSION));
						if (mapLocal_temp.containsKey(key)) {
							if (version != mapLocal_temp.get(key)) {
								updateCount++;
								dbope.deleteByRowId(mStringBuilder,rowId);
								if (!key.equals(""+delete_rowId)) {
									rowIds.append("'"+key+"',");
								}
								
							}
							mapLocal.remove(key);
						}else {
							addCount++;
							if (!key.equals(""+delete_rowId)) {
								rowIds.append("'"+key+"',");
							}
						}
					}
					
				} while (cursorOriginal.moveToNext());
				// Runs only inside the non-empty-cursor branch. An empty provider therefore leaves
				// every stored row in place.
				rowIds_ = rowIds.toString();
				Log.i(TAG, "[change1 rowIds=== ]"+rowIds_);
				if (rowIds_.contains(",")) {
					rowIds_ = rowIds_.substring(0,rowIds_.length()-1);
					rowIds_+=")";
				}else {
					rowIds_ = "";
				}
				stringBuffer.append("[start sync second]"+new SimpleDateFormat("HHmmss").format(new Date()));
				Log.i(TAG, "[start sync second]"+stringBuffer.toString());
				SettingPreference_.getHuiboRowId(mContext);
				if (mapLocal.size() > 0) {
					Iterator<String> iterator = mapLocal.keySet().iterator();
					while (iterator.hasNext()) {
						String rowId = iterator.next();
						deleteCount++;
						dbope.deleteByRowId(mStringBuilder, Integer.valueOf(rowId));
					}
				}
			}
			mapLocal_temp.clear();
			mapLocal.clear();
			rowIds.setLength(0);
			stringBuffer.append("[end sync] deleteCount="+deleteCount+" addCount="+addCount+" updateCount="+updateCount);
			sql = mStringBuilder.toString();
			if (!TextUtils.isEmpty(sql)) {
				mStringBuilder_sql.append(sql);
				String[] sqls = sql.split(";");
				if (sqls != null && sqls.length > 0) {
					for (String str : sqls) {
						Log.i(TAG, "[change] sql "+str);
						db.execSQL(str);
					}
				}else {
					Log.i(TAG, "[change] sql  is exist "+sql);
				}
				
			}else {
				Log.i(TAG, "[change] sql  is null");
			}
			
			Log.i(TAG, "[change1 rowIds_ ]" +rowIds_);
			if (!TextUtils.isEmpty(rowIds_)) {
				List<Contact> lists = OringinalDBOperator.queryNativeContactListByRowIds_(mContext,rowIds_);
				if (lists != null) {
					Log.i(TAG, "[add sync ] lists size "+lists.size());
				}
				dbope.insertContact(mContext,mapspinyin,db,lists,delete_rowId,maps,deleteNums);
			}
			
			db.setTransactionSuccessful();
			} catch (Exception e) {
				db.endTransaction();
				db.close();
				isSync = false;
				cursorOriginal.close();
				throw e;
			}
			db.endTransaction();
			db.close();
			isSync = false;
			mStringBuilder_sql.setLength(0);
			if (listsContacts != null) {
				listsContacts.clear();
			}
			if (maps != null) {
				maps.clear();
				maps = null;
			}
			try {
				Object[] obj = dbope.queryAllContacts_List_Map(mContext);
				listsContacts = (List<Contact>) obj[0];
				mapContacts = (Map<String,String>)obj[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mContext.sendBroadcast(new Intent("com.elrara.call.contact.sync.action"));
			stringBuffer.append("[end sync]"+new SimpleDateFormat("HHmmss").format(new Date()));
			ErrorLogic.getInstance().writeDebug(mContext,stringBuffer.toString());
			Log.i(TAG, "[end sync]"+stringBuffer.toString());
			stringBuffer.setLength(0);
			mStringBuilder.setLength(0);
			try {
				AndroidUtils.closeCursor(cursorOriginal);
			} catch (Exception e) {
			}
			Log.i(TAG, "start end");
		}
		
	}
	
	/**
	 * Searches the local store with the lower-cased value. Returns null when the "initcontact"
	 * flag is false or a sync is marked running. isSync is read before taking the monitor, so a
	 * sync starting in between makes this call wait for it. A null value throws inside the try, so
	 * the error is written and the method returns null.
	 */
	public List<Contact> queryContactByValue(Context mContext,String value){
		
		// Preference file named after the package plus "initcontact". Its "initcontact" boolean
		// gates every query method in this class.
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName()+"initcontact", mContext.MODE_PRIVATE);
		if (mSharedPreferences.getBoolean("initcontact", false)) {
			if (isSync) {
				return null;
			}
			synchronized (mObjectQuery) {
				ContactDBHelper mC = getContactReadDB(mContext);
				try {
					return mC.queryAllContactsContact(mContext, value.toLowerCase());
				} catch (Exception e) {
					ErrorLogic.getInstance().writeError(mContext, e);
				}finally{
					mC.close();
				}
			}
			
		}
		
		return null;
	}
	/**
	 * Cursor version of the search, using the upper-cased value. On API 16 and above the isSync
	 * check is made inside the monitor. Below that it is made before locking, as in
	 * queryContactByValue. The finally block closes the shared helper before the caller reads the
	 * cursor.
	 */
	public Cursor queryContactByValueCursor(Context mContext,String value){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName()+"initcontact", mContext.MODE_PRIVATE);
		if (mSharedPreferences.getBoolean("initcontact", false)) {
			if (Build.VERSION.SDK_INT >= SDK_MIN_INT) {
				synchronized (mObject) {
					if (isSync) {
						return null;
					}
					ContactDBHelper mC = getContactReadDB(mContext);
					try {
						return mC.queryAllContactsContactCursor(mContext, value.toUpperCase());
					} catch (Exception e) {
						ErrorLogic.getInstance().writeError(mContext, e);
					}finally{
						mC.close();
					}
				}
			}else {
				if (isSync) {
					return null;
				}
				synchronized (mObject) {
					ContactDBHelper mC = getContactReadDB(mContext);
					try {
						return mC.queryAllContactsContactCursor(mContext, value.toUpperCase());
					} catch (Exception e) {
						ErrorLogic.getInstance().writeError(mContext, e);
					}finally{
						mC.close();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Dial-pad search that returns a Cursor from queryAllContactsDialCursor with the upper-cased
	 * value. Gating, locking and failure handling follow queryContactByValueCursor; failures are
	 * also printed.
	 */
	public Cursor queryContactDialByValueCurosr(Context mContext,String value){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName()+"initcontact", mContext.MODE_PRIVATE);
		if (mSharedPreferences.getBoolean("initcontact", false)) {
			if(Build.VERSION.SDK_INT >= SDK_MIN_INT) {
				synchronized (mObject) {
					if (isSync) {
						return null;
					}
					ContactDBHelper mC = getContactReadDB(mContext);
					try {
						return mC.queryAllContactsDialCursor(mContext, value.toUpperCase());
					} catch (Exception e) {
						e.printStackTrace();
						ErrorLogic.getInstance().writeError(mContext, e);
					}finally{
						mC.close();
					}
				}
				
			}else{
				if (isSync) {
					return null;
				}
				synchronized (mObject) {
					ContactDBHelper mC = getContactReadDB(mContext);
					try {
						return mC.queryAllContactsDialCursor(mContext, value.toUpperCase());
					} catch (Exception e) {
						e.printStackTrace();
						ErrorLogic.getInstance().writeError(mContext, e);
					}finally{
						mC.close();
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Same gating as queryContactDialByValueCurosr, but it calls queryAllContactsDialCursor_. In
	 * the branch for API levels below 16 there is no finally block, so the helper is not closed
	 * there.
	 */
	public Cursor queryContactDialByValueCurosr_(Context mContext,String value){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName()+"initcontact", mContext.MODE_PRIVATE);
		if (mSharedPreferences.getBoolean("initcontact", false)) {
			if(Build.VERSION.SDK_INT >= SDK_MIN_INT) {
				synchronized (mObject) {
					if (isSync) {
						return null;
					}
					ContactDBHelper mC = getContactReadDB(mContext);
					try {
						return mC.queryAllContactsDialCursor_(mContext, value.toUpperCase());
					} catch (Exception e) {
						ErrorLogic.getInstance().writeError(mContext, e);
					}finally{
						mC.close();
					}
				}
				
			}else{
				if (isSync) {
					return null;
				}
				synchronized (mObject) {
					try {
						ContactDBHelper mC = getContactReadDB(mContext);
						return mC.queryAllContactsDialCursor_(mContext, value.toUpperCase());
					} catch (Exception e) {
						ErrorLogic.getInstance().writeError(mContext, e);
						
					}
				}
			}
		}
		return null;
	}
	


	/**
	 * Dial-pad search that returns a List, using the lower-cased value. Below API 16 it locks
	 * mObjectQuery, which is the same monitor as mObject, and this branch does not close the
	 * helper.
	 */
	public List<Contact> queryContactDialByValue(Context mContext,String value){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName()+"initcontact", mContext.MODE_PRIVATE);
		if (mSharedPreferences.getBoolean("initcontact", false)) {
			if(Build.VERSION.SDK_INT >= SDK_MIN_INT) {
				synchronized (mObject) {
					if (isSync) {
						return null;
					}
					ContactDBHelper mC = getContactReadDB(mContext);
					try {
						return mC.queryAllContactsDial(mContext, value.toLowerCase());
					} catch (Exception e) {
						ErrorLogic.getInstance().writeError(mContext, e);
					}finally{
						mC.close();
					}
				}
				
			}else{
				if (isSync) {
					return null;
				}
				synchronized (mObjectQuery) {
					try {
						ContactDBHelper mC = getContactReadDB(mContext);
						return mC.queryAllContactsDial(mContext, value.toLowerCase());
						
					} catch (Exception e) {
						ErrorLogic.getInstance().writeError(mContext, e);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns every local contact. While isSync is set it returns the cached listsContacts instead
	 * of querying, so callers can still get data during a sync. That list can be empty or null if
	 * no load has finished yet.
	 */
	public List<Contact> queryNativeContacts(Context mContext){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName()+"initcontact", mContext.MODE_PRIVATE);
		LogUtils.debug(TAG, "[queryNativeContacts]  isSync "+isSync);
		if (!mSharedPreferences.getBoolean("initcontact", false)) {
			LogUtils.debug(TAG, "[queryNativeContacts] initContact");
			return null;
		}
		
		// On API 16 and above the flag is read after the lock is held. Since change keeps the lock
		// until it clears isSync, a caller waiting here normally finds it false and queries the
		// store.
		if(Build.VERSION.SDK_INT >= SDK_MIN_INT) {
			synchronized (mObject) {
				if (isSync) {
					return listsContacts;
				}else {
					ContactDBHelper mC = getContactReadDB(mContext);
					try {
						return mC.queryAllContacts(mContext);
					} catch (Exception e) {
						e.printStackTrace();
						ErrorLogic.getInstance().writeError(mContext, e);
					}finally{
						mC.close();
					}
				}
			}
			
		}else{
			if (isSync) {
				return listsContacts;
			}else {
				synchronized (mObjectQuery) {
					ContactDBHelper mC = getContactReadDB(mContext);
					try {
						return mC.queryAllContacts(mContext);
					} catch (Exception e) {
						ErrorLogic.getInstance().writeError(mContext, e);
					}finally{
						mC.close();
					}
				}
			}
		}
		return null;
	}
	/**
	 * Map version of queryNativeContacts. During a sync it returns the cached mapContacts, the map
	 * built together with listsContacts.
	 */
	public Map<String,String> queryNativeContacts_map(Context mContext){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName()+"initcontact", mContext.MODE_PRIVATE);
		LogUtils.debug(TAG, "[queryNativeContacts_map]  isSync "+isSync);
		if (!mSharedPreferences.getBoolean("initcontact", false)) {
			LogUtils.debug(TAG, "[queryNativeContacts_map] initContact");
			return null;
		}
		
		if(Build.VERSION.SDK_INT >= SDK_MIN_INT) {
			synchronized (mObject) {
				if (isSync) {
					return mapContacts;
				}
				ContactDBHelper mC = getContactReadDB(mContext);
				try {
					return mC.queryAllContacts_map(mContext);
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLogic.getInstance().writeError(mContext, e);
				}finally{
					mC.close();
				}
			}
			
		}else{
			if (isSync) {
				return mapContacts;
			}
			synchronized (mObjectQuery) {
				ContactDBHelper mC = getContactReadDB(mContext);
				try {
					return mC.queryAllContacts_map(mContext);
				} catch (Exception e) {
					ErrorLogic.getInstance().writeError(mContext, e);
				}finally{
					mC.close();
				}
			}
			
		}
		return null;
	}
	
	/**
	 * Returns a map of contacts from queryAllContacts_. Unlike the other two full queries, it
	 * returns null during a sync, because no cached map of this type is kept.
	 */
	public Map<String,Contact> queryNativeContacts_(Context mContext){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName()+"initcontact", mContext.MODE_PRIVATE);
		if (!mSharedPreferences.getBoolean("initcontact", false)) {
			return null;
		}
		if(Build.VERSION.SDK_INT >= SDK_MIN_INT) {
			synchronized (mObject) {
				if (isSync) {
					return null;
				}
				ContactDBHelper mC = getContactReadDB(mContext);
				try {
					return mC.queryAllContacts_(mContext);
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLogic.getInstance().writeError(mContext, e);
				}finally{
					mC.close();
				}
			}
			
		}else{
			if (isSync) {
				return null;
			}
			synchronized (mObjectQuery) {
				ContactDBHelper mC = getContactReadDB(mContext);
				try {
					return mC.queryAllContacts_(mContext);
				} catch (Exception e) {					
					ErrorLogic.getInstance().writeError(mContext, e);
				}finally{
					mC.close();
				}
				
			}
		}
		return null;
	}

	/**
	 * Empties both cached collections in place, so holders of the returned references see them
	 * emptied too. It then calls close1 on the shared helper if one was ever created. An error
	 * while clearing is logged and does not stop the helper close.
	 */
	public void close(Context mContext){
		synchronized (mObject) {
			try {
				if (listsContacts!=null) {
					listsContacts.clear();
					
				}
				if (mapContacts != null) {
					mapContacts.clear();
				}
			} catch (Exception e) {
				ErrorLogic.getInstance().writeError(mContext, e);
				e.printStackTrace();
			}
			if (contactDBHelper != null) {
				contactDBHelper.close1();
			}
		}
	}
	
	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private ContactDBControll(){}
	
	/**
	 * Replaces one provider contact in two batches. The first batch deletes the raw contact stored
	 * as getHuiboRowId_ and each data row id stored by the previous call. Any failure there
	 * returns without inserting. The second batch inserts a raw contact with no account, a name
	 * row, one mobile phone row per non-empty number, and a photo row unless resourceId is -1. The
	 * new ids are then saved for the next call.
	 */
	public void addHuibo(Context mContext, String name, String phoneNumers,int resourceId){
		synchronized (mObject) {
			LogUtils.debug(TAG, "[addHuibo] start");
			LogUtils.debug(TAG, "[addHuibo] name "+name);
			LogUtils.debug(TAG, "[addHuibo] phoneNumers "+phoneNumers);
			LogUtils.debug(TAG, "[addHuibo] resourceId "+resourceId);
			// phoneNumers is a comma-separated list. An empty name or number string changes
			// nothing.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNumers)) {
				return;
			}
			String[] str = phoneNumers.split(",");
			if (str == null || str.length == 0) {
				return ;
			}
			
			
			final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(); 
			int rawContactInsertIndex = 0;
			
			long rawContactId = SettingPreference_.getHuiboRowId_(mContext);
			
			List<String> deleteDataIds = SettingPreference_.getHuiboData(mContext);
			// Delete of the earlier raw contact comes first in the batch, followed by the earlier
			// data rows.
			ops.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI).withSelection(RawContacts._ID + "=?", new String[] {rawContactId+""}).build());
			if (deleteDataIds != null && deleteDataIds.size() > 0) {
				
				for (String deleteDataId : deleteDataIds) {
					ops.add(ContentProviderOperation.newDelete(
							ContactsContract.Data.CONTENT_URI).withSelection(BaseColumns._ID + "=?",new String[]{deleteDataId}).build());
					LogUtils.debug(TAG, "addhuibo delete dataid "+deleteDataId);
				}
			}
			try {
				mContext.getContentResolver().applyBatch("com.android.contacts", ops);
			} catch (OperationApplicationException e) {
				e.printStackTrace();
				LogUtils.error(TAG, "addhuibo delete fail 1");
				return;
			} catch (RemoteException e) {
				e.printStackTrace();
				LogUtils.error(TAG, "addhuibo delete fail 2");
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			try {
				// Short pause between the delete batch and the insert batch. An interrupt is only
				// printed, and the insert still proceeds.
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			ops.clear();
			rawContactInsertIndex = 0;
			rawContactId = rawContactInsertIndex;
			// Operation index 0 creates the raw contact. Each following insert refers back to
			// index 0, so the provider fills in its new id.
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
			        .withValue("account_type",null)
			        .withValue("account_name",null)
			        .build());
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,name)
							.build());
			for (String s : str) {
				if (!TextUtils.isEmpty(s)) {
					ops.add(ContentProviderOperation.newInsert(
							ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, s)
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
						.build());
				}
			}
			Bitmap sourceBitmap = null;
			// -1 means no photo. Otherwise the resource is decoded and PNG-compressed into bytes
			// for the photo row.
			if (-1 != resourceId) {
				sourceBitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);  
				ByteArrayOutputStream os = new ByteArrayOutputStream();    
				sourceBitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
				byte[] avatar = os.toByteArray(); 
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Photo.PHOTO, avatar)
						.withYieldAllowed(true).build());	
			}
	        
			LogUtils.debug(TAG, "[addHuibo] build");
			if (ops != null && ops.size() > 0) {
				try {
					ContentProviderResult[] results =mContext.getContentResolver().applyBatch("com.android.contacts", ops);
					// results[0] belongs to the raw-contact insert, so the last path segment of
					// its URI is the new raw contact id. Any parse failure is caught below, and
					// the stored ids then stay as they were.
					String insertUri = results[0].uri.toString();   
					LogUtils.debug(TAG, "insertUri "+insertUri);
					SettingPreference_.setHuiboRowId_(mContext, Long.parseLong(insertUri.substring(insertUri.lastIndexOf("/")+1, insertUri.length())));
					// Contact id found by name and the first number, stored separately from the
					// raw contact id.
					rawContactId  = OringinalDBOperator.queryRowIdByNameAndNum(mContext, name, str[0]);
					SettingPreference_.setHuiboRowId(mContext, rawContactId);
					LogUtils.debug(TAG, "rawid "+rawContactId);
					List<String> lists = new ArrayList<String>();
					// Results 1 onward are the data rows. For two numbers and no photo there are 4
					// results, and the 3 ids saved here are the ones the next call deletes.
					for (int i = 1; i < results.length; i++) {
						ContentProviderResult cpr = results[i];
						if (cpr == null || cpr.uri == null) {
							continue;
						}
						String dataUri = cpr.uri.toString();
						LogUtils.debug(TAG, "insertUri "+dataUri);
						lists.add(dataUri.substring(dataUri.lastIndexOf("/")+1, dataUri.length()));
					}
					
					SettingPreference_.setHuiboData(mContext, lists);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				catch (OperationApplicationException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				ops.clear();
			}
			// Bitmap is recycled after the batch, whether it succeeded or not.
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
			}
			LogUtils.debug(TAG, "[addHuibo] end");
		}
		
	
		
	}
	/**
	 * Number of phone rows that addHuibo_ aims to keep on its contact, so that later calls can
	 * rewrite them in place.
	 */
	private static final int MAX_NUMCOUNT = 100;
	/**
	 * Writes the same contact as addHuibo, but updates it in place when it can. If the stored raw
	 * contact still exists and its data-row ids are saved, the name, phone and photo rows are
	 * updated by id. Otherwise a new contact is inserted, with the phone rows padded up to
	 * MAX_NUMCOUNT. Afterwards the looked-up id is added to maps with value 0 and saved, so syncs
	 * skip it.
	 */
	public void addHuibo_(Context mContext, String name, String phoneNumers,int resourceId){
		synchronized (mObject) {
			if (maps == null) {
				maps = SettingPreference_.getHuiboRowIds(mContext);
			}
			deleteNums = phoneNumers;
			LogUtils.debug(TAG, "[addHuibo] start");
			LogUtils.debug(TAG, "[addHuibo] name "+name);
			LogUtils.debug(TAG, "[addHuibo] phoneNumers "+phoneNumers);
			LogUtils.debug(TAG, "[addHuibo] resourceId "+resourceId);
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNumers)) {
				return;
			}
			String[] str = phoneNumers.split(",");
			if (str == null || str.length == 0) {
				return ;
			}
			
			// Id stored by the previous insert. OringinalDBOperator.isExist decides whether the
			// update branch can be used.
			long rawContactId = SettingPreference_.getHuiboRowId_new_(mContext);
			LogUtils.debug(TAG, "[rawContactId]"+rawContactId);
			final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(); 
			List<String> lists = null;
			boolean isExist = OringinalDBOperator.isExist(mContext, rawContactId);
			Bitmap sourceBitmap = null;
			lists = SettingPreference_.getHuiboData_new(mContext);
			LogUtils.debug(TAG, "isExist"+isExist);
			// Saved list layout: index 0 is the name row, indexes 1 to size-2 are phone rows, and
			// the last index is the photo row. With a photo and MAX_NUMCOUNT phones, the size is
			// 102 and count is 100.
			if (lists != null && lists.size() > 0 && isExist) {
				LogUtils.debug(TAG, "[size]"+lists.size()+":"+isExist+":"+lists.get(0));
				int count = lists.size()-2;
				ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(BaseColumns._ID + "=?", new String[] {lists.get(0)})
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,name)
						.build());
				LogUtils.debug(TAG, "[ids]"+lists.get(0));
				for (int i = 0; i < count; i++) {
					String num;
					// Numbers beyond the supplied ones, and empty ones, fall back to str[0]. For
					// "111,,333" the rows become 111, 111, 333, and then 111 for the rest.
					if (i < str.length) {
						num = str[i];
					}else 
					{
						num = str[0];
					}
					if (TextUtils.isEmpty(num)) {
						num = str[0];
					}
					LogUtils.debug(TAG, "[ids]"+lists.get(i+1));
					ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(BaseColumns._ID + "=?", new String[] {lists.get(i+1)})
							.withValue(ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, num)
							.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
	    	                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
							.build());
					
				}
				// Overwrites the data row at the last saved index with the new photo bytes.
				if (-1 != resourceId) {
					sourceBitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);  
					ByteArrayOutputStream os = new ByteArrayOutputStream();    
					sourceBitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
					byte[] avatar = os.toByteArray(); 
					ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(BaseColumns._ID + "=?", new String[] {lists.get(lists.size()-1)})
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Photo.PHOTO, avatar)
							.withYieldAllowed(true).build());	
				}
				LogUtils.debug(TAG, "[ids]"+lists.get(lists.size()-1));
			}else {
				// Insert path. Operation 0 creates the raw contact, and each data insert refers
				// back to it.
				ops.clear();
				int rawContactInsertIndex = 0;
				rawContactId = rawContactInsertIndex;
				ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				        .withValue("account_type",null)
				        .withValue("account_name",null)
				        .build());
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,name)
								.build());
				int count = 0;
				for (String s : str) {
					// Check runs before each add, so a non-empty number is still inserted while
					// count equals MAX_NUMCOUNT. Empty entries are skipped without counting.
					if (count > MAX_NUMCOUNT) {
						break;
					}
					if (!TextUtils.isEmpty(s)) {
						ops.add(ContentProviderOperation.newInsert(
								ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, s)
							.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
	    	                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
	    	                                .build());
						count++;
					}
				}
				// pad with the first number so the contact always holds MAX_NUMCOUNT phone rows
				if (count<MAX_NUMCOUNT) {
					// For 3 non-empty numbers this adds 97 rows with str[0], giving 100 phone rows
					// in total.
					int other_count = MAX_NUMCOUNT-count;
					for (int i = 0; i < other_count; i++) {
						ops.add(ContentProviderOperation.newInsert(
								ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, str[0])
							.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
	    	                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
	    	                                .build());
					}
				}
				if (-1 != resourceId) {
					sourceBitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);  
					ByteArrayOutputStream os = new ByteArrayOutputStream();    
					sourceBitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
					byte[] avatar = os.toByteArray(); 
					ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Photo.PHOTO, avatar)
							.withYieldAllowed(true).build());	
				}
				LogUtils.debug(TAG, "[addHuibo] build");
			}
			
			if (ops != null && ops.size() > 0) {
				LogUtils.debug(TAG, "[addhuibo_]"+ops.size());
				try {
					// Update operations produce results whose uri is null, so after an update no
					// ids are collected below. The saved data-row list then stays as it was.
					ContentProviderResult[] results =mContext.getContentResolver().applyBatch("com.android.contacts", ops);
					if (results!=null && results.length > 0 && results[0].uri != null) {
						String insertUri = results[0].uri.toString();   
						LogUtils.debug(TAG, "uri "+insertUri);
					}
					
					// Looked up by name and first number, then saved and added to maps. This
					// applies after an update as well as after an insert.
					rawContactId  = OringinalDBOperator.queryRowIdByNameAndNum(mContext, name, str[0]);
					SettingPreference_.setHuiboRowId_new_(mContext, rawContactId);
					maps.put(rawContactId, 0l);
					
					LogUtils.debug(TAG, "rawid "+rawContactId);
					 lists = new ArrayList<String>();
					// Result 0 is the raw-contact insert, so data-row ids start at index 1. The
					// growing list is re-saved after each id, which leaves the full list stored at
					// the end.
					for (int i = 1; i < results.length; i++) {
						ContentProviderResult cpr = results[i];
						LogUtils.debug(TAG, "[results]"+results.length);
						if (cpr == null || cpr.uri == null) {
							continue;
						}
						String dataUri = cpr.uri.toString();
						LogUtils.debug(TAG, "uri "+dataUri);
						lists.add(dataUri.substring(dataUri.lastIndexOf("/")+1, dataUri.length()));
						if (lists != null && lists.size() > 0) {
							SettingPreference_.setHuiboData_new(mContext, lists);
						}
						
					}
					// maps is saved even when no new data ids were collected, so the id added
					// above survives the next reload.
					SettingPreference_.setHuiboRowIds(mContext, maps);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				catch (OperationApplicationException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				ops.clear();
			}
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
			}
			LogUtils.debug(TAG, "[addHuibo] end");
		}
		
	}
	

	/**
	 * Reads the flag without any lock.
	 */
	public boolean isSync() {
		return isSync;
	}
	/**
	 * Lets callers set the sync flag directly. While it is true, most queries return null and the
	 * two full queries return the cached snapshot.
	 */
	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}
}
