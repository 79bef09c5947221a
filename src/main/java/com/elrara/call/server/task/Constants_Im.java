/*
 * Counterpart table for the IM server: its base address comes from the ip_im resource, and its
 * request ids run in hex from 0x28 (40) to 0x49 (73) with no gaps, just above the main table's 0
 * to 39. BaseImpl's IM methods append these paths to that base with no HTTPS switch. Several paths
 * sit under /external/ instead of /im/, and some field names match fields in Constants while
 * holding different paths.
 */
package com.elrara.call.server.task;

import android.content.Context;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.sdk.R;

public final class Constants_Im {

	public static String getBaseUrl(Context context) {
		// Read on every call and concatenated by BaseImpl with a path that starts with a slash, so
		// a trailing slash in the ip_im resource would yield a double slash before the action.
		return context.getResources().getString(R.string.ip_im);
	}

	/**
	 * Separate from Constants.AGENT; reassigning one does not change the other's getAgent result.
	 */
	public static String AGENT = "?agent=";
	public static String getAgent(Context context){
		String temp = AGENT + DomicallPreference.getAgent(context);
		return temp;
	}

	//获取用户信息
	public final static String GET_IM_USERINFO_ACTION = "/im/getUserinfo.action";
	public final static int GET_IM_USERINFO_ID = 0x2C;

	/**
	 * An id with no path of its own; the newest-user path below is paired with GET_NEWLIST_ID_IM
	 * (0x43, which is 67) instead.
	 */
	public final static int GET_NEWLIST_ID = 0x2F;

	//获取广场附近的用户列表
	public final static String NEARBY_ACTION = "/external/nearby.action";
	public final static int NEARBY_ID = 0x30;

	//获取广场最新用户列表
	public final static String NEWLIST_ACTION = "/external/newsList.action";
	public final static int GET_NEWLIST_ID_IM = 0x43;
	
	//添加好友
	public final static String ADD_FRIEND_ACTION = "/im/addFriend.action";
	/**
	 * 0x28 is 40, the lowest IM id; values count upward but are declared out of order, for example
	 * DELETE_FRIEND_ID at 0x39 (57) right after 0x2A (42).
	 */
	public final static int ADD_FRIEND_ID = 0x28;

	//同意添加好友
	public final static String ACCEPT_FRIEND_ACTION = "/im/acceptFriend.action";
	public final static int ACCEPT_FRIEND_ID = 0x29;

	//获取好友列表
	public final static String GET_FRIEND_LIST_ACTION = "/im/friendList.action";
	public final static int GET_FRIEND_LIST_ID = 0x2A;

	//删除好友
	public final static String DELETE_FRIEND_ACTION = "/im/deleteFriend.action";
	public final static int DELETE_FRIEND_ID = 0x39;
	
	//获取商品分类列表
	public final static String SHOP_CLASS_LIST_ACTION = "/im/shopClassList.action";
	public final static int SHOP_CLASS_LIST_ID = 0x48;
	
	//发送消息
	public final static String SEND_MSG_ACTION = "/im/sendMsg.action";
	public final static int SEND_MSG_ID = 0x2B;

	//上传头像
	public final static String UPLOAD_IMAGE_ACTION = "/im/uploadImage.action";
	public final static int UOLOAD_IMAGE_ID = 0x31;
	/**
	 * Same name as Constants.UPLOAD_HEAD_PIC_ACTION but a different path and no paired id, so
	 * references need the class name to pick the right one.
	 */
	public final static String UPLOAD_HEAD_PIC_ACTION = "/external/uploadImage.action";

	//上传信息
	public final static String UPLOAD_USERINFO_ACTION = "/external/uploadUserinfo.action";
	public final static int UPLOAD_USERINFO_ID = 0x2E;

	//获取信息
	public final static String GET_PULL_DATA_ACTION = "/im/pulllDatas.action";
	public final static int GET_PULL_DATA_ID = 0x2D;

