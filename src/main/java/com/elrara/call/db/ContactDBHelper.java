/*
 * Keeps a local SQLite copy of the device contacts, enriched with pinyin spellings and their
 * phone-keypad digit forms, so contacts can be found by name, initials or digits typed on a dial
 * pad. Contacts arrive as Contact lists and pass through one of four insertContact variants. Two
 * write rows at once with bound arguments and two append literal SQL statements to a caller's
 * StringBuilder; each pair falls back to HanziToPinyin when no character-to-pinyin map is given. A
 * name whose characters have several readings becomes one row per reading combination, all sharing
 * the same rowid, and most listing and search queries keep only rowids with fewer than 10 such
 * rows before grouping. queryAllContacts and queryAllContacts_List_Map also read and update
 * OringinalDBOperator.mapContacts, a shared per-contact version record used to flag changed
 * contacts.
 */
package com.elrara.call.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.elrara.call.IMConst;
import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.SettingPreference_;
import com.elrara.call.comm.manager.Han2CodeManager;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.model.Contact;
import com.elrara.call.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import libcore.icu.HanziToPinyin;

/**
 * Each method fetches its database from getReadableDatabase or getWritableDatabase when called.
 * getUserInfo, init, syncContact and sync close that database afterwards, while the other methods
 * leave it open.
 */
public class ContactDBHelper extends SQLiteOpenHelper {
	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next open,
	 * and both drop every contact row and the version table.
	 */
	private final static int VERSION = 9;
	/**
	 * Needed only by onUpgrade, which uses it to update preferences; it is whatever Context the
	 * constructor received.
	 */
	private Context mContext;
	/**
	 * Public, static and mutable, so every instance and any outside writer share one table. getNum
	 * looks keys up exactly as given and the map-driven insertContact variants upper-case each
	 * character first, so only the 26 upper-case letters have entries.
	 */
	public static Map<String, String> mapCharNum = new HashMap<String, String>();

	static {
		// Letters are grouped as on a phone keypad, three per digit except PQRS on 7 and WXYZ on
		// 9, so "ZHANG" spells "94264".
		mapCharNum.put("A", "2");
		mapCharNum.put("B", "2");
		mapCharNum.put("C", "2");
		mapCharNum.put("D", "3");
		mapCharNum.put("E", "3");
		mapCharNum.put("F", "3");
		mapCharNum.put("G", "4");
		mapCharNum.put("H", "4");
		mapCharNum.put("I", "4");
		mapCharNum.put("J", "5");
		mapCharNum.put("K", "5");
		mapCharNum.put("L", "5");
		mapCharNum.put("M", "6");
		mapCharNum.put("N", "6");
		mapCharNum.put("O", "6");
		mapCharNum.put("P", "7");
		mapCharNum.put("Q", "7");
		mapCharNum.put("R", "7");
		mapCharNum.put("S", "7");
		mapCharNum.put("T", "8");
		mapCharNum.put("U", "8");
		mapCharNum.put("V", "8");
		mapCharNum.put("W", "9");
		mapCharNum.put("X", "9");
		mapCharNum.put("Y", "9");
		mapCharNum.put("Z", "9");
	}

	/**
	 * The database file name comes from a string resource: when R.string.is_external reads exactly
	 * "true", the name comes from IMConst.getDBName_contact; otherwise it is CONTACT_DB. Either
	 * way the schema version is VERSION.
	 */
	public ContactDBHelper(Context context) {
		this(
				context,
				context.getResources().getString(R.string.is_external)
						.equals("true") ? IMConst.getDBName_contact(context)
						: CONTACT_DB, null, VERSION);
	}

	/**
	 * Only records the arguments; SQLiteOpenHelper opens or creates the file lazily, on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public ContactDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		mContext = context;
		LogUtils.debug(TAG, "[ContactDBHelper] name " + name);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both statements use "create table if not exists", so running them against an existing
		// file leaves its tables and rows as they are.
		db.execSQL(createContactTable);
		db.execSQL(createVersionTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade does not migrate rows: both tables are dropped and recreated empty, so
		// callers must refill the contact table through init or syncContact afterwards.
		db.execSQL("drop table if exists contact");
		db.execSQL(createContactTable);
		db.execSQL("drop table if exists version");
		db.execSQL(createVersionTable);
		// After the wipe, the row id held in SettingPreference_.getHuiboRowId is added with value
		// 0 to the map from getHuiboRowIds, creating that map when none is stored, and the map is
		// saved back.
		if (mContext != null) {
			Map<Long, Long> maps = SettingPreference_.getHuiboRowIds(mContext);
			if (maps == null) {
				maps = new HashMap<Long, Long>();
			}
			// The 0l literal is a long zero, matching the map's Long value type.
			maps.put(SettingPreference_.getHuiboRowId(mContext), 0l);
			SettingPreference_.setHuiboRowIds(mContext, maps);
		}

	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Same wipe as onUpgrade, but the preference map is left unchanged.
		db.execSQL("drop table if exists contact");
		db.execSQL(createContactTable);
		db.execSQL("drop table if exists version");
		db.execSQL(createVersionTable);
	}

	/**
	 * Default file name, used whenever the is_external resource is not "true".
	 */
	private final static String CONTACT_DB = "contact.db";
	private final static String TAG = "ContactDBHelper";
	/**
	 * Several rows may share one rowid, the contact's id, when the name has several readings. The
	 * quanpin_old and quanpin_numold columns are declared with no type, which SQLite accepts;
	 * their values are stored as given. Because a column is explicitly named rowid, the name rowid
	 * in every query here refers to that column and not to SQLite's built-in row alias.
	 */
	private final static String createContactTable = ""
			+ "create table if not exists "
			+ "contact"
			+ "(_id integer primary key autoincrement,"
			+ "name text,"
			+ "mobile text,"
			+ "lookup text,"
			+ "jianpin text,"
			+ "quanpin text,"
			+ "number text,"
			+ "version integer,"
			+ "quanpin_num text,"
			+ "jianpin_num text,"
			+ "priority integer,"
			+ "rowid integer,"
			+ "quanpin_old,"
			+ "quanpin_numold,"
			+ "orderby text,"
			+ "photoid text,"
			+ "photothumb text,"
			+ "photouri text" + ")";
	/**
	 * Maps a contact rowid to a version number. The version column is text, so insertVersion and
	 * updateVersionById store numbers as text, and getVersionInfos turns them back with getInt.
	 */
	private final static String createVersionTable = "" + "create table if not exists " + "version"
			+ "(id integer primary key autoincrement," + "rowid integer," + "version text" + ")";
	
	private static ContactDBHelper mContactDBHelper;
	/**
	 * Both integers are placed into the statement as quoted literals; id is given null so SQLite
	 * assigns the autoincrement key.
	 */
	public void insertVersion(SQLiteDatabase db, int rowid, int version) {
		db.execSQL("insert into " + "version" + " values(null,'" + rowid
				+ "','" + version + "')");
	}

	public String getUserInfo(Map<String, Object> maps) {
		// Returns the mobiles of one row per rowid as a comma-separated string with a trailing
		// comma, highest priority first. A number is skipped when its AndroidUtils.formatNum form
		// is already a key of maps. With no rows the result is "".
		SQLiteDatabase db = getReadableDatabase();
		Cursor mCursor = db
				.rawQuery(
						"select mobile from contact where 1=1 group by rowid order by  priority desc ",
						null);
		StringBuffer mStringBuffer = new StringBuffer();
		while (mCursor.moveToNext()) {
			// The check uses the formatted number, but the appended value is the raw stored
			// mobile, so maps must be keyed by formatted numbers.
			if (!maps.containsKey(AndroidUtils.formatNum(mCursor.getString(0)))) {
				mStringBuffer.append(mCursor.getString(0));
				mStringBuffer.append(",");
			}
		}
		AndroidUtils.closeCursor(mCursor);
		// Closes the database obtained above, so the next call opens a fresh connection.
		db.close();
		return mStringBuffer.toString();
	}

	/**
	 * The rowid is compared as a quoted literal; SQLite applies the column's integer affinity to
	 * it, so '5' matches rows stored with 5. Every variant row of that contact is removed.
	 */
	public void deleteByRowId(SQLiteDatabase db, int rowId) {
		db.execSQL("delete from contact where rowid=" + "'" + rowId + "';");
	}

	/**
	 * Appends the delete statement instead of running it. The statement ends with ';' so several
	 * can be chained with the insert statements the StringBuilder variants of insertContact
	 * produce.
	 */
	public void deleteByRowId(StringBuilder mStringBuilder, int rowId) {
		int version = Build.VERSION.SDK_INT;
		if (version > 19) {
			mStringBuilder
					.append("delete from contact where rowid=" + "'" + rowId + "';");
		} else {
			mStringBuilder
					.append("delete from contact where rowid=" + "'" + rowId + "';");
		}
	}

	/**
	 * Maps each rowid, as a string, to its version, read from the contact table itself and not
	 * from the version table. Variant rows share a rowid, so they collapse into one key and the
	 * last row read wins. Returns an empty map for an empty table.
	 */
	public Map<String, Integer> getVersionInfos_New() {
		Map<String, Integer> maps = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor mCursor = db.rawQuery("select rowid,version from contact", null);
		if (mCursor != null) {
			maps = new HashMap<String, Integer>();
			while (mCursor.moveToNext()) {
				maps.put(mCursor.getInt(0) + "", mCursor.getInt(1));
			}
			AndroidUtils.closeCursor(mCursor);
		}
		return maps;
	}

	/**
	 * Reads the separate version table on the caller's database, keyed by rowid as a string;
	 * column 0, the autoincrement id, is selected but not used. A duplicate rowid keeps the value
	 * of the last row read.
	 */
	public Map<String, Integer> getVersionInfos(SQLiteDatabase db) {
		Map<String, Integer> maps = null;
		Cursor mCursor = db
				.rawQuery("select id,rowid,version from " + "version", null);
		if (mCursor != null) {
			maps = new HashMap<String, Integer>();
			while (mCursor.moveToNext()) {
				maps.put(mCursor.getInt(1) + "", (int) mCursor.getInt(2));
			}
			AndroidUtils.closeCursor(mCursor);
		}
		return maps;
	}

	/**
	 * Updates every version-table row with that rowid; nothing is inserted when none exists, so
	 * insertVersion must have run first.
	 */
	public void updateVersionById(SQLiteDatabase db, int rowId, int versionNew) {
		db.execSQL("update " + "version" + " set version=" + "'" + versionNew
				+ "'" + " where rowid =" + "'" + rowId + "'");
	}

	/**
	 * Adds one to priority on every row whose mobile equals address exactly, so all variant rows
	 * of a contact rise together. Stored mobiles are AndroidUtils.formatNum output, so address
	 * must be in the same form to match.
	 */
	public void moditifyContactTimes(String address) {
		getWritableDatabase()
				.execSQL(
						"update " + "contact" + " set priority=priority+1 where mobile = ?",
						new Object[] { address });
	}

