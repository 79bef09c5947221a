package com.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.server.model.MsgInfoModel;
import com.elrara.call.server.model.NewInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息表操作 (table im_msg, see IMDBHelper). Callers go through MsgDBImpl, which holds the lock.
 */
public class MsgDB extends IMDBHelper {

	/** Account under which news items (setNewList) are kept, as one conversation. */
	private static final String NEWS_ACCOUNT = "news";
	/** Message type of a news item, the same as a pulled notice (PullInfoModel). */
	private static final int TYPE_NEWS = 10;
	/** getMaxSendTime when there is no message yet: the same start time as SettingDBHelper's. */
	private static final String NO_TIME = "852048000000";

	public MsgDB(Context context) {
		super(context);
	}

	/**
	 * 会话列表: the latest message of each account, newest first, with the account's unread count
	 * in the extra column unread_count.
	 */
	Cursor getMsgList() {
		return getReadableDatabase().rawQuery("select m.*, (select count(*) from " + MSG_TABLE_NAME
				+ " u where u." + COLUMN_ACCOUNT + " = m." + COLUMN_ACCOUNT + " and u." + COLUMN_UNREAD
				+ " = 1) as unread_count from " + MSG_TABLE_NAME + " m where m." + COLUMN_ID
				+ " = (select l." + COLUMN_ID + " from " + MSG_TABLE_NAME + " l where l." + COLUMN_ACCOUNT
				+ " = m." + COLUMN_ACCOUNT + " order by l." + COLUMN_TIME + " desc, l." + COLUMN_ID
				+ " desc limit 1) order by m." + COLUMN_TIME + " desc, m." + COLUMN_ID + " desc", null);
	}

	/**
	 * 某账号的聊天记录, oldest first.
	 */
	Cursor getMsgOne(String account) {
		return getReadableDatabase().rawQuery("select * from " + MSG_TABLE_NAME + " where "
				+ COLUMN_ACCOUNT + " = ? order by " + COLUMN_TIME + " asc, " + COLUMN_ID + " asc",
				new String[] { notNull(account) });
	}

	boolean deleteMsgByAccount(String account) {
		return getWritableDatabase().delete(MSG_TABLE_NAME, COLUMN_ACCOUNT + " = ?",
				new String[] { notNull(account) }) > 0;
	}

	/** By the local id (_id). */
	boolean deleteMsgById(int id) {
		return getWritableDatabase().delete(MSG_TABLE_NAME, COLUMN_ID + " = ?",
				new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * 把某账号的消息设为已读.
	 */
	void updateMsg(String account) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_UNREAD, 0);
		getWritableDatabase().update(MSG_TABLE_NAME, values,
				COLUMN_ACCOUNT + " = ? and " + COLUMN_UNREAD + " = 1", new String[] { notNull(account) });
	}

	/**
	 * 发送结果: status (2 success, 3 failure) and what the IM server gave back. The remote image
	 * (or voice) name replaces the local path in content; empty values leave their column as it is.
	 */
	void updateSendMsg(int sendId, int status, String image, int width, int height,
			String remoteurl, String secret, String msgid) {
		ContentValues values = sendValues(status, image, width, height, remoteurl, secret, msgid);
		updateById(sendId, values);
	}

	/**
	 * As above, and the message time becomes the server's timestamp (epoch ms).
	 */
	void updateSendMsg(int sendId, int status, String timestamp, String image, int width,
			int height, String remoteurl, String secret, String msgid) {
		ContentValues values = sendValues(status, image, width, height, remoteurl, secret, msgid);
		try {
			values.put(COLUMN_TIME, Long.parseLong(timestamp.trim()));
		} catch (NumberFormatException e) {
			// not a time: keep the stored one
		}
		updateById(sendId, values);
	}

