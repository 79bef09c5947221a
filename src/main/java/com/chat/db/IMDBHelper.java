/*
 * Defines the schema of one SQLite table of chat messages and opens the database file named by
 * IMConst.getDBName at version 1. onCreate builds the table along with indexes on msgid and
 * account. MsgDB extends this class and builds its queries from the protected table and column
 * constants. A version change drops the table and builds it again, so every stored message is
 * lost.
 */
package com.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrara.call.IMConst;

/**
 * 聊天消息数据库 (IMConst.getDBName: <impath>/contact_im.db)
 *
 */
public class IMDBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing file, which empties the
	 * message table.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Shared lock for every access to this database (MsgDBImpl synchronizes on it).
	 */
	public static final Object mObject_ = new Object();

	protected static final String MSG_TABLE_NAME = "im_msg";

	/**
	 * With autoincrement, SQLite never hands out an id again after its row is deleted, so a local
	 * send id keeps pointing at one message.
	 */
	protected static final String COLUMN_ID = "_id";
	protected static final String COLUMN_MSGID = "msgid";
	protected static final String COLUMN_ACCOUNT = "account";
	protected static final String COLUMN_NICK = "nick";
	protected static final String COLUMN_IMAGE = "image";
	protected static final String COLUMN_COME = "come";
	protected static final String COLUMN_TYPE = "type";
	protected static final String COLUMN_CONTENT = "content";
	/**
	 * MsgDB.getPics reads this column before content when it lists pictures.
	 */
	protected static final String COLUMN_CONTENT_ = "content_";
	protected static final String COLUMN_HOLDTIME = "holdtime";
	protected static final String COLUMN_LAT = "lat";
	protected static final String COLUMN_LNG = "lng";
	protected static final String COLUMN_TITLE = "title";
	protected static final String COLUMN_DESC = "description";
	protected static final String COLUMN_FIRST = "first";
	protected static final String COLUMN_URL = "url";
	protected static final String COLUMN_LIST = "list";
	protected static final String COLUMN_WIDTH = "width";
	protected static final String COLUMN_HEIGHT = "height";
	protected static final String COLUMN_REMOTEURL = "remoteurl";
	protected static final String COLUMN_SECRET = "secret";
	/**
	 * Declared as long, the column gets numeric affinity in SQLite, so epoch ms values are stored
	 * as integers and order numerically.
	 */
	protected static final String COLUMN_TIME = "time";
	protected static final String COLUMN_UNREAD = "unread";
	protected static final String COLUMN_STATUS = "status";

	// Send status: 1 发送中, 2 发送成功 (and every received message), 3 发送失败
	protected static final int STATUS_SENDING = 1;
	/**
	 * This is also the column default, so a row inserted without a status counts as sent.
	 */
	protected static final int STATUS_SENT = 2;
	protected static final int STATUS_FAILED = 3;

	/**
	 * One row per chat message or notice. _id is the local id (the send id of an outgoing message);
	 * msgid the IM server's id. come: 0 received, 1 sent. unread: 1 until updateMsg marks the
	 * account's messages read. time: epoch ms.
	 */
	private static final String CREATE_TABLE_MSG = "create table if not exists "
			+ MSG_TABLE_NAME + "("
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_MSGID + " text,"
			+ COLUMN_ACCOUNT + " text not null default '',"
			+ COLUMN_NICK + " text,"
			+ COLUMN_IMAGE + " text,"
			+ COLUMN_COME + " integer default 0,"
			+ COLUMN_TYPE + " integer default 0,"
			+ COLUMN_CONTENT + " text,"
			+ COLUMN_CONTENT_ + " text,"
			+ COLUMN_HOLDTIME + " text,"
			+ COLUMN_LAT + " real default 0,"
			+ COLUMN_LNG + " real default 0,"
			+ COLUMN_TITLE + " text,"
			+ COLUMN_DESC + " text,"
			+ COLUMN_FIRST + " text,"
			+ COLUMN_URL + " text,"
			+ COLUMN_LIST + " blob,"
			+ COLUMN_WIDTH + " integer default 0,"
			+ COLUMN_HEIGHT + " integer default 0,"
			+ COLUMN_REMOTEURL + " text,"
			+ COLUMN_SECRET + " text,"
			+ COLUMN_TIME + " long default 0,"
			+ COLUMN_UNREAD + " integer default 0,"
			+ COLUMN_STATUS + " integer default " + STATUS_SENT + ")";

	public IMDBHelper(Context context) {
		// Uses the default cursor factory (null) and the current DB_VERSION.
		this(context, IMConst.getDBName(context), null, DB_VERSION);
	}

	public IMDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only for a new file; the if-not-exists clauses let onUpgrade call it again
		// after the drop.
		db.execSQL(CREATE_TABLE_MSG);
		// Serves the msgid lookup of isExist and the per-account queries in MsgDB.
		db.execSQL("create index if not exists im_msg_msgid on " + MSG_TABLE_NAME + "(" + COLUMN_MSGID + ")");
		db.execSQL("create index if not exists im_msg_account on " + MSG_TABLE_NAME + "(" + COLUMN_ACCOUNT + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Like SettingDBHelper: an upgrade starts the table over.
		db.execSQL("drop table if exists " + MSG_TABLE_NAME);
		// Dropping the table also removed its indexes, so onCreate rebuilds both.
		onCreate(db);
	}

}
