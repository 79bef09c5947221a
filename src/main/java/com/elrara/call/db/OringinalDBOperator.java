/*
 * Reads and changes the platform call log, contacts and SMS content providers through a
 * ContentResolver. Rows come back as CallLogs and Contact objects, as open cursors, as counts, or
 * as single names, ids, photos and detail arrays. Two static fields carry state between calls:
 * mapContacts remembers each contact id's version from the last provider-backed
 * queryNativeContactList run so the next run can flag changes, and contactList is a search index
 * written by initRawIdAndName, initRawIdAndPhones, addById and initFrequency. initFrequency groups
 * calls through loadCallLog, which reads ids and names back from contactList, so its grouping
 * depends on what the loaders have already stored. Methods returning a Cursor leave closing it to
 * the caller, while the others close their own cursors.
 */
package com.elrara.call.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.manager.contact.DataInfo;
import com.elrara.call.comm.manager.contact.improve.SearcherImprove;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.ContactUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.model.CallLogs;
import com.elrara.call.db.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Almost everything here is static; queryFrequentPhoneContact is the only instance method, so the
 * object from getInstance is needed only to reach it.
 */
public class OringinalDBOperator {
	private static final String TAG = "OriginalDBOperator";
	/**
	 * Lazily created single instance; getInstance sets it on first use and returns it afterwards.
	 */
	private static OringinalDBOperator oringinalContactDB = null;
	/**
	 * Shared search index of names, numbers and call frequencies for the whole process; the init
	 * methods and addById add to it, and loadCallLog reads ids and names back out of it.
	 */
	public static SearcherImprove contactList = new SearcherImprove();

	/**
	 * The first null check skips locking once the instance exists; the second, inside the lock,
	 * stops two threads that both passed the first check from each creating an instance.
	 */
	public static OringinalDBOperator getInstance() {
		if (oringinalContactDB == null) {
			synchronized (OringinalDBOperator.class) {
				if (oringinalContactDB == null) {
					oringinalContactDB = new OringinalDBOperator();
				}
			}
		}
		return oringinalContactDB;
	}

	/**
	 * Raw call log URI, used only by delAllCallLog; every other call log method here goes through
	 * CallLog.Calls.CONTENT_URI.
	 */
	private final static Uri CONTENT_URI = Uri.parse("content://call_log/calls");


	/**
	 * 联系人id与版本号的映射
	 */
	public static Map<Integer, Integer> mapContacts = new HashMap<Integer, Integer>();