	//广场---------------------------------------------+
	//发送广场信息
	public final static String PUSH_INFO_ACTION = "/im/publishToSqure.action";
	/**
	 * 0x32 is 50; the square ids run from 0x32 to 0x3C (60), with DELETE_SQUARE_ID declared later
	 * at 0x42 (66).
	 */
	public final static int PUSH_INFO_ID = 0x32;

	//转发广场信息
	public final static String RE_PUSH_INFO_ACTION = "/im/republishToSquare.action";
	public final static int RE_PUSH_INFO_ID = 0x34;

	//点赞
	public final static String APPLAY_SQUARE_ACTION = "/im/applaudSquare.action";
	public final static int APPLAY_SQUARE_ID = 0x35;

	//取消赞
	public final static String DISAPPLAY_SQUARE_ACTION = "/im/cancelApplaudSquare.action";
	public final static int DISAPPLAY_SQUARE_ID = 0x36;

	//发送评论
	public final static String SQUARE_COMMENT_ACTION = "/im/giveSquareComment.action";
	public final static int SQUARE_COMMENT_ID = 0x37;

	//删除发送评论
	public final static String DIS_SQUARE_COMMENT_ACTION = "/im/deleteSquareComment.action";
	public final static int DIS_SQUARE_COMMENT_ID = 0x38;

	//删除广场动态数据
	public final static String DELETE_SQUARE_ACTION = "/im/deleteSquareText.action";
	public final static int DELETE_SQUARE_ID = 0x42;

	//获取广场距离信息
	public final static String GET_INFOLIST_ACTION = "/im/squareListByDistance.action";
	public final static int GET_INFOLIST_ID = 0x33;

	//获取广场中我的好友的动态
	public final static String GET_INFOLIST_BYFRIEND_ACTION = "/im/squareListByFriends.action";
	public final static int GET_INFOLIST_BYFRIEND_ID = 0x3B;
	
	//获取广场中时间排序广场动态
	public final static String GET_INFOLIST_BYTIME_ACTION = "/im/squareListByTime.action";
	public final static int GET_INFOLIST_BYTIME_ID = 0x3A;

	//获取广场中某用户的动态
	public final static String GET_INFOLIST_BYUSER_ACTION = "/im/userSquare.action";
	public final static int GET_INFOLIST_BYUSER_ID = 0x3C;

	//-------------------------------------------------------+
	
	//发起会话
	public final static String INVITE_CALL_ACTION = "/im/inviteCall.action";
	/**
	 * The five call-session ids 0x3D to 0x41 (61 to 65) are consecutive, from invite through
	 * status.
	 */
	public final static int INVITE_CALL_ID = 0x3D;
	
	//接受会话
	public final static String ANSWER_CALL_ACTION = "/im/answerCall.action";
	public final static int ANSWER_CALL_ID = 0x3E;
	
	//取消会话
	public final static String CANCEL_CALL_ACTION = "/im/cancelCall.action";
	public final static int CANCEL_CALL_ID = 0x3F;
	
	//结束会话
	public final static String END_CALL_ACTION = "/im/endCall.action";
	public final static int END_CALL_ID = 0x40;
	
	//获取双方会话通道的状态
	public final static String GET_CALL_STATUS_ACTION = "/im/getCallStatus.action";
	public final static int GET_CALLSTATUS_ID = 0x41;

	//获取每日签到状态
	public final static int QIANDAO_STATUS_ID = 0x49;

	//会员服务
	public final static String MY_SHOP_ACTION = "/im/myshop.action";
	public final static int MY_SHOP_ID = 0x46;

	//发布远程购买
	public final static String PUBLISH_SHOP_ACTION = "/im/publishShop.action";
	public final static int PUBLISH_SHOP_ID = 0x47;

	//获取追花列表（距离远近）
	public final static String SHOP_LISTBYDISTANCE_ACTION = "/im/shopListByDistance.action";
	public final static int SHOP_LISTBYDISTANCE_ID = 0x44;

	//获取追花详情
	public final static String SHOP_DETAIL_ACTION = "/im/shopDetail.action";
	public final static int SHOP_DETAIL_ID = 0x45;
}
