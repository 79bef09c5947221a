/*
 * Funnels every message-store operation through one process-wide instance that forwards each call
 * to a MsgDB object. Each public method takes a lock object borrowed from IMDBHelper, calls the
 * matching MsgDB method and returns its result unchanged. When a call fails, most methods print
 * the stack trace, close the MsgDB and rethrow the error wrapped in IllegalArgumentException, so
 * callers only ever see that one unchecked type. getMaxSendTime instead falls back to the current
 * time. closeDB tears down both the MsgDB and the shared instance, so the next getInstance call
 * builds a fresh one.
 */
package com.chat.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.elrara.call.server.model.MsgInfoModel;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.server.model.SendMsgInfoModel;

import java.util.List;

/**
 * 消息数据接口操作类
 */
public class MsgDBImpl {

	/**
	 * Shared instance, created lazily by getInstance and set back to null by closeDB.
	 */
	private static MsgDBImpl msgDBImpl;
	/**
	 * Every query and update goes through this object; closeDB sets it to null.
	 */
	private MsgDB msgDB;

	/**
	 * The lock is the static object held by IMDBHelper, so these calls also exclude any other code
	 * that synchronizes on IMDBHelper.mObject_, not just other callers of this class.
	 */
	private Object mObject=IMDBHelper.mObject_;
	/**
	 * Private, so instances come only from getInstance.
	 */
	private MsgDBImpl(Context mContext) {
		msgDB = new MsgDB(mContext);
	}

	/**
	 * Locking on the class object stops two threads from each creating an instance. Only the
	 * Context from the call that creates the instance is used; later Contexts are ignored until
	 * closeDB clears the instance.
	 */
	public static MsgDBImpl getInstance(Context context) {
		synchronized (MsgDBImpl.class) {
			if (msgDBImpl == null) {
				msgDBImpl = new MsgDBImpl(context);
			}
		}
		return msgDBImpl;
	}

	/**
	 * 查询消息列表
	 * 
	 **/
	public Cursor getMsgList() {
		// The lock covers only the query call itself; rows of the returned Cursor are read after
		// the lock is released.
		synchronized (mObject) {
			try {
				return msgDB.getMsgList();
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				// The same print, close and wrap handling repeats in every method below except
				// getMaxSendTime and closeDB. Wrapping turns checked exceptions from MsgDB into an
				// unchecked one.
				throw new IllegalArgumentException(e);
			}
		}

	}