	/**
	 * 查询通话记录列表
	 * context
	 * @return List<CallLogs>
	 * @throws Exception
	 */
	public static List<CallLogs> queryCallLogList(int startindex, Context context, Handler handler)
			throws Exception {
		// A null result means a null context, a start index of -1 or a null cursor, while an empty
		// list means the query matched no rows.
		List<CallLogs> listCallLog = null;
		if (context == null || startindex == -1) {
			Log.e(TAG, "queryCallLogList : PARAMS IS e");
			return listCallLog;
		}

		// The subquery reads a table named calls and keeps one _id per number. The outer query then
		// sorts those rows newest first.
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION },
				"_id in (select _id from calls where number > 0  group by number order by date desc) ",
				null, "date desc");
		if (cursor == null) {
			Log.e(TAG, "queryCallLogList : CURSOR IS e");
			return null;
		}
		listCallLog = new ArrayList<CallLogs>();
		CallLogs item = null;
		Message msg = null;
		// Each row becomes one CallLogs, read by projection position: 0 id, 1 number, 2 cached
		// name, 3 date, 4 type, 5 duration. Because of the grouped subquery the list holds one
		// entry per distinct number, newest call first.
		while (cursor.moveToNext()) {
			item = new CallLogs();
			item.setPerson(cursor.getString(2));
			item.setDate(cursor.getLong(3));
			item.setId(cursor.getInt(0));
			item.setAddress(cursor.getString(1));
			item.setType(cursor.getInt(4));
			item.setDuration(cursor.getLong(5));
			// numCount comes from a separate query counting every call log row with exactly this
			// number, so a list of N numbers costs N extra provider queries on the calling thread.
			item.setNumCount(queryCallLogCountByNumber(context, cursor.getString(1)));
			// A new Message per row carries what 100, the zero-based cursor position in arg1 and
			// the item in obj; it is sent before the list add, so the handler receives rows one by
			// one while the loop runs. A null handler gets nothing, and the list is still built.
			msg = new Message();
			msg.what = 100;
			msg.arg1 = cursor.getPosition();
			msg.obj = item;
			if (handler != null)
				handler.sendMessage(msg);
			listCallLog.add(item);
		}
		AndroidUtils.closeCursor(cursor);
		return listCallLog;
	}

	/**
	 * 插入一条呼叫记录
	 * @throws Exception
	 */
	public static void insertCallLog(Context mContext, String name, String num, String type,
			long callStart) throws Exception {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, num);
		values.put(CallLog.Calls.CACHED_NAME, name);
		// callStart is an epoch time in milliseconds; when it is 0 or negative the row is dated
		// now and its duration is 0.
		values.put(CallLog.Calls.DATE, callStart > 0 ? callStart : System.currentTimeMillis());
		// Duration is whole seconds since callStart, truncated by integer division: a callStart
		// 65,400 ms before now stores 65.
		values.put(CallLog.Calls.DURATION,
				callStart > 0 ? (System.currentTimeMillis() - callStart) / 1000 : 0);
		values.put(CallLog.Calls.TYPE, type);
		// NEW is written as "0", so the inserted row is not marked as a fresh, unacknowledged
		// call.
		values.put(CallLog.Calls.NEW, "0");
		mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		values.clear();
		// The contact usage update below runs only when the app's package name equals this
		// literal; for any other package the method ends after the call log insert.
		if (mContext.getPackageName().equals("com.flower.call")) {
			// Looks up phone data rows whose stored number text equals num exactly; only the first
			// match is used, where column 0 is that data row's _id and column 6 its contact id.
			Cursor cursor = mContext.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
					new String[] { "_id", "display_name", "version", "data1", "lookup",
							"times_contacted", "contact_id" }, Phone.NUMBER + "=?",
					new String[] { num }, null);
			// A null cursor here returns after the call log row has already been inserted, so only
			// the usage update is lost.
			if (cursor == null) {
				LogUtils.print("cursor is null");
				return;
			}
			if (cursor.moveToFirst()) {
				LogUtils.print("start insert");
				// From API level 14 a call usage is recorded by an update with empty values on the
				// DataUsageFeedback URI built from the data row id and type=call; lower levels
				// call markAsContacted on the contact id instead.
				if (Build.VERSION.SDK_INT >= 14) {
					Uri uri = ContactsContract.DataUsageFeedback.FEEDBACK_URI.buildUpon()
							.appendPath(cursor.getString(0))
							.appendQueryParameter("type", "call").build();
					int c = mContext.getContentResolver()
							.update(uri, new ContentValues(), null, null);
				} else {
					ContactsContract.Contacts.markAsContacted(mContext.getContentResolver(),
							cursor.getLong(6));
				}
				ContentValues mContentValues = new ContentValues();
				// Writes the phone row's version plus one into every raw contact under that
				// contact id. queryNativeContactList compares versions with mapContacts, so if the
				// provider reports the new version this contact comes back there with isChange
				// set.
				mContentValues.put(ContactsContract.RawContacts.VERSION,
						cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION)) + 1);
				int i = mContext.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI,
						mContentValues, ContactsContract.RawContacts.CONTACT_ID + "=?",
						new String[] { "" + cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)) });
				mContentValues.clear();
			}
			AndroidUtils.closeCursor(cursor);

		}
	}

	public static void updateTimeContacted(Context context, String num, String id) throws Exception {
	}

	/**
	 * 查询通话记录列表
	 * 
	 * @param context
	 * @return Cursor
	 * @throws Exception
	 */
	public static Cursor queryCallLogCursor(Context context) throws Exception {
		Cursor cursor = null;
		if (context == null) {
			Log.e(TAG, "queryCallLogList : PARAMS IS e");
			return cursor;
		}
		// Above API level 14 the grouped subquery is tried first; an SQLException from it falls
		// into a retry that may use a table name taken from the error text.
		if (Build.VERSION.SDK_INT > 14) {
			try {
				cursor = context.getContentResolver().query(
						CallLog.Calls.CONTENT_URI,
						new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER,
								CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE,
								CallLog.Calls.DURATION },
						"_id in (select _id from calls where number > 0  group by number order by date desc) ",
						null, "date desc");
			} catch (SQLException e) {
				LogUtils.print(">>>>>>>>>>>>>>>>>>>>>>>>" + e.getMessage());
				String table = "calls";
				// The table name is the text between the end of the first "from" and the first
				// "where" in the message; the lower-cased copy has the same length, so its indexes
				// cut the original correctly. A message containing "select _id from logs where"
				// yields " logs ", whose spaces do no harm inside the SQL.
				if (e.getMessage().toLowerCase().contains("select")
						&& e.getMessage().toLowerCase().contains("where")) {
					table = e.getMessage().substring(
							e.getMessage().toLowerCase().indexOf("from") + 4,
							e.getMessage().toLowerCase().indexOf("where"));
				}
				// The retry runs only when the message reports a missing table named calls; any
				// other SQLException leaves cursor null, so the method returns null.
				if (e.getMessage().contains("no such table: calls")) {
					cursor = context.getContentResolver().query(
							CallLog.Calls.CONTENT_URI,
							new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER,
									CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE,
									CallLog.Calls.DURATION },
							"_id in (select _id from " + table
									+ " where number > 0  group by number order by date desc) ",
							null, "date desc");
				}
			}
		} else {
			// At API level 14 and below, the selection closes a bracket itself, adds GROUP BY
			// number and ORDER BY date, and uses -- to comment out whatever the provider appends;
			// this depends on the provider wrapping the selection in brackets, and the result is
			// one row per number.
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
							CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION },
					"number >0 ) group by number order by date desc--(", null, null);
		}
		// The cursor's columns are 0 id, 1 number, 2 cached name, 3 date, 4 type, 5 duration;
		// queryNativeContactMobiles reads index 1, and whoever receives the cursor must close it.
		if (cursor == null) {
			Log.e(TAG, "queryCallLogList : CURSOR IS e");
			return null;
		}
		return cursor;
	}

	public static Cursor queryCallLogCursorAll(Context context) throws Exception {
		Cursor cursor = null;
		if (context == null) {
			Log.e(TAG, "queryCallLogList : PARAMS IS e");
			return cursor;
		}
		// Unlike queryCallLogCursor there is no grouping: every call whose number is greater than
		// 0 comes back newest first, with the same column order, and the caller closes the cursor.
		cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION },
				"number >0", null, "date desc");
		if (cursor == null) {
			Log.e(TAG, "queryCallLogList : CURSOR IS e");
			return null;
		}
		return cursor;
	}

	/**
	 * 查询指定条件的通话记录数目
	 * 
	 * @param context
	 * @return int
	 * @throws Exception
	 */
	public static int queryCallLogCount(Context context, String whereStr) throws Exception {
		int iCount = 0;
		if (context == null || TextUtils.isEmpty(whereStr)) {
			Log.e(TAG, "queryCallLogDetailList : PARAMS IS e");
		}
		// whereStr is passed unchanged as the selection with no bound arguments, so any values
		// inside it must already be quoted; the count is getCount on an _id-only projection.
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID },
				whereStr, null, "date desc");
		if (cursor == null) {
			Log.e(TAG, "queryCallLogDetailList : CURSOR IS e");
			return 0;
		}
		iCount = cursor.getCount();
		AndroidUtils.closeCursor(cursor);
		return iCount;
	}

	/**
	 * Helper for queryCallLogList that counts rows whose number equals the given text, bound as a
	 * parameter; String.valueOf binds a null number as the text "null".
	 */
	private static int queryCallLogCountByNumber(Context context, String number) {
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID },
				CallLog.Calls.NUMBER + " = ?", new String[] { String.valueOf(number) }, "date desc");
		if (cursor == null) {
			Log.e(TAG, "queryCallLogDetailList : CURSOR IS e");
			return 0;
		}
		int iCount = cursor.getCount();
		AndroidUtils.closeCursor(cursor);
		return iCount;
	}

	/**
	 * 查询指定号码的通话记录
	 * 
	 * @param context
	 * @return List<CallLogs>
	 * @throws Exception
	 */
	public static List<CallLogs> queryCallLogDetailList(Context context, String whereStr)
			throws Exception {
		if (context == null || TextUtils.isEmpty(whereStr)) {
			Log.e(TAG, "queryCallLogDetailList : PARAMS IS e");
		}
		// Column order here differs from queryCallLogList: 0 id, 1 cached name, 2 duration, 3
		// number, 4 date, 5 type; the setters below read by these positions.
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
						CallLog.Calls.TYPE }, whereStr, null, "date desc");
		if (cursor == null) {
			Log.e(TAG, "queryCallLogDetailList : CURSOR IS e");
			return null;
		}
		// Every matching row becomes one CallLogs, newest first, without the per-number count that
		// queryCallLogList adds; null comes back only for a null cursor.
		List<CallLogs> listCallLog = new ArrayList<CallLogs>();
		CallLogs item = null;
		while (cursor.moveToNext()) {
			item = new CallLogs();
			item.setPerson(cursor.getString(1));
			item.setId(cursor.getInt(0));
			item.setAddress(cursor.getString(3));
			item.setDate(cursor.getLong(4));
			item.setDuration(cursor.getLong(2));
			item.setType(cursor.getInt(5));
			listCallLog.add(item);
		}
		AndroidUtils.closeCursor(cursor);
		return listCallLog;
	}

	/**
	 * 查询指定号码的通话记录
	 * 
	 * @param context
	 * @return Cursor
	 * @throws Exception
	 */
	public static Cursor queryCallLogDetailList_(Context context, String whereStr)
			throws Exception {
		Cursor cursor = null;
		if (context == null || TextUtils.isEmpty(whereStr)) {
			Log.e(TAG, "queryCallLogDetailList : PARAMS IS e");
		}
		// Same query and column order as queryCallLogDetailList, but the cursor goes to the caller
		// unread and must be closed there.
		cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
						CallLog.Calls.TYPE }, whereStr, null, "date desc");
		if (cursor == null) {
			Log.e(TAG, "queryCallLogDetailList : CURSOR IS e");
			return null;
		}
		return cursor;
	}

	/**
	 * 查询指定号码的通话记录
	 * 
	 * @param context
	 * @return Cursor
	 * @throws Exception
	 */
	public static Cursor queryCallLogDetailList1_(Context context, String whereStr)
			throws Exception {
		Cursor cursor = null;
		if (context == null || TextUtils.isEmpty(whereStr)) {
			Log.e(TAG, "queryCallLogDetailList : PARAMS IS e");
		}
		// The limit rides in the sort argument: the provider places "date desc limit 7 offset 0"
		// after ORDER BY, so at most the seven newest matching rows come back.
		cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
						CallLog.Calls.TYPE }, whereStr,
				null, "date desc limit 7 offset 0");
		if (cursor == null) {
			Log.e(TAG, "queryCallLogDetailList : CURSOR IS e");
			return null;
		}
		return cursor;
	}

	/**
	 * 查询通话记录列表
	 * 
	 * @param context
	 * @throws Exception
	 * @return Cursor
	 */
	public static Cursor queryCallLogCursor_New(Context context) throws Exception {
		if (context == null) {
			Log.e(TAG, "queryCallLogDetailList : PARAMS IS e");
		}
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
						CallLog.Calls.TYPE }, "1=1) group by " + CallLog.Calls.NUMBER, null,
				"date desc");
		if (cursor == null) {
			Log.e(TAG, "queryCallLogDetailList : CURSOR IS e");
			return null;
		}
		List<CallLogs> listCallLog = new ArrayList<CallLogs>();
		List<String> lists = new ArrayList<String>();
		CallLogs item = null;
		while (cursor.moveToNext()) {
			if (lists.contains(cursor.getString(3))) {
				lists.add(cursor.getString(3));
				continue;
			} else {
				if (item != null) {
					item.setNumCount(lists.size());
				}
				lists.clear();
				lists.add(cursor.getString(3));
				item = new CallLogs();
				item.setPerson(cursor.getString(1));
				item.setId(cursor.getInt(0));
				item.setAddress(cursor.getString(3));
				item.setDate(cursor.getLong(4));
				item.setDuration(cursor.getLong(2));
				item.setType(cursor.getInt(5));
				listCallLog.add(item);
			}
		}
		AndroidUtils.closeCursor(cursor);
		return null;
	}

	/**
	 * 查询所有RawId
	 * 
	 * @param context
	 * @return List<Integer>
	 * @throws Exception
	 */
	public static List<Integer> queryAllRawId(Context context) throws Exception {
		List<Integer> rawIdList = null;
		Cursor cursor = null;
		if (context == null) {
			Log.e(TAG, "queryAllRawId : PARAMS IS e");
			return rawIdList;
		}
		// The ids come from ContactsContract.Contacts._ID, one per aggregated contact.
		cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID }, null, null, null);
		if (cursor == null) {
			AndroidUtils.closeCursor(cursor);
			Log.e(TAG, "queryAllRawId : CURSOR IS e");
			return null;
		}
		// A cursor with no rows leaves the result null rather than an empty list, so callers must
		// handle null for "no contacts" as well as for a failed query.
		if (!cursor.moveToFirst()) {
		} else {
			rawIdList = new ArrayList<Integer>();
			do {
				int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				rawIdList.add(id);
			} while (cursor.moveToNext());
		}
		AndroidUtils.closeCursor(cursor);
		return rawIdList;
	}

	/**
	 * 根据电话号码在联系人中查询姓名
	 * 
	 * @param context
	 * @param phoneNumber
	 * @throws Exception
	 * @return String
	 */
	public static String queryNameByNum(Context context, String phoneNumber) throws Exception {
		String displayName = null;
		if (context == null || TextUtils.isEmpty(phoneNumber)) {
			Log.e(TAG, "queryNameByNum : PARAMS IS　e");
			return displayName;
		}
		Long RecievedTime = System.currentTimeMillis();
		// The match is plain text equality on the stored number, so "123 456" and "123456" are
		// different numbers here; a null cursor or zero rows returns null, otherwise the first
		// row's display name.
		Cursor cursor = context.getContentResolver().query(
				CommonDataKinds.Phone.CONTENT_URI,
				new String[] { CommonDataKinds.Phone.DISPLAY_NAME },
				CommonDataKinds.Phone.NUMBER + "=?", new String[] { phoneNumber }, null);
		if (cursor == null || cursor.getCount() == 0) {
			AndroidUtils.closeCursor(cursor);
			Log.e(TAG, "queryNameByNum : CURSOR IS e");
			return null;
		}
		if (!cursor.moveToFirst()) {
		} else {
			int tmp = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
			displayName = cursor.getString(tmp);
			AndroidUtils.closeCursor(cursor);
			return displayName;
		}
		// This timing log is reached only when moveToFirst fails on a cursor that reported rows;
		// the normal path returns from inside the else branch.
		Log.d(TAG, "queryNameByNum QUERY TIME ： " + (System.currentTimeMillis() - RecievedTime)
				+ " ms");
		AndroidUtils.closeCursor(cursor);
		return displayName;
	}

	/**
	 * 根据RawId在联系人中查询姓名
	 * 
	 * @param context
	 * @param rawId
	 * @throws Exception
	 * @return String
	 */
	public static String queryNameByRawId(Context context, String rawId) throws Exception {
		String displayName = null;
		Long RecievedTime = System.currentTimeMillis();
		// "-1" is treated the same as a missing id and returns null before any query.
		if (context == null || rawId == null || "-1".equals(rawId)) {
			Log.e(TAG, "PARAMS IS e");
			return displayName;
		}
		// rawId is spliced unquoted into the selection, so it must be numeric text; the first
		// phone row of that raw contact supplies the name, so a raw contact without phone rows
		// gives null.
		Cursor cursor = context.getContentResolver().query(
				CommonDataKinds.Phone.CONTENT_URI,
				null,
				CommonDataKinds.Phone.RAW_CONTACT_ID + "=" + rawId, null, null);
		if (cursor == null || cursor.getCount() == 0) {
			AndroidUtils.closeCursor(cursor);
			Log.e(TAG, "getNameByRawId : CURSOR IS e");
			return null;
		}
		if (!cursor.moveToFirst()) {
		} else {
			int tmp = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
			displayName = cursor.getString(tmp);
			AndroidUtils.closeCursor(cursor);
			return displayName;
		}
		Log.d(TAG,
				"getNameByRawId : QUERY TIME:"
						+ (System.currentTimeMillis() - RecievedTime) + " ms");
		AndroidUtils.closeCursor(cursor);
		return displayName;
	}

	/**
	 * 根据contactid在联系人中查询姓名
	 * 
	 * @param context
	 * @param contactid
	 * @throws Exception
	 * @return String
	 */
	public static String queryNameByContactId(Context context, String contactid) throws Exception {
		String displayName = null;
		Long RecievedTime = System.currentTimeMillis();
		if (context == null || contactid == null || "-1".equals(contactid)) {
			Log.e(TAG, "PARAMS IS e");
			return displayName;
		}
		// Same lookup keyed on contact id: the first phone row the provider returns for that
		// contact supplies the display name.
		Cursor cursor = context.getContentResolver().query(
				CommonDataKinds.Phone.CONTENT_URI,
				null,
				CommonDataKinds.Phone.CONTACT_ID + "=" + contactid, null, null);
		if (cursor == null || cursor.getCount() == 0) {
			AndroidUtils.closeCursor(cursor);
			Log.e(TAG, "getNameByRawId : CURSOR IS e");
			return null;
		}
		if (!cursor.moveToFirst()) {
		} else {
			int tmp = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
			displayName = cursor.getString(tmp);
			AndroidUtils.closeCursor(cursor);
			return displayName;
		}
		Log.d(TAG,
				"getNameByRawId : QUERY TIME:"
						+ (System.currentTimeMillis() - RecievedTime) + " ms");
		AndroidUtils.closeCursor(cursor);
		return displayName;
	}

	public static int delCallLogByNum(Context context, String phone_num) throws Exception {
		if (context == null || TextUtils.isEmpty(phone_num)) {
			Log.e(TAG, "delCallLogByNum : PARAMS IS e");
			return -1;
		}
		// Deletes every call log row with exactly this number and returns the provider's count of
		// deleted rows; -1 marks bad parameters, which a caller can tell apart from 0 rows
		// deleted.
		return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				CallLog.Calls.NUMBER + " = ?", new String[] { phone_num });
	}

	public static int delCallLogById(Context context, int id) throws Exception {
		if (context == null) {
			Log.e(TAG, "delCallLogById : PARAMS IS e");
			return -1;
		}
		// The id is turned into text and bound as the only argument; the return value is the
		// number of rows the provider deleted.
		return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id = ?",
				new String[] { id + "" });
	}

	public static int delCallLogByIds(Context context, String deleteIds) throws Exception {
		if (context == null) {
			Log.e(TAG, "delCallLogById : PARAMS IS e");
			return -1;
		}
		// deleteIds is spliced in as-is, so it must be a comma-separated id list such as "3,7,12",
		// which gives the selection "_id in (3,7,12)".
		return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				"_id in (" + deleteIds + ")", null);
	}

	/**
	 * 删除所有通话记录
	 * 
	 * @throws Exception
	 */
	public static int delAllCallLog(Context context) throws Exception {
		if (context == null) {
			Log.e(TAG, "delAllCallLog : PARAMS IS e");
			return -1;
		}
		// A null selection on the raw call log URI removes every row there; the return is the
		// provider's count.
		return context.getContentResolver().delete(CONTENT_URI, null, null);
	}

	public static boolean isExitContacts(Context context, String number) throws Exception {
		if (TextUtils.isEmpty(number)) {
			Log.e(TAG, "isExitContacts : PARAMS IS e");
			return false;
		}
		// Uses equality on the stored number text, so the same number written another way is not
		// found; the result is true when at least one phone data row matches.
		Cursor cursor = context.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null,
				CommonDataKinds.Phone.NUMBER + " = ?", new String[] { number }, null);

		if (cursor == null) {
			Log.e(TAG, "isExitContacts : CURSOR IS e");
		}

		boolean exist = cursor.getCount() > 0 ? true : false;
		AndroidUtils.closeCursor(cursor);
		return exist;
	}

	/**
	 * 根据contactid查询相应的头像信息
	 * 
	 * @param context
	 * @param contactid
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] queryContactHeaderImageById(Context context, String contactid)
			throws Exception {
		byte[] imagebyte = null;
		if (context == null || TextUtils.isEmpty(contactid)) {
			Log.e(TAG, "getContactHeaderImageById : PARAMS IS　e");
			return imagebyte;
		}
		// The id is bound against the photo row's RAW_CONTACT_ID, with the mime type fixed to
		// photo rows; the first row's PHOTO blob is returned, or null when no photo row matches.
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { CommonDataKinds.Photo.PHOTO },
				CommonDataKinds.Photo.MIMETYPE + "='"
						+ CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "' and "
						+ CommonDataKinds.Photo.RAW_CONTACT_ID + "=?",
				new String[] { contactid }, null);
		if (cursor == null) {
			Log.e(TAG, "getContactHeaderImageById : CURSOR IS　e");
			return imagebyte;
		}
		if (cursor.moveToFirst()) {
			imagebyte = cursor
					.getBlob(cursor.getColumnIndex(CommonDataKinds.Photo.PHOTO));
		}
		AndroidUtils.closeCursor(cursor);
		return imagebyte;
	}

	/**
	 * 根据photoid查询相应的头像信息
	 * 
	 * @param context
	 * @param photoId
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] queryContactHeaderImageByPhotoId(Context context, String photoId)
			throws Exception {
		byte[] imagebyte = null;
		if (context == null || TextUtils.isEmpty(photoId)) {
			Log.e(TAG, "queryContactHeaderImageByPhotoId : PARAMS IS　error");
			return imagebyte;
		}
		// Keyed on the photo data row's own _id, which is the value Phone.PHOTO_ID carries in the
		// contact lists below; the first row's blob or null comes back.
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { CommonDataKinds.Photo.PHOTO },
				CommonDataKinds.Photo.MIMETYPE + "='"
						+ CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "' and "
						+ CommonDataKinds.Photo._ID + "=?", new String[] { photoId }, null);
		if (cursor == null) {
			Log.e(TAG, "getContactHeaderImageById : CURSOR IS　e");
			return imagebyte;
		}
		if (cursor.moveToFirst()) {
			imagebyte = cursor
					.getBlob(cursor.getColumnIndex(CommonDataKinds.Photo.PHOTO));
		}
		AndroidUtils.closeCursor(cursor);
		return imagebyte;
	}

	/**
	 * 根据名称和电话号码获取contactId
	 * 
	 * @param context
	 * @param name
	 * @param phonenum
	 * @return int
	 * @throws Exception
	 */
	public static int queryRowIdByNameAndNum(Context context, String name, String phonenum)
			throws Exception {
		int rawid = -1;
		if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(phonenum)) {
			Log.e(TAG, "getRowIdByNameAndNum : PARAMS IS　e");
			return rawid;
		}
		// Returns the contact id of the first phone row whose display name and number both equal
		// the inputs exactly; -1 for empty inputs, a null cursor or no match.
		Cursor cursor = context.getContentResolver().query(
				CommonDataKinds.Phone.CONTENT_URI,
				new String[] { CommonDataKinds.Phone.CONTACT_ID },
				CommonDataKinds.Phone.DISPLAY_NAME + "=? and "
						+ CommonDataKinds.Phone.NUMBER + "=?", new String[] { name, phonenum }, null);
		if (cursor == null) {
			Log.e(TAG, "getRowIdByNameAndNum : CURSOR IS　e");
			return rawid;
		}
		if (cursor.moveToFirst()) {
			rawid = cursor
					.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
			AndroidUtils.closeCursor(cursor);
		}
		return rawid;
	}

	/**
	 * 根据电话号码获取contactId
	 * 
	 * @param context
	 * @param phonenum
	 * @return int
	 * @throws Exception
	 */
	public static int queryRowIdByNum(Context context, String phonenum) throws Exception {
		int rawid = -1;
		if (context == null || TextUtils.isEmpty(phonenum)) {
			Log.e(TAG, "getRowIdByNameAndNum : PARAMS IS　e");
			return rawid;
		}
		// Lookup by number alone; when several contacts share the number, the row the provider
		// returns first decides the id.
		Cursor cursor = context.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID },
				CommonDataKinds.Phone.NUMBER + "=?", new String[] { phonenum }, null);
		if (cursor == null) {
			Log.e(TAG, "getRowIdByNameAndNum : CURSOR IS　e");
			return rawid;
		}
		if (cursor.moveToFirst()) {
			rawid = cursor.getInt(0);
			AndroidUtils.closeCursor(cursor);
		}
		return rawid;
	}

	/**
	 * 根据名称获取contactId
	 * 
	 * @param context
	 * @param name
	 * @return int
	 * @throws Exception
	 */
	public static int queryRowIdByName(Context context, String name) throws Exception {
		int rawid = -1;
		if (context == null || TextUtils.isEmpty(name)) {
			Log.e(TAG, "queryRowIdByName : PARAMS IS　e");
			return rawid;
		}
		// Matches raw contacts on display_name_alt, the alternative name ordering, and returns
		// that raw contact's contact id, or -1.
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts.CONTACT_ID },
				"display_name_alt=?", new String[] { name }, null);
		if (cursor == null) {
			Log.e(TAG, "getRowIdByNameAndNum : CURSOR IS　e");
			return rawid;
		}
		if (cursor.moveToFirst()) {
			rawid = cursor.getInt(0);
			AndroidUtils.closeCursor(cursor);
		}
		return rawid;
	}

	/**
	 * 根据contactId和手机号获取times_contacted
	 * 
	 * @param context
	 * @param rowid
	 * @param phonenum
	 * @return int
	 * @throws Exception
	 */
	public static int queryTimesByIdAndNum(Context context, String rowid, String phonenum)
			throws Exception {
		int times = -1;
		if (context == null || TextUtils.isEmpty(rowid) || TextUtils.isEmpty(phonenum)) {
			Log.e(TAG, "queryTimesByIdAndNum : PARAMS IS　e");
			return times;
		}
		// Returns times contacted from the first phone row matching both the contact id and the
		// number, both bound as parameters; -1 when nothing matches.
		Cursor cursor = context.getContentResolver().query(
				CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED },
				CommonDataKinds.Phone.CONTACT_ID + "=? and "
						+ CommonDataKinds.Phone.NUMBER + "=?", new String[] { rowid, phonenum }, null);
		if (cursor == null) {
			Log.e(TAG, "getRowIdByNameAndNum : CURSOR IS　e");
			return times;
		}
		if (cursor.moveToFirst()) {
			times = cursor.getInt(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED));
			AndroidUtils.closeCursor(cursor);
		}
		return times;
	}

	/**
	 * 根据rawId查询此人的昵称、所有电话、email及公司信息
	 * 
	 * @param context
	 * @param handler
	 * @param mRawId
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public static List<Object[]> queryContactInfoByRawId(Context context, Handler handler, int mRawId)
			throws Exception {
		List<Object[]> list = null;
		if (context == null || -1 == mRawId) {
			Log.e(TAG, "queryAllNumByRawId :Params Is e");
			return list;
		}
		// One Message is used only as scratch space for the three values of each entry; its fields
		// are overwritten row after row and it is not sent.
		Message msg = new Message();
		// Each entry is a three-element array [kind, type, value]: kind 4 nickname with type 0,
		// kind 1 phone number, kind 2 email, kind 5 organization. Entries appear in that block
		// order: nicknames, phones, emails, organizations.
		list = new ArrayList<Object[]>();
		// nickname
		Cursor cursornickname = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { Data.MIMETYPE, Nickname.NAME },
				Data.RAW_CONTACT_ID + "= '" + mRawId + "' and " + Nickname.MIMETYPE + "='"
						+ Nickname.CONTENT_ITEM_TYPE + "'", null, null);
		while (cursornickname != null && cursornickname.moveToNext()) {
			Object[] obj = new Object[3];
			msg.what = 4;
			obj[0] = msg.what;
			msg.arg1 = 0;
			obj[1] = msg.arg1;
			msg.obj = cursornickname.getString(1);
			obj[2] = msg.obj;
			list.add(obj);
		}
		AndroidUtils.closeCursor(cursornickname);

		// phonenum
		Cursor cursorphonenum = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "= '" + mRawId + "'", null, null);
		if (cursorphonenum == null) {
			Log.e(TAG, "queryAllNumByRawId : cursorphonenum IS　e");
		}
		while (cursorphonenum != null && cursorphonenum.moveToNext()) {
			Object[] obj = new Object[3];
			msg.what = 1;// phonenum
			obj[0] = msg.what;
			msg.arg1 = cursorphonenum.getInt(0);
			obj[1] = msg.arg1;
			msg.obj = cursorphonenum.getString(1);
			obj[2] = msg.obj;
			list.add(obj);
		}
		AndroidUtils.closeCursor(cursorphonenum);
		// email
		Cursor cursoremail = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + "= '" + mRawId + "'", null,
				null);
		while (cursoremail != null && cursoremail.moveToNext()) {
			Object[] obj = new Object[3];
			msg.what = 2;// email
			obj[0] = msg.what;
			msg.arg1 = cursoremail.getInt(0);
			obj[1] = msg.arg1;
			msg.obj = cursoremail.getString(1);
			obj[2] = msg.obj;
			list.add(obj);
		}
		AndroidUtils.closeCursor(cursoremail);
		// company
		Cursor cursorOrganization = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { Organization.TYPE, Organization.COMPANY, Organization.TITLE },

				Data.RAW_CONTACT_ID + "= '" + mRawId + "' and " + Organization.MIMETYPE + "='"
						+ Organization.CONTENT_ITEM_TYPE + "'", null, null);
		while (cursorOrganization != null && cursorOrganization.moveToNext()) {
			Object[] obj = new Object[3];
			msg.what = 5;
			obj[0] = msg.what;
			msg.arg1 = cursorOrganization.getInt(0);
			obj[1] = msg.arg1;
			// The organization value joins company and title with a newline: company "A" and title
			// "B" become "A\nB".
			msg.obj = cursorOrganization.getString(1) + "\n" + cursorOrganization.getString(2);
			obj[2] = msg.obj;
			list.add(obj);
		}
		AndroidUtils.closeCursor(cursorOrganization);
		return list;
	}

	/**
	 * 查询未读信息总数
	 * 
	 * @param context
	 * @return Cursor
	 */
	public static Cursor getUnreadMsgCount(Context context) {
		Cursor cursor = null;
		try {
			// The projection is a count(read) aggregate aliased count over unread rows, so the
			// cursor holds a single row with the total; exceptions are printed and give null, and
			// the caller closes the cursor.
			cursor = context.getContentResolver().query(Uri.parse("content://sms"),
					new String[] { "count(read) as count" }, "read = ?", new String[] { "0" }, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 指定联系人信息标记为已读
	 * 
	 * @param context
	 * @param phone
	 * @return void
	 */
	public static void updateReadBymobile(Context context, String phone) {
		String phoneBytitle = "";
		// Adds a +86-prefixed form so both spellings are updated: "12345" also matches "+8612345".
		// startsWith runs outside the try, so phone must not be null.
		if (!phone.startsWith("+86")) {
			phoneBytitle = "+86" + phone;
		}
		ContentValues values = new ContentValues();
		try {
			values.put("read", 1);
			context.getContentResolver().update(Uri.parse("content://sms"), values,
					"address = ? or address = ?", new String[] { phone, phoneBytitle });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除一条短信
	 * 
	 * @param context
	 * @param id
	 * @return int
	 */
	public static int deleteOneMsg(Context context, int id) {
		// Deletes the SMS row with this _id and returns the provider's count of deleted rows.
		return context.getContentResolver().delete(Uri.parse("content://sms"), "_id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * 删除所有短信
	 * 
	 * @param context
	 * @return int
	 */
	public static int deleteAllSms(Context context) {
		// A null selection deletes every SMS row the provider exposes; the return is the deleted
		// count.
		return context.getContentResolver().delete(Uri.parse("content://sms"), null, null);
	}

	/**
	 * 删除指定联系人的短信
	 * 
	 * @param context
	 * @param phone
	 * @return int
	 */
	public static int deleteMsgSession(Context context, String phone) {
		String phoneBytitle = "";
		// Both spellings are matched: an unprefixed number gains +86 and a prefixed one loses its
		// first three characters, so "+8612345" also matches "12345".
		if (!phone.startsWith("+86")) {
			phoneBytitle = "+86" + phone;
		} else {
			phoneBytitle = phone.substring(3);
		}
		// Only distinct thread ids are collected, so each conversation is deleted once no matter
		// how many messages it holds.
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"),
				new String[] { "distinct thread_id" }, "address = ? or address = ?",

				new String[] { phone, phoneBytitle }, null);
		List<String> list = new ArrayList<String>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int thread_id = cursor.getInt(0);
				list.add(String.valueOf(thread_id));
			} while (cursor.moveToNext());
		}
		AndroidUtils.closeCursor(cursor);
		int n_del = 0;
		// Each thread is deleted through its conversation URI and the provider's counts are summed
		// into the result.
		for (int i = 0, iLen = list.size(); i < iLen; ++i) {
			int res = context.getContentResolver().delete(
					Uri.parse("content://sms/conversations/" + list.get(i)), null, null);
			/** 实际删除条数 */
			n_del += res;
		}
		// -1 means no thread matched either spelling; otherwise the sum of deleted rows, which can
		// be 0.
		if (list.size() == 0) {
			return -1;
		}
		return n_del;
	}

	/**
	 * 查询本地联系人列表
	 * 
	 * @param context
	 * @return List<Contact>
	 */
	public static List<Contact> queryNativeContactList(Context context, boolean... isCanUpdate) {
		List<Contact> listContact = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return listContact;
		}
		// With no flag arguments the list comes from ContactDBControll; passing any flag, true or
		// false, selects the provider query below.
		if (isCanUpdate == null || isCanUpdate.length == 0) {
			return ContactDBControll.getInstance().queryNativeContacts(context);
		}
		Cursor cursor = null;
		// All four API-level branches issue the same projection, selection and order, sorted by
		// sort key ascending and then times contacted descending, so the branch taken does not
		// change the rows.
		if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT < 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED,
							/** 7 */
							Phone.PHOTO_ID },
					null,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc," + Phone.TIMES_CONTACTED + " desc");
		} else if (Build.VERSION.SDK_INT >= 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED,
							/** 7 */
							Phone.PHOTO_ID },
					null,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc," + Phone.TIMES_CONTACTED + " desc");

		} else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 14) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED,
							/** 7 */
							Phone.PHOTO_ID },
					null,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc," + Phone.TIMES_CONTACTED + " desc");
		} else {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED,
							/** 7 */
							Phone.PHOTO_ID },
					null,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc," + Phone.TIMES_CONTACTED + " desc");

		}
		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return listContact;
		}
		listContact = new ArrayList<Contact>();
		Contact contact = null;
		// Holds the upper-case section letters already given out in this run, so each letter is
		// assigned to one contact only.
		Map<String, String> maps = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			contact = new Contact();
			try {
				// position is one-based: the first row gets 1.
				contact.position = cursor.getPosition() + 1;
				contact.setId(cursor.getInt(0));
				contact.setName(cursor.getString(1));
				contact.setMatch(cursor.getString(2));
				contact.setPhone(cursor.getString(4));
				contact.lookupkey = cursor.getString(5);
				contact.version = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION));
				contact.frequency = cursor.getInt(cursor.getColumnIndex(Phone.TIMES_CONTACTED));
				contact.photoId = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_ID));
				// The section letter is the first character of the sort key, '#' for an empty key
				// or a leading digit, upper-cased. Rows arrive sorted, so only the first contact
				// of each letter gets letter; rows in order "anna", "Ben", "bill" receive "A", "B"
				// and nothing.
				char c = '#';
				if (!TextUtils.isEmpty(contact.getMatch())) {
					c = contact.getMatch().charAt(0);
				}
				if (c >= '0' && c <= '9') {
					c = '#';
				}
				if (maps.containsKey(("" + c).toUpperCase()) == false) {
					maps.put(("" + c).toUpperCase(), ("" + c).toUpperCase());
					contact.letter = ("" + c).toUpperCase();
				}
				// isChange is true when the id is not yet in mapContacts or its stored version
				// differs; the map's Integer is unboxed against getInt, so the comparison is
				// numeric. The map is then updated, so on a first run a contact with two phone
				// rows is flagged on its first row and not on its second.
				if (mapContacts.get(contact.id) == null) {
					contact.isChange = true;
				} else {
					if (mapContacts.get(contact.id) == cursor.getInt(cursor
							.getColumnIndex(ContactsContract.RawContacts.VERSION))) {
						contact.isChange = false;
					} else {
						contact.isChange = true;
					}
				}
				mapContacts.put(contact.id, cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION)));
				listContact.add(contact);
			} catch (Exception e) {
				// A row that throws is left out of the list and reported through ErrorLogic, and
				// the loop moves on to the next row.
				ErrorLogic.getInstance().writeError(
						context,
						new Exception("search contact fail contact" + contact.toString()));
			}
		}
		maps.clear();
		AndroidUtils.closeCursor(cursor);
		return listContact;
	}

	/**
	 * 查询本地联系人列表
	 * 
	 * @param context
	 * @return Cursor
	 */
	public static Cursor queryNativeContactList_(Context context) {
		Cursor cursor = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return cursor;
		}
		// Same projection as the list version minus the photo id, identical in every branch; the
		// open cursor is returned for the caller to read and close.
		if (Build.VERSION.SDK_INT > 16 && Build.VERSION.SDK_INT < 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED },
					null,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc," + Phone.TIMES_CONTACTED + " desc");
		} else if (Build.VERSION.SDK_INT >= 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED },
					null,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc," + Phone.TIMES_CONTACTED + " desc");

		} else {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED },
					null,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc," + Phone.TIMES_CONTACTED + " desc");

		}

		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return null;
		}

		return cursor;
	}

	/**
	 * 查询本地联系人及通话记录中不在maps内的号码，以逗号分隔
	 * 
	 * @param maps
	 * @param context
	 * @return String
	 * @throws Exception
	 */
	public static String queryNativeContactMobiles(Map<String, Object> maps, Context context)
			throws Exception {
		String strContactMobile = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return strContactMobile;
		}
		/** 查询号码 **/
		Cursor cursor = null;
		// Only the number column is read; the three branches run the same query.
		if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT < 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {
					/** 0 */
					Phone.NUMBER }, null, null, Contacts.SORT_KEY_PRIMARY + " asc,"
							+ Phone.TIMES_CONTACTED + " desc");
		} else if (Build.VERSION.SDK_INT >= 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {
					/** 0 */
					Phone.NUMBER }, null, null, Contacts.SORT_KEY_PRIMARY + " asc,"
							+ Phone.TIMES_CONTACTED + " desc");

		} else {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {
					/** 0 */
					Phone.NUMBER }, null, null, Contacts.SORT_KEY_PRIMARY + " asc,"
							+ Phone.TIMES_CONTACTED + " desc");

		}

		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return strContactMobile;
		}
		// Builds a comma-terminated list of formatted numbers that are not keys of maps, so two
		// new numbers give "a,b,". Nothing is de-duplicated: a number present in both contacts and
		// the call log is appended twice, and maps is only read, so it must not be null.
		StringBuffer mStringBuffer = new StringBuffer();
		while (cursor.moveToNext()) {
			if (!maps.containsKey(AndroidUtils.formatNum(cursor.getString(0)))) {
				mStringBuffer.append(AndroidUtils.formatNum(cursor.getString(0)));
				mStringBuffer.append(",");
			}

		}
		AndroidUtils.closeCursor(cursor);
		/** 查询通话 **/
		cursor = OringinalDBOperator.queryCallLogCursor(context);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (!maps.containsKey(AndroidUtils.formatNum(cursor.getString(1)))) {
					mStringBuffer.append(AndroidUtils.formatNum(cursor.getString(1)));
					mStringBuffer.append(",");
				}

			}
			AndroidUtils.closeCursor(cursor);
		}
		strContactMobile = mStringBuffer.toString();

		return strContactMobile;
	}

	/**
	 * 根据contact_id查询本地联系人列表
	 * 
	 * @param context
	 * @return List<Contact>
	 */
	public static List<Contact> queryNativeContactListByRowId(Context context, int rowid) {
		List<Contact> listContact = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return listContact;
		}
		Cursor cursor = null;
		// Phone rows of one contact id; from API level 11 the projection adds the thumbnail and
		// photo URIs at indices 8 and 9, and the loop reads those columns only on the same levels.
		if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT < 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED,
							/** 7 */
							Phone.PHOTO_ID,
							/** 8 */
							Phone.PHOTO_THUMBNAIL_URI,
							/** 9 */
							Phone.PHOTO_URI },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { "" + rowid }, Contacts.SORT_KEY_PRIMARY + " asc");
		} else if (Build.VERSION.SDK_INT >= 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED,
							/** 7 */
							Phone.PHOTO_ID,
							/** 8 */
							Phone.PHOTO_THUMBNAIL_URI,
							/** 9 */
							Phone.PHOTO_URI },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { "" + rowid }, Contacts.SORT_KEY_PRIMARY + " asc");

		} else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 14) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED,
							/** 7 */
							Phone.PHOTO_ID,
							/** 8 */
							Phone.PHOTO_THUMBNAIL_URI,
							/** 9 */
							Phone.PHOTO_URI },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { "" + rowid }, Contacts.SORT_KEY_PRIMARY + " asc");
		} else {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED,
							/** 7 */
							Phone.PHOTO_ID },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { "" + rowid }, Contacts.SORT_KEY_PRIMARY + " asc");
		}
		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return listContact;
		}
		listContact = new ArrayList<Contact>();
		Contact contact = null;
		Map<String, String> maps = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			contact = new Contact();
			contact.setId(cursor.getInt(0));
			contact.setName(cursor.getString(1));
			contact.setMatch(cursor.getString(2));
			contact.setPhone(cursor.getString(4));
			contact.lookupkey = cursor.getString(5);
			contact.version = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION));
			contact.frequency = cursor.getInt(cursor.getColumnIndex(Phone.TIMES_CONTACTED));
			contact.photoId = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_ID));
			if (Build.VERSION.SDK_INT >= 11) {
				contact.photothumb = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI));
				contact.photourl = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_URI));
			}
			listContact.add(contact);
		}
		maps.clear();
		AndroidUtils.closeCursor(cursor);
		return listContact;
	}

	/**
	 * 根据多个contact_id查询本地联系人列表
	 * 
	 * @param context
	 * @return List<Contact>
	 */
	public static List<Contact> queryNativeContactListByRowIds_(Context context, String rowids) {
		List<Contact> listContact = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return listContact;
		}
		Cursor cursor = null;
		// rowids is spliced after " in " with no brackets added, so it must carry them itself, for
		// example "(3,5)".
		if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT < 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " in " + rowids,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc");
		} else if (Build.VERSION.SDK_INT >= 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " in " + rowids,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc");

		} else {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY,
							/** 6 */
							Phone.TIMES_CONTACTED },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " in " + rowids,
					null,
					Contacts.SORT_KEY_PRIMARY + " asc");
		}
		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return listContact;
		}
		listContact = new ArrayList<Contact>();
		Contact contact = null;
		Map<String, String> maps = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			contact = new Contact();
			contact.setId(cursor.getInt(0));
			contact.setName(cursor.getString(1));
			contact.setMatch(cursor.getString(2));
			contact.setPhone(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
			contact.lookupkey = cursor.getString(5);
			contact.version = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION));
			contact.frequency = cursor.getInt(cursor.getColumnIndex(Phone.TIMES_CONTACTED));
			listContact.add(contact);
		}
		maps.clear();
		AndroidUtils.closeCursor(cursor);
		return listContact;
	}

	public static Map<String, String> queryNativeContactMaps(Context context,
			Map<String, String> mapContacts, Map<String, String> mapLocations) throws Exception {
		// The mapContacts parameter shadows the static field of the same name, so the static
		// version map is untouched here. Formatted numbers are added as both key and value to the
		// caller's map when they are absent from mapLocations, exactly 11 characters long and
		// accepted by isGlobalPhoneNumber, and that map is returned.
		Map<String, String> mapContactList = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return mapContactList;
		}
		Cursor cursor = null;
		if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT < 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY, },
					null, null, Contacts.SORT_KEY_PRIMARY + " asc");
		} else if (Build.VERSION.SDK_INT >= 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY, },
					null, null, Contacts.SORT_KEY_PRIMARY + " asc");

		} else {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							ContactsContract.RawContacts.VERSION,
							/** 4 */
							Phone.NUMBER,
							/** 5 */
							Phone.LOOKUP_KEY, },
					null, null, Contacts.SORT_KEY_PRIMARY + " asc");

		}
		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return mapContactList;
		}
		mapContactList = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			String temNum = AndroidUtils.formatNum(cursor.getString(4));
			if (mapLocations.containsKey(temNum) == false && temNum.length() == 11
					&& PhoneNumberUtils.isGlobalPhoneNumber(temNum)) {
				mapContacts.put(temNum, temNum);
			}
		}
		AndroidUtils.closeCursor(cursor);
		return mapContacts;
	}

	/**
	 * 查询所有联系人的版本号
	 * 
	 * @param context
	 * @return Map<Integer, Integer>
	 * @throws Exception
	 */
	public static Map<Integer, Integer> queryAllVersion(Context context) throws Exception {
		Map<Integer, Integer> mapVersions = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return mapVersions;
		}
		Cursor cursor = null;
		if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT < 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							ContactsContract.RawContacts.VERSION, },
					null, null, Contacts.SORT_KEY_PRIMARY + " asc");
		} else if (Build.VERSION.SDK_INT >= 19) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							ContactsContract.RawContacts.VERSION },
					null, null, Contacts.SORT_KEY_PRIMARY + " asc");

		} else {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							ContactsContract.RawContacts.VERSION },
					null, null, Contacts.SORT_KEY_PRIMARY + " asc");

		}
		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return mapVersions;
		}
		// Maps contact id to version; a contact with several phone rows is read once per row, and
		// the last row read decides the stored version.
		mapVersions = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			mapVersions.put(cursor.getInt(0), cursor.getInt(1));
		}

		AndroidUtils.closeCursor(cursor);
		return mapVersions;
	}

	/**
	 * 根据输入的拨号查询本地联系人列表
	 */
	public static List<Contact> queryNativeContactList(Context context, String query) {

		List<Contact> listContact = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return listContact;
		}
		Uri uri = null;
		Cursor cursor = null;
		// Above API level 14 the typed text goes into Phone.CONTENT_FILTER_URI with the directory
		// parameter set to 0, the default directory; the provider performs the matching and
		// results come most-contacted first.
		if (Build.VERSION.SDK_INT > 14) {
			uri = Phone.CONTENT_FILTER_URI
					.buildUpon()
					.appendEncodedPath(Uri.encode(query))
					.appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
							String.valueOf(0)).build();
			cursor = context.getContentResolver().query(uri,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							Phone.NUMBER,
							/** 4 */
							Phone.LOOKUP_KEY,
							/** 5 */
							Phone.TIMES_CONTACTED }, null, null, Phone.TIMES_CONTACTED + " desc");
		} else {
			// At lower API levels the same filter URI is built without the directory parameter.
			uri = Phone.CONTENT_FILTER_URI.buildUpon().appendEncodedPath(Uri.encode(query)).build();
			cursor = context.getContentResolver().query(uri,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							Phone.NUMBER,
							/** 4 */
							Phone.LOOKUP_KEY,
							/** 5 */
							Phone.TIMES_CONTACTED }, null, null, Phone.TIMES_CONTACTED + " desc");
		}

		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return listContact;
		}
		listContact = new ArrayList<Contact>();
		Contact contact = null;
		Map<String, String> maps = new HashMap<String, String>();
		// Rows become Contact objects without version, photo, letter or change tracking, unlike
		// the full native list.
		while (cursor.moveToNext()) {
			contact = new Contact();
			contact.setId(cursor.getInt(0));
			contact.setName(cursor.getString(1));
			contact.setMatch(cursor.getString(2));
			contact.setPhone(cursor.getString(3));
			contact.lookupkey = cursor.getString(4);
			contact.frequency = cursor.getInt(cursor.getColumnIndex(Phone.TIMES_CONTACTED));
			listContact.add(contact);
		}
		maps.clear();
		AndroidUtils.closeCursor(cursor);
		return listContact;
	}

	/**
	 * 根据联系人姓名查询本地联系人
	 */
	public static Cursor queryNativeContactList_(Context context, String query) {
		Cursor cursor = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return cursor;
		}

		// Exact display name equality with the name bound as a parameter, identical in both
		// branches; String.valueOf binds a null query as "null", and the caller closes the cursor.
		if (Build.VERSION.SDK_INT > 14) {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							Phone.NUMBER,
							/** 4 */
							Phone.LOOKUP_KEY,
							/** 5 */
							Phone.TIMES_CONTACTED }, Phone.DISPLAY_NAME + " =?",
					new String[] { String.valueOf(query) }, Phone.TIMES_CONTACTED + " desc");
		} else {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { /** 0 */
					Phone.CONTACT_ID,
							/** 1 */
							Phone.DISPLAY_NAME,/** 2 */
							Contacts.SORT_KEY_PRIMARY,
							/** 3 */
							Phone.NUMBER,
							/** 4 */
							Phone.LOOKUP_KEY,
							/** 5 */
							Phone.TIMES_CONTACTED }, Phone.DISPLAY_NAME + " =?",
					new String[] { String.valueOf(query) }, Phone.TIMES_CONTACTED + " desc");
		}

		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return cursor;
		}
		return cursor;
	}

	/**
	 * 删除指定联系人
	 * 
	 * @param mContext
	 * @param id
	 * @return void
	 * @throws RemoteException
	 * @throws OperationApplicationException
	 */
	public static void delContactById(Context mContext, int id) throws RemoteException,
			OperationApplicationException {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The id is appended to RawContacts.CONTENT_URI, so it names a raw contact; the single
		// delete runs through applyBatch, and its exceptions propagate to the caller.
		ops.add(ContentProviderOperation.newDelete(
				ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id)).build());
		mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	/**
	 * 查询本地联系人列表
	 * 
	 * @param context
	 * @return Map<Integer,Contact>
	 * @throws Exception
	 */

	public static Map<Integer, Contact> queryNativeContactMaps1(Context context) throws Exception {
		Map<Integer, Contact> mapContactList = null;
		if (context == null) {
			Log.e(TAG, "queryNativeContactList : e params is Null");
			return mapContactList;
		}
		// Reads the raw contacts table, where Phone._ID resolves to the raw contact's _id. Here
		// the letter keeps its case and digits are not folded to '#', so 'a' and 'A' become
		// separate buckets. Results go into a HashMap keyed by id, so sort order is lost once
		// letters are assigned.
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.RawContacts.CONTENT_URI,
				new String[] { /** 0 */
				Phone._ID,
						/** 1 */
						Phone.DISPLAY_NAME,/** 2 */
						Contacts.SORT_KEY_PRIMARY,
						/** 3 */
						ContactsContract.RawContacts.DIRTY },
				null,
				null,
				Contacts.SORT_KEY_PRIMARY + " asc");
		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return mapContactList;
		}
		mapContactList = new HashMap<Integer, Contact>();
		Contact contact = null;
		Map<String, String> maps = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			contact = new Contact();
			contact.setId(cursor.getInt(0));
			contact.setName(cursor.getString(1));
			contact.setMatch(cursor.getString(2));
			if (!TextUtils.isEmpty(contact.getMatch())
					&& maps.containsKey(contact.getMatch().charAt(0) + "") == false) {
				maps.put(contact.getMatch().charAt(0) + "", contact.getMatch().charAt(0) + "");
				contact.letter = contact.getMatch().charAt(0) + "";
			}
			mapContactList.put(contact.id, contact);
		}
		maps.clear();
		AndroidUtils.closeCursor(cursor);

		return mapContactList;
	}

	/**
	 * 查询使用频率靠前的联系人
	 * 
	 * @param mContext
	 * @return List<Contact>
	 */
	public List<Contact> queryFrequentPhoneContact(Context mContext) {
		Cursor cursor = null;
		List<Contact> listContact = null;
		// The strequent URI with strequent_phone_only=true asks for starred and frequently
		// contacted phone entries; column 0 is the contact id, and mContext must not be null.
		Uri uri = ContactsContract.Contacts.CONTENT_STREQUENT_URI.buildUpon()
				.appendQueryParameter("strequent_phone_only", "true").build();
		cursor = mContext.getContentResolver().query(uri,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY,
						Phone.NUMBER, Contacts.LOOKUP_KEY }, null, null,
				Contacts.SORT_KEY_PRIMARY + " asc");
		if (cursor == null) {
			Log.e(TAG, "queryNativeContactList ： e cursor Is Null");
			return listContact;
		}
		listContact = new ArrayList<Contact>();
		Contact contact = null;
		Map<String, String> maps = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			contact = new Contact();
			contact.setId(cursor.getInt(0));
			contact.setName(cursor.getString(1));
			contact.setMatch(cursor.getString(2));
			contact.setPhone(cursor.getString(3));
			contact.lookupkey = cursor.getString(4);
			listContact.add(contact);
		}
		maps.clear();
		AndroidUtils.closeCursor(cursor);
		return listContact;
	}

	/**
	 * 初始化手机联系人姓名
	 * 
	 * @param context
	 * @return void
	 */

	public static void initRawIdAndName(Context context) {
		ContentResolver resolver = null;
		Cursor cursor = null;
		if (context == null) {
			return;
		}
		resolver = context.getContentResolver();

		cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] {
				ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null,
				null);
		if (cursor == null) {
			return;
		}

		// Each contact's id, parsed from its text, and display name go into contactList; the name
		// column is found through PhoneLookup.DISPLAY_NAME, which names the same display_name
		// column.
		if (cursor.moveToFirst()) {
			do {
				int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int nameColumn = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String disPlayNameId = cursor.getString(idColumn);
				int rawContactId = Integer.parseInt(disPlayNameId);
				String disPlayName = cursor.getString(nameColumn);
				contactList.addContactInfo(disPlayName, rawContactId);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			if (!cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return;
	}

	/**
	 * 初始化手机联系人电话和contactId(包含电话,手机,工作电话)
	 * 
	 * @param context
	 * @return void
	 */

	public static void initRawIdAndPhones(Context context) {
		Cursor phoneCursor = null;
		if (context == null) {
			return;
		}
		ContentResolver cr = context.getContentResolver();
		// Reads every phone row ordered by contact id; rows with a null type are skipped, and the
		// type text is parsed to an int before addNumber receives contact id, type, number and
		// lookup key.
		phoneCursor = cr
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] {
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY },
						null, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
		if (phoneCursor == null) {
			return;
		}
		if (phoneCursor.moveToFirst()) {
			do {
				int m = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				int contactId = Integer.parseInt(phoneCursor.getString(m));
				int phoneColumn = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int phoneNumberType = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				String temStr = phoneCursor.getString(phoneNumberType);
				if (temStr != null) {
					int numberType = Integer.parseInt(temStr);
					String numberString = phoneCursor.getString(phoneColumn);
					String lookupkey = phoneCursor
							.getString(phoneCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
					contactList.addNumber(contactId, numberType, numberString, lookupkey);
				}
			} while (phoneCursor.moveToNext());
		}
		AndroidUtils.closeCursor(phoneCursor);
		return;
	}

	/***
	 * 初始化通话记录,计算通话频率
	 * 
	 * @param context
	 * @return void
	 */

	public static void initFrequency(Context context) {
		if (context == null) {
			return;
		}
		// loadCallLog returns one entry per name-and-id key with its call count; each count is
		// added to contactList against that entry's id, and the index is re-sorted with argument 0
		// once all are added.
		Map<String, CallLogs> callMaps = loadCallLog(context);

		if (callMaps == null) {
			return;
		}

		Iterator<String> iter = callMaps.keySet().iterator();
		if (iter == null) {
			return;
		}

		while (iter.hasNext()) {
			String key = iter.next();
			// A key mapped to null is skipped rather than passed on.
			if (callMaps.get(key) == null) {
				continue;
			}
			contactList.addFrequency(callMaps.get(key).count, callMaps.get(key).rawId);

		}
		contactList.sortListByFrequency(0);
		return;
	}

	/***
	 * 查询手机通话记录
	 * 
	 * @param context
	 * @return Map<String, CallLogs>
	 */

	public static Map<String, CallLogs> loadCallLog(Context context) {
		// Keys are person text joined with rawId and ordered as strings: "Ann" with id 12 gives
		// "Ann12", and a number "5550" with no cached name and id -1 gives "5550-1".
		Map<String, CallLogs> callMaps = new TreeMap<String, CallLogs>();
		if (context == null) {
			return null;
		}
		Cursor cursor = null;
		String queryString = null;
		cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,

		new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
				CallLog.Calls.TYPE }, queryString, null, "date desc");

		if (cursor == null) {
			return null;
		}

		// An empty call log gives an empty map; null means a null context or a null cursor.
		if (!cursor.moveToFirst()) {
			AndroidUtils.closeCursor(cursor);
			return callMaps;
		}
		do {
			try {
				CallLogs callLog = new CallLogs();
				callLog.person = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
				callLog.address = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				// The number passes through AndroidUtils.deleteHead before the contactList lookup,
				// and a -1 result decides whether a missing cached name is taken from contactList
				// or from the number itself.
				callLog.address = AndroidUtils.deleteHead(callLog.address);
				callLog.rawId = contactList.getRawIdByNumber(callLog.address, 0);
				callLog.date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
				callLog.type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
				if (callLog.person == null) {
					if (callLog.rawId != -1) {
						callLog.person = contactList.getNameByNumber(callLog.address, 0);
					} else {
						callLog.person = callLog.address;
					}
				}

				// Rows arrive newest first, so each key keeps the newest call's date and type and
				// later rows only add to its count; continue inside the do-while still runs
				// moveToNext, so the loop advances.
				if (callMaps.containsKey(callLog.person + callLog.rawId)) {
					callMaps.get(callLog.person + callLog.rawId).count = callMaps.get(callLog.person
							+ callLog.rawId).count + 1;
					continue;
				}
				// The first row of a key is stored with its count raised by one, counting that row
				// itself.
				callLog.count = callLog.count + 1;
				callMaps.put(callLog.person + callLog.rawId, callLog);
			} catch (Exception e) {
				Log.e(TAG, "read callLog error!");
				continue;
			}
		} while (cursor.moveToNext());
		AndroidUtils.closeCursor(cursor);
		return callMaps;
	}

	/**
	 * 返回所有电话号码的Info
	 * 
	 * @param contactId
	 * @return List<DataInfo>
	 */
	public static List<DataInfo> getAllPhonesInfo(Context context, int contactId) {

		List<DataInfo> numInfoList = null;
		if (context == null) {
			return numInfoList;
		}
		ContentResolver cr = context.getContentResolver();
		numInfoList = new ArrayList<DataInfo>();
		// Reads all phone rows of the contact; no rows give an empty list, null comes only from a
		// null context, and rows with a null type are skipped.
		Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
				new String[] { contactId + "" }, null);

		if (phoneCursor != null) {
			int iNumCount = phoneCursor.getCount();
			if (iNumCount > 0) {
				if (phoneCursor.moveToFirst()) {
					do {
						int phoneColumn = phoneCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
						int phoneNumberType = phoneCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
						String temStr = phoneCursor.getString(phoneNumberType);
						if (temStr != null) {
							DataInfo numInfo = new DataInfo();
							numInfo.numberType = Integer.parseInt(temStr);
							numInfo.numberString = phoneCursor.getString(phoneColumn);
							numInfoList.add(numInfo);
						}
					} while (phoneCursor.moveToNext());
				}
			}
		}
		AndroidUtils.closeCursor(phoneCursor);
		return numInfoList;
	}

	/**
	 * 修改指定联系人的姓名
	 * 
	 * @param mContext
	 * @param rowid
	 * @return void
	 */
	public static void moditifyNameById(Context mContext, int rowid) {
		ContentResolver resolver = null;
		Cursor cursor = null;
		resolver = mContext.getContentResolver();
		// Reads the contact's display name and hands it with the same id to
		// ContactUtils.modContact; no matching row means nothing is called, and mContext must not
		// be null.
		cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] {
				ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				"_id=?", new String[] { rowid + "" }, null);
		if (cursor == null) {
			return;
		}

		if (cursor.moveToFirst()) {
			String tmpString = cursor.getString(1);
			ContactUtils.modContact(mContext, rowid, tmpString);
		}
		cursor.close();
		return;
	}

	/***
	 * 将指定联系人及其电话加入搜索列表
	 * 
	 * @param mContext
	 * @param rowid
	 * @return void
	 */

	public static void addById(Context mContext, int rowid) {
		ContentResolver resolver = null;
		Cursor cursor = null;
		resolver = mContext.getContentResolver();
		// Single-contact form of initRawIdAndName plus initRawIdAndPhones: the name goes into
		// contactList first, then each phone row with a non-null type; phones are queried only
		// when the contact row exists.
		cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] {
				ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				"_id=?", new String[] { rowid + "" }, null);
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			String name = cursor.getString(1);
			contactList.addContactInfo(name, rowid);
			Cursor phoneCursor = mContext
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] {
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									ContactsContract.CommonDataKinds.Phone.TYPE,
									ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY },
							ContactsContract.Contacts.Entity.CONTACT_ID + "=?",
							new String[] { rowid + "" }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					int m = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
					int contactId = Integer.parseInt(phoneCursor.getString(m));
					int phoneColumn = phoneCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int phoneNumberType = phoneCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					String temStr = phoneCursor.getString(phoneNumberType);
					if (temStr != null) {
						int numberType = Integer.parseInt(temStr);
						String numberString = phoneCursor.getString(phoneColumn);
						String lookupkey = phoneCursor
								.getString(phoneCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
						contactList.addNumber(contactId, numberType, numberString, lookupkey);
					}
				}
			}
			AndroidUtils.closeCursor(phoneCursor);
		}

		cursor.close();
		return;
	}

	/***
	 * 判断指定contactId的联系人是否存在
	 * 
	 * @param mContext
	 * @param rowContactId
	 * @return boolean
	 */

	public static boolean isExist(Context mContext, long rowContactId) {

		// Counts raw contacts whose contact_id equals the quoted value, since Phone.CONTACT_ID
		// resolves to that same column; a null cursor counts as 0, giving false.
		Cursor cursorOriginal = mContext.getContentResolver().query(
				ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts.CONTACT_ID },
				Phone.CONTACT_ID + "='" + rowContactId + "'", null, null);

		int count = cursorOriginal == null ? 0 : cursorOriginal.getCount();
		AndroidUtils.closeCursor(cursorOriginal);
		boolean retValue = count > 0;
		return retValue;
	}

}