	/**
	 * Rebuilds the contact table from a full list of contacts. All rows are deleted, the list is
	 * inserted inside one transaction by the map-driven insertContact (which falls back to
	 * HanziToPinyin when mapspinyin is null), and a preferences flag records that initialisation
	 * finished.
	 */
	public void init(Context mContext, Map<String, String> mapspinyin,
			List<Contact> lists, Map<Long, Long> maps, String strs_big_number) {
		long time = System.currentTimeMillis();
		SQLiteDatabase db = getWritableDatabase();
		// The delete runs before beginTransaction, so it takes effect even when the inserts that
		// follow fail.
		db.delete("contact", null, null);
		db.beginTransaction();
		try {
			// Contacts whose id equals this preference value are skipped during insertion; the
			// long value is narrowed to int to match Contact ids.
			int delete_rowId = (int) SettingPreference_
					.getHuiboRowId(mContext);
			insertContact(mContext, mapspinyin, db, lists, delete_rowId, maps,
					strs_big_number);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			System.gc();
			// The flag lives in its own preferences file, named from the package name plus
			// "initcontact", and is written only after the transaction is committed and the
			// database closed; an exception above skips it.
			SharedPreferences mSharedPreferences = mContext
					.getSharedPreferences(mContext.getPackageName()
							+ "initcontact", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.putBoolean("initcontact", true);
			mEditor.commit();
		} catch (Exception e) {
			// A failure is printed and passed to ErrorLogic and is not rethrown, so callers cannot
			// tell from the return whether the table was filled.
			e.printStackTrace();
			ErrorLogic.getInstance().writeError(mContext, e);
		} finally {
			// Elapsed time is logged on success and on failure alike.
			ErrorLogic.getInstance().writeDebug(mContext,
					"[init time :]" + (System.currentTimeMillis() - time));
			LogUtils.print("[init time :]", (System.currentTimeMillis() - time)
					+ "");
		}
	}

	/**
	 * Doubles each single quote so a value fits inside a quoted SQL literal, for example O'Neil
	 * becomes O''Neil. A null stays null, and string concatenation then writes the four letters
	 * null between the quotes.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Maps each character through mapCharNum with an exact-case lookup and copies any other
	 * character unchanged. For example, getNum("ZHANG") gives "94264", while getNum("zhang") gives
	 * "zhang" because lower-case letters have no entry.
	 */
	private String getNum(String strs) {
		String strs_result = "";
		for (int i = 0; i < strs.length(); i++) {
			// Builds the result by repeated string concatenation, one new string per character,
			// which is fine for name-length input.
			if (mapCharNum.containsKey("" + strs.charAt(i))) {
				strs_result += mapCharNum.get("" + strs.charAt(i));
			} else {
				strs_result += strs.charAt(i);
			}
		}
		return strs_result;
	}



	/**
	 * Fallback used when no pinyin map is available: each contact becomes at most one row, built
	 * from HanziToPinyin tokens and written with bound arguments on the caller's database. The
	 * caller owns the transaction.
	 */
	public void insertContact(Context mContext, SQLiteDatabase db,
			List<Contact> lists) {
		Contact mContact;
		String name_temp;
		String quanpin = "";
		String jianpin = "";
		String quanpin_num = "";
		String jianpin_num = "";
		String quanpin_old = "";
		String quanpin_numold = "";
		List<HanziToPinyin.Token> lsTokens = null;
		// The loop's update clause nulls lsTokens after each contact, so the finally block below
		// clears only the list built for the current contact.
		for (Iterator<Contact> iterator = lists.iterator(); iterator.hasNext(); lsTokens = null) {
			mContact = iterator.next();
			// each contact starts its own pinyin
			quanpin = jianpin = quanpin_num = jianpin_num = quanpin_old = quanpin_numold = "";
			// Contacts without a phone number never produce a row.
			if (TextUtils.isEmpty(mContact.getPhone())) {
				continue;
			}
			// Rewrites the phone on the caller's Contact object itself, so the list holds
			// normalised numbers afterwards.
			mContact.setPhone(AndroidUtils.getRightNum(mContact.getPhone()));
			name_temp = mContact.name;
			// A contact with no name is stored and indexed under its phone number.
			if (TextUtils.isEmpty(name_temp)) {
				name_temp = mContact.getPhone();
			}
			LogUtils.print("[insertContact_]", name_temp);
			// Spaces are removed before tokenising, so "Zhang San" and "ZhangSan" produce the same
			// spellings.
			name_temp = name_temp.replace(" ", "");
			try {
				// Tokenisation runs inside the try so one bad name is logged and the loop moves on
				// to the next contact. An empty token list inserts nothing.
				lsTokens = HanziToPinyin.getInstance().get(name_temp);
				if ((lsTokens != null) && (lsTokens.size() != 0)) {
					for (Iterator<HanziToPinyin.Token> iterator1 = lsTokens.iterator(); iterator1
							.hasNext();) {
						HanziToPinyin.Token mToken = iterator1.next();
						// For a token of type 2, the full target goes into quanpin, its first
						// character into jianpin, and getNum gives the digit forms. For example,
						// targets ZHANG and SAN give quanpin ZHANGSAN, jianpin ZS, quanpin_num
						// 94264726, jianpin_num 97, quanpin_old "ZHANG SAN " and quanpin_numold
						// "94264 726 ".
						if (mToken.type == 2) {
							quanpin += mToken.target;
							jianpin += mToken.target.charAt(0);
							quanpin_num += getNum(mToken.target);
							jianpin_num += getNum(mToken.target).charAt(0);
							quanpin_old += mToken.target + " ";
							quanpin_numold += getNum(mToken.target) + " ";
						} else {
							// Any other token type is copied whole into all six fields, with no
							// digit conversion and no shortening for the initials.
							quanpin += mToken.target;
							jianpin += mToken.target;
							quanpin_num += mToken.target;
							jianpin_num += mToken.target;
							quanpin_old += mToken.target + " ";
							quanpin_numold += mToken.target + " ";
						}
					}
					// orderby keeps the first initial when it is below 91, which in ASCII covers
					// digits, punctuation and A to Z; anything else, lower-case letters included,
					// becomes "0", which sorts ahead of letters under "order by orderby asc".
					char char_fist_char = jianpin.charAt(0);
					String orderBy;
					if (char_fist_char >= 0 && char_fist_char < 91) {
						orderBy = char_fist_char + "";
					} else {
						orderBy = 0 + "";
					}
					// The formatted phone fills both mobile and number. The name goes through
					// AndroidUtils.toHtml, and the Contact's id becomes the rowid column that ties
					// variant rows together.
					Object[] bindArgs = new Object[] {
							AndroidUtils.toHtml(name_temp),
							AndroidUtils.formatNum(mContact.phone),
							mContact.lookupkey, jianpin, quanpin,
							AndroidUtils.formatNum(mContact.phone),
							mContact.version, quanpin_num, jianpin_num,
							mContact.frequency, mContact.id, quanpin_old,
							quanpin_numold, orderBy, mContact.photoId,
							mContact.photothumb, mContact.photourl };
					db.execSQL("insert into "
							+ "contact"
							+ "(name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri) values("
							+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							bindArgs);
				}
			} catch (Exception e) {
				// The logged exception carries the name, or the phone when the name is empty, so
				// the failing contact can be identified.
				e.printStackTrace();
				if (TextUtils.isEmpty(name_temp)) {
					ErrorLogic.getInstance().writeError(
							mContext,
							new Exception(mContact.getPhone()));
				} else {
					ErrorLogic.getInstance().writeError(mContext,
							new Exception(name_temp));
				}
			} finally {
				// Clears the token list whether insertion succeeded or not.
				if (lsTokens != null) {
					lsTokens.clear();
				}
			}
		}

	}

	/**
	 * Same per-contact logic as the bound-argument fallback, but each row becomes an insert
	 * statement appended to mStringBuilder and ending with ';'. Nothing touches the database here;
	 * running the text is the caller's job.
	 */
	public void insertContact(Context mContext, StringBuilder mStringBuilder,
			List<Contact> lists) {
		Contact mContact;
		String name_temp;
		String quanpin = "";
		String jianpin = "";
		String quanpin_num = "";
		String jianpin_num = "";
		String quanpin_old = "";
		String quanpin_numold = "";
		List<HanziToPinyin.Token> lsTokens = null;
		for (Iterator<Contact> iterator = lists.iterator(); iterator.hasNext(); lsTokens = null) {
			mContact = iterator.next();
			// each contact starts its own pinyin
			quanpin = jianpin = quanpin_num = jianpin_num = quanpin_old = quanpin_numold = "";
			// Skipped contacts, those with an empty phone, append nothing.
			if (TextUtils.isEmpty(mContact.getPhone())) {
				continue;
			}
			mContact.setPhone(AndroidUtils.getRightNum(mContact.getPhone()));
			name_temp = mContact.name;
			if (TextUtils.isEmpty(name_temp)) {
				name_temp = mContact.getPhone();
			}
			LogUtils.print("[insertContact_]", name_temp);
			name_temp = name_temp.replace(" ", "");
			try {
				lsTokens = HanziToPinyin.getInstance().get(name_temp);
				if ((lsTokens != null) && (lsTokens.size() != 0)) {
					for (Iterator<HanziToPinyin.Token> iterator1 = lsTokens.iterator(); iterator1
							.hasNext();) {
						HanziToPinyin.Token mToken = iterator1.next();
						if (mToken.type == 2) {
							quanpin += mToken.target;
							jianpin += mToken.target.charAt(0);
							quanpin_num += getNum(mToken.target);
							jianpin_num += getNum(mToken.target).charAt(0);
							quanpin_old += mToken.target + " ";
							quanpin_numold += getNum(mToken.target) + " ";
						} else {
							quanpin += mToken.target;
							jianpin += mToken.target;
							quanpin_num += mToken.target;
							jianpin_num += mToken.target;
							quanpin_old += mToken.target + " ";
							quanpin_numold += mToken.target + " ";
						}
					}
					// Same orderby rule as the database variant: initials below 91 are kept,
					// others become "0".
					char char_fist_char = jianpin.charAt(0);
					String orderBy;
					if (char_fist_char >= 0 && char_fist_char < 91) {
						orderBy = char_fist_char + "";
					} else {
						orderBy = 0 + "";
					}
					// Text values go through escapeQuotes before being placed between single
					// quotes. version, frequency and id are numbers and are quoted without
					// escaping; SQLite's column affinity turns them back into integers for the
					// integer columns.
					mStringBuilder.append("insert into "
							+ "contact"
							+ "(name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri) values("
							+ "'" + escapeQuotes(AndroidUtils.toHtml(name_temp)) + "','"
							+ escapeQuotes(AndroidUtils.formatNum(mContact.phone)) + "'," + "'"
							+ escapeQuotes(mContact.lookupkey) + "'," + "'" + escapeQuotes(jianpin) + "',"
							+ "'" + escapeQuotes(quanpin) + "'," + "'"
							+ escapeQuotes(AndroidUtils.formatNum(mContact.phone)) + "'," + "'"
							+ mContact.version + "'" + "," + "'" + escapeQuotes(quanpin_num)
							+ "'," + "'" + escapeQuotes(jianpin_num) + "'" + "," + "'"
							+ mContact.frequency + "'" + "," + "'" + mContact.id
							+ "'" + "," + "'" + escapeQuotes(quanpin_old) + "','"
							+ escapeQuotes(quanpin_numold) + "','" + escapeQuotes(orderBy) + "','"
							+ escapeQuotes(mContact.photoId) + "','" + escapeQuotes(mContact.photothumb)
							+ "','" + escapeQuotes(mContact.photourl) + "');");
				}
			} catch (Exception e) {
				// Logging mirrors the database variant, and the builder keeps whatever was
				// appended for earlier contacts.
				e.printStackTrace();
				if (TextUtils.isEmpty(name_temp)) {
					ErrorLogic.getInstance().writeError(
							mContext,
							new Exception(mContact.getPhone()));
				} else {
					ErrorLogic.getInstance().writeError(mContext,
							new Exception(name_temp));
				}
			} finally {
				// Runs for every contact, including ones that failed.
				if (lsTokens != null) {
					lsTokens.clear();
				}
			}
		}

	}

	/**
	 * Main insertion path, given a character-to-pinyin map whose values may list several readings
	 * separated by commas. Each name is walked character by character while six spellings are
	 * built in lockstep: full spelling, initials, their digit forms, and space-separated forms.
	 * When readings multiply, each spelling becomes a comma-separated list of alternatives, and
	 * one row per alternative is inserted, all sharing the contact's rowid.
	 */
	public void insertContact(Context mContext,
			Map<String, String> mapspinyin, SQLiteDatabase db,
			List<Contact> lists, int delete_rowId, Map<Long, Long> maps,
			String strs_big_number) {
		LogUtils.debug(TAG, "[insertContact] " + lists.size());
		// lists.size() is already evaluated on the line above, so the list must not be null when
		// this method is called.
		if (lists == null) {
			return;
		}
		// Without a pinyin map the HanziToPinyin fallback takes over and maps, delete_rowId and
		// strs_big_number play no part.
		if (mapspinyin == null) {
			insertContact(mContext, db, lists);
			return;
		}

		Contact mContact;
		String name_temp;
		String strs_name;
		String strs_pinyin;
		String strs_pinyin_num;
		String quanpin;
		String jianpin;
		String quanpin_num;
		String jianpin_num;
		// Scratch buffer for the digit form of one character's readings; it is reset per character
		// and again in finally.
		StringBuffer mStringBuffer = new StringBuffer();
		// Collects the toString of every contact in the list, skipped ones included; the text is
		// handed to ErrorLogic.writeError after the loop.
		StringBuilder mStringBuilder_ = new StringBuilder();
		String strs_quanpin_old;
		String strs_quanpin_num_old;
		// Treating null as "" lets the contains check below run without a null test; an empty
		// string excludes no phone.
		if (strs_big_number == null) {
			strs_big_number = "";
		}
		// Rows are inserted with db.execSQL on the caller's database; init wraps this in a
		// transaction.
		for (Iterator<Contact> iterator = lists.iterator(); iterator.hasNext();) {
			mContact = iterator.next();
			mStringBuilder_.append(mContact.toString());
			mStringBuilder_.append("\n");
			// Ids listed in maps are skipped; the Contact id is widened to long because the map
			// keys are Long.
			if (maps != null && maps.containsKey((long) mContact.id)) {
				LogUtils.debug(TAG, "[delete contactid ] " + mContact.id);
				continue;
			}
			name_temp = mContact.name;
			if (TextUtils.isEmpty(mContact.getPhone())) {
				continue;
			}
			// Normalises the phone on the Contact object before the exclusion check, so
			// strs_big_number must hold numbers in the same normalised form.
			mContact.setPhone(AndroidUtils.getRightNum(mContact.getPhone()));
			// The test is substring containment: with strs_big_number "123,456", a phone "23" is
			// skipped too, since "23" occurs inside the string.
			if (strs_big_number.contains(mContact.getPhone())) {
				continue;
			}
			LogUtils.debug(TAG, "[insertContact] name " + name_temp
					+ " : phone " + mContact.getPhone());
			// A contact whose id equals the preference row id passed in by init is left out.
			if (mContact.getId() == delete_rowId) {
				continue;
			}
			if (TextUtils.isEmpty(name_temp)) {
				name_temp = mContact.getPhone();
			}
			name_temp = name_temp.replace(" ", "");
			try {
				// All accumulators restart per contact; strs_name rebuilds the stored name one
				// character at a time.
				strs_name = "";
				quanpin = "";
				jianpin = "";
				strs_quanpin_old = "";
				strs_quanpin_num_old = "";
				jianpin_num = "";
				quanpin_num = "";
				name_temp = name_temp.replace(" ", "");
				if (!TextUtils.isEmpty(name_temp)) {
					for (int i = 0; i < name_temp.length(); i++) {
						mStringBuffer.setLength(0);
						// The lookup key is a single character, so a multi-character value only
						// arises from the map's readings.
						if (mapspinyin.containsKey(name_temp.charAt(i) + "")) {
							strs_name += name_temp.charAt(i) + "";
							strs_pinyin = mapspinyin.get(name_temp.charAt(i) + "");
							int j = 0;
							// Converts the whole reading string to keypad digits: each character
							// is upper-cased and mapped when it is a letter; commas and other
							// characters are upper-cased and kept. For example, "chang,zhang"
							// becomes "24264,94264", keeping the comma positions aligned with the
							// readings.
							do {
								if (j >= strs_pinyin.length()) {
									break;
								}
								if (mapCharNum.containsKey((strs_pinyin.charAt(j)
										+ "").toUpperCase())) {
									mStringBuffer
											.append(mapCharNum.get((""
													+ strs_pinyin.charAt(j))
													.toUpperCase()));
								} else {
									mStringBuffer
											.append((strs_pinyin.charAt(j) + "")
													.toUpperCase());
								}
								j++;
							} while (true);
							// strs_pinyin_num now has exactly as many comma-separated parts as
							// strs_pinyin, which the index-paired loops below rely on.
							strs_pinyin_num = mStringBuffer.toString();
						} else {
							// A character missing from the map stands for itself: its
							// AndroidUtils.toHtml form, upper-cased, is the spelling, and a single
							// letter also gets its keypad digit.
							strs_name += name_temp.charAt(i) + "";
							strs_pinyin = AndroidUtils.toHtml(name_temp.charAt(i)
									+ "").toUpperCase();
							if (mapCharNum.containsKey(strs_pinyin)) {
								strs_pinyin_num = mapCharNum.get(strs_pinyin);
							} else {
								strs_pinyin_num = strs_pinyin;
							}
						}
						// A character with an empty spelling adds nothing to the six spellings,
						// though it was already appended to strs_name.
						if (!TextUtils.isEmpty(strs_pinyin)) {
							String strs_quanpin_num_oldnew[] = null;
							// The first character seeds all four full-spelling fields with its
							// reading list as it stands. Only the initials need per-reading work
							// when that list has commas.
							if (quanpin.equals("")) {
								quanpin = (new StringBuilder(String
										.valueOf(quanpin))).append(strs_pinyin)
										.toString();
								quanpin_num = (new StringBuilder(String
										.valueOf(quanpin_num)))
										.append(strs_pinyin_num)
										.toString();
								strs_quanpin_old = (new StringBuilder(String
										.valueOf(strs_quanpin_old)))
										.append(strs_pinyin).toString();
								strs_quanpin_num_old = (new StringBuilder(
										String.valueOf(strs_quanpin_num_old)))
										.append(strs_pinyin_num)
										.toString();
								// Several readings for the first character: each becomes its own
								// alternative with a trailing comma. For example, "chang,zhang"
								// gives jianpin "c,z," and jianpin_num "2,9,".
								if (quanpin.contains(",")) {
									String[] str_new = null;
									str_new = quanpin.split(",");
									strs_quanpin_num_oldnew = quanpin_num
											.split(",");
									for (int k = 0; k < str_new.length; k++) {
										jianpin = (new StringBuilder(
												String.valueOf(jianpin)))
												.append(str_new[k].charAt(0))
												.append(",").toString();
										jianpin_num = (new StringBuilder(
												String.valueOf(jianpin_num)))
												.append(strs_quanpin_num_oldnew[k]
														.charAt(0))
												.append(",").toString();
									}

								} else {
									// A single reading gives one initial and one initial digit,
									// with no commas.
									jianpin = (new StringBuilder(String
											.valueOf(jianpin))).append(
											strs_pinyin.charAt(0)).toString();
									jianpin_num = (new StringBuilder(String
											.valueOf(jianpin_num))).append(
											strs_pinyin_num.charAt(0)).toString();
								}
							} else {
								String[] str_new_old = null;
								String[] strs_quanpin_old_oldnew = null;
								String[] str_piao_old = null;
								String[] strs_quanpin_num_oldold = null;
								String[] strs_quanpin_num_old_oldnew = null;
								String[] strs_pinyin_num_old = null;
								// Earlier characters already produced several alternatives. Every
								// accumulator is split into arrays aligned by index and then
								// emptied, so the combined alternatives can be rebuilt from the
								// arrays.
								if (quanpin.contains(",")) {
									// quanpin
									str_new_old = quanpin.split(",");
									strs_quanpin_old_oldnew = strs_quanpin_old
											.split(",");
									// jianpin
									str_piao_old = jianpin.split(",");
									// quanpin_num
									strs_quanpin_num_oldold = quanpin_num
											.split(",");
									strs_quanpin_num_old_oldnew = strs_quanpin_num_old
											.split(",");
									// jianpin_num
									strs_pinyin_num_old = jianpin_num
											.split(",");
									jianpin_num = "";
									quanpin = "";
									jianpin = "";
									strs_quanpin_old = "";
									strs_quanpin_num_old = "";
									quanpin_num = "";
									// Both sides have several readings, so the result is their
									// cross product: 2 earlier alternatives times 2 new readings
									// gives 4 alternatives, each ending with a comma. Empty parts
									// on either side are skipped.
									if (strs_pinyin.contains(",")) { // 读文字多音的情况
										String[] strs_new = strs_pinyin
												.split(",");
										String[] strs_new_num = strs_pinyin_num
												.split(",");
										// j walks the earlier alternatives and k the new readings.
										// Index j is shared by all six old arrays, so they must
										// have equal lengths, which the lockstep building keeps
										// true.
										for (int j = 0; j < str_new_old.length; j++) {
											if (TextUtils
													.isEmpty(str_new_old[j])) {
												continue;
											}
											for (int k = 0; k < strs_new.length; k++) {
												if (TextUtils
														.isEmpty(strs_new[k])) {
													continue;
												}
												quanpin = (new StringBuilder(
														String.valueOf(quanpin)))
														.append(str_new_old[j])
														.append(strs_new[k])
														.append(",").toString();
												strs_quanpin_old = (new StringBuilder(
														String.valueOf(strs_quanpin_old)))
														.append(strs_quanpin_old_oldnew[j])
														.append(" ")
														.append(strs_new[k])
														.append(",").toString();
												jianpin = (new StringBuilder(
														String.valueOf(jianpin)))
														.append(str_piao_old[j])
														.append(
																strs_new[k]
																		.charAt(0))
														.append(",").toString();
												quanpin_num = (new StringBuilder(
														String.valueOf(quanpin_num)))
														.append(strs_quanpin_num_oldold[j])
														.append(
																strs_new_num[k])
														.append(",").toString();
												strs_quanpin_num_old = (new StringBuilder(
														String.valueOf(strs_quanpin_num_old)))
														.append(
																strs_quanpin_num_old_oldnew[j])
														.append(" ")
														.append(
																strs_new_num[k])
														.append(",").toString();
												jianpin_num = (new StringBuilder(
														jianpin_num))
														.append(
																strs_pinyin_num_old[j])
														.append(
																strs_new_num[k]
																		.charAt(0))
														.append(",").toString();

											}
										}

									} else {
										// One new reading is appended to each earlier alternative.
										// For example, earlier "chang,zhang" followed by "an"
										// gives quanpin "changan,zhangan,", quanpin_old "chang
										// an,zhang an,", jianpin "ca,za,", quanpin_num
										// "2426426,9426426," and jianpin_num "22,92,".
										for (int j = 0; j < str_new_old.length; j++) {
											if (str_new_old == null
													|| TextUtils
															.isEmpty(str_new_old[j])) {
												continue;
											}
											quanpin = (new StringBuilder(
													String.valueOf(quanpin)))
													.append(str_new_old[j])
													.append(strs_pinyin)
													.append(",").toString();
											strs_quanpin_old = (new StringBuilder(
													String.valueOf(strs_quanpin_old)))
													.append(
															strs_quanpin_old_oldnew[j])
													.append(" ")
													.append(strs_pinyin)
													.append(",").toString();
											jianpin = (new StringBuilder(
													String.valueOf(jianpin)))
													.append(str_piao_old[j])
													.append(
															strs_pinyin
																	.charAt(0))
													.append(",").toString();
											quanpin_num = (new StringBuilder(
													String.valueOf(quanpin_num)))
													.append(
															strs_quanpin_num_oldold[j])
													.append(
															strs_pinyin_num)
													.append(",").toString();
											strs_quanpin_num_old = (new StringBuilder(
													String.valueOf(strs_quanpin_num_old)))
													.append(
															strs_quanpin_num_old_oldnew[j])
													.append(" ")
													.append(
															strs_pinyin_num)
													.append(",").toString();
											jianpin_num = (new StringBuilder(
													jianpin_num)).append(
													strs_pinyin_num_old[j])
													.append(
															strs_pinyin_num
																	.charAt(0))
													.append(",").toString();
										}
									}

								} else { // 上一个不多音
									// quanpin
									str_new_old = quanpin.split(",");
									// So far there is a single alternative, so each array holds
									// one element and only index 0 is read below.
									strs_quanpin_old_oldnew = strs_quanpin_old
											.split(",");
									// jianpin
									str_piao_old = jianpin.split(",");
									// quanpin_num
									strs_quanpin_num_oldold = quanpin_num
											.split(",");
									strs_quanpin_num_old_oldnew = strs_quanpin_num_old
											.split(",");
									// jianpin_num
									strs_pinyin_num_old = jianpin_num
											.split(",");
									jianpin_num = "";
									quanpin = "";
									jianpin = "";
									strs_quanpin_old = "";
									strs_quanpin_num_old = "";
									quanpin_num = "";
									if (strs_pinyin.contains(",")) { // 读文字多音的情况
										String[] strs_new = strs_pinyin
												.split(",");
										String[] strs_new_num = strs_pinyin_num
												.split(",");
										// The single earlier spelling fans out into one
										// alternative per new reading. For example, "li" followed
										// by "chang,zhang" gives "lichang,lizhang,". A reading is
										// skipped when it is empty or has no digit counterpart at
										// the same index.
										for (int k = 0; k < strs_new.length; k++) {
											if (TextUtils
													.isEmpty(strs_new[k])
													|| k >= strs_new_num.length
													|| TextUtils
															.isEmpty(strs_new_num[k])) {
												continue;
											}
											quanpin = (new StringBuilder(
													String.valueOf(quanpin)))
													.append(str_new_old[0])
													.append(strs_new[k])
													.append(",").toString();
											strs_quanpin_old = (new StringBuilder(
													String.valueOf(strs_quanpin_old)))
													.append(
															strs_quanpin_old_oldnew[0])
													.append(" ")
													.append(strs_new[k])
													.append(",").toString();
											jianpin = (new StringBuilder(
													String.valueOf(jianpin)))
													.append(str_piao_old[0])
													.append(
															strs_new[k]
																	.charAt(0))
													.append(",").toString();
											quanpin_num = (new StringBuilder(
													String.valueOf(quanpin_num)))
													.append(
															strs_quanpin_num_oldold[0])
													.append(
															strs_new_num[k])
													.append(",").toString();
											strs_quanpin_num_old = (new StringBuilder(
													String.valueOf(strs_quanpin_num_old)))
													.append(
															strs_quanpin_num_old_oldnew[0])
													.append(" ")
													.append(
															strs_new_num[k])
													.append(",").toString();
											// When the digit form starts with a single quote, two
											// quotes are appended to jianpin_num instead of one.
											if (strs_new_num[k].charAt(0) == '\'') {
												jianpin_num = (new StringBuilder(
														jianpin_num))
														.append(
																strs_pinyin_num_old[0])
														.append("'',")
														.toString();
											} else {
												jianpin_num = (new StringBuilder(
														jianpin_num))
														.append(
																strs_pinyin_num_old[0])
														.append(
																strs_new_num[k]
																		.charAt(0))
														.append(",").toString();
											}

										}

									} else {
										// Both sides have one reading, so the spelling simply
										// grows with no commas. For example, "li" then "ming"
										// gives quanpin "liming", quanpin_old "li ming", jianpin
										// "lm", quanpin_num "546464" and jianpin_num "56".
										quanpin = (new StringBuilder(
												String.valueOf(quanpin)))
												.append(str_new_old[0])
												.append(strs_pinyin).toString();
										strs_quanpin_old = (new StringBuilder(
												String.valueOf(strs_quanpin_old)))
												.append(
														strs_quanpin_old_oldnew[0])
												.append(" ").append(strs_pinyin)
												.toString();
										jianpin = (new StringBuilder(
												String.valueOf(jianpin)))
												.append(str_piao_old[0])
												.append(strs_pinyin.charAt(0))
												.toString();
										quanpin_num = (new StringBuilder(
												String.valueOf(quanpin_num)))
												.append(
														strs_quanpin_num_oldold[0])
												.append(strs_pinyin_num)
												.toString();
										strs_quanpin_num_old = (new StringBuilder(
												String.valueOf(strs_quanpin_num_old)))
												.append(
														strs_quanpin_num_old_oldnew[0])
												.append(" ").append(
														strs_pinyin_num)
												.toString();
										// Same two-quote substitution as above, applied to the
										// single-reading initial digit.
										if (strs_pinyin_num.charAt(0) == '\'') {
											jianpin_num = (new StringBuilder(
													jianpin_num))
													.append(
															strs_pinyin_num_old[0])
													.append("''").toString();
										} else {
											jianpin_num = (new StringBuilder(
													jianpin_num))
													.append(
															strs_pinyin_num_old[0])
													.append(
															strs_pinyin_num
																	.charAt(0))
													.toString();
										}
									}
								}
							}
						}

					}
					// String.split drops trailing empty strings, so the trailing commas left by
					// multi-reading steps do not create extra empty alternatives. Index i lines up
					// across all six arrays.
					String[] strquanpin = quanpin.split(",");
					String[] strjianpin = jianpin.split(",");
					String[] strquanpin_num = quanpin_num.split(",");
					String[] strjianpin_num = jianpin_num.split(",");
					String[] strquanpin_old = strs_quanpin_old.split(",");
					String[] strquanpin_num_old = strs_quanpin_num_old
							.split(",");
					// One row is inserted per non-empty full-spelling alternative; a name with
					// four two-reading characters produces 16 rows for one rowid.
					for (int i = 0; i < strquanpin.length; i++) {
						if (!TextUtils.isEmpty(strquanpin[i])) {
							// The decision uses the alternative's upper-cased first initial, and
							// the stored orderby is the upper-cased first character of its full
							// spelling; for "changan" both are C.
							char quanpin_char = strjianpin[i].toUpperCase()
									.charAt(0);
							String orderBy = 0 + "";
							if (quanpin_char >= 0 && quanpin_char < 91) {
								orderBy = strquanpin[i].toUpperCase()
										.charAt(0)
										+ "";
							} else {
								orderBy = 0 + "";
							}
							// The full spelling and the initials are upper-cased here, while
							// strs_name is the raw concatenation of the name's characters without
							// spaces and without toHtml for mapped characters.
							Object[] bindArgs = new Object[] {
									strs_name,
									AndroidUtils.formatNum(mContact.phone),
									mContact.lookupkey,
									strjianpin[i].toUpperCase(),
									strquanpin[i].toUpperCase(),
									AndroidUtils.formatNum(mContact.phone),
									mContact.version, strquanpin_num[i],
									strjianpin_num[i], mContact.frequency,
									mContact.id, strquanpin_old[i],
									strquanpin_num_old[i], orderBy,
									mContact.photoId, mContact.photothumb,
									mContact.photourl };
							db.execSQL(
									"insert into "
											+ "contact"
											+ "(name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri) values("
											+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
									bindArgs);
						}
					}

				}
			} catch (Exception e) {
				// A failure is logged by name or phone and then as a full error, and the loop
				// continues, so one bad contact does not stop the rest. Rows already inserted for
				// this contact stay.
				e.printStackTrace();
				if (TextUtils.isEmpty(name_temp)) {
					ErrorLogic.getInstance().writeDebug(
							mContext,
							mContact.getPhone() + ":" + e.getMessage());
				} else {
					LogUtils.debug(TAG, "name " + name_temp);
					ErrorLogic.getInstance().writeDebug(
							mContext,
							name_temp + ":" + e.getMessage());
				}
				ErrorLogic.getInstance().writeError(mContext, e,
						mContact.toString());
			} finally {
				// Resets the shared digit buffer even after an exception.
				mStringBuffer.setLength(0);
			}

		}
		// After every contact has been processed, the collected contact dump is always passed to
		// ErrorLogic.writeError, wrapped in an Exception, whether or not anything failed.
		ErrorLogic.getInstance().writeError(mContext,
				new Exception(mStringBuilder_.toString()),
				mStringBuilder_.toString());
		mStringBuilder_.setLength(0);
	}
	/**
	 * Literal-SQL twin of the map-driven variant: same skipping rules and reading expansion, but
	 * rows are appended to mStringBuilder as insert statements ending with ';'. Single quotes in a
	 * name are doubled as the spellings are built, so the spelling fields are placed into literals
	 * directly without escapeQuotes.
	 */
	public void insertContact(Context mContext,
			Map<String, String> mapspinyin, StringBuilder mStringBuilder,
			List<Contact> lists, int delete_rowId, Map<Long, Long> maps,
			String strs_big_number) {
		LogUtils.debug(TAG, "[insertContact] " + lists.size());
		// As in the database variant, lists.size() has already been evaluated on the line above,
		// so lists must be non-null.
		if (lists == null) {
			return;
		}
		if (mapspinyin == null) {
			insertContact(mContext,mStringBuilder, lists);
			return;
		}

		Contact mContact;
		String name_temp;
		String strs_name;
		String strs_pinyin;
		String strs_pinyin_num;
		String quanpin;
		String jianpin;
		String quanpin_num;
		String jianpin_num;
		StringBuffer mStringBuffer = new StringBuffer();
		String strs_quanpin_old;
		String strs_quanpin_num_old;
		if (strs_big_number == null) {
			strs_big_number = "";
		}
		for (Iterator<Contact> iterator = lists.iterator(); iterator.hasNext();) {
			mContact = iterator.next();
			// The same id, phone and strs_big_number exclusions as in the database variant, with
			// the same substring rule for strs_big_number.
			if (maps != null && maps.containsKey((long) mContact.id)) {
				LogUtils.debug(TAG, "[delete contactid ] " + mContact.id);
				continue;
			}
			name_temp = mContact.name;
			if (TextUtils.isEmpty(mContact.getPhone())) {
				continue;
			}
			mContact.setPhone(AndroidUtils.getRightNum(mContact.getPhone()));
			if (strs_big_number.contains(mContact.getPhone())) {
				continue;
			}
			LogUtils.debug(TAG, "[insertContact] name " + name_temp
					+ " : phone " + mContact.getPhone());
			if (mContact.getId() == delete_rowId) {
				continue;
			}
			if (TextUtils.isEmpty(name_temp)) {
				name_temp = mContact.getPhone();
			}
			name_temp = name_temp.replace(" ", "");
			try {
				strs_name = "";
				quanpin = "";
				jianpin = "";
				strs_quanpin_old = "";
				strs_quanpin_num_old = "";
				jianpin_num = "";
				quanpin_num = "";
				name_temp = name_temp.replace(" ", "");
				if (!TextUtils.isEmpty(name_temp)) {
					for (int i = 0; i < name_temp.length(); i++) {
						mStringBuffer.setLength(0);
						// Only characters found in the map are converted reading by reading; a
						// quote or any other character is handled by the branches below.
						if (mapspinyin.containsKey(name_temp.charAt(i) + "")) {
							strs_name += name_temp.charAt(i) + "";
							strs_pinyin = mapspinyin.get(name_temp.charAt(i) + "");
							int j = 0;
							do {
								if (j >= strs_pinyin.length()) {
									break;
								}
								if (mapCharNum.containsKey((strs_pinyin.charAt(j)
										+ "").toUpperCase())) {
									mStringBuffer
											.append(mapCharNum.get((""
													+ strs_pinyin.charAt(j))
													.toUpperCase()));
								} else {
									mStringBuffer
											.append((strs_pinyin.charAt(j) + "")
													.toUpperCase());
								}
								j++;
							} while (true);
							strs_pinyin_num = mStringBuffer.toString();
						} else if (name_temp.charAt(i) == '\'') {
							// single quotes are doubled for the SQL literal
							strs_pinyin = "''";
							strs_name += "''";
							strs_pinyin_num = "''";
						} else {
							strs_name += name_temp.charAt(i) + "";
							strs_pinyin = AndroidUtils.toHtml(name_temp.charAt(i)
									+ "").toUpperCase();
							if (mapCharNum.containsKey(strs_pinyin)) {
								strs_pinyin_num = mapCharNum.get(strs_pinyin);
							} else {
								strs_pinyin_num = strs_pinyin;
							}
						}
						// From here on, any value that begins with a quote is written as two
						// quotes, so a doubled quote is never cut in half when only a first
						// character is kept.
						if (!TextUtils.isEmpty(strs_pinyin)) {
							String strs_quanpin_num_oldnew[] = null;
							if (quanpin.equals("")) {
								quanpin = (new StringBuilder(String
										.valueOf(quanpin))).append(strs_pinyin)
										.toString();
								quanpin_num = (new StringBuilder(String
										.valueOf(quanpin_num)))
										.append(strs_pinyin_num)
										.toString();
								strs_quanpin_old = (new StringBuilder(String
										.valueOf(strs_quanpin_old)))
										.append(strs_pinyin).toString();
								strs_quanpin_num_old = (new StringBuilder(
										String.valueOf(strs_quanpin_num_old)))
										.append(strs_pinyin_num)
										.toString();
								if (quanpin.contains(",")) {
									String[] str_new = null;
									str_new = quanpin.split(",");
									strs_quanpin_num_oldnew = quanpin_num
											.split(",");
									for (int k = 0; k < str_new.length; k++) {
										// Keeping just the first character of "''" would leave one
										// unpaired quote inside the literal, so the whole pair is
										// appended instead.
										if (str_new[k].charAt(0) == '\'') {
											jianpin = (new StringBuilder(
													String.valueOf(jianpin)))
													.append("'',").toString();
										} else {
											jianpin = (new StringBuilder(
													String.valueOf(jianpin)))
													.append(
															str_new[k]
																	.charAt(0))
													.append(",").toString();
										}
										if (strs_quanpin_num_oldnew[k]
												.charAt(0) == '\'') {
											jianpin_num = (new StringBuilder(
													String.valueOf(jianpin_num)))
													.append("'',").toString();
										} else {
											jianpin_num = (new StringBuilder(
													String.valueOf(jianpin_num)))
													.append(
															strs_quanpin_num_oldnew[k]
																	.charAt(0))
													.append(",").toString();
										}

									}

								} else {
									// The same rule applies when the first character has a single
									// reading.
									if (strs_pinyin.charAt(0) == '\'') {
										jianpin = (new StringBuilder(String
												.valueOf(jianpin)))
												.append("''").toString();
									} else {
										jianpin = (new StringBuilder(String
												.valueOf(jianpin))).append(
												strs_pinyin.charAt(0)).toString();
									}
									if (strs_pinyin_num.charAt(0) == '\'') {
										jianpin_num = (new StringBuilder(
												String.valueOf(jianpin_num)))
												.append("''").toString();
									} else {
										jianpin_num = (new StringBuilder(String
												.valueOf(jianpin_num))).append(
												strs_pinyin_num.charAt(0))
												.toString();
									}
								}
							} else {
								String[] str_new_old = null;
								String[] strs_quanpin_old_oldnew = null;
								String[] str_piao_old = null;
								String[] strs_quanpin_num_oldold = null;
								String[] strs_quanpin_num_old_oldnew = null;
								String[] strs_pinyin_num_old = null;
								// The accumulators are split and rebuilt exactly as in the
								// database variant; the difference is the quote handling in each
								// initials step.
								if (quanpin.contains(",")) {
									// quanpin
									str_new_old = quanpin.split(",");
									strs_quanpin_old_oldnew = strs_quanpin_old
											.split(",");
									// jianpin
									str_piao_old = jianpin.split(",");
									// quanpin_num
									strs_quanpin_num_oldold = quanpin_num
											.split(",");
									strs_quanpin_num_old_oldnew = strs_quanpin_num_old
											.split(",");
									// jianpin_num
									strs_pinyin_num_old = jianpin_num
											.split(",");
									jianpin_num = "";
									quanpin = "";
									jianpin = "";
									strs_quanpin_old = "";
									strs_quanpin_num_old = "";
									quanpin_num = "";
									if (strs_pinyin.contains(",")) { // 读文字多音的情况
										String[] strs_new = strs_pinyin
												.split(",");
										String[] strs_new_num = strs_pinyin_num
												.split(",");
										for (int j = 0; j < str_new_old.length; j++) {
											if (TextUtils
													.isEmpty(str_new_old[j])) {
												continue;
											}
											for (int k = 0; k < strs_new.length; k++) {
												if (TextUtils
														.isEmpty(strs_new[k])) {
													continue;
												}
												quanpin = (new StringBuilder(
														String.valueOf(quanpin)))
														.append(str_new_old[j])
														.append(strs_new[k])
														.append(",").toString();
												strs_quanpin_old = (new StringBuilder(
														String.valueOf(strs_quanpin_old)))
														.append(strs_quanpin_old_oldnew[j])
														.append(" ")
														.append(strs_new[k])
														.append(",").toString();
												// Every initials append in this branch checks for a
												// leading quote and appends both quote characters
												// when one is found.
												if (strs_new[k].charAt(0) == '\'') {
													jianpin = (new StringBuilder(
															String
																	.valueOf(jianpin)))
															.append(
																	str_piao_old[j])
															.append("'',")
															.toString();
												} else {
													jianpin = (new StringBuilder(
															String
																	.valueOf(jianpin)))
															.append(
																	str_piao_old[j])
															.append(
																	strs_new[k]
																			.charAt(0))
															.append(",")
															.toString();
												}
												quanpin_num = (new StringBuilder(
														String.valueOf(quanpin_num)))
														.append(strs_quanpin_num_oldold[j])
														.append(
																strs_new_num[k])
														.append(",").toString();
												strs_quanpin_num_old = (new StringBuilder(
														String.valueOf(strs_quanpin_num_old)))
														.append(
																strs_quanpin_num_old_oldnew[j])
														.append(" ")
														.append(
																strs_new_num[k])
														.append(",").toString();
												if (strs_new_num[k].charAt(0) == '\'') {
													jianpin_num = (new StringBuilder(
															jianpin_num))
															.append(
																	strs_pinyin_num_old[j])
															.append("'',")
															.toString();
												} else {
													jianpin_num = (new StringBuilder(
															jianpin_num))
															.append(
																	strs_pinyin_num_old[j])
															.append(
																	strs_new_num[k]
																			.charAt(0))
															.append(",")
															.toString();
												}
											}
										}

									} else {
										for (int j = 0; j < str_new_old.length; j++) {
											if (str_new_old == null
													|| TextUtils
															.isEmpty(str_new_old[j])) {
												continue;
											}
											quanpin = (new StringBuilder(
													String.valueOf(quanpin)))
													.append(str_new_old[j])
													.append(strs_pinyin)
													.append(",").toString();
											strs_quanpin_old = (new StringBuilder(
													String.valueOf(strs_quanpin_old)))
													.append(
															strs_quanpin_old_oldnew[j])
													.append(" ")
													.append(strs_pinyin)
													.append(",").toString();
											if (strs_pinyin.charAt(0) == '\'') {
												jianpin = (new StringBuilder(
														String
																.valueOf(jianpin)))
														.append(
																str_piao_old[j])
														.append("'',")
														.toString();
											} else {
												jianpin = (new StringBuilder(
														String
																.valueOf(jianpin)))
														.append(
																str_piao_old[j])
														.append(
																strs_pinyin
																		.charAt(0))
														.append(",")
														.toString();
											}
											quanpin_num = (new StringBuilder(
													String.valueOf(quanpin_num)))
													.append(
															strs_quanpin_num_oldold[j])
													.append(
															strs_pinyin_num)
													.append(",").toString();
											strs_quanpin_num_old = (new StringBuilder(
													String.valueOf(strs_quanpin_num_old)))
													.append(
															strs_quanpin_num_old_oldnew[j])
													.append(" ")
													.append(
															strs_pinyin_num)
													.append(",").toString();
											if (strs_pinyin_num.charAt(0) == '\'') {
												jianpin_num = (new StringBuilder(
														jianpin_num))
														.append(
																strs_pinyin_num_old[j])
														.append("'',")
														.toString();
											} else {
												jianpin_num = (new StringBuilder(
														jianpin_num))
														.append(
																strs_pinyin_num_old[j])
														.append(
																strs_pinyin_num
																		.charAt(0))
														.append(",")
														.toString();
											}
										}
									}

								} else { // 上一个不多音
									// A single earlier alternative, so index 0 of each split array
									// is reused for every new reading.
									str_new_old = quanpin.split(",");
									strs_quanpin_old_oldnew = strs_quanpin_old
											.split(",");
									// jianpin
									str_piao_old = jianpin.split(",");
									// quanpin_num
									strs_quanpin_num_oldold = quanpin_num
											.split(",");
									strs_quanpin_num_old_oldnew = strs_quanpin_num_old
											.split(",");
									// jianpin_num
									strs_pinyin_num_old = jianpin_num
											.split(",");
									jianpin_num = "";
									quanpin = "";
									jianpin = "";
									strs_quanpin_old = "";
									strs_quanpin_num_old = "";
									quanpin_num = "";
									if (strs_pinyin.contains(",")) { // 读文字多音的情况
										String[] strs_new = strs_pinyin
												.split(",");
										String[] strs_new_num = strs_pinyin_num
												.split(",");
										for (int k = 0; k < strs_new.length; k++) {
											if (TextUtils
													.isEmpty(strs_new[k])
													|| k >= strs_new_num.length
													|| TextUtils
															.isEmpty(strs_new_num[k])) {
												continue;
											}
											quanpin = (new StringBuilder(
													String.valueOf(quanpin)))
													.append(str_new_old[0])
													.append(strs_new[k])
													.append(",").toString();
											strs_quanpin_old = (new StringBuilder(
													String.valueOf(strs_quanpin_old)))
													.append(
															strs_quanpin_old_oldnew[0])
													.append(" ")
													.append(strs_new[k])
													.append(",").toString();
											// Same leading-quote rule for the initials when one
											// spelling fans out into several.
											if (strs_new[k].charAt(0) == '\'') {
												jianpin = (new StringBuilder(
														String
																.valueOf(jianpin)))
														.append(
																str_piao_old[0])
														.append("'',")
														.toString();
											} else {
												jianpin = (new StringBuilder(
														String
																.valueOf(jianpin)))
														.append(
																str_piao_old[0])
														.append(
																strs_new[k]
																		.charAt(0))
														.append(",")
														.toString();
											}
											quanpin_num = (new StringBuilder(
													String.valueOf(quanpin_num)))
													.append(
															strs_quanpin_num_oldold[0])
													.append(
															strs_new_num[k])
													.append(",").toString();
											strs_quanpin_num_old = (new StringBuilder(
													String.valueOf(strs_quanpin_num_old)))
													.append(
															strs_quanpin_num_old_oldnew[0])
													.append(" ")
													.append(
															strs_new_num[k])
													.append(",").toString();
											if (strs_new_num[k].charAt(0) == '\'') {
												jianpin_num = (new StringBuilder(
														jianpin_num))
														.append(
																strs_pinyin_num_old[0])
														.append("'',")
														.toString();
											} else {
												jianpin_num = (new StringBuilder(
														jianpin_num))
														.append(
																strs_pinyin_num_old[0])
														.append(
																strs_new_num[k]
																		.charAt(0))
														.append(",")
														.toString();
											}
										}

									} else {
										quanpin = (new StringBuilder(
												String.valueOf(quanpin)))
												.append(str_new_old[0])
												.append(strs_pinyin).toString();
										strs_quanpin_old = (new StringBuilder(
												String.valueOf(strs_quanpin_old)))
												.append(
														strs_quanpin_old_oldnew[0])
												.append(" ").append(strs_pinyin)
												.toString();
										if (strs_pinyin.charAt(0) == '\'') {
											jianpin = (new StringBuilder(
													String.valueOf(jianpin)))
													.append(
															str_piao_old[0])
													.append("''").toString();
										} else {
											jianpin = (new StringBuilder(
													String.valueOf(jianpin)))
													.append(
															str_piao_old[0])
													.append(
															strs_pinyin.charAt(0))
													.toString();
										}
										quanpin_num = (new StringBuilder(
												String.valueOf(quanpin_num)))
												.append(
														strs_quanpin_num_oldold[0])
												.append(strs_pinyin_num)
												.toString();
										strs_quanpin_num_old = (new StringBuilder(
												String.valueOf(strs_quanpin_num_old)))
												.append(
														strs_quanpin_num_old_oldnew[0])
												.append(" ").append(
														strs_pinyin_num)
												.toString();
										if (strs_pinyin_num.charAt(0) == '\'') {
											jianpin_num = (new StringBuilder(
													jianpin_num))
													.append(
															strs_pinyin_num_old[0])
													.append("''").toString();
										} else {
											jianpin_num = (new StringBuilder(
													jianpin_num))
													.append(
															strs_pinyin_num_old[0])
													.append(
															strs_pinyin_num
																	.charAt(0))
													.toString();
										}
									}
								}
							}
						}

					}
					// Split and pair by index as in the database variant; trailing empty parts are
					// dropped.
					String[] strquanpin = quanpin.split(",");
					String[] strjianpin = jianpin.split(",");
					String[] strquanpin_num = quanpin_num.split(",");
					String[] strjianpin_num = jianpin_num.split(",");
					String[] strquanpin_old = strs_quanpin_old.split(",");
					String[] strquanpin_num_old = strs_quanpin_num_old
							.split(",");
					for (int i = 0; i < strquanpin.length; i++) {
						if (!TextUtils.isEmpty(strquanpin[i])) {
							char char2 = strjianpin[i].toUpperCase()
									.charAt(0);
							String oderBy = 0 + "";
							if (char2 >= 0 && char2 < 91) {
								oderBy = strquanpin[i].toUpperCase()
										.charAt(0)
										+ "";
							} else {
								oderBy = 0 + "";
							}
							// strs_name and the spelling fields go into the literal as built,
							// relying on the doubled quotes from above. lookup and the photo
							// fields pass through escapeQuotes, and the formatted phone is
							// inserted without escaping.
							mStringBuilder.append(
									"insert into "
											+ "contact"
											+ "(name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri) values("
											+ "'" + strs_name + "','"
											+ AndroidUtils
													.formatNum(mContact.phone)
											+ "'," + "'" + escapeQuotes(mContact.lookupkey)
											+ "'," + "'"
											+ strjianpin[i].toUpperCase()
											+ "'," + "'"
											+ strquanpin[i].toUpperCase()
											+ "'," + "'"
											+ AndroidUtils
													.formatNum(mContact.phone)
											+ "'," + "'" + mContact.version
											+ "'" + "," + "'"
											+ strquanpin_num[i] + "',"
											+ "'" + strjianpin_num[i] + "'"
											+ "," + "'" + mContact.frequency
											+ "'" + "," + "'" + mContact.id
											+ "'" + "," + "'"
											+ strquanpin_old[i] + "'" + ","
											+ "'" + strquanpin_num_old[i]
											+ "'" + "," + "'" + oderBy + "'"
											+ "," + "'" + escapeQuotes(mContact.photoId)
											+ "'," + "'" + escapeQuotes(mContact.photothumb)
											+ "'," + "'" + escapeQuotes(mContact.photourl)
											+ "');");
							 
						}
					}

				}
			} catch (Exception e) {
				// Logging matches the database variant, but there is no final dump of all contacts
				// here.
				e.printStackTrace();
				if (TextUtils.isEmpty(name_temp)) {
					ErrorLogic.getInstance().writeDebug(
							mContext,
							mContact.getPhone() + ":" + e.getMessage());
				} else {
					LogUtils.debug(TAG, "name " + name_temp);
					ErrorLogic.getInstance().writeDebug(
							mContext,
							name_temp + ":" + e.getMessage());
				}
				ErrorLogic.getInstance().writeError(mContext, e,
						mContact.toString());
			} finally {
				mStringBuffer.setLength(0);
			}

		}
	}
	/**
	 * Lists contacts for display, one per lookup key and ordered by spelling and then name. Each
	 * contact is tagged with its index letter and with whether its version changed since the last
	 * call. A row that fails to convert is logged and left out, and the list is null only when the
	 * cursor is null.
	 */
	public List<Contact> queryAllContacts(Context mContext) throws Exception {
		List<Contact> lists = null;
		// The subquery joins the table to itself on _id, which pairs each row only with itself, so
		// count(b.rowid) is the number of rows per rowid. Contacts expanded into 10 or more
		// reading rows are left out; 3 two-reading characters give 8 rows and stay, 4 give 16 and
		// are dropped. GROUP BY lookup then keeps one row per lookup value.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"select _id,name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri from "
								+ "contact"
								+ " where rowid in (select a.rowid from "
								+ "contact"
								+ " as a left join "
								+ "contact"
								+ " as b on a._id =b._id group by a.rowid having(count(b.rowid)<10)) group by lookup order by quanpin,name asc",
						null);
		if (mCursor != null) {
			lists = new ArrayList<Contact>();
			Map<String, String> map_temp = new HashMap<String, String>();
			while (mCursor.moveToNext()) {
				Contact mContact = new Contact();
				try {
					// position is 1-based: the first cursor row gets 1.
					mContact.position = mCursor.getPosition() + 1;
					mContact.setId(mCursor.getInt(mCursor.getColumnIndex("rowid")));
					mContact.setName(mCursor.getString(mCursor
							.getColumnIndex("name")));
					String string_pinyin = mCursor.getString(mCursor
							.getColumnIndex("jianpin"));
					// The match key is the first character of the stored initials, which the
					// insert paths upper-case.
					if (!TextUtils.isEmpty(string_pinyin)) {
						mContact.setMatch(string_pinyin.charAt(0) + "");
					}
					mContact.setPhone(mCursor.getString(mCursor
							.getColumnIndex("mobile")));
					mContact.lookupkey = mCursor.getString(mCursor
							.getColumnIndex("lookup"));
					mContact.version = mCursor.getInt(mCursor
							.getColumnIndex("version"));
					mContact.frequency = mCursor.getInt(mCursor
							.getColumnIndex("priority"));
					mContact.photoId = mCursor.getString(mCursor
							.getColumnIndex("photoid"));
					mContact.photothumb = mCursor.getString(mCursor
							.getColumnIndex("photothumb"));
					mContact.photourl = mCursor.getString(mCursor
							.getColumnIndex("photouri"));
					// Anything but an ASCII letter is indexed under '#'; a lower-case letter is
					// kept here and upper-cased when used as the section key below.
					char char_new = '#';
					if (!TextUtils.isEmpty(mContact.getMatch())) {
						char_new = mContact.getMatch().charAt(0);
					}
					if (char_new > 'Z' || char_new < 'A') {
						if (char_new > 'z' || char_new < 'a') {
							char_new = '#';
						}
					}
					// Rows arrive in quanpin order, so the first contact seen for each upper-cased
					// initial carries the letter and the rest of its group leave it unset, which
					// marks where each section starts.
					if (!map_temp.containsKey((char_new + "").toUpperCase())) {
						map_temp.put((char_new + "").toUpperCase(), (char_new + "").toUpperCase());
						mContact.letter = (char_new + "").toUpperCase();
					}
					// isChange is false only when the shared map already holds this rowid with the
					// same version. A rowid not seen before, or one with a different version,
					// counts as changed.
					if (OringinalDBOperator.mapContacts.get(mContact.id) != null
							&& OringinalDBOperator.mapContacts.get(mContact.id).intValue() == mCursor
									.getInt(mCursor.getColumnIndex("version"))) {
						mContact.isChange = false;
					} else {
						mContact.isChange = true;
					}
					// Recording the version now means a second call with unchanged data marks
					// every contact unchanged; this map is static state shared with
					// OringinalDBOperator.
					OringinalDBOperator.mapContacts.put(mContact.id,
							(mCursor.getInt(mCursor.getColumnIndex("version"))));
					lists.add(mContact);
				} catch (Exception e) {
					// The original exception is attached as suppressed, so the log shows both the
					// contact and the cause.
					Exception mException_ = new Exception("search contact fail contact" + mContact.toString());
					mException_.addSuppressed(e);
					ErrorLogic.getInstance().writeError(mContext, mException_);
				}
			}
			AndroidUtils.closeCursor(mCursor);
		}
		return lists;
	}