	void updateSendMsg(int sendId, int width, int height) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_WIDTH, width);
		values.put(COLUMN_HEIGHT, height);
		updateById(sendId, values);
	}

	void updateSendMsg(int sendId, int status) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS, status);
		updateById(sendId, values);
	}

	/**
	 * Stores the IM server's message id and the file secret of a sent message.
	 */
	void updateMsgId(int sendId, String msgid, String secret) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_MSGID, msgid);
		values.put(COLUMN_SECRET, secret);
		updateById(sendId, values);
	}

	/**
	 * Time (epoch ms, as text) of the newest message.
	 */
	String getMaxSendTime() {
		Cursor cursor = getReadableDatabase().rawQuery("select max(" + COLUMN_TIME + ") from "
				+ MSG_TABLE_NAME, null);
		String time = NO_TIME;
		if (cursor != null) {
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				time = String.valueOf(cursor.getLong(0));
			}
			AndroidUtils.closeCursor(cursor);
		}
		return time;
	}

	/**
	 * 保存一条资讯 as a message of the "news" conversation (type 10). The same title at the same
	 * time is updated, not added again.
	 */
	void setNewList(NewInfoModel.NewList newList, int unread) {
		long time = parseTime(newList.getTime());
		ContentValues values = new ContentValues();
		values.put(COLUMN_ACCOUNT, NEWS_ACCOUNT);
		values.put(COLUMN_TYPE, TYPE_NEWS);
		values.put(COLUMN_COME, 0);
		values.put(COLUMN_TITLE, newList.getTitle());
		values.put(COLUMN_IMAGE, newList.getImage());
		values.put(COLUMN_CONTENT, newList.getContent());
		values.put(COLUMN_TIME, time);
		values.put(COLUMN_UNREAD, unread);
		values.put(COLUMN_STATUS, STATUS_SENT);
		SQLiteDatabase db = getWritableDatabase();
		int rows = db.update(MSG_TABLE_NAME, values, COLUMN_ACCOUNT + " = ? and " + COLUMN_TYPE
				+ " = ? and " + COLUMN_TIME + " = ? and " + COLUMN_TITLE + " = ?", new String[] {
				NEWS_ACCOUNT, String.valueOf(TYPE_NEWS), String.valueOf(time), notNull(newList.getTitle()) });
		if (rows == 0) {
			db.insert(MSG_TABLE_NAME, null, values);
		}
	}

	/**
	 * 插入一条消息; returns the new local id (-1 on failure). A sent message (come 1) starts as
	 * 发送中 (status 1); read 1 in the model means unread.
	 */
	long insertMsg(MsgInfoModel msginfo) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_MSGID, msginfo.getMsgId());
		values.put(COLUMN_ACCOUNT, notNull(msginfo.getAccount()));
		values.put(COLUMN_NICK, msginfo.getNick());
		values.put(COLUMN_IMAGE, msginfo.getImage());
		values.put(COLUMN_COME, msginfo.getCome());
		values.put(COLUMN_TYPE, msginfo.getType());
		values.put(COLUMN_CONTENT, msginfo.getContent());
		values.put(COLUMN_CONTENT_, msginfo.getContent_());
		values.put(COLUMN_HOLDTIME, msginfo.getHoldtime());
		values.put(COLUMN_LAT, msginfo.getLat());
		values.put(COLUMN_LNG, msginfo.getLng());
		values.put(COLUMN_TITLE, msginfo.getTitle());
		values.put(COLUMN_DESC, msginfo.getDesc());
		values.put(COLUMN_FIRST, msginfo.getFirst());
		values.put(COLUMN_URL, msginfo.getUrl());
		values.put(COLUMN_LIST, msginfo.getList());
		values.put(COLUMN_WIDTH, msginfo.getWidth());
		values.put(COLUMN_HEIGHT, msginfo.getHeight());
		values.put(COLUMN_TIME, parseTime(msginfo.getTimestamp()));
		values.put(COLUMN_UNREAD, msginfo.getRead() == 1 ? 1 : 0);
		values.put(COLUMN_STATUS, msginfo.getCome() == 1 ? STATUS_SENDING : STATUS_SENT);
		return getWritableDatabase().insert(MSG_TABLE_NAME, null, values);
	}

	/** 全部未读消息数 */
	int getUnread() {
		return count("select count(*) from " + MSG_TABLE_NAME + " where " + COLUMN_UNREAD + " = 1", null);
	}

	/** 某账号的未读消息数 */
	int getUnread(String account) {
		return count("select count(*) from " + MSG_TABLE_NAME + " where " + COLUMN_UNREAD
				+ " = 1 and " + COLUMN_ACCOUNT + " = ?", new String[] { notNull(account) });
	}

	/**
	 * The pictures (type 2) of a conversation, oldest first: the full image URL when known,
	 * otherwise content (thumbnail URL, or the sent image's name or path).
	 */
	List<String> getPics(String account) {
		List<String> pics = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery("select " + COLUMN_CONTENT + ", " + COLUMN_CONTENT_
				+ " from " + MSG_TABLE_NAME + " where " + COLUMN_ACCOUNT + " = ? and " + COLUMN_TYPE
				+ " = 2 order by " + COLUMN_TIME + " asc, " + COLUMN_ID + " asc", new String[] { notNull(account) });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String pic = cursor.getString(1);
				if (TextUtils.isEmpty(pic)) {
					pic = cursor.getString(0);
				}
				if (!TextUtils.isEmpty(pic)) {
					pics.add(pic);
				}
			}
			AndroidUtils.closeCursor(cursor);
		}
		return pics;
	}

	/** 消息是否已保存 (by the IM server's message id) */
	boolean isExist(String msgid) {
		if (TextUtils.isEmpty(msgid)) {
			return false;
		}
		return count("select count(*) from " + MSG_TABLE_NAME + " where " + COLUMN_MSGID + " = ?",
				new String[] { msgid }) > 0;
	}

	private ContentValues sendValues(int status, String image, int width, int height,
			String remoteurl, String secret, String msgid) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS, status);
		if (!TextUtils.isEmpty(image)) {
			values.put(COLUMN_CONTENT, image);
		}
		if (width > 0 && height > 0) {
			values.put(COLUMN_WIDTH, width);
			values.put(COLUMN_HEIGHT, height);
		}
		if (!TextUtils.isEmpty(remoteurl)) {
			values.put(COLUMN_REMOTEURL, remoteurl);
		}
		if (!TextUtils.isEmpty(secret)) {
			values.put(COLUMN_SECRET, secret);
		}
		if (!TextUtils.isEmpty(msgid)) {
			values.put(COLUMN_MSGID, msgid);
		}
		return values;
	}

	private void updateById(int id, ContentValues values) {
		getWritableDatabase().update(MSG_TABLE_NAME, values, COLUMN_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	private int count(String sql, String[] args) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		int count = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			AndroidUtils.closeCursor(cursor);
		}
		return count;
	}

	/** Epoch ms from text; anything else counts as now. */
	private static long parseTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			try {
				return Long.parseLong(time.trim());
			} catch (NumberFormatException e) {
				// fall through
			}
		}
		return System.currentTimeMillis();
	}

	private static String notNull(String value) {
		return value == null ? "" : value;
	}

}
