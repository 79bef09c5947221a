/*
 * Central table of the main server's action paths, each paired with an int id that BaseImpl passes
 * along as sendId, plus lookups that read base addresses, the SIP address and a key from string
 * resources. A request is started as BaseImpl.sendRequest_Get(context, Constants.LOGIN_ACTION,
 * handler, Constants.LOGIN_ID), so the path and its id travel together. The lookups read resources
 * on every call rather than caching, so each request uses whatever the current resources hold.
 */
package com.elrara.call.server.task;

import android.content.Context;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.sdk.R;

public class Constants {
	
	/**
	 * Appends the agent value stored by DomicallPreference to the query prefix in AGENT; a stored
	 * value of "42" gives "?agent=42". AGENT is read at call time, so its position below this
	 * method does not matter.
	 */
	public static String getAgent(Context context){
		String temp = AGENT + DomicallPreference.getAgent(context);
		return temp;
	}
	/**
	 * Public and not final, so any reassignment changes every later getAgent result; Constants_Im
	 * keeps its own separate copy.
	 */
	public static String AGENT = "?agent=";
	
	/**
	 * BaseImpl appends action paths, which all start with a slash, directly to this value, so a
	 * trailing slash in the ip resource would produce a double slash before the action.
	 */
	public static String getBaseUrl(Context context) {
		return context.getResources().getString(R.string.ip);
	}
	
	/**
	 * HTTPS counterpart, chosen by BaseImpl only when the is_https resource reads exactly "true".
	 */
	public static String getBaseUrl_https(Context context) {
		return context.getResources().getString(R.string.ip_https);
	}

	public static String getBaseSipUrl(Context context) {
		return context.getResources().getString(R.string.sipip);
	}

	public static int PORT = 6060;
	public static final String PRIEX = "/encrypt/servlet";
	
	// 注册
	public static final String REGISTER_ACTION = "/app/register.action";
	/**
	 * Ids in this class cover 0 to 39 and 80 to 92, and Constants_Im takes 40 to 73, so every
	 * request id across both classes is distinct; a new id has to avoid all of these and the RING
	 * values from 1000 upward.
	 */
	public static final int REGISTER_ID = 0;

	// 获取账户余额
	public static final String GET_BALANCE_ACTION = "/app/getBalance.action";
	public static final int GET_BALANCE_ID = 1;

	// 电话费率查看
	public static final String QUERY_FEERATE_ACTION = "/app/queryFeeRate.action";
	public static final int QUERY_FEERATE_ID = 2;

	// 通话记录查看
	public static final String QUERY_CALLRECORD_ACTION = "/app/queryCallRecord.action";
	public static final int QUERY_CALLRECORD_ID = 3;

	// 获取android版本
	public static final String GET_ANDROIDVERSION_ACTION = "/app/getAndroidVersion.action";
	public static final int GET_ANDROIDVERSION_ID = 4;

	// 支付(充值卡充值）
	public static final String PAY_BYPHONE_CARD_ACTION = "/app/payByPhoneCard.action";
	public static final int PAY_BYPHONE_CARD_ID = 5;

	// 请求回拨
	public static final String CALL_BACK_ACTION = "/app/callback.action";
	public static final int  CALL_BACK_ID= 6;

	// 获取验证码
	public static final String GET_CHECKNUM_ACTION = "/app/getVeryCode.action";
	public static final int GET_CHECKNUM_ID = 7;
	
	// 登陆
	public static final String LOGIN_ACTION = "/app/login.action";
	public static final int LOGIN_ID = 8;
	
	// 修改密码
	public static final String MODITIFY_ACTION = "/app/modifyPassword.action";
	public static final int MODITIFY_ID = 9;

	// 找回密码
	public static final String FIND_ACTION = "/app/sendPassword.action";
	public static final int FIND_ID = 10;
	
	// 广告
	public static final String ADVERTISE_ACTION = "/app/advertiseList.action";
	public static final int ADVERTISE_ID = 11;
	/**
	 * A second id for the same advertise path, filling the value 35 between the phonebook and
	 * pay-password ids.
	 */
	public static final int ADVERTISE_ID_IM = 35;
	// 最新优惠
	public static final String NEW_ACTION = "/app/newsList.action";
	public static final int NEW_ID = 12;
	/**
	 * Likewise a second id for the news path, placed at 89 among the payment ids.
	 */
	public static final int NEW_ID_SIP = 89;
	