	/**
	 * Builds a phone-to-name map from the same filtered query, grouped by mobile so each number
	 * appears once. Contacts with an empty name are left out. The map is null only when the cursor
	 * is null.
	 */
	public Map<String, String> queryAllContacts_map(Context mContext) throws Exception {
		Map<String, String> maps = null;
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"select _id,name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri from "
								+ "contact"
								+ " where rowid in (select a.rowid from "
								+ "contact"
								+ " as a left join "
								+ "contact"
								+ " as b on a._id =b._id group by a.rowid having(count(b.rowid)<10)) group by mobile order by quanpin,name asc",
						null);
		if (mCursor != null) {
			Map<String, String> maps_temp = new HashMap<String, String>();
			maps = new HashMap<String, String>();
			while (mCursor.moveToNext()) {
				Contact mContact = new Contact();
				try {
					mContact.position = mCursor.getPosition() + 1;
					mContact.setId(mCursor.getInt(mCursor.getColumnIndex("rowid")));
					mContact.setName(mCursor.getString(mCursor
							.getColumnIndex("name")));
					String string_pinyin = mCursor.getString(mCursor
							.getColumnIndex("jianpin"));
					if (!TextUtils.isEmpty(string_pinyin)) {
						mContact.setMatch(string_pinyin.charAt(0) + "");
					}
					mContact.setPhone(mCursor.getString(mCursor
							.getColumnIndex("mobile")));
					mContact.lookupkey = mCursor.getString(mCursor
							.getColumnIndex("lookup"));
					mContact.version = mCursor.getInt(mCursor
							.getColumnIndex("version"));
					mContact.frequency = mCursor.getInt(mCursor
							.getColumnIndex("priority"));
					mContact.photoId = mCursor.getString(mCursor
							.getColumnIndex("photoid"));
					mContact.photothumb = mCursor.getString(mCursor
							.getColumnIndex("photothumb"));
					mContact.photourl = mCursor.getString(mCursor
							.getColumnIndex("photouri"));
					if (!TextUtils.isEmpty(mContact.name)) {
						// The key is the stored, already formatted mobile and the value the stored
						// name, which may still carry the toHtml form used at insert time.
						maps.put(mContact.phone, mContact.name);
					}
				} catch (Exception e) {
					Exception mException_ = new Exception("search contact fail contact" + mContact.toString());
					mException_.addSuppressed(e);
					ErrorLogic.getInstance().writeError(mContext, mException_);
				}
			}
			maps_temp.clear();
			AndroidUtils.closeCursor(mCursor);
		}
		return maps;
	}

	/**
	 * Combines queryAllContacts and queryAllContacts_map in one pass. Element 0 is the
	 * List<Contact> with section letters and change flags, and element 1 is a phone-to-name Map
	 * for contacts with names. Rows are grouped by mobile, not by lookup, and the array is null
	 * only when the cursor is null.
	 */
	public Object[] queryAllContacts_List_Map(Context mContext) throws Exception {
		Object[] all_all = null;
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"select _id,name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri from "
								+ "contact"
								+ " where rowid in (select a.rowid from "
								+ "contact"
								+ " as a left join "
								+ "contact"
								+ " as b on a._id =b._id group by a.rowid having(count(b.rowid)<10)) group by mobile order by quanpin,name asc",
						null);
		if (mCursor != null) {
			all_all = new Object[2];
			Map<String, String> maps_temp = new HashMap<String, String>();
			List<Contact> lists = new ArrayList<Contact>();
			Map<String, String> map_temp = new HashMap<String, String>();
			while (mCursor.moveToNext()) {
				Contact mContact = new Contact();
				try {
					mContact.position = mCursor.getPosition() + 1;
					mContact.setId(mCursor.getInt(mCursor.getColumnIndex("rowid")));
					mContact.setName(mCursor.getString(mCursor
							.getColumnIndex("name")));
					String string_pinyin = mCursor.getString(mCursor
							.getColumnIndex("jianpin"));
					if (!TextUtils.isEmpty(string_pinyin)) {
						mContact.setMatch(string_pinyin.charAt(0) + "");
					}
					mContact.setPhone(mCursor.getString(mCursor
							.getColumnIndex("mobile")));
					mContact.lookupkey = mCursor.getString(mCursor
							.getColumnIndex("lookup"));
					mContact.version = mCursor.getInt(mCursor
							.getColumnIndex("version"));
					mContact.frequency = mCursor.getInt(mCursor
							.getColumnIndex("priority"));
					mContact.photoId = mCursor.getString(mCursor
							.getColumnIndex("photoid"));
					mContact.photothumb = mCursor.getString(mCursor
							.getColumnIndex("photothumb"));
					mContact.photourl = mCursor.getString(mCursor
							.getColumnIndex("photouri"));
					char char_new = '#';
					if (!TextUtils.isEmpty(mContact.getMatch())) {
						char_new = mContact.getMatch().charAt(0);
					}
					if (char_new > 'Z' || char_new < 'A') {
						if (char_new > 'z' || char_new < 'a') {
							char_new = '#';
						}
					}
					if (!map_temp.containsKey((char_new + "").toUpperCase())) {
						map_temp.put((char_new + "").toUpperCase(), (char_new + "").toUpperCase());
						mContact.letter = (char_new + "").toUpperCase();
					}
					if (OringinalDBOperator.mapContacts.get(mContact.id) != null
							&& OringinalDBOperator.mapContacts.get(mContact.id).intValue() == mCursor
									.getInt(mCursor.getColumnIndex("version"))) {
						mContact.isChange = false;
					} else {
						mContact.isChange = true;
					}
					OringinalDBOperator.mapContacts.put(mContact.id,
							(mCursor.getInt(mCursor.getColumnIndex("version"))));
					if (!TextUtils.isEmpty(mContact.name)) {
						maps_temp.put(mContact.phone, mContact.name);
					}
					lists.add(mContact);
				} catch (Exception e) {
					Exception mException_ = new Exception("search contact fail contact" + mContact.toString());
					mException_.addSuppressed(e);
					ErrorLogic.getInstance().writeError(mContext, mException_);
				}
			}
			map_temp.clear();
			AndroidUtils.closeCursor(mCursor);
			// Callers must cast the two elements back to their types; the order of the elements is
			// the contract.
			all_all[0] = lists;
			all_all[1] = maps_temp;
		}
		return all_all;
	}

	/**
	 * Returns contacts keyed by phone number, grouped by mobile and carrying the full spelling in
	 * quanPin. Unlike queryAllContacts it neither reads nor updates
	 * OringinalDBOperator.mapContacts.
	 */
	public Map<String, Contact> queryAllContacts_(Context mContext) throws Exception {
		Map<String, Contact> maps = null;
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"select _id,name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri from "
								+ "contact"
								+ " where rowid in (select a.rowid from "
								+ "contact"
								+ " as a left join "
								+ "contact"
								+ " as b on a._id =b._id group by a.rowid having(count(b.rowid)<10)) group by mobile order by quanpin,name asc",
						null);
		if (mCursor != null) {
			maps = new HashMap<String, Contact>();
			while (mCursor.moveToNext()) {
				try {
					Contact mContact = new Contact();
					mContact.position = mCursor.getPosition() + 1;
					mContact.setId(mCursor.getInt(mCursor.getColumnIndex("rowid")));
					mContact.setName(mCursor.getString(mCursor
							.getColumnIndex("name")));
					String string_pinyin = mCursor.getString(mCursor
							.getColumnIndex("jianpin"));
					if (!TextUtils.isEmpty(string_pinyin)) {
						mContact.setMatch(string_pinyin.charAt(0) + "");
					}
					mContact.setPhone(mCursor.getString(mCursor
							.getColumnIndex("mobile")));
					mContact.lookupkey = mCursor.getString(mCursor
							.getColumnIndex("lookup"));
					mContact.version = mCursor.getInt(mCursor
							.getColumnIndex("version"));
					mContact.frequency = mCursor.getInt(mCursor
							.getColumnIndex("priority"));
					mContact.photoId = mCursor.getString(mCursor
							.getColumnIndex("photoid"));
					mContact.quanPin = mCursor.getString(mCursor
							.getColumnIndex("quanpin"));
					mContact.photothumb = mCursor.getString(mCursor
							.getColumnIndex("photothumb"));
					mContact.photourl = mCursor.getString(mCursor
							.getColumnIndex("photouri"));

					char char_new = '#';
					if (!TextUtils.isEmpty(mContact.getMatch())) {
						char_new = mContact.getMatch().charAt(0);
					}
					if (char_new > 'Z' || char_new < 'A') {
						if (char_new > 'z' || char_new < 'a') {
							char_new = '#';
						}
					}
					// The containment test looks up the upper-cased initial among this map's keys,
					// which are phone numbers.
					if (!maps.containsKey((char_new + "").toUpperCase())) {
						mContact.letter = (char_new + "").toUpperCase();
					}
					
					// A later row with the same phone would replace an earlier one, though
					// grouping by mobile already yields one row per number.
					maps.put(mContact.getPhone(), mContact);
				} catch (Exception e) {
					Exception mException_ = new Exception("search contact fail contact");
					mException_.addSuppressed(e);
					ErrorLogic.getInstance().writeError(mContext, mException_);
				}
			}
			AndroidUtils.closeCursor(mCursor);
		}
		return maps;
	}

	/**
	 * Dial-pad search: the number goes through AndroidUtils.toHtml and matches mobile or name
	 * anywhere, or quanpin_num or jianpin_num as a prefix. Results are grouped by lookup and
	 * ordered by orderby. The cursor is closed before returning.
	 */
	public List<Contact> queryAllContactsDial(Context mContext, String number) throws Exception {
		List<Contact> lists = null;
		String strs_new = AndroidUtils.toHtml(number);
		// For typed digits "94", the mobile pattern is %94% while the digit patterns are 94%, so a
		// quanpin_num of 94264726 or a jianpin_num starting with 94 matches. Percent and
		// underscore in the input act as LIKE wildcards.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"select _id,name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri from "
								+ "contact"
								+ " where rowid in (select a.rowid from "
								+ "contact"
								+ " as a left join "
								+ "contact"
								+ " as b on a._id =b._id group by a.rowid having(count(b.rowid)<10)) and "
								+ "(mobile like ? or name like ? or quanpin_num like ? or jianpin_num like ?) group by lookup order by orderby asc",
						new String[] { "%" + strs_new + "%", "%" + strs_new + "%",
								strs_new + "%", strs_new + "%" });
		if (mCursor != null) {
			lists = new ArrayList<Contact>();
			Map<String, String> map_temp = new HashMap<String, String>();
			while (mCursor.moveToNext()) {
				Contact mContact = new Contact();
				// Only the spelling fields needed to highlight matches are loaded; version,
				// priority and photo columns stay unset on these Contacts.
				mContact.name = AndroidUtils.unHtml(mCursor.getString(mCursor
						.getColumnIndex("name")));
				mContact.setId(mCursor.getInt(mCursor.getColumnIndex("rowid")));
				mContact.phone = mCursor.getString(mCursor
						.getColumnIndex("mobile"));
				mContact.lookupkey = mCursor.getString(mCursor
						.getColumnIndex("lookup"));
				mContact.quanPin = mCursor.getString(mCursor
						.getColumnIndex("quanpin"));
				mContact.jianPin = mCursor.getString(mCursor
						.getColumnIndex("jianpin"));
				mContact.quanPinold = mCursor.getString(mCursor
						.getColumnIndex("quanpin_old"));
				mContact.quanPinnum = mCursor.getString(mCursor
						.getColumnIndex("quanpin_numold"));
				mContact.quanPinnum_search = mCursor.getString(mCursor
						.getColumnIndex("quanpin_num"));
				mContact.jianpinnum_search = mCursor.getString(mCursor
						.getColumnIndex("jianpin_num"));
				lists.add(mContact);
			}
			map_temp.clear();
			AndroidUtils.closeCursor(mCursor);
		}
		return lists;
	}

	/**
	 * Name-based search: like queryAllContactsDial, but prefixes are matched against the letter
	 * spellings quanpin and jianpin instead of their digit forms.
	 */
	public List<Contact> queryAllContactsContact(Context mContext, String number) throws Exception {
		List<Contact> lists = null;
		String strs_new = AndroidUtils.toHtml(number);
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"select _id,name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri from "
								+ "contact"
								+ " where rowid in (select a.rowid from "
								+ "contact"
								+ " as a left join "
								+ "contact"
								+ " as b on a._id =b._id group by a.rowid having(count(b.rowid)<10)) and "
								+ "(mobile like ? or name like ? or quanpin like ? or jianpin like ?) group by lookup order by  orderby asc",
						new String[] { "%" + strs_new + "%", "%" + strs_new + "%",
								strs_new + "%", strs_new + "%" });
		if (mCursor != null) {
			lists = new ArrayList<Contact>();
			while (mCursor.moveToNext()) {
				Contact mContact = new Contact();
				mContact.name = AndroidUtils.unHtml(mCursor.getString(mCursor
						.getColumnIndex("name")));

				mContact.setId(mCursor.getInt(mCursor.getColumnIndex("rowid")));
				mContact.phone = mCursor.getString(mCursor
						.getColumnIndex("mobile"));
				mContact.lookupkey = mCursor.getString(mCursor
						.getColumnIndex("lookup"));
				mContact.quanPin = mCursor.getString(mCursor
						.getColumnIndex("quanpin"));
				mContact.jianPin = mCursor.getString(mCursor
						.getColumnIndex("jianpin"));
				mContact.quanPinold = mCursor.getString(mCursor
						.getColumnIndex("quanpin_old"));
				mContact.quanPinnum = mCursor.getString(mCursor
						.getColumnIndex("quanpin_numold"));
				mContact.quanPinnum_search = mCursor.getString(mCursor
						.getColumnIndex("quanpin_num"));
				mContact.jianpinnum_search = mCursor.getString(mCursor
						.getColumnIndex("jianpin_num"));

				lists.add(mContact);
			}
			AndroidUtils.closeCursor(mCursor);
		}
		return lists;
	}

	/**
	 * Returns the open cursor instead of a list, so the caller must close it. Unlike
	 * queryAllContactsDial, mobile is matched only as a prefix here.
	 */
	public Cursor queryAllContactsDialCursor(Context mContext,
			String number) throws Exception {
		String strs_new = AndroidUtils.toHtml(number);
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"select _id,name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri from "
								+ "contact"
								+ " where rowid in (select a.rowid from "
								+ "contact"
								+ " as a left join "
								+ "contact"
								+ " as b on a._id =b._id group by a.rowid having(count(b.rowid)<10)) and "
								+ "(mobile like ? or name like ? or quanpin_num like ? or jianpin_num like ?) group by lookup order by orderby asc",
						new String[] { strs_new + "%", "%" + strs_new + "%",
								strs_new + "%", strs_new + "%" });
		if (mCursor != null) {

		} else {
			mCursor = null;
		}
		return mCursor;
	}

	/**
	 * Looser cursor search with no 10-row filter: rows are grouped by rowid instead of lookup and
	 * the most contacted come first. The caller must close the cursor.
	 */
	public Cursor queryAllContactsDialCursor_(Context mContext,
			String number) throws Exception {
		String strs_new = AndroidUtils.toHtml(number);
		Cursor mCursor = getReadableDatabase().query(
				"contact",
				null,
				"1=1 and (mobile like ? or name like ? or quanpin_num like ? or jianpin_num like ?)",
				new String[] { "%" + strs_new + "%", "%" + strs_new + "%",
						strs_new + "%", strs_new + "%" },
				"rowid", null, "priority desc");

		if (mCursor != null) {

		} else {
			mCursor = null;
		}
		return mCursor;
	}

	/**
	 * Builds the same search as queryAllContactsContact but places the input directly inside SQL
	 * literals. Every single quote is doubled first, so O'Neil becomes O''Neil; percent and
	 * underscore still act as LIKE wildcards. The caller must close the returned cursor.
	 */
	public Cursor queryAllContactsContactCursor(Context mContext, String number) throws Exception {
		String strs_new = AndroidUtils.toHtml(number);
		StringBuilder mStringBuilder = new StringBuilder();
		// Doubling is done character by character on the toHtml result, not on the raw input.
		for (int i = 0; i < strs_new.length(); i++) {
			if (strs_new.charAt(i) == '\'') {
				mStringBuilder.append("''");
			} else {
				mStringBuilder.append(strs_new.charAt(i));
			}
		}
		strs_new = mStringBuilder.toString();
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"select _id,name,mobile,lookup,jianpin,quanpin,number,version,quanpin_num,jianpin_num,priority,rowid,quanpin_old,quanpin_numold,orderby,photoid,photothumb,photouri from "
								+ "contact"
								+ " where rowid in (select a.rowid from "
								+ "contact"
								+ " as a left join "
								+ "contact"
								+ " as b on a._id =b._id group by a.rowid having(count(b.rowid)<10)) and "
								+ "(mobile like '%" + strs_new
								+ "%' or name like '%" + strs_new
								+ "%' or quanpin like '" + strs_new
								+ "%' or jianpin like '" + strs_new
								+ "%') group by lookup order by  orderby asc",
						null);
		if (mCursor != null) {
			mStringBuilder.setLength(0);
		} else {
			mCursor = null;
		}
		return mCursor;
	}

	/**
	 * Brings the contact table in line with the device's contacts from
	 * OringinalDBOperator.queryNativeContactMaps1, using the pinyin map from Han2CodeManager. When
	 * the local table is missing or empty but device contacts exist, the table is rebuilt from
	 * scratch by sync. Otherwise rows are compared by rowid and name and only the differences are
	 * written.
	 */
	public void syncContact(Context mContext) {
		Cursor mCursor = getReadableDatabase().query("contact", null, null,
				null, null, null, null);
		Contact mContact;
		Map<Integer, Contact> mapContacts_ = null;
		// The loaded map is cleared in the finally block, so it is used only within this call.
		Map<String, String> mapPinyin = (Map<String, String>) new Han2CodeManager(mContext)
				.loadFile();
		try {
			mapContacts_ = OringinalDBOperator.queryNativeContactMaps1(mContext);
			// && binds tighter than ||, so this reads: cursor is null, or (table empty and at
			// least one device contact).
			if (mCursor == null || mCursor.getCount() == 0
					&& mapContacts_.size() > 0) {
				getWritableDatabase().delete("contact", null, null);
				sync(mContext, mapContacts_, mapPinyin);
			} else {
				// No device contacts at all: the table is emptied and sync runs over the empty
				// map, which inserts nothing.
				if (mapContacts_.size() == 0) {
					getWritableDatabase().delete("contact", null, null);
					sync(mContext, mapContacts_, mapPinyin);
					return;
				}
				SQLiteDatabase db = getWritableDatabase();
				// The per-row deletes and the inserts share one transaction, which is rolled back
				// by endTransaction unless setTransactionSuccessful is reached.
				db.beginTransaction();
				try {
				while (mCursor.moveToNext()) {
					int rowid = mCursor.getInt(mCursor
							.getColumnIndex("rowid"));
					// A local row whose rowid no longer exists among the device contacts is
					// deleted.
					if (mapContacts_.containsKey(mCursor.getInt(mCursor
							.getColumnIndex("rowid")))) {
						// A matching name means the contact is already stored, so it is removed
						// from the pending map and not inserted again. Further rows with the same
						// rowid then miss the map and are deleted, which leaves one row per
						// contact.
						if (mapContacts_.get(rowid).name.equals(mCursor
								.getString(mCursor.getColumnIndex("name")))) {
							mapContacts_.remove(rowid);
							continue;
						}
						// A renamed contact loses its old row here and is reinserted from the
						// pending map below.
						db.delete("contact", "rowid = ?",
								new String[] { rowid + "" });
						continue;
					}
					db.delete("contact", "rowid = ?",
							new String[] { rowid + "" });
				}
				// Every device contact still in the map is new or renamed and is inserted with
				// only name, initials, full spelling and rowid; the remaining columns stay NULL.
				Iterator<Integer> iterator = mapContacts_.keySet().iterator();
				ContentValues mContentValues = new ContentValues();
				while (iterator.hasNext()) {
					mContentValues.clear();
					mContact = mapContacts_.get(iterator.next());
					String strs_name = mContact.name;
					String strs_quanPin = "";
					String strs_jianPin = "";
					for (int i = 0; i < strs_name.length(); i++) {
						String strs = "";
						if (mapPinyin.containsKey(strs_name.charAt(i) + "")) {
							strs = mapPinyin.get(strs_name.charAt(i) + "");
						} else {
							strs = strs_name.charAt(i) + "";
						}
						// Only the first listed reading is used. A name whose characters map to
						// "chang,zhang" and "an" gets quanpin "changan" and jianpin "ca"; a
						// character missing from the map stands for itself.
						strs_quanPin += strs.split(",")[0];
						strs_jianPin += strs.split(",")[0].charAt(0);
					}
					mContentValues.put("name", strs_name);
					mContentValues.put("jianpin", strs_jianPin);
					mContentValues.put("quanpin", strs_quanPin);
					mContentValues.put("rowid", mContact.id);
					db.execSQL("insert into "
							+ "contact"
							+ "(name,jianpin,quanpin,rowid)   values(?,?,?,?);",
							new Object[] { strs_name, strs_jianPin,
									strs_quanPin, mContact.id });
				}
				// Marks the transaction successful only after every delete and insert has run
				// without throwing.
				db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				db.close();
			}
		} catch (Exception e) {
			// Errors are printed but not rethrown, so a partial failure leaves the table as it was
			// at rollback.
			e.printStackTrace();
		} finally {
			// The cursor and both maps are released on every path, including the early return
			// above.
			AndroidUtils.closeCursor(mCursor);
			if (mapContacts_ != null) {
				mapContacts_.clear();
			}
			mapPinyin.clear();
		}
	}

	/**
	 * Inserts every contact in mapContacts__ with its name, first-reading initials, first-reading
	 * full spelling and rowid, in one transaction that is committed and closed at the end. It is
	 * used after the table has been emptied, so it never checks for existing rows.
	 */
	private void sync(Context mContext, Map<Integer, Contact> mapContacts__,
			Map<String, String> mapPinyin) {
		ContentValues mContentValues = new ContentValues();
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		Iterator<Integer> iterator = mapContacts__.keySet().iterator();
		Contact mContact;
		while (iterator.hasNext()) {
			mContentValues.clear();
			mContact = mapContacts__.get(iterator.next());
			String strs_name = mContact.name;
			String strs_quanPin = "";
			String strs_jianPin = "";
			for (int i = 0; i < strs_name.length(); i++) {
				String strs = "";
				if (mapPinyin.containsKey(strs_name.charAt(i) + "")) {
					strs = mapPinyin.get(strs_name.charAt(i) + "");
				} else {
					strs = strs_name.charAt(i) + "";
				}
				strs_quanPin += strs.split(",")[0];
				strs_jianPin += strs.split(",")[0].charAt(0);
			}
			mContentValues.put("name", strs_name);
			mContentValues.put("jianpin", strs_jianPin);
			mContentValues.put("quanpin", strs_quanPin);
			mContentValues.put("rowid", mContact.id);
			db.execSQL("insert into "
					+ "contact"
					+ "(name,jianpin,quanpin,rowid)   values(?,?,?,?);",
					new Object[] { strs_name, strs_jianPin, strs_quanPin,
							mContact.id });
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		mContentValues.clear();
	}

	/**
	 * Matches zero or more ASCII digits, so isNumeric("") is true and isNumeric("12a") is false.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	/**
	 * Overridden to do nothing, so close() calls from callers leave the helper's database open;
	 * close1 is the method that really closes it.
	 */
	@Override
	public synchronized void close() {

	}

	/**
	 * Delegates to SQLiteOpenHelper.close; the next getReadableDatabase or getWritableDatabase
	 * call reopens the file.
	 */
	public synchronized void close1() {
		super.close();
	}

}
