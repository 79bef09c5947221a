/*
 * Holds the integer codes and string keys that are stored in or compared against database columns
 * for messages, friend search results, call records and friend lists. The nested classes hold only
 * static constants, and several groups reuse the same small values, so a code means nothing until
 * you know which column or group it came from.
 */
package com.elrara.call.db;

public class ConstantsDB {

	/**
	 * TODO:消息的参数
	 */
	public static class MSG {
		/**
		 * TODO:发送状态
		 * 
		 */
		public static class SEND_STATUS {
			/**
			 * Send and download states both use 1 to 4 in the same order, so a stored value is
			 * read against its own column: 2 means success in either one.
			 */
			public static final int SEND_PROCESS = 1;
			public static final int SEND_SUCCESS = 2;
			public static final int SEND_FAIL = 3;
			public static final int SEND_KILL = 4;
		}

		/**
		 * TODO:下载状态
		 * 
		 */
		public static class DOWNLOAD_STATUS {
			public static final int DOWNLOAD_PROCESS = 1;
			public static final int DOWNLOAD_SUCCESS = 2;
			public static final int DOWNLOAD_FAIL = 3;
			public static final int DOWNLOAD_KILL = 4;
		}

		public static class COME_FROM {
			/**
			 * This is the same 0/1 split as CALL.TYPE, where 0 is also incoming and 1 outgoing.
			 */
			public static final int INCOMING = 0;// 接收到的消息
			public static final int OUTGOING = 1;// 自己发的消息
		}

		/**
		 * TODO:消息类型
		 * 
		 */
		public static class TYPE {
			public static final int MSG_TEXT = 1;
			public static final int MSG_PIC = 2;
			public static final int MSG_VOICE = 3;
			public static final int MSG_NOTIFY = 4;
			public static final int MSG_LOCATION = 5;
			/**
			 * Values 6 to 9 are unassigned here, and the codes from 10 upward mark friend-state
			 * and system entries rather than user content.
			 */
			public static final int MSG_PULL = 10;// 未添加好友
			public static final int MSG_PULL_PUSH = 11;// 拉黑
			public static final int MSG_SYSTEM_MSG = 12;// 系统消息
			public static final int MSG_SYSTEM_IMAGE = 13;// 系统消息：图片
			public static final int MSG_SYSTEM_VOICE = 14;// 系统消息：语音
		}

		public static class NEW {
			/**
			 * Unread is the nonzero value, so a flag of 0 means seen, which matches CALL.NEW.
			 */
			public static final int UNREAD = 1;// 未读
			public static final int READ = 0;// 已读
		}

		public static class SEX {
			public static final int MALE = 1;// 男士
			public static final int FEMALE = 2;// 女士
		}

		/**
		 * These are string keys rather than codes, and the to-prefixed pair mirrors the image and
		 * nick keys.
		 */
		public static final String ATTRIBUTE_TYPE = "type";
		public static final String ATTRIBUTE_IMAGE = "image";
		public static final String ATTRIBUTE_NICKNAME = "nick";
		public static final String ATTRIBUTE_TOIMAGE = "toImage";
		public static final String ATTRIBUTE_TONICKNAME = "toNick";
	}

	/**
	 * TODO:正常但是不是朋友的
	 * 
	 */
	public static class FRIEND_SEARCH {

		/**
		 * TODO:在线状态
		 * 
		 */
		public static class STATUS {
			public static final int OFFLINE = 0;
			public static final int ONLINE = 1;
		}

		/**
		 * TODO:是否是好友
		 * 
		 */
		public static class ISFRIEND {
			public static final int UNFRIEND = 0;
			public static final int FRIEND = 1;
		}

		/**
		 * TODO:是否邀请
		 * 
		 */
		public static class INVITE {
			/**
			 * Here 0 means invited, the reverse of ISFRIEND and STATUS, where 0 is the negative
			 * state. Codes 2 and 3 combine invitation with friendship.
			 */
			public static final int INVITE = 0;
			public static final int UNINVITE = 1;
			public static final int INVITE_FRIEND = 2;// 已经邀请注册，但是还不是好友
			public static final int UNINVITE_FRIEND = 3;// 邀请人是好友，但是未注册
		}

		public static String MODITIFY_STATUS = "com.elrara.call.moditifystatus";
		public static String MODITIFY_INVITE = "com.elrara.call.moditifyinvite";
	}

	/**
	 * TODO:呼叫
	 * 
	 */
	public static class CALL {
		/**
		 * TODO:呼叫类型
		 * 
		 */
		public static class TYPE {
			public static final int INCOMING = 0;
			public static final int OUTGOING = 1;
		}

		/**
		 * TODO:未读
		 * 
		 */
		public static class NEW {
			public static final int UNREAD = 1;// 未读
			public static final int READ = 0;// 已读
		}
	}

	/**
	 * TODO:好友
	 * 
	 */
	public static class FRIEND {

		/**
		 * TODO:在线状态
		 * 
		 */
		public static class STATUS {
			/**
			 * These are the same 0 offline / 1 online values as FRIEND_SEARCH.STATUS, so a status
			 * carries across the two groups without mapping.
			 */
			public static final int OFFLINE = 0;
			public static final int ONLINE = 1;
		}

		public static final String SYNC_FRIEND_END = "com.elrara.call.syncfriend";
		public static final String MODITIFY_FRIEND_END = "com.elrara.call.updatefriend";
	}
}