	/**
	 * 根据账号获取指定账户的聊天记录
	 * 
	 * @param account
	 * @return
	 */
	public Cursor getMsgOne(String account) {
		synchronized (mObject) {
			try {
				return msgDB.getMsgOne(account);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}

	}

	/**
	 * 删除指定账号的聊天消息
	 * 
	 * @param account
	 */
	public boolean deleteMsgByAccount(String account) {
		synchronized (mObject) {
			try {
				return msgDB.deleteMsgByAccount(account);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}

	}

	/**
	 * 根据消息id删除数据
	 * 
	 * @param msgid
	 *            消息id
	 * @return 是否删除
	 */
	public boolean deleteMsgById(int msgid) {
		synchronized (mObject) {
			try {
				return msgDB.deleteMsgById(msgid);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * 更新某人的聊天消息状态
	 * 
	 * @param account
	 *            账号
	 */
	public void updateMsgReadStatus(String account) {
		synchronized (mObject) {
			try {
				msgDB.updateMsg(account);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}

	}

	/**
	 * 更新消息记录
	 * 
	 * @param mSendMsgInfoModel
	 * @param status
	 */
	public void updateMsgSendStatus(SendMsgInfoModel mSendMsgInfoModel,
			int status) {
		synchronized (mObject) {
			try {
				// An empty or null timestamp, or the literal text "null", counts as absent. For
				// example, getTimestamp() returning "null" takes the updateSendMsg overload
				// without a timestamp, while "1500" takes the one that passes it along with the
				// image, size, remote URL, secret and msgid.
				if (TextUtils.isEmpty(mSendMsgInfoModel.getTimestamp())
						|| mSendMsgInfoModel.getTimestamp().equals("null")) {
					msgDB.updateSendMsg(mSendMsgInfoModel.getSendMsgId(),
							status, mSendMsgInfoModel.getImage(),
							mSendMsgInfoModel.getWidth(),
							mSendMsgInfoModel.getHeight(),
							mSendMsgInfoModel.getRemoteurl(),
							mSendMsgInfoModel.getSecret(),
							mSendMsgInfoModel.getMsgid());
				} else {
					msgDB.updateSendMsg(mSendMsgInfoModel.getSendMsgId(),
							status, mSendMsgInfoModel.getTimestamp(),
							mSendMsgInfoModel.getImage(),
							mSendMsgInfoModel.getWidth(),
							mSendMsgInfoModel.getHeight(),
							mSendMsgInfoModel.getRemoteurl(),
							mSendMsgInfoModel.getSecret(),
							mSendMsgInfoModel.getMsgid());
				}

			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}

	}

	public void updateMsgId(int sendId, String suc, String secret) {
		synchronized (mObject) {
			try {
				msgDB.updateMsgId(sendId, suc, secret);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}
	}

	public String getMaxSendTime() {
		synchronized (mObject) {
			String time;
			try {
				time = msgDB.getMaxSendTime();
			} catch (Exception e) {
				e.printStackTrace();
				// This method does not close or rethrow. Any failure yields the current time in
				// milliseconds as a decimal string, so callers always get a non-null value here
				// unless MsgDB itself returns null.
				time = String.valueOf(System.currentTimeMillis());
			}
			return time;
		}
	}

	/**
	 * The three updateMsgSendStatus overloads differ only in which updateSendMsg variant receives
	 * the arguments. This one passes width and height, the next one only a status.
	 */
	public void updateMsgSendStatus(int sendId, int width, int height) {
		synchronized (mObject) {
			try {
				msgDB.updateSendMsg(sendId, width, height);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}

		}

	}

	public void updateMsgSendStatus(int sendId, int status) {
		synchronized (mObject) {
			try {
				msgDB.updateSendMsg(sendId, status);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}

	}

	/**
	 * 更新消息记录
	 * 
	 * @param msginfo
	 *            消息bean
	 * @param unread
	 */
	public void setNewList(NewInfoModel.NewList msginfo, int unread) {
		synchronized (mObject) {
			try {
				msgDB.setNewList(msginfo, unread);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}

	}

	/**
	 * 插入聊天消息数据
	 * 
	 * @param msginfo
	 *            消息bean
	 */
	public long insertMsg(MsgInfoModel msginfo) {
		synchronized (mObject) {
			try {
				return msgDB.insertMsg(msginfo);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * 获取未读的消息数量
	 * 
	 * @return
	 */
	public int getUnreadCount() {
		synchronized (mObject) {
			try {
				// The no-argument form calls getUnread() over all messages; the overload below
				// narrows it to one account.
				return msgDB.getUnread();
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}

	}

	/**
	 * 获取某个人的未读消息数量
	 * 
	 * @param account
	 *            账号
	 * @return
	 */
	public int getUnreadCount(String account) {
		synchronized (mObject) {
			try {
				return msgDB.getUnread(account);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}
	}

	public List<String> getPics(String account) {
		synchronized (mObject) {
			try {
				return msgDB.getPics(account);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * 根据消息ID查询消息是否存在
	 * 
	 * @param msgid
	 * @return
	 */
	public boolean isExist(String msgid) {
		synchronized (mObject) {
			try {
				return msgDB.isExist(msgid);
			} catch (Exception e) {
				e.printStackTrace();
				msgDB.close();
				throw new IllegalArgumentException(e);
			}
		}
	}

	public void closeDB() {
		synchronized (mObject) {
			// The null check makes a second closeDB call a no-op. Clearing msgDBImpl makes the
			// next getInstance create a new instance with a new MsgDB.
			if (msgDB!=null) {
				
			msgDB.close();
			msgDB=null;
			msgDBImpl=null;
			}
		}

	}

}