	// 获取位置信息
	public static final String GET_LOCATION_ACTION = "/external/mobileInfo.action";
	public static final int GET_LOCATION_ID = 13;
	
	// 批量获取位置信息
	public static final String GET_ALL_LOCATION_ACTION = "/external/batchMobileInfo.action";
	public static final int GET_ALL_LOCATION_ID = 14;
	// 头像上传
	public static final String UPLOAD_HEAD_PIC_ACTION = "/app/uploadImage.action";
	public static final int UPLOAD_HEAD_PIC_ID = 15;
	
	// 会员签到
	public static final String MEMBER_SIGN_ACTION = "/app/qiandao.action";
	public static final int MEMBER_SIGN_ID = 16;
	// 会员分享
	public static final String MEMBER_SHARE_ACTION = "/app/fenxiang.action";
	public static final int MEMBER_SHARE_ID = 17;
	// 设置
	public static final String SETTINGS_ACTION = "/app/settings.action";
	public static final int SETTINGS_ID = 18;
	
	// 修改昵称
	public static final String UPDATE_NICKNAME_ACTION = "/app/updateNick.action";
	public static final int UPDATE_NICKNAME_ID = 19;
	// 获取个人信息
	public static final String GET_USER_INFO_ACTION = "/external/getUseInfo.action";
	/**
	 * Numbered 29 although it sits between ids 19 and 20; ids are not assigned in declaration
	 * order, so the whole list has to be checked before picking a new one.
	 */
	public static final int GET_USER_INFO_ID = 29;
	//会员通讯录
	public static final String GET_USERLIST_ACTION = "/app/userList.action";
	public static final int GET_USERLIST_ID = 20;
	
	//外链
	public static final String GET_YELLOW_ACTION = "/app/outlinkList.action";
	/**
	 * OUT_LINK_LIST_ACTION below holds the same path with id 30, so only the id tells those two
	 * requests apart.
	 */
	public static final int GET_YELLOW_ID = 21;
	
	/** 获取充值选项列表 */
	public final static String GET_PAY_LISTS_ACTION = "/app/payPromotList.action";
	public final static int GET_PAY_LISTS_ID = 22;
	public final static String CREATE_PAY_ACTION = "/app/createPay.action";
	public final static int CREATE_PAY_ID = 23;
	public final static String GET_PAY_STATUS_ACTION = "/app/getPayStatus.action";
	public final static int GET_PAY_STATUS_ID =24;
	
	public final static String YEE_PAY_ACTION = "/pay/yeepay.action";
	public final static int YEE_PAY_ID = 25;
	public final static String YI_LIANTN_ACTION = "/pay/yinlianTn.action";
	public final static int YI_LIANTN_ID = 26;
	
	public final static String  PAY_LOG_ACTION = "/app/payLog.action"; 
	public final static int PAY_LOG_ID = 27;
	public final static String  PRIZE_LOG_ACTION = "/app/prizeLog.action"; 
	public final static int PRIZE_LOG_ID = 28;
	
	public final static String  OUT_LINK_LIST_ACTION = "/app/outlinkList.action"; 
	public final static int OUT_LINK_LIST_ID = 30;
	
	//吐槽
	public final static String TUCHAO_ACTION = "/external/advice.action"; 
	public final static int TUCHAO_ID = 31;
	//上传通讯录
	public final static String UPLOAD_PHONEBOOK_ACTION = "/phonebook/uploadPhoneBook.action";
	public final static int UPLOAD_PHONEBOOK_ID = 32;
	//下载通讯录
	public final static String  DOWNLOAD_PHONEBOOK_ACTION = "/phonebook/downloadPhoneBook.action";
	public final static int DOWNLOAD_PHONEBOOK_ID = 33;
	
	public final static String  DELETE_PHONEBOOK_ACTION = "/phonebook/deletePhoneBook.action";
	public final static int DELETE_PHONEBOOK_ID = 34;
	
	public final static String  PAY_PASSWORD_ACTION = "/external/playPassword.action";
	public final static int PAY_PASSWORD_ID = 36;
	public final static String  PAY_VERYCODE_ACTION = "/external/playVeryCode.action";
	public final static int PAY_VERYCODE_ID = 37;
	
