/*
 * Builds request URLs for the server's account, calling, billing, payment, contact-backup and
 * content actions, then starts each request. Each public method puts a path after the string from
 * Constants.getAgent and adds any query parameters, then logs the URL through LogUtils. It then
 * either passes a relative path to the inherited sendRequest_Get or sendRequest_Post with the
 * caller's Handler and a request id, or starts an AsyncTask upload task; most of these tasks get
 * an absolute URL built with Constants.getBaseUrl. Credentials come either from arguments or from
 * the values saved in DomicallPreference. Most methods pass the URL through maskSecrets before
 * logging it.
 */
package com.elrara.call.server.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.sdk.R;
import com.elrara.call.server.task.Constants;
import com.elrara.call.server.task.FormPostImage;
import com.elrara.call.server.task.FormsPostSimulator;
import com.elrara.call.server.task.UploadContactTask;
import com.elrara.call.server.task.UploadHeadFormPostIM;
import com.elrara.call.server.task.UploadPicHttpRequestTask;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Holds only static members. Every request method is static synchronized, so it locks on
 * RequestImpl.class: while one thread builds and dispatches a request, a call from another thread
 * waits.
 */
public class RequestImpl extends BaseImpl {
	private static final String TAG = "RequestImpl";

	// 日志中隐藏的敏感参数
	private static final Pattern SECRET_PARAM = Pattern.compile("([?&](?:password|newPassword|cardPassword|pin)=)[^&]*");

	// 将url中的密码类参数替换为***后再写入日志
	private static String maskSecrets(String urlPath) {
		// Null input returns null, so the caller's string concatenation prints the text null
		// instead of throwing.
		if (urlPath == null) {
			return null;
		}
		// $1 puts the captured prefix back, and only the value is replaced. Example:
		// "&account=a&password=p1&pin=77" becomes "&account=a&password=***&pin=***", and an empty
		// value as in "&pin=&x=1" still becomes "&pin=***&x=1".
		return SECRET_PARAM.matcher(urlPath).replaceAll("$1***");
	}

