/*
 * Reads and writes four named timestamps, each stored as a long in one row of the setting table
 * that SettingDBHelper seeds. Each typed getter or setter passes its key constant to getValue or
 * setValue, and those two methods build the SQL around the key.
 */
package com.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elrara.call.comm.utils.AndroidUtils;

public class SettingDB extends SettingDBHelper {

	public SettingDB(Context context) {
		super(context);
	}

	/**
	 * The setters and getters are package-private, so only code in com.chat.db can reach them.
	 */
	void setTimeStamp_addfriend(Context context, long time) throws Exception {
		setValue(TIME_ADD_FRIEND, time);
	}

	/**
	 * 获取最后添加好友的时间
	 * 
	 * @return
	 */
	long getTimeStamp_addfriend(Context mContext) throws Exception {
		return getValue(TIME_ADD_FRIEND);
	}

	void setTimeStamp_getfriend(Context mContext, long time) throws Exception {
		setValue(TIME_GET_FRIEND, time);
	}

	/**
	 * 获取最后拉取动态的时间
	 * 
	 * @return
	 */
	long getTimeStamp_getnews(Context mContext) throws Exception {
		return getValue(TIME_GET_NEWS);
	}

	void setTimeStamp_getnews(Context mContext, long time) throws Exception {
		setValue(TIME_GET_NEWS, time);
	}

	/**
	 * 获取最后拉取好友的时间
	 * 
	 * @return
	 */
	long getTimeStamp_getfriend(Context mContext) throws Exception {
		return getValue(TIME_GET_FRIEND);
	}

	void setTimeStamp_msg(Context mContext, long time) throws Exception {
		setValue(TIME_MSG, time);
	}

	/**
	 * 获取最后拉取消息的时间
	 * 
	 * @return
	 */
	long getTimeStamp_msg(Context mContext) throws Exception {
		return getValue(TIME_MSG);
	}

	/**
	 * Only updates the row whose key column matches; it inserts nothing. A key without a seeded
	 * row is therefore left unstored, and getValue keeps returning the default for it.
	 */
	void setValue(String key, long value_time) throws Exception {
		ContentValues values = new ContentValues();
		values.put("value", value_time);
		getWritableDatabase().update(SETTING_TABLE_NAME, values,
				"key = '" + key + "'", null);
	}

	long getValue(String key) throws Exception {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select value from " + SETTING_TABLE_NAME + " where key ='"
						+ key + "'", null);

		// Returned when the cursor is null or has no rows; otherwise the first column of the first
		// matching row replaces it.
		long defalt_value = 852048000000l;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				defalt_value = cursor.getLong(0);
			}
			AndroidUtils.closeCursor(cursor);
		}
		return defalt_value;
	}

}
