/*
 * Mirrors the server's copy of the address book in a local SQLite table keyed by phone number.
 * Callers get one shared helper from getInstancer, read every row with getContacts and write a
 * batch with addContacts, which needs the server map to supply ids. A per-instance lock makes
 * reads and writes run one at a time.
 */
package com.elrara.call.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.db.model.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactServerDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "contact_server.db";
	private static final String CONTACT_SERVER_DB_NAME = "contact_server";

	/**
	 * phonenum is the primary key, so each number has at most one row, and id holds the server's
	 * id for it.
	 */
	private static final String CONTACT_SERVER_CREATE = "create table if not exists "
			+ CONTACT_SERVER_DB_NAME
			+ "(id integer,phonenum text primary key,phonename text,version integer)";
	private static final int DB_VERSION = 1;

	private static ContactServerDBHelper mContactServerDBHelper;

	private Object mObject = new Object();

	public ContactServerDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public ContactServerDBHelper(Context context) {
		// The file name is the getNum(context) value followed by contact_server.db, and it is
		// fixed when the instance is built.
		this(context, DomicallPreference.getNum(context) + DB_NAME, null,
				DB_VERSION);
	}

	/**
	 * The first caller's context builds the single instance, and later calls return that instance
	 * whatever context they pass.
	 */
	public static ContactServerDBHelper getInstancer(Context mContext) {
		synchronized (ContactServerDBHelper.class) {
			if (mContactServerDBHelper == null) {
				mContactServerDBHelper = new ContactServerDBHelper(mContext);
			}
			return mContactServerDBHelper;
		}
	}

	/**
	 * 获取服务器端保存的通讯录
	 */
	public Map<String, Contact> getContacts() {
		synchronized (mObject) {
			// Rows go into a map keyed by phone number, which is the form addContacts expects for
			// its server lookup.
			Map<String, Contact> listContacts = new HashMap<String, Contact>();
			SQLiteDatabase mDb = getReadableDatabase();
			Cursor mCursor = mDb.rawQuery("select * from "
					+ CONTACT_SERVER_DB_NAME, null);
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					Contact mContact = new Contact();
					mContact.setId(mCursor.getInt(mCursor
							.getColumnIndex("id")));
					mContact.setPhone(mCursor.getString(mCursor
							.getColumnIndex("phonenum")));
					mContact.setName(mCursor.getString(mCursor
							.getColumnIndex("phonename")));
					mContact.version = mCursor.getInt(mCursor
							.getColumnIndex("version"));
					listContacts.put(
							mCursor.getString(mCursor.getColumnIndex("phonenum")),
							mContact);
				}
				AndroidUtils.closeCursor(mCursor);
				return listContacts;
			} else {
				return listContacts;
			}
		}
	}

	public void addContacts(List<Contact> listContacts,
			Map<String, Contact> serverContacts) {

		synchronized (mObject) {
			if (listContacts != null && listContacts.size() > 0) {
				SQLiteDatabase db = getWritableDatabase();
				db.beginTransaction();
				for (Contact mContact : listContacts) {
					if (!TextUtils.isEmpty(mContact.getPhone())) {
						String key = mContact.getPhone();
						// -1 marks a number the server map does not know, and such contacts are
						// skipped without any write. A null map skips every contact.
						int server_id = -1;

						if (serverContacts != null) {
							server_id = serverContacts.containsKey(key) ? serverContacts
									.get(key).id : -1;
						}

						if (server_id == -1) {
							continue;
						}

						// An empty name falls back to the phone number: phone 5551234 with no name
						// is stored with phonename 5551234.
						String name = TextUtils.isEmpty(mContact.getName()) ? mContact
								.getPhone() : mContact.getName();

						// Deleting before inserting replaces any existing row for the number,
						// because a plain insert would collide on the phonenum primary key.
						db.execSQL("delete from " + CONTACT_SERVER_DB_NAME
								+ " where phonenum = ?;",
								new Object[] { mContact.getPhone() });
						db.execSQL("insert into " + CONTACT_SERVER_DB_NAME
								+ " values(?,?,?,?);", new Object[] {
								server_id, mContact.getPhone(), name,
								mContact.version });
					}
				}
				// All replacements in one call commit together in the single transaction opened
				// before the loop.
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CONTACT_SERVER_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + CONTACT_SERVER_DB_NAME);
	}
}