	// 注册
	public synchronized static void register(Context mContext, Handler mHandler, String account, String passwd, String VeryCode) {
		// The agent string goes directly after the path, and each later parameter is joined with
		// &; no separator is added between the path and the agent string.
		String urlPath = "/app/register.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&password=" + passwd + "&VeryCode=" + VeryCode;
		// The logged copy hides only the password value; VeryCode is not one of the names in
		// SECRET_PARAM, so it appears as given.
		LogUtils.debug(TAG, "[register] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.REGISTER_ID);
	}

	//完善用户信息
	public synchronized static void uploadUserInfo_(Context mContext, Handler mHandler, String account,String paswd,String fileName,int sex,String birthday,String province,
													  String city, String name, String sign) {
		// Unlike the sendRequest_Get methods, this URL is made absolute with getBaseUrl because it
		// goes straight to the task.
		String urlPath = Constants.getBaseUrl(mContext) + "/external/uploadUserinfo.action" + Constants.getAgent(mContext);
		// Account, password, sex and birthday go in the query string. sex is an int and is written
		// as a decimal, so sex 1 gives "&sex=1".
		urlPath = urlPath + "&account=" + account + "&password=" + paswd+"&sex="+sex+"&birthday="+birthday;
		LogUtils.debug(TAG, "[uploadUserInfo] " + maskSecrets(urlPath));
		// Name, province, city and sign do not go in the URL. They travel in this map, which
		// UploadHeadFormPostIM receives together with fileName.
		Map<String,String>maps=new HashMap<String,String>();
		maps.put("name",name);
		maps.put("province",province);
		maps.put("city",city);
		maps.put("sign",sign);
		// executeOnExecutor exists only from API 11, so SDK_INT > 10 picks it and runs the task on
		// the shared THREAD_POOL_EXECUTOR, where it can run alongside other tasks. On API 10 and
		// lower, plain execute() is the only choice. Every upload method below uses the same
		// split.
		if (Build.VERSION.SDK_INT > 10) {
			new UploadHeadFormPostIM(mContext,mHandler,"",urlPath,fileName,46,maps,-1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new UploadHeadFormPostIM(mContext,mHandler,"",urlPath,fileName,46,maps,-1).execute();
		}
	}

	// 注册
	public synchronized static void registerByCard(Context mContext, Handler mHandler, String account, String passwd, String VeryCode, String pin, String cardPassword) {
		String urlPath = "/app/register.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&password=" + passwd + "&VeryCode=" + VeryCode + "&pin=" + pin + "&cardPassword=" + cardPassword;
		// Uses the same endpoint and request id as register and adds the card pin and
		// cardPassword. maskSecrets hides password, pin and cardPassword in the log, but not
		// VeryCode.
		LogUtils.debug(TAG, "[register] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.REGISTER_ID);
	}

	// 登录
	public synchronized static void login(Context mContext, Handler mHandler, String account, String passwd) {
		String urlPath = "/app/login.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&password=" + passwd;
		// The credentials are part of the GET query string. Only the password value is replaced in
		// the log line.
		LogUtils.debug(TAG, "[login] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.LOGIN_ID);
	}

	// 回拨
	public synchronized static void callback(Context mContext, Handler mHandler, String account, String callee, String passwd) {
		String urlPath = "/app/callback.action" + Constants.getAgent(mContext);
		// callee comes after the credentials in the URL, unlike its place in the method's
		// parameter list.
		urlPath = urlPath + "&account=" + account + "&password=" + passwd + "&callee=" + callee;
		LogUtils.debug(TAG, "[callback] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.CALL_BACK_ID);
	}

	// 获取余额
	public synchronized static void getBalance(Context mContext, Handler mHandler, String account, String paswd) {
		// The path is read from the string resource balance instead of a literal, so it follows
		// the app's resource configuration. The request id passed below is the literal 1.
		String urlPath = mContext.getResources().getString(R.string.balance) + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&password=" + paswd;
		LogUtils.debug(TAG, "[getBalance] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, 1);
	}

	// 资费
	public synchronized static void queryFeeRate(Context mContext, Handler mHandler, String account, String paswd) {
		String urlPath = "/app/queryFeeRate.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&password=" + paswd;
		LogUtils.debug(TAG, "[queryFeeRate] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.QUERY_FEERATE_ID);
	}

	// 话费明细
	public synchronized static void queryCallRecord(Context mContext, Handler mHandler, String account, String paswd, String beginDate, String endDate) {
		String urlPath = "/app/queryCallRecord.action" + Constants.getAgent(mContext);
		// beginDate and endDate are inserted exactly as passed, so the caller must supply them in
		// the format the server reads.
		urlPath = urlPath + "&account=" + account + "&password=" + paswd + "&beginDate=" + beginDate + "&endDate=" + endDate;
		LogUtils.debug(TAG, "[queryCallRecord] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.QUERY_CALLRECORD_ID);
	}

	// 充值-点卡充值
	public synchronized static void payByPhoneCard(Context mContext, Handler mHandler, String account, String pin, String passwd) {
		String urlPath = "/app/payByPhoneCard.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&pin=" + pin + "&password=" + passwd;
		// pin and password are both in SECRET_PARAM, so both show as *** in the log.
		LogUtils.debug(TAG, "[payByPhoneCard] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.PAY_BYPHONE_CARD_ID);
	}

	// 获取验证码
	public synchronized static void getCheckNum(Context mContext, Handler mHandler, String account) {
		String urlPath = "/app/getVeryCode.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account;
		// The only parameter is account, which the pattern would leave unchanged, so the URL is
		// logged as built.
		LogUtils.debug(TAG, "[getCheckNum] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler, Constants.GET_CHECKNUM_ID);
	}

	// 修改密码
	public synchronized static void moditifyPaswd(Context mContext, Handler mHandler, String account, String paswd, String newPaswd) {
		String urlPath = "/app/modifyPassword.action" + Constants.getAgent(mContext);
		// password and newPassword are both matched by the pattern, so the log shows
		// "&password=***&newPassword=***".
		urlPath = urlPath + "&account=" + account + "&password=" + paswd + "&newPassword=" + newPaswd;
		LogUtils.debug(TAG, "[moditifyPaswd] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.MODITIFY_ID);
	}

	// 重置密码
	public synchronized static void findPaswd(Context mContext, Handler mHandler, String account, String veryCode) {
		String urlPath = "/app/sendPassword.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&veryCode=" + veryCode;
		// veryCode is not among the masked names, so it is logged as given.
		LogUtils.debug(TAG, "[findPaswd] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler, Constants.FIND_ID);
	}

	// 广告栏
	public synchronized static void advertiseList(Context mContext, Handler mHandler) {
		String urlPath = "/app/advertiseList.action" + Constants.getAgent(mContext);
		// The log call comes before the saved credentials are added, so the log line shows only
		// the path and the agent string.
		LogUtils.debug(TAG, "[advertiseList] " + urlPath);
		// Account and password are read from DomicallPreference rather than taken as arguments, so
		// they must be saved before this call.
		urlPath = urlPath + "&account=" + DomicallPreference.getNum(mContext) + "&password=" + DomicallPreference.getPasswd(mContext);
		sendRequest_Get(mContext, urlPath, mHandler, Constants.ADVERTISE_ID);
	}

	// 广告栏
	public synchronized static void advertiseList_IM(Context mContext, Handler mHandler) {
		// Builds the same URL as advertiseList. The only difference is the request id: the literal
		// 35 instead of ADVERTISE_ID.
		String urlPath = "/app/advertiseList.action" + Constants.getAgent(mContext);
		LogUtils.debug(TAG, "[advertiseList] " + urlPath);
		urlPath = urlPath + "&account=" + DomicallPreference.getNum(mContext) + "&password=" + DomicallPreference.getPasswd(mContext);
		sendRequest_Get(mContext, urlPath, mHandler, 35);
	}


	// 新闻列表
	public synchronized static void newsList(Context mContext, Handler mHandler, String account) {
		String urlPath = "/app/newsList.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account;
		// Logs through LogUtils.i with a false flag instead of LogUtils.debug. The account is the
		// only parameter and is not masked.
		LogUtils.i(TAG, "[newsList] " + urlPath,false);
		sendRequest_Get(mContext, urlPath, mHandler, Constants.NEW_ID);
	}
	// 新闻列表
	public synchronized static void newsList_(Context mContext, Handler mHandler, String account) {
		// Identical to newsList except for the log label and the literal request id 89.
		String urlPath = "/app/newsList.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account;
		LogUtils.i(TAG, "[newsList_] " + urlPath,false);
		sendRequest_Get(mContext, urlPath, mHandler, 89);
	}

	// 城市区号
	public synchronized static void getLocation(Context mContext, Handler mHandler, String mobile) {
		// Sends no credentials; only the mobile number follows the agent string.
		String urlPath = "/external/mobileInfo.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&mobile=" + mobile;
		LogUtils.debug(TAG, "[getLocation] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler, Constants.GET_LOCATION_ID);
	}

	// 城市区号
	public synchronized static void getALLLocation(Context mContext, Handler mHandler, String allmobile) {
		String urlPath = "/external/batchMobileInfo.action" + Constants.getAgent(mContext);
		// The whole batch is sent in the single mobiles parameter, exactly as passed, so the
		// caller decides how the numbers are joined.
		urlPath = urlPath + "&mobiles=" + allmobile;
		LogUtils.debug(TAG, "[getALLLocation] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler, Constants.GET_ALL_LOCATION_ID);
	}

	/**
	 * Sends the given credentials with a GET to the qiandao action; the log masks the password.
	 */
	public synchronized static void memberSign(Context mContext, Handler mHandler, String account, String password) {
		String urlPath = "/app/qiandao.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&password=" + password;
		LogUtils.debug(TAG, "[memberSign] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.MEMBER_SIGN_ID);
	}

	/**
	 * type is added after the credentials and is sent as given.
	 */
	public synchronized static void memberShare(Context mContext, Handler mHandler, String account, String password, String type) {
		String urlPath = "/app/fenxiang.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account + "&password=" + password + "&type=" + type;
		LogUtils.debug(TAG, "[memberShare] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.MEMBER_SHARE_ID);
	}

	/**
	 * Unlike the other upload methods, this URL stays relative and carries only the account. The
	 * image bytes in bos go to UploadPicHttpRequestTask, and the empty String[][] fills the
	 * varargs, so the task receives zero parameters.
	 */
	public synchronized static void uploadHeadPic(Context mContext, Handler mHandler,
												  String account, ByteArrayOutputStream bos) {
		String urlPath = "/app/uploadImage.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + account;
		LogUtils.debug(TAG, "[uploadHeadPic] " + urlPath);
		if (Build.VERSION.SDK_INT > 10) {
			new UploadPicHttpRequestTask(mContext, urlPath, mHandler,bos, Constants.UPLOAD_HEAD_PIC_ID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][]{});
		} else {
			new UploadPicHttpRequestTask(mContext, urlPath, mHandler, bos,Constants.UPLOAD_HEAD_PIC_ID).execute(new String[][]{});
		}
	}

	/**
	 * Reads the saved account and password from DomicallPreference; the overload below takes them
	 * as arguments instead. Both overloads log under the label [registerCode], not settingRequest.
	 */
	public synchronized static void settingRequest(Context mContext, Handler mHandler) {
		String urlPath = "/app/settings.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + DomicallPreference.getNum(mContext) + "&password=" + DomicallPreference.getPasswd(mContext);
		LogUtils.debug(TAG, "[registerCode] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.SETTINGS_ID);
	}

	/**
	 * Same URL and SETTINGS_ID as the preference-based overload, for callers that hold credentials
	 * not yet saved.
	 */
	public synchronized static void settingRequest(Context context, Handler mHandler,String phoneNumber,String passwd) {
		String urlPath = "/app/settings.action" + Constants.getAgent(context);
		urlPath = urlPath + "&account=" + phoneNumber+ "&password=" + passwd;
		LogUtils.debug(TAG, "[registerCode] " + maskSecrets(urlPath));
		sendRequest_Get(context, urlPath, mHandler, Constants.SETTINGS_ID);

	}

	// 修改昵称
	public synchronized static void updateNickname(Context mContext,
												   Handler mHandler, String nick, String account, String passwd) {
		// This is a POST: nick, account and password go in the form map, not the query, so the
		// logged URL holds only the path and agent string.
		String urlPath = "/app/updateNick.action" + Constants.getAgent(mContext);
		LogUtils.debug(TAG, "[updateNickname] " + urlPath);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("nick", nick);
		maps.put("account", account);
		maps.put("password", passwd);
		sendRequest_Post(mContext, urlPath, mHandler, maps, Constants.UPDATE_NICKNAME_ID);
	}

	public synchronized static void getUserList(Context mContext,Handler mHandler) {
		String urlPath = "/app/userList.action" + Constants.getAgent(mContext);
		// Besides the saved credentials, adds the device identifier from AndroidUtils.getDeviceId
		// as imei.
		urlPath = urlPath + "&account=" + DomicallPreference.getNum(mContext) + "&password=" + DomicallPreference.getPasswd(mContext) + "&imei=" + AndroidUtils.getDeviceId(mContext);
		LogUtils.debug(TAG, "[getUserList] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.GET_USERLIST_ID);
	}

	//获取黄页数据
	public synchronized static void getYellowList(Context mContext,Handler mHandler) {
		// Sends no credentials. outLinkListInfo calls the same outlinkList action with saved
		// credentials and a different request id.
		String urlPath = "/app/outlinkList.action" + Constants.getAgent(mContext);
		LogUtils.debug(TAG, "[getYellowList] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.GET_YELLOW_ID);
	}

	//获取商城充值选项缴费套餐
	public synchronized static void getPayPromotList(Context mContext,Handler mHandler) {
		String urlPath = "/app/payPromotList.action" + Constants.getAgent(mContext);
		// Uses the saved credentials, so it needs a prior successful save through
		// DomicallPreference.
		urlPath = urlPath + "&account=" + DomicallPreference.getNum(mContext) + "&password=" +DomicallPreference.getPasswd(mContext);
		LogUtils.debug(TAG, "[getPayPromotList] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.GET_PAY_LISTS_ID);
	}

	//创建缴费订单
	public synchronized static void getCreatePay(Context mContext,Handler mHandler,String account,String promotId,String type) {
		String urlPath = "/app/createPay.action" + Constants.getAgent(mContext);
		// Carries the account but no password. promotId and type are sent as given.
		urlPath = urlPath + "&account=" + account + "&promotId=" + promotId+"&type="+type;
		LogUtils.debug(TAG, "[getCreatePay] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.CREATE_PAY_ID);
	}

	//获取缴费订单支付状态
	public synchronized static void getPayStatus(Context mContext,Handler mHandler,String out_trade_no) {
		String urlPath = "/app/getPayStatus.action" + Constants.getAgent(mContext);
		// The order number is the only parameter, so the status can be queried without
		// credentials.
		urlPath = urlPath + "&out_trade_no=" + out_trade_no;
		LogUtils.debug(TAG, "[getPayStatus] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.GET_PAY_STATUS_ID);
	}

	//易宝支付
	public synchronized static void yeePay(Context mContext,Handler mHandler,String out_trade_no,String account,String pin,String passwd,String pd_FrpId) {
		String urlPath = "/pay/yeepay.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&out_trade_no=" +out_trade_no;
		// The URL is built in two steps, order number first. The log masks pin and password, while
		// pd_FrpId and out_trade_no stay visible.
		urlPath = urlPath + "&account=" + account + "&pin=" + pin+"&password="+passwd+"&pd_FrpId="+pd_FrpId;
		LogUtils.debug(TAG, "[yeePay] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.YEE_PAY_ID);
	}

	//银联支付
	public synchronized static void yinlian(Context mContext,Handler mHandler,String out_trade_no,String account,String money) {
		String urlPath = "/pay/yinlianTn.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&out_trade_no=" +out_trade_no;
		// money is a String and is added unchanged, so the caller supplies the amount's text form.
		urlPath = urlPath + "&account=" + account + "&money=" + money;
		LogUtils.debug(TAG, "[yinlian] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.YI_LIANTN_ID);
	}

	// 话费回收话费充值记录
	public synchronized static void queryPayLog(Context mContext, Handler mHandler, String account, String paswd, String beginDate, String endDate) {
		String urlPath = "/app/payLog.action" + Constants.getAgent(mContext);
		// Takes the same parameter set and date handling as queryCallRecord; only the path and the
		// id differ.
		urlPath = urlPath + "&account=" + account + "&password=" + paswd + "&beginDate=" + beginDate + "&endDate=" + endDate;
		LogUtils.debug(TAG, "[queryPayLog] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.PAY_LOG_ID);
	}

	// 话费回收商品兑换记录
	public synchronized static void queryPrizeLog(Context mContext, Handler mHandler, String account, String paswd, String beginDate, String endDate) {
		String urlPath = "/app/prizeLog.action" + Constants.getAgent(mContext);
		// Same shape as queryPayLog, against the prizeLog action with PRIZE_LOG_ID.
		urlPath = urlPath + "&account=" + account + "&password=" + paswd + "&beginDate=" + beginDate + "&endDate=" + endDate;
		LogUtils.debug(TAG, "[queryPrizeLog] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.PRIZE_LOG_ID);
	}

	// 获取用户信息
	public synchronized static void queryUserInfo(Context mContext, Handler mHandler, String account, String paswd) {
		String urlPath = "/external/getUseInfo.action" + Constants.getAgent(mContext);
		// Sends account and password to an external action rather than an app action. The log
		// masks the password.
		urlPath = urlPath + "&account=" + account + "&password=" + paswd;
		LogUtils.debug(TAG, "[queryUserInfo] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.GET_USER_INFO_ID);
	}

	// 获取黄页信息
	public synchronized static void outLinkListInfo(Context mContext, Handler mHandler) {
		String urlPath = "/app/outlinkList.action" + Constants.getAgent(mContext);
		// Same action as getYellowList, but with the saved credentials and OUT_LINK_LIST_ID.
		urlPath = urlPath + "&account=" + DomicallPreference.getNum(mContext) + "&password=" + DomicallPreference.getPasswd(mContext);
		LogUtils.debug(TAG, "[outLinkListInfo] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler, Constants.OUT_LINK_LIST_ID);
	}

	// 意见反馈
	public synchronized static void tuChao(Context mContext, Handler mHandler, String advice, String images) {
		// Absolute URL, since the task receives it directly. The advice text is handed to
		// FormsPostSimulator as task input rather than placed in the query, while images is added
		// to the URL as given.
		String urlPath =  Constants.getBaseUrl(mContext)+"/external/advice.action" + Constants.getAgent(mContext);
		urlPath = urlPath + "&account=" + DomicallPreference.getNum(mContext) + "&password=" + DomicallPreference.getPasswd(mContext)+"&images=" + images;
		LogUtils.debug(TAG, "[tuChao] " + maskSecrets(urlPath));
		if (Build.VERSION.SDK_INT > 10) {
			new FormsPostSimulator(mContext,mHandler, advice,urlPath,"",31).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new FormsPostSimulator(mContext,mHandler, advice,urlPath,"",31).execute();
		}
	}
	//上传号码

	public synchronized static void uploadPhoneBook(Context mContext, Handler mHandler ,Handler resultHandler, String imei, String phonebook) {
		String urlPath = Constants.getBaseUrl(mContext)+"/phonebook/uploadPhoneBook.action" + Constants.getAgent(mContext);
		// imei comes from the caller here, whereas getUserList reads the device identifier itself.
		urlPath = urlPath +"&account=" + DomicallPreference.getNum(mContext) + "&password=" + DomicallPreference.getPasswd(mContext)+"&imei="+imei;
		LogUtils.debug(TAG, "[uploadPhoneBook] " + maskSecrets(urlPath));
		if (Build.VERSION.SDK_INT > 10) {
			// The phonebook text and both handlers go to UploadContactTask; mHandler and
			// resultHandler are passed to the task separately.
			new UploadContactTask(mContext,mHandler, phonebook,urlPath,resultHandler,Constants.UPLOAD_PHONEBOOK_ID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new UploadContactTask(mContext,mHandler, phonebook,urlPath,resultHandler,Constants.UPLOAD_PHONEBOOK_ID).execute();
		}
	}

	//删除手机联系人云备份中数据
	public synchronized static void deletePhoneBook(Context mContext, Handler mHandler ,Handler resultHandler, String imei, String phonebook) {
		// Relative path through sendRequest_Post. The saved credentials and imei go in the query.
		String urlPath =  "/phonebook/deletePhoneBook.action" + Constants.getAgent(mContext);
		urlPath = urlPath +"&account=" + DomicallPreference.getNum(mContext) + "&password=" + DomicallPreference.getPasswd(mContext)+"&imei="+imei;
		LogUtils.debug(TAG, "[deletePhoneBook] " + maskSecrets(urlPath));
		Map<String, String> maps = new HashMap<String, String>();
		// The phonebook data travels as the form field content, not in the URL.
		maps.put("content", phonebook);
		sendRequest_Post(mContext, urlPath, mHandler, maps, Constants.DELETE_PHONEBOOK_ID);
	}

	//下载联系人
	public synchronized static void downloadPhoneBook(Context mContext, Handler mHandler , String imei) {
		String urlPath = "/phonebook/downloadPhoneBook.action" + Constants.getAgent(mContext);
		// Saved credentials plus the caller's imei select the backup to fetch.
		urlPath = urlPath + "&account=" + DomicallPreference.getNum(mContext) + "&password=" +DomicallPreference.getPasswd(mContext) + "&imei=" + imei;
		LogUtils.debug(TAG, "[downloadPhoneBook] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.DOWNLOAD_PHONEBOOK_ID);
	}

	//重置支付密码
	public synchronized static void payVeryCode(Context mContext, Handler mHandler ,String account) {
		String urlPath = "/external/playVeryCode.action" + Constants.getAgent(mContext);
		// Sends only the account, without a password.
		urlPath = urlPath +"&account=" + account;
		LogUtils.debug(TAG, "[payVeryCode] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.PAY_VERYCODE_ID);
	}

	//设置支付密码
	public synchronized static void payPassword(Context mContext, Handler mHandler ,String account,String veryCode) {
		String urlPath = "/external/playPassword.action" + Constants.getAgent(mContext);
		// veryCode is not among the masked names, so the log shows it as given.
		urlPath = urlPath +"&account=" + account+ "&veryCode=" + veryCode;
		LogUtils.debug(TAG, "[payPassword] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.PAY_PASSWORD_ID);
	}


	//获取话费回收充值记录
	public synchronized static void huafeiLogList(Context mContext, Handler mHandler ,String account,String password, int pageIndex) {
		String urlPath = "/dudu/huafeiLogList.action" + Constants.getAgent(mContext);
		// pageIndex is written as a decimal, so pageIndex 2 gives "&pageIndex=2". Any int,
		// including 0 or a negative value, is sent unchanged.
		urlPath = urlPath +"&account=" + account + "&password=" + password+"&pageIndex=" + pageIndex ;
		LogUtils.debug(TAG, "[huafeiLogList] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.HUAFEI_LOG_LIST_ID);
	}

	//获取流量回收充值记录
	public synchronized static void flowLogList(Context mContext, Handler mHandler ,String account,String password, int pageIndex) {
		String urlPath = "/dudu/flowLogList.action" + Constants.getAgent(mContext);
		// Same shape as huafeiLogList; only the path and FLOW_LOG_LIST_ID differ.
		urlPath = urlPath +"&account=" + account + "&password=" + password+"&pageIndex=" + pageIndex ;
		LogUtils.debug(TAG, "[flowLogList] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.FLOW_LOG_LIST_ID);
	}

	//获取楞豆兑现记录
	public synchronized static void cashLogList(Context mContext, Handler mHandler ,String account,String password, int pageIndex) {
		String urlPath = "/dudu/cashLogList.action" + Constants.getAgent(mContext);
		// Same shape as huafeiLogList, against cashLogList with CASH_LOG_LIST_ID.
		urlPath = urlPath +"&account=" + account + "&password=" + password+"&pageIndex=" + pageIndex ;
		LogUtils.debug(TAG, "[cashLogList] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.CASH_LOG_LIST_ID);
	}


	//获取楞次邀请累计分成
	public synchronized static void totalPromotMoney(Context mContext, Handler mHandler ,String account,String password) {
		String urlPath = "/dudu/totalPromotMoney.action" + Constants.getAgent(mContext);
		// No paging parameter, unlike the list calls around it.
		urlPath = urlPath +"&account=" + account + "&password=" + password;
		LogUtils.debug(TAG, "[totalPromotMoney] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.TOTAL_PROMOT_MONEY_ID);
	}
	//获取邀请好友分成明细
	public synchronized static void fenxiangList(Context mContext, Handler mHandler ,String account,String password,int pageIndex) {
		String urlPath = "/dudu/fenxiangList.action" + Constants.getAgent(mContext);
		// Pages through results with pageIndex, like huafeiLogList.
		urlPath = urlPath +"&account=" + account + "&password=" + password+"&pageIndex=" + pageIndex;
		LogUtils.debug(TAG, "[fenxiangList] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.FENXIANG_LIST_ID);
	}
	//获取全部文章
	public synchronized static void articleList(Context mContext, Handler mHandler ,String account,String password) {
		String urlPath = "/dudu/articleList.action" + Constants.getAgent(mContext);
		// Sends only the credentials and returns the full list, with no paging.
		urlPath = urlPath +"&account=" + account + "&password=" + password;
		LogUtils.debug(TAG, "[articleList] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.ARTICLE_LIST_ID);
	}

	//上传意见图片
	public synchronized static void uploadImage(Context mContext, Handler mHandler ,String account,String password,String fileName) {
		// The absolute URL and the credentials are built in one expression. FormPostImage receives
		// fileName and a null map, unlike uploadUserInfo_, which passes form fields.
		String urlPath = Constants.getBaseUrl(mContext)+"/external/uploadAdviceImage.action" + Constants.getAgent(mContext)+"&account="+account+"&password="+password;
		// The word start is joined to the URL with no space. This call passes an extra true flag
		// to LogUtils.debug.
		LogUtils.debug(TAG, "[uploadImage] start" + maskSecrets(urlPath),true);
		if (Build.VERSION.SDK_INT > 10) {
			new FormPostImage(mContext,mHandler,"",urlPath,fileName,49,null,-1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new FormPostImage(mContext,mHandler,"",urlPath,fileName,49,null,-1).execute();
		}
	}

	//获取来拍列表
	public synchronized static void laidianList(Context mContext, Handler mHandler ,String account,String password) {
		String urlPath = "/dudu/laidianList.action" + Constants.getAgent(mContext);
		// Only credentials, no paging.
		urlPath = urlPath +"&account=" + account + "&password=" + password;
		LogUtils.debug(TAG, "[laidianList] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.LAIDIAN_LIST_ID);
	}

	//设置来拍
	public synchronized static void laidian(Context mContext, Handler mHandler ,String account,String password,String settingId) {
		String urlPath = "/dudu/laidian.action" + Constants.getAgent(mContext);
		// settingId is added after the credentials exactly as passed.
		urlPath = urlPath +"&account=" + account + "&password=" + password+"&settingId="+settingId;
		LogUtils.debug(TAG, "[laidian] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,Constants.LAIDIAN_ID);
	}

	//更新插件
	public synchronized static void updateShortcut(Context mContext, Handler mHandler ,String account,String password
			,String shortcut) throws JSONException {
		String urlPath = "/app/updateShortcut.action" + Constants.getAgent(mContext);
		// shortcut is added to the query as given. Because of the throws clause, callers must
		// catch or declare JSONException. The request id is the literal 86.
		urlPath = urlPath +"&account=" + account + "&password=" + password+"&shortcut="+shortcut;
		LogUtils.debug(TAG, "[updateShortcut] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,86);
	}

	//查询手机话费对账单
	public synchronized static void getReportCustomerFee(Context mContext, Handler mHandler ,String account,String password,String month) {
		String urlPath = "/external/getReportCustomerFee.action" + Constants.getAgent(mContext);
		// month is sent exactly as passed. The request id is the literal 87.
		urlPath = urlPath +"&account=" + account + "&password=" + password+"&month="+month;
		LogUtils.debug(TAG, "[getReportCustomerFee] " + maskSecrets(urlPath));
		sendRequest_Get(mContext, urlPath, mHandler,87);
	}

	//微信支付
	public synchronized static void weixinSdkPay(Context mContext,Handler mHandler,String out_trade_no) {
		String urlPath = "/pay/weixinSdkPay.action" + Constants.getAgent(mContext);
		// The order number is the only parameter.
		urlPath = urlPath +"&out_trade_no=" + out_trade_no;
		LogUtils.debug(TAG, "[weixinSdkPay] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.WEIXIN_SDKPAY_ID);
	}

	public synchronized static void paypalNotify(Context mContext,Handler mHandler,String out_trade_no,String payPalId) {
		String urlPath = "/pay/paypalNotify.action" + Constants.getAgent(mContext);
		// Sends the order number and payPalId without credentials.
		urlPath = urlPath +"&out_trade_no=" + out_trade_no+"&payPalId="+payPalId;
		LogUtils.debug(TAG, "[paypalNotify] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.PAYPAL_SDKPAY_ID);
	}

	public synchronized static void brainTreeToken(Context mContext,Handler mHandler) {
		// Nothing is added after the agent string.
		String urlPath = "/pay/brainTreeToken.action" + Constants.getAgent(mContext);
		LogUtils.debug(TAG, "[brainTreeToken] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.BRAIN_TREE_TOKEN_ID);
	}

	public synchronized static void brainTreePay(Context mContext,Handler mHandler,String out_trade_no,String nonce) {
		String urlPath = "/pay/brainTreePay.action" + Constants.getAgent(mContext);
		// Sends the order number and nonce together in one GET.
		urlPath = urlPath +"&out_trade_no=" + out_trade_no + "&nonce=" + nonce;
		LogUtils.debug(TAG, "[brainTreePay] " + urlPath);
		sendRequest_Get(mContext, urlPath, mHandler,Constants.BRAIN_TREE_PAY_ID);
	}

}
