package com.elrara.call.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.server.model.NewInfoModel.NewList;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "new";
	private static final int DB_VERSION = 1;

	private static NewDbHelper mDbHelper;

	// 声明表名
	protected static String DOMICALL_NEW_TABLE_NAME = "domicall_new";
	/**
	 * Inserts use positional values in this exact column order: id, name, title, image, content,
	 * time, isread. Adding or moving a column breaks them.
	 */
	private static String CREATE_NEW_TABLE = "create table if not exists "
			+ DOMICALL_NEW_TABLE_NAME
			+ "(id integer primary key autoincrement,name text,title text,image text,content text,time text,isread integer default '0')";
	private Object mObject = new Object();

	public NewDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public static NewDbHelper getInstance(Context context) {
		synchronized (NewDbHelper.class) {
			if (mDbHelper == null) {
				// Application context keeps the singleton from holding an Activity.
				mDbHelper = new NewDbHelper(context.getApplicationContext());
			}
		}
		return mDbHelper;
	}

	private NewDbHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_NEW_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {
		db.execSQL("drop table if exists " + DOMICALL_NEW_TABLE_NAME);
		onCreate(db);
	}

	public void saveNews(NewInfoModel newInfoModel) throws Exception {
		synchronized (mObject) {
			// Created per call inside the lock, since SimpleDateFormat keeps parse state.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if (newInfoModel != null) {
				SQLiteDatabase db = getWritableDatabase();
				db.beginTransaction();
				List<NewList> listNews = newInfoModel.getListPics();
				if (listNews != null && listNews.size() != 0) {
					for (NewList newList : listNews) {
						// Empty values become "" because URLEncoder.encode throws on null. These
						// setters change the caller's objects.
						if (TextUtils.isEmpty(newList.getContent())) {
							newList.setContent("");
						}
						if (TextUtils.isEmpty(newInfoModel.getName())) {
							newInfoModel.setName("");
						}
						if (TextUtils.isEmpty(newList.getTitle())) {
							newList.setTitle("");
						}
						if (TextUtils.isEmpty(newList.getImage())) {
							newList.setImage("");
						}

						// Each text is URL-encoded before going into a quoted literal. The encoder
						// turns a single quote into %27 and a space into +, so the text cannot
						// close the quotes. Time is stored as epoch milliseconds parsed from the
						// "yyyy-MM-dd HH:mm" form, and text that does not parse throws
						// ParseException.
						db.execSQL("insert into " + DOMICALL_NEW_TABLE_NAME
								+ " values (null,'"
								+ URLEncoder.encode(newInfoModel.getName(), "UTF-8") + "','"
								+ URLEncoder.encode(newList.getTitle(), "UTF-8") + "','"
								+ URLEncoder.encode(newList.getImage(), "UTF-8") + "','"
								+ URLEncoder.encode(newList.getContent(), "UTF-8") + "','"
								+ df.parse(newList.getTime()).getTime()
								+ "','" + "0" + "')");
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	/**
	 * TODO:保存单条新闻
	 * 
	 * @param newList
	 */
	public void saveOneNew(NewList newList) throws Exception {
		synchronized (mObject) {
			if (newList != null) {
				SQLiteDatabase db = getWritableDatabase();
				db.beginTransaction();
				if (TextUtils.isEmpty(newList.getContent())) {
					newList.setContent("");
				}
				if (TextUtils.isEmpty(newList.getTitle())) {
					newList.setTitle("");
				}
				if (TextUtils.isEmpty(newList.getImage())) {
					newList.setImage("");
				}

				// Single items are stored under the name "all", which encodes to itself. The time
				// is bound as given, not parsed.
				db.execSQL("insert into " + DOMICALL_NEW_TABLE_NAME
						+ " values (null,'"
						+ URLEncoder.encode("all", "UTF-8") + "','"
						+ URLEncoder.encode(newList.getTitle(), "UTF-8") + "','"
						+ URLEncoder.encode(newList.getImage(), "UTF-8") + "','"
						+ URLEncoder.encode(newList.getContent(), "UTF-8") + "',?,'" + "0"
						+ "')", new Object[] { String.valueOf(newList.getTime()) });

				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

	}

	public void updateToRead(String phone) throws Exception {
		synchronized (mObject) {
			SQLiteDatabase db = getWritableDatabase();
			// "all" marks every row read, not only rows stored under the name "all". phone must
			// not be null.
			if (phone.equals("all")) {
				db.execSQL("update " + DOMICALL_NEW_TABLE_NAME
						+ " set isread = '1' ");
			} else {
				// The name column holds the URL-encoded form, so the argument must match that
				// form. For example, a name "a b" is stored as "a+b", while plain digits stay
				// unchanged.
				db.execSQL("update " + DOMICALL_NEW_TABLE_NAME
						+ " set isread = '1' where name = ?",
						new Object[] { phone });
			}
		}

	}

	public int getUnread(String phone) throws Exception {
		synchronized (mObject) {
			int count = 0;
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = null;
			// A null or empty phone counts unread rows across all names.
			if (TextUtils.isEmpty(phone)) {
				cursor = db.rawQuery("select count(*) from "
						+ DOMICALL_NEW_TABLE_NAME + " where isread = '0'",
						null);
			} else {
				cursor = db.rawQuery("select count(*) from "
						+ DOMICALL_NEW_TABLE_NAME
						+ " where isread = '0' and name = ?",
						new String[] { phone });
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			return count;
		}
	}

	/**
	 * TODO:根据电话号码获取有哪些新闻
	 * 
	 * @param name
	 * @throws Exception
	 */
	public List<NewList> getNewLists(String name) throws Exception {
		synchronized (mObject) {
			List<NewList> lists = null;
			SQLiteDatabase db = getReadableDatabase();
			Cursor mCursor = null;
			// name must not be null.
			if (name.equals("all")) {
				mCursor = db.rawQuery("select * from "
						+ DOMICALL_NEW_TABLE_NAME + " order by time desc",
						null);
			} else {
				mCursor = db.rawQuery("select * from "
						+ DOMICALL_NEW_TABLE_NAME + " where name = ?"
						+ " order by time desc", new String[] { name });
			}
			if (mCursor != null) {
				// No rows gives null, not an empty list.
				if (mCursor.getCount() > 0) {
					lists = new ArrayList<NewList>();
					NewInfoModel newInfoModel = new NewInfoModel();
					// The name column is not copied into NewList.
					while (mCursor.moveToNext()) {
						NewList newList = newInfoModel.new NewList();
						newList.setContent(mCursor.getString(mCursor
								.getColumnIndex("content")));
						newList.setImage(mCursor.getString(mCursor
								.getColumnIndex("image")));
						newList.setTime(mCursor.getString(mCursor
								.getColumnIndex("time")));
						newList.setTitle(mCursor.getString(mCursor
								.getColumnIndex("title")));
						if (!TextUtils.isEmpty(newList.getContent())) {
							newList.setContent(URLDecoder.decode(
									newList.getContent(), "UTF-8"));
						}
						if (!TextUtils.isEmpty(newList.getImage())) {
							newList.setImage(URLDecoder.decode(
									newList.getImage(), "UTF-8"));
						}
						// Time is stored unencoded, and decoding leaves a digit string unchanged.
						if (!TextUtils.isEmpty(newList.getTime())) {
							newList.setTime(URLDecoder.decode(
									newList.getTime(), "UTF-8"));
						}
						if (!TextUtils.isEmpty(newList.getTitle())) {
							newList.setTitle(URLDecoder.decode(
									newList.getTitle(), "UTF-8"));
						}
						lists.add(newList);
					}
				}
				mCursor.close();
			}

			return lists;
		}
	}

}
