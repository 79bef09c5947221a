/*
 * Owns the SQLite file that holds the setting table. Creating the file seeds one row per timestamp
 * key, each with the same default value. Any version upgrade drops the table and recreates it,
 * which resets all four values.
 */
package com.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrara.call.IMConst;

/**
 * 保存一些设置信息
 * 
 *
 */
public class SettingDBHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 11;
	private static final String DB_NAME = "settings.db";
	public static final String TIME_ADD_FRIEND = "time_add_friend";
	public static final String TIME_GET_NEWS = "time_get_news";
	public static final String TIME_MSG = "time_msg";
	public static final String TIME_GET_FRIEND = "time_get_friend";

	protected static final String SETTING_TABLE_NAME = "setting";
	
	
	
	public SettingDBHelper(Context context) {
		// The file name comes from IMConst.getDBName_Setting for this Context. SQLiteOpenHelper
		// compares version 5 against the stored version to decide whether to run onCreate or
		// onUpgrade.
		this(context, IMConst.getDBName_Setting(context), null, 5);
	}
	
	public SettingDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	
	/**
	 * SQLite gives a column declared "long" numeric affinity, so the quoted default is stored as a
	 * number, not as text.
	 */
	private static final String CREATE_TABLE_SETTING = "create table if not exists "
			+ SETTING_TABLE_NAME
			+ "(_id integer primary key autoincrement,key text,value long default '852048000000')";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SETTING);
		// Passing null for _id lets the autoincrement key assign it. These four rows are the ones
		// SettingDB.setValue later updates.
		db.execSQL("insert into " + SETTING_TABLE_NAME
				+ " values(null,'" + TIME_MSG+ "',852048000000)");
		db.execSQL("insert into " + SETTING_TABLE_NAME
				+ " values(null,'" + TIME_ADD_FRIEND
				+ "',852048000000)");
		db.execSQL("insert into " + SETTING_TABLE_NAME
				+ " values(null,'" + TIME_GET_FRIEND+ "',852048000000)");
		db.execSQL("insert into " + SETTING_TABLE_NAME
				+ " values(null,'" + TIME_GET_NEWS+ "',852048000000)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Dropping the table and rerunning onCreate discards every stored timestamp, so after an
		// upgrade all four keys read back the seeded default.
		String sql = "drop table if exists " + SETTING_TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

}