	public final static String  HUAFEI_LOG_LIST_ACTION = "/dudu/huafeiLogList.action";
	public final static int HUAFEI_LOG_LIST_ID = 38;
	
	public final static String  FLOW_LOG_LIST_ACTION = "/dudu/flowLogList.action";
	public final static int FLOW_LOG_LIST_ID = 39;
	/**
	 * Declared without a paired id, unlike its neighbours; Constants_Im has a field of the same
	 * name holding a different path, so references need the class name.
	 */
	public final static String UPLOAD_IMAGE_ACTION = "/external/uploadAdviceImage.action";
	/**
	 * 分享最总到账页面
	 */
	public final static String  TOTAL_PROMOT_MONEY_ACTION = "/dudu/totalPromotMoney.action";
	/**
	 * The ids from here on are declared out of numeric order, 81 before 80 and 87 before 86, and
	 * run up to 92.
	 */
	public final static int TOTAL_PROMOT_MONEY_ID = 81;
	
	/**
	 * 分享现金对账明细
	 */
	public final static String  CASH_LOG_LIST_ACTION = "/dudu/cashLogList.action";
	public final static int CASH_LOG_LIST_ID = 80;
	/**
	 * 分享 分享页面
	 */
	public final static String  FENXIANG_LIST_ACTION = "/dudu/fenxiangList.action";
	public final static int FENXIANG_LIST_ID = 82;
	
	/**
	 * 分享文章列表
	 */
	public final static String  ARTICLE_LIST_ACTION = "/dudu/articleList.action";
	public final static int ARTICLE_LIST_ID = 83;
	
	/**
	 * 来电列表
	 */
	public final static String  LAIDIAN_LIST_ACTION = "/dudu/laidianList.action";
	public final static int LAIDIAN_LIST_ID = 84;
	/**
	 * 来电
	 */
	public final static String  LAIDIAN_ACTION = "/dudu/laidian.action";
	public final static int LAIDIAN_ID = 85;
	/**
	 * 获取最新用户领取分享的记录
	 */
	public final static String GETREPORT_CUSTOM_FREE = "/external/getReportCustomerFee.action";
	public final static int GETREPORT_CUSTOM_FREE_ID = 87;
	/**
	 * 保存快捷标记
	 */
	public final static String  UPDATE_SHORT_CUT = "/app/updateShortcut.action";
	public final static int UPDATE_SHORT_CUT_ID = 86;
	/**
	 * 微信sdk支付
	 */
	public final static String  WEIXIN_SDKPAY_ACTION = "/pay/weixinSdkPay.action";
	public final static int WEIXIN_SDKPAY_ID = 88;
	/**
	 * paypal
	 */
	public final static String  PAYPAL_SDKPAY_ACTION = "/pay/paypalNotify.action";
	public final static int PAYPAL_SDKPAY_ID = 90;
	/**
	 * 获取支付TOKEN
	 */
	public final static String  BRAIN_TREE_TOKEN_ACTION = "/pay/brainTreeToken.action";
	public final static int BRAIN_TREE_TOKEN_ID = 91;
	/**
	 * 支付
	 */
	public final static String  BRAIN_TREE_PAY_ACTION = "/pay/brainTreePay.action";
	public final static int BRAIN_TREE_PAY_ID = 92;

	//获取每日签到状态
	public final static String QIANDAO_STATUS_ACTION = "/im/qiandaoStatus.action";

	/**
	 * 加密密钥
	 */
	public static final String getKey(Context mContext) {
		// Read from the des_key string resource on each call; this class never holds the key in a
		// field.
		return mContext.getResources().getString(R.string.des_key);
	}

	// sip服务器推送到达
	public final static int RING_LOGIN_ID = 0X3E8;
	public final static int RING_LOGOUT_ID = 0X3E9;
	public final static int RING_CHAT_MSG_ID = 0X3EA;
	public final static int RING_SEND_MSG_ID = 0X3EB;
	/**
	 * Both prefixes end in a slash, so a name appended directly forms a path inside that folder,
	 * the small one nested in the other.
	 */
	public final static String DOWN_PIC_ACTION = "/uploads/";
	public final static String DOWN_PIC_ACTION_SMALL = "/uploads/small/";

}
