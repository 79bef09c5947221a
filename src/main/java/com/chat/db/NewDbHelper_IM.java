package com.chat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elrara.call.IMConst;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.server.model.NewInfoModel;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Open helper for the news table. One shared instance comes from getInstance, and all reads and
 * writes are serialized on mObject. Text fields are stored URL-encoded as UTF-8 and decoded on
 * read.
 */
public class NewDbHelper_IM extends SQLiteOpenHelper {

	private static final String TAG = "NewDbHelper";

	private static final String DB_NAME = "new.db";

	private static NewDbHelper_IM mDbHelper;

	protected static String DOMICALL_NEW_TABLE_NAME = "domicall_new";

	/**
	 * time is a text column, so the "order by time" queries compare strings. Equal-length numeric
	 * strings still sort in numeric order. isread starts at '0' and becomes '1' in updateToRead.
	 */
	private static String CREATE_NEW_TABLE = "create table if not exists "
			+ DOMICALL_NEW_TABLE_NAME
			+ "(id integer primary key autoincrement,name text,title text,image text,content text,time text,isread integer default '0')";

	private Object mObject = new Object();

	public NewDbHelper_IM(Context context, String name,
			SQLiteDatabase.CursorFactory cursor, int version) {
		super(context, name, cursor, version);
		LogUtils.debug(TAG, "NewDbHelper" + name);
	}

	public static NewDbHelper_IM getInstance(Context context) {

		synchronized (NewDbHelper_IM.class) {
			if (mDbHelper == null) {
				// Keeps the application context so the singleton holds no shorter-lived context.
				mDbHelper = new NewDbHelper_IM(context.getApplicationContext());
			}
		}
		return mDbHelper;
	}

	private NewDbHelper_IM(Context context) {

		// Version 5. Raising it runs onUpgrade, which discards all stored news.
		this(context, IMConst.getDBName_News(context), null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_NEW_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty. Nothing is migrated.
		String sql = "drop table if exists " + DOMICALL_NEW_TABLE_NAME;
		db.execSQL(sql);
		db.execSQL(CREATE_NEW_TABLE);

	}

	public void saveNews(NewInfoModel model) throws Exception {
		synchronized (mObject) {
			if (model != null) {

				SQLiteDatabase db = getWritableDatabase();
				db.beginTransaction();
				// A null model does nothing. A null or empty list still opens and commits an empty
				// transaction.
				List<NewInfoModel.NewList> list_new = model.getListPics();

				if (list_new != null && list_new.size() != 0) {

					for (int i = 0; i < list_new.size(); i++) {
						NewInfoModel.NewList news = list_new.get(i);

						// Blank fields become "" so that URLEncoder.encode gets a non-null value.
						if (TextUtils.isEmpty(news.getContent())) {
							news.setContent("");
						}

						if (TextUtils.isEmpty(model.getName())) {
							model.setName("");
						}

						if (TextUtils.isEmpty(news.getTitle())) {
							news.setTitle("");
						}

						if (TextUtils.isEmpty(news.getImage())) {
							news.setImage("");
						}

						// The insert is positional, so it relies on the column order in
						// CREATE_NEW_TABLE: id (null makes it autoincrement), name, title, image,
						// content, time, then isread '0'. The model's name is written on every row
						// of the batch.
						String sql = "insert into "
								+ DOMICALL_NEW_TABLE_NAME
								+ " values (null,?,?,?,?,?,'0')";
						
						db.execSQL(sql, new Object[] {
								URLEncoder.encode(model.getName(), "UTF-8"),
								URLEncoder.encode(news.getTitle(), "UTF-8"),
								URLEncoder.encode(news.getImage(), "UTF-8"),
								URLEncoder.encode(news.getContent(), "UTF-8"),
								String.valueOf(news.getTime()) });
					}
				}
				// Committed only when every insert succeeded. endTransaction after
				// setTransactionSuccessful commits the batch.
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			return;
		}
	}

	public void deleteNews() throws Exception {
		synchronized (mObject) {

			SQLiteDatabase db = getWritableDatabase();
			db.delete(DOMICALL_NEW_TABLE_NAME, null, null);
			return;
		}
	}

	public void saveOneNew(NewInfoModel.NewList news) throws Exception {
		synchronized (mObject) {
			if (news != null) {

				SQLiteDatabase db = getWritableDatabase();
				db.beginTransaction();

				if (TextUtils.isEmpty(news.getContent())) {
					news.setContent("");
				}

				if (TextUtils.isEmpty(news.getTitle())) {
					news.setTitle("");
				}

				if (TextUtils.isEmpty(news.getImage())) {
					news.setImage("");
				}

				String sql = "insert into "
						+ DOMICALL_NEW_TABLE_NAME
						+ " values (null,?,?,?,?,?,'0')";

				// Single items are always stored under the name "all".
				db.execSQL(sql, new Object[] {
						URLEncoder.encode("all", "UTF-8"),
						URLEncoder.encode(news.getTitle(), "UTF-8"),
						URLEncoder.encode(news.getImage(), "UTF-8"),
						URLEncoder.encode(news.getContent(), "UTF-8"),
						String.valueOf(news.getTime()) });

				db.setTransactionSuccessful();
				db.endTransaction();
			}
			return;
		}
	}

	public void updateToRead(String name) throws Exception {
		synchronized (mObject) {
			SQLiteDatabase db = getWritableDatabase();

			// The name must be non-null. "all" marks every row as read, not just rows stored with
			// the name "all".
			if (name.equals("all")) {

				String sql = "update " + DOMICALL_NEW_TABLE_NAME
						+ " set isread = '1' ";
				db.execSQL(sql);

			} else {

				String sql = "update " + DOMICALL_NEW_TABLE_NAME
						+ " set isread = '1' where name = ?";
				db.execSQL(sql, new Object[] { name });
			}
			return;
		}

	}

	public int getUnread(String name) throws Exception {
		synchronized (mObject) {
			int count = 0;
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = null;
			// Here a null or empty name counts every unread row. The other methods use "all" for
			// that.
			if (TextUtils.isEmpty(name)) {

				cursor = db.rawQuery("select count(*) from "
						+ DOMICALL_NEW_TABLE_NAME + " where isread = '0'",
						null);
			} else {

				String sql = "select count(*) from "
						+ DOMICALL_NEW_TABLE_NAME
						+ " where isread = '0' and name = ?";

				cursor = db.rawQuery(sql, new String[] { name });

			}

			// Yields 0 when no row comes back.
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					count = cursor.getInt(0);

				}
				cursor.close();
			} else {
				return count;
			}
			return count;
		}
	}

