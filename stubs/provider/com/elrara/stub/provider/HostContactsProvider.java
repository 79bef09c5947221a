/*
 * Stand-in for the phone's contacts provider (com.android.contacts) and call-log provider
 * (call_log). Both are part of the host, not of the app, and Robolectric has neither. It keeps
 * its rows in SQLite with the table and column names of the platform, serves the URIs the app
 * queries, inserts, updates and deletes, and notifies observers after each change.
 * Register it (it is not in the app manifest) with
 *   Robolectric.setupContentProvider(HostContactsProvider.class, HostContactsProvider.AUTHORITIES)
 */
package com.elrara.stub.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class HostContactsProvider extends ContentProvider {
	/** Both authorities, for Robolectric.setupContentProvider: one instance serves the two. */
	public static final String AUTHORITIES = ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY;

	private static final int CONTACTS = 1;
	private static final int CONTACTS_ID = 2;
	private static final int CONTACTS_LOOKUP = 3;
	private static final int CONTACTS_LOOKUP_ID = 4;
	private static final int CONTACTS_STREQUENT = 5;
	private static final int RAW_CONTACTS = 10;
	private static final int RAW_CONTACTS_ID = 11;
	private static final int DATA = 20;
	private static final int DATA_ID = 21;
	private static final int PHONES = 22;
	private static final int PHONES_ID = 23;
	private static final int PHONES_FILTER = 24;
	private static final int EMAILS = 25;
	private static final int USAGE_FEEDBACK = 26;
	private static final int CALLS = 30;
	private static final int CALLS_ID = 31;

	/**
	 * Only these paths are served: any other contacts or call-log URI throws
	 * IllegalArgumentException here, where the platform's providers answer many more.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String c = ContactsContract.AUTHORITY;
		MATCHER.addURI(c, "contacts", CONTACTS);
		MATCHER.addURI(c, "contacts/#", CONTACTS_ID);
		MATCHER.addURI(c, "contacts/lookup/*", CONTACTS_LOOKUP);
		MATCHER.addURI(c, "contacts/lookup/*/#", CONTACTS_LOOKUP_ID);
		MATCHER.addURI(c, "contacts/strequent", CONTACTS_STREQUENT);
		MATCHER.addURI(c, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(c, "raw_contacts/#", RAW_CONTACTS_ID);
		MATCHER.addURI(c, "data", DATA);
		MATCHER.addURI(c, "data/#", DATA_ID);
		MATCHER.addURI(c, "data/phones", PHONES);
		MATCHER.addURI(c, "data/phones/#", PHONES_ID);
		MATCHER.addURI(c, "data/phones/filter", PHONES_FILTER);
		MATCHER.addURI(c, "data/phones/filter/*", PHONES_FILTER);
		MATCHER.addURI(c, "data/emails", EMAILS);
		MATCHER.addURI(c, "data/usagefeedback/*", USAGE_FEEDBACK);
		MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
		MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALLS_ID);
	}

	private SQLiteOpenHelper mHelper;
	/** Nesting of applyBatch; notifications wait until the outermost batch ends. */
	private int mBatch;
	private boolean mContactsChanged;
	private boolean mCallsChanged;

	@Override
	public boolean onCreate() {
		// in memory: each registration starts with an empty phone
		mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				createTables(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static void createTables(SQLiteDatabase db) {
		db.execSQL("create table contacts (_id integer primary key autoincrement, name_raw_contact_id integer,"
				+ " photo_id integer, lookup text, times_contacted integer not null default 0,"
				+ " last_time_contacted integer, starred integer not null default 0,"
				+ " contact_last_updated_timestamp integer)");
		db.execSQL("create table raw_contacts (_id integer primary key autoincrement, contact_id integer,"
				+ " account_name text, account_type text, sourceid text, version integer not null default 1,"
				+ " dirty integer not null default 0, deleted integer not null default 0, display_name text,"
				+ " display_name_alt text, display_name_source integer not null default 0, sort_key text,"
				+ " sort_key_alt text, times_contacted integer not null default 0, last_time_contacted integer,"
				+ " starred integer not null default 0)");
		StringBuilder data = new StringBuilder("create table data (_id integer primary key autoincrement,"
				+ " raw_contact_id integer not null, mimetype text not null, is_primary integer not null default 0,"
				+ " is_super_primary integer not null default 0, data_version integer not null default 0,"
				+ " times_used integer not null default 0, last_time_used integer");
		for (int i = 1; i <= 14; i++) {
			data.append(", data").append(i).append(" text");
		}
		data.append(", data15 blob, data_sync1 text, data_sync2 text, data_sync3 text, data_sync4 text)");
		db.execSQL(data.toString());
		db.execSQL("create table calls (_id integer primary key autoincrement, number text,"
				+ " presentation integer not null default 1, date integer, duration integer, data_usage integer,"
				+ " type integer, features integer not null default 0, new integer, name text, numbertype integer,"
				+ " numberlabel text, countryiso text, voicemail_uri text, is_read integer, geocoded_location text,"
				+ " lookup_uri text, matched_number text, normalized_number text, photo_id integer not null default 0,"
				+ " formatted_number text, transcription text, subscription_component_name text,"
				+ " subscription_id text, last_modified integer)");
		// the shapes of the platform's views: a contact is its name raw contact, a data row
		// carries its raw contact's and contact's columns
		String contactCols = "c._id as contact_id, r.display_name as display_name,"
				+ " r.display_name_alt as display_name_alt, r.display_name_source as display_name_source,"
				+ " r.sort_key as sort_key, r.sort_key_alt as sort_key_alt, c.lookup as lookup,"
				+ " c.photo_id as photo_id,"
				+ " case when c.photo_id is null then null else 'content://com.android.contacts/contacts/' || c._id || '/photo' end as photo_thumb_uri,"
				+ " case when c.photo_id is null then null else 'content://com.android.contacts/contacts/' || c._id || '/display_photo' end as photo_uri,"
				+ " c.times_contacted as times_contacted, c.last_time_contacted as last_time_contacted,"
				+ " c.starred as starred, 1 as in_visible_group, c.contact_last_updated_timestamp as contact_last_updated_timestamp,"
				+ " (select count(*) > 0 from data p join raw_contacts pr on p.raw_contact_id = pr._id"
				+ " where pr.contact_id = c._id and p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') as has_phone_number";
		// Every contact gets in_visible_group 1 whatever its groups, and photo_thumb_uri and
		// photo_uri are only built from the contact id, with no photo stored behind them.
		db.execSQL("create view view_contacts as select c._id as _id, c.name_raw_contact_id as name_raw_contact_id, "
				+ contactCols + " from contacts c join raw_contacts r on r._id = c.name_raw_contact_id");
		StringBuilder dataCols = new StringBuilder("d._id as _id, d.raw_contact_id as raw_contact_id, d.mimetype as mimetype,"
				+ " d.is_primary as is_primary, d.is_super_primary as is_super_primary, d.data_version as data_version,"
				+ " d.times_used as times_used, d.last_time_used as last_time_used");
		for (int i = 1; i <= 15; i++) {
			dataCols.append(", d.data").append(i).append(" as data").append(i);
		}
		for (int i = 1; i <= 4; i++) {
			dataCols.append(", d.data_sync").append(i).append(" as data_sync").append(i);
		}
		dataCols.append(", dr.version as version, dr.dirty as dirty, dr.deleted as deleted,"
				+ " dr.account_name as account_name, dr.account_type as account_type, dr.sourceid as sourceid");
		db.execSQL("create view view_data as select " + dataCols + ", " + contactCols
				+ " from data d join raw_contacts dr on dr._id = d.raw_contact_id"
				+ " join contacts c on c._id = dr.contact_id join raw_contacts r on r._id = c.name_raw_contact_id");
	}

	@Override
	public String getType(Uri uri) {
		switch (match(uri)) {
		case CONTACTS:
		case CONTACTS_STREQUENT:
			return ContactsContract.Contacts.CONTENT_TYPE;
		case CONTACTS_ID:
		case CONTACTS_LOOKUP:
		case CONTACTS_LOOKUP_ID:
			return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
		case RAW_CONTACTS:
			return ContactsContract.RawContacts.CONTENT_TYPE;
		case RAW_CONTACTS_ID:
			return ContactsContract.RawContacts.CONTENT_ITEM_TYPE;
		case PHONES:
		case PHONES_FILTER:
			return Phone.CONTENT_TYPE;
		case PHONES_ID:
			return Phone.CONTENT_ITEM_TYPE;
		case EMAILS:
			return Email.CONTENT_TYPE;
		case CALLS:
			return CallLog.Calls.CONTENT_TYPE;
		case CALLS_ID:
			return CallLog.Calls.CONTENT_ITEM_TYPE;
		default:
			// Every other matched path, data/# included, gets the Data list type here, where the
			// platform answers data/# with the row's own mimetype.
			return ContactsContract.Data.CONTENT_TYPE;
		}
	}

	private static int match(Uri uri) {
		int code = MATCHER.match(uri);
		if (code == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String limit = null;
		int code = match(uri);
		switch (code) {
		case CONTACTS:
			qb.setTables("view_contacts");
			break;
		case CONTACTS_ID:
			qb.setTables("view_contacts");
			qb.appendWhere("_id = " + ContentUris.parseId(uri));
			break;
		case CONTACTS_LOOKUP:
		case CONTACTS_LOOKUP_ID:
			qb.setTables("view_contacts");
			qb.appendWhere("lookup = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(2));
			break;
		case CONTACTS_STREQUENT:
			qb.setTables("view_contacts");
			// Only filters to starred or once-contacted contacts, in the caller's sort order; the
			// platform's strequent list puts starred contacts ahead of frequent ones and adds
			// columns of its own.
			qb.appendWhere("(starred = 1 or times_contacted > 0)");
			if ("true".equals(uri.getQueryParameter("strequent_phone_only"))) {
				qb.appendWhere(" and has_phone_number = 1");
			}
			break;
		case RAW_CONTACTS:
			qb.setTables("raw_contacts");
			break;
		case RAW_CONTACTS_ID:
			qb.setTables("raw_contacts");
			qb.appendWhere("_id = " + ContentUris.parseId(uri));
			break;
		case DATA:
			qb.setTables("view_data");
			break;
		case DATA_ID:
			qb.setTables("view_data");
			qb.appendWhere("_id = " + ContentUris.parseId(uri));
			break;
		case PHONES:
		case PHONES_ID:
		case PHONES_FILTER:
			qb.setTables("view_data");
			qb.appendWhere("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
			if (code == PHONES_ID) {
				qb.appendWhere(" and _id = " + ContentUris.parseId(uri));
			} else if (code == PHONES_FILTER) {
				// a name word starting with the text, or a number holding its digits
				String filter = uri.getPathSegments().size() > 3 ? uri.getPathSegments().get(3) : "";
				// A plain LIKE match: "ann 55" matches a display name starting with "ann 55" or
				// holding the word "ann 55", or a number holding "55" once spaces and dashes are
				// dropped, unlike the platform's name-lookup and phone-number matching.
				String digits = filter.replaceAll("[^0-9+]", "");
				qb.appendWhere(" and (display_name like ");
				qb.appendWhereEscapeString(filter + "%");
				qb.appendWhere(" or display_name like ");
				qb.appendWhereEscapeString("% " + filter + "%");
				if (digits.length() > 0) {
					qb.appendWhere(" or replace(replace(data1, ' ', ''), '-', '') like ");
					qb.appendWhereEscapeString("%" + digits + "%");
				}
				qb.appendWhere(")");
			}
			break;
		case EMAILS:
			qb.setTables("view_data");
			qb.appendWhere("mimetype = '" + Email.CONTENT_ITEM_TYPE + "'");
			break;
		case CALLS:
			qb.setTables("calls");
			break;
		case CALLS_ID:
			qb.setTables("calls");
			qb.appendWhere("_id = " + ContentUris.parseId(uri));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (uri.getQueryParameter("limit") != null) {
			limit = uri.getQueryParameter("limit");
		}
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// the selections and sort orders are the caller's SQL, sub-selects included
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
		c.setNotificationUri(getContext().getContentResolver(), notifyUri(code));
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = match(uri);
		Uri result;
		synchronized (this) {
			SQLiteDatabase db = mHelper.getWritableDatabase();
			ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
			switch (code) {
			case RAW_CONTACTS:
				result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, insertRawContact(db, v));
				break;
			case DATA:
			case PHONES:
			case EMAILS:
				if (code == PHONES) {
					v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				} else if (code == EMAILS) {
					v.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
				}
				long dataId = db.insertOrThrow("data", null, v);
				long rawId = v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
				rawContactChanged(db, rawId);
				result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId);
				break;
			case CALLS:
				if (!v.containsKey(CallLog.Calls.DATE)) {
					v.put(CallLog.Calls.DATE, System.currentTimeMillis());
				}
				result = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insertOrThrow("calls", null, v));
				break;
			default:
				throw new UnsupportedOperationException("Cannot insert into " + uri);
			}
		}
		changed(code);
		return result;
	}

	/** A raw contact joins a contact of its own, as the platform's aggregator does for new names. */
	private long insertRawContact(SQLiteDatabase db, ContentValues v) {
		v.remove(ContactsContract.RawContacts.CONTACT_ID);
		v.put(ContactsContract.RawContacts.DIRTY, 1);
		long rawId = db.insertOrThrow("raw_contacts", null, v);
		ContentValues c = new ContentValues();
		c.put("name_raw_contact_id", rawId);
		c.put(ContactsContract.Contacts.LOOKUP_KEY, "0r" + rawId);
		c.put(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, System.currentTimeMillis());
		// A contact is never joined to an existing one, even one with the same name, so two raw
		// contacts always mean two contacts here, unlike the platform's aggregator.
		long contactId = db.insertOrThrow("contacts", null, c);
		ContentValues r = new ContentValues();
		r.put(ContactsContract.RawContacts.CONTACT_ID, contactId);
		db.update("raw_contacts", r, "_id = ?", new String[] { "" + rawId });
		return rawId;
	}

	/**
	 * After a data change: the raw contact's version goes up, it is dirty, and its display name,
	 * sort key and the contact's photo follow its data rows.
	 */
	private void rawContactChanged(SQLiteDatabase db, long rawId) {
		String name = null;
		int source = 0;
		Cursor d = db.query("data", new String[] { "mimetype", "data1", "data2", "data3", "_id" },
				"raw_contact_id = ?", new String[] { "" + rawId }, null, null, "_id");
		Long photoId = null;
		int best = 0;
		while (d.moveToNext()) {
			String mime = d.getString(0);
			String text = d.getString(1);
			int rank = 0;
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
				rank = 40;
				if (TextUtils.isEmpty(text)) {
					text = ((d.isNull(2) ? "" : d.getString(2)) + " " + (d.isNull(3) ? "" : d.getString(3))).trim();
				}
			} else if (Nickname.CONTENT_ITEM_TYPE.equals(mime)) {
				rank = 35;
			} else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
				rank = 30;
			} else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
				rank = 20;
			} else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
				rank = 10;
			} else if (Photo.CONTENT_ITEM_TYPE.equals(mime) && photoId == null) {
				photoId = d.getLong(4);
			}
			if (rank > best && !TextUtils.isEmpty(text)) {
				best = rank;
				name = text;
				source = rank;
			}
		}
		d.close();
		// display_name_alt, sort_key and sort_key_alt all get the chosen name as it is, where the
		// platform builds a family-name-first form and locale sort keys.
		db.execSQL("update raw_contacts set version = version + 1, dirty = 1, display_name = ?, display_name_alt = ?,"
				+ " sort_key = ?, sort_key_alt = ?, display_name_source = ? where _id = ?",
				new Object[] { name, name, name, name, source, rawId });
		db.execSQL("update contacts set photo_id = ?, contact_last_updated_timestamp = ?"
				+ " where _id = (select contact_id from raw_contacts where _id = ?)",
				new Object[] { photoId, System.currentTimeMillis(), rawId });
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count;
		synchronized (this) {
			SQLiteDatabase db = mHelper.getWritableDatabase();
			switch (code) {
			case DATA:
			case DATA_ID:
			case PHONES:
			case PHONES_ID: {
				String where = where(code, uri, selection);
				Set<Long> raws = ids(db, "select raw_contact_id from view_data where " + where, selectionArgs);
				count = db.update("data", values, "_id in (select _id from view_data where " + where + ")", selectionArgs);
				for (Long raw : raws) {
					rawContactChanged(db, raw);
				}
				break;
			}
			case RAW_CONTACTS:
			case RAW_CONTACTS_ID: {
				ContentValues v = new ContentValues(values);
				v.remove(ContactsContract.RawContacts.CONTACT_ID);
				count = db.update("raw_contacts", v, where(code, uri, selection), selectionArgs);
				break;
			}
			case CONTACTS:
			case CONTACTS_ID:
				count = db.update("contacts", values, where(code, uri, selection), selectionArgs);
				break;
			case USAGE_FEEDBACK: {
				// the data ids of the path were used once more; their contacts were contacted
				String ids = uri.getPathSegments().get(2).replaceAll("[^0-9,]", "");
				if (ids.length() == 0) {
					return 0;
				}
				count = db.update("data", timesUsed(), "_id in (" + ids + ")", null);
				db.execSQL("update contacts set times_contacted = times_contacted + 1, last_time_contacted = ?"
						+ " where _id in (select contact_id from view_data where _id in (" + ids + "))",
						new Object[] { System.currentTimeMillis() });
				break;
			}
			case CALLS:
			case CALLS_ID:
				count = db.update("calls", values, where(code, uri, selection), selectionArgs);
				break;
			default:
				throw new UnsupportedOperationException("Cannot update " + uri);
			}
		}
		if (count > 0) {
			changed(code);
		}
		return count;
	}

	private static ContentValues timesUsed() {
		ContentValues v = new ContentValues();
		v.put("last_time_used", System.currentTimeMillis());
		return v;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count;
		synchronized (this) {
			SQLiteDatabase db = mHelper.getWritableDatabase();
			switch (code) {
			case CONTACTS:
			case CONTACTS_ID:
			case CONTACTS_LOOKUP:
			case CONTACTS_LOOKUP_ID: {
				String where = code == CONTACTS_LOOKUP || code == CONTACTS_LOOKUP_ID
						? "lookup = " + android.database.DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2))
						: where(code, uri, selection);
				Set<Long> contacts = ids(db, "select _id from view_contacts where " + where, selectionArgs);
				count = 0;
				for (Long contact : contacts) {
					for (Long raw : ids(db, "select _id from raw_contacts where contact_id = " + contact, null)) {
						deleteRawContact(db, raw);
					}
					count++;
				}
				break;
			}
			case RAW_CONTACTS:
			case RAW_CONTACTS_ID: {
				// a phone-only raw contact has no sync account: it goes at once
				Set<Long> raws = ids(db, "select _id from raw_contacts where " + where(code, uri, selection), selectionArgs);
				for (Long raw : raws) {
					// Every raw contact is removed at once with its data rows, even one with a
					// sync account, which the platform would only mark deleted for its sync
					// adapter.
					deleteRawContact(db, raw);
				}
				count = raws.size();
				break;
			}
			case DATA:
			case DATA_ID:
			case PHONES:
			case PHONES_ID: {
				String where = where(code, uri, selection);
				Set<Long> raws = ids(db, "select raw_contact_id from view_data where " + where, selectionArgs);
				count = db.delete("data", "_id in (select _id from view_data where " + where + ")", selectionArgs);
				for (Long raw : raws) {
					rawContactChanged(db, raw);
				}
				break;
			}
			case CALLS:
			case CALLS_ID:
				count = db.delete("calls", where(code, uri, selection), selectionArgs);
				break;
			default:
				throw new UnsupportedOperationException("Cannot delete " + uri);
			}
		}
		if (count > 0) {
			changed(code);
		}
		return count;
	}

	private static void deleteRawContact(SQLiteDatabase db, long rawId) {
		String[] args = new String[] { "" + rawId };
		long contactId = -1;
		Cursor c = db.rawQuery("select contact_id from raw_contacts where _id = ?", args);
		if (c.moveToFirst()) {
			contactId = c.getLong(0);
		}
		c.close();
		db.delete("data", "raw_contact_id = ?", args);
		db.delete("raw_contacts", "_id = ?", args);
		db.delete("contacts", "_id = ? and not exists (select 1 from raw_contacts where contact_id = ?)",
				new String[] { "" + contactId, "" + contactId });
	}

	/** The caller's selection, narrowed to the id of an item URI. */
	private static String where(int code, Uri uri, String selection) {
		String sel = TextUtils.isEmpty(selection) ? "1" : "(" + selection + ")";
		switch (code) {
		case CONTACTS_ID:
		case RAW_CONTACTS_ID:
		case DATA_ID:
		case PHONES_ID:
		case CALLS_ID:
			return "_id = " + ContentUris.parseId(uri) + " and " + sel;
		case PHONES:
			return "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "' and " + sel;
		default:
			return sel;
		}
	}

	private static Set<Long> ids(SQLiteDatabase db, String sql, String[] args) {
		Set<Long> ids = new LinkedHashSet<Long>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			ids.add(c.getLong(0));
		}
		c.close();
		return ids;
	}

	/** Ops are applied in one transaction, back references included; observers hear of it once. */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db;
		ContentProviderResult[] results;
		synchronized (this) {
			db = mHelper.getWritableDatabase();
			mBatch++;
			db.beginTransaction();
			try {
				results = super.applyBatch(operations);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				mBatch--;
			}
		}
		changed(-1);
		return results;
	}

	private static Uri notifyUri(int code) {
		// Depends on the calls codes being the highest, so codes of 30 or more go to the call log
		// and all lower ones to Contacts.CONTENT_URI.
		return code >= CALLS ? CallLog.Calls.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI;
	}

	/**
	 * The platform notifies its whole authority; here one URI per authority stands for it
	 * (Contacts.CONTENT_URI, CallLog.Calls.CONTENT_URI), which is what the app observes.
	 */
	private void changed(int code) {
		boolean contacts;
		boolean calls;
		synchronized (this) {
			if (code >= CALLS) {
				mCallsChanged = true;
			} else if (code >= 0) {
				mContactsChanged = true;
			}
			if (mBatch > 0) {
				return;
			}
			contacts = mContactsChanged;
			calls = mCallsChanged;
			mContactsChanged = false;
			mCallsChanged = false;
		}
		ContentResolver resolver = getContext().getContentResolver();
		if (contacts) {
			resolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null, false);
		}
		if (calls) {
			resolver.notifyChange(CallLog.Calls.CONTENT_URI, null, false);
		}
	}

	/**
	 * What the phone's own contacts app does to add a contact: one raw contact with a name row and
	 * a mobile row per number. Returns the contact id (Phone.CONTACT_ID).
	 */
	public static long addContact(Context context, String name, String... numbers) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		for (String number : numbers) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, number)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		try {
			ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			Cursor c = context.getContentResolver().query(results[0].uri,
					new String[] { ContactsContract.RawContacts.CONTACT_ID }, null, null, null);
			try {
				c.moveToFirst();
				return c.getLong(0);
			} finally {
				c.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("contacts provider stand-in not registered?", e);
		}
	}

	/** What the phone writes after a call: one row of the call log. Returns its id. */
	public static long addCall(Context context, String number, String name, int type, long date, long duration) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, duration);
		v.put(CallLog.Calls.NEW, 1);
		return ContentUris.parseId(context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v));
	}
}