	/**
	 * Returns at most the 9 newest rows ("limit 0,9" means offset 0, count 9). For "all" the rows
	 * are not filtered by name. Returns null rather than an empty list when nothing matches. The
	 * name column is not read back.
	 */
	public List<NewInfoModel.NewList> getNewLists(String name) throws Exception {
		List<NewInfoModel.NewList> list_new = null;
		Cursor mCursor = null;
		synchronized (mObject) {
			list_new = null;
			SQLiteDatabase db = getReadableDatabase();

			if (name.equals("all")) {

				mCursor = db.rawQuery("select * from "
						+ DOMICALL_NEW_TABLE_NAME
						+ " order by time desc limit 0,9 ", null);
			}
			else {

				String sql = "select * from "
						+ DOMICALL_NEW_TABLE_NAME
						+ " where name = ? order by time desc limit 0,9 ";
				mCursor = db.rawQuery(sql, new String[] { name });

			}
			if (mCursor != null) {

				if (mCursor.getCount() > 0) {
					list_new = new ArrayList<NewInfoModel.NewList>();
					NewInfoModel mNewInfoModel = new NewInfoModel();
					while (mCursor.moveToNext()) {
						NewInfoModel.NewList mNewList = mNewInfoModel.new NewList();
						mNewList.setContent(mCursor.getString(mCursor
								.getColumnIndex("content")));
						mNewList.setImage(mCursor.getString(mCursor
								.getColumnIndex("image")));
						mNewList.setTime(mCursor.getString(mCursor
								.getColumnIndex("time")));
						mNewList.setTitle(mCursor.getString(mCursor
								.getColumnIndex("title")));

						// Stored "" placeholders skip decoding and come back as "".
						if (!TextUtils.isEmpty(mNewList.getContent())) {
							mNewList.setContent(URLDecoder.decode(
									mNewList.getContent(), "UTF-8"));
						}

						if (!TextUtils.isEmpty(mNewList.getImage())) {
							mNewList.setImage(URLDecoder.decode(
									mNewList.getImage(), "UTF-8"));
						}

						if (!TextUtils.isEmpty(mNewList.getTime())) {
							mNewList.setTime(URLDecoder.decode(
									mNewList.getTime(), "UTF-8"));
						}

						if (!TextUtils.isEmpty(mNewList.getTitle())) {
							mNewList.setTitle(URLDecoder.decode(
									mNewList.getTitle(), "UTF-8"));
						}

						list_new.add(mNewList);
					}
				}

				mCursor.close();

			} else {
				return list_new;
			}
			return list_new;
		}
	}

	/**
	 * Returns the newest matching row, or null if there is none. "all" applies no name filter.
	 */
	public NewInfoModel.NewList getOneNew(String name) throws Exception {
		NewInfoModel.NewList news = null;
		Cursor mCursor = null;
		synchronized (mObject) {
			news = null;
			SQLiteDatabase db = getReadableDatabase();

			if (name.equals("all")) {
				mCursor = db.rawQuery("select * from "
						+ DOMICALL_NEW_TABLE_NAME
						+ " order by time desc limit 0,1 ", null);
			}
			else {

				String sql = "select * from "
						+ DOMICALL_NEW_TABLE_NAME
						+ " where name = ? order by time desc limit 0,1 ";
				mCursor = db.rawQuery(sql, new String[] { name });
			}

			if (mCursor != null) {

				if (mCursor.getCount() > 0) {
					NewInfoModel mNewInfoModel = new NewInfoModel();
					if (mCursor.moveToFirst()) {
						news = mNewInfoModel.new NewList();
						news.setContent(mCursor.getString(mCursor
								.getColumnIndex("content")));
						news.setImage(mCursor.getString(mCursor
								.getColumnIndex("image")));
						news.setTime(mCursor.getString(mCursor
								.getColumnIndex("time")));
						news.setTitle(mCursor.getString(mCursor
								.getColumnIndex("title")));

						if (!TextUtils.isEmpty(news.getContent())) {
							news.setContent(URLDecoder.decode(
									news.getContent(), "UTF-8"));
						}

						if (!TextUtils.isEmpty(news.getImage())) {
							news.setImage(URLDecoder.decode(
									news.getImage(), "UTF-8"));
						}

						if (!TextUtils.isEmpty(news.getTime())) {
							news.setTime(URLDecoder.decode(
									news.getTime(), "UTF-8"));
						}

						if (!TextUtils.isEmpty(news.getTitle())) {
							news.setTitle(URLDecoder.decode(
									news.getTitle(), "UTF-8"));
						}

					}

				}

				mCursor.close();

			} else {
				return news;
			}
		}
		return news;
	}

	public void closeDB(){
		synchronized (mObject) {
			// Clearing the singleton makes the next getInstance create a new helper.
			close();
			mDbHelper = null;
		}

	}
}
