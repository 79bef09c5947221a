/*
 * Builds the request strings for the server endpoints under /im and /external (friends, messages,
 * user profile, nearby users, square posts, comments and likes, in-app calls, shops and check-ins)
 * and starts each request. Each public static method appends query parameters to a StringBuffer,
 * after an endpoint path and an agent suffix from Constants or Constants_Im. Plain GET builders
 * pass a relative action, without a base URL, to BaseImpl's sendRequest_Get_IM (or
 * sendRequest_Get) with an integer request code. Builders that post form fields, text or a file
 * first prefix Constants_Im.getBaseUrl and then start a FormPostIM, UploadHeadFormPostIM or
 * UploadImageFormPostIM AsyncTask with that code. Account and password come either from the
 * caller's arguments or from DomicallPreference. No method returns a value: each passes the
 * caller's Handler on with the request.
 */
package com.elrara.call.server.request;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.server.task.Constants;
import com.elrara.call.server.task.Constants_Im;
import com.elrara.call.server.task.FormPostIM;
import com.elrara.call.server.task.UploadHeadFormPostIM;
import com.elrara.call.server.task.UploadImageFormPostIM;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no instance state; every member is static. Because each builder is static synchronized,
 * they all share one lock on the class object. On the AsyncTask paths that lock covers only
 * building the string and launching the task, not the upload itself.
 */
public class RequestImpl_IM extends BaseImpl
{
	/**
	 * Log tag for every LogUtils.debug call in this class.
	 */
	private static final String TAG = "RequestImpl_IM";

	/**
	 * 日志输出时隐藏密码
	 */
	private static String hidePassword(String action)
	{
		// replaceAll rewrites each "password=" value up to the next '&' or the end of the string,
		// and leaves the other parameters as they are. For example,
		// "...&account=5&password=abc&userid=7" becomes "...&account=5&password=***&userid=7".
		// Callers always pass the result of StringBuffer.toString, so action is never null here.
		return action.replaceAll("password=[^&]*", "password=***");
	}

	/**
	 * 添加好友
	 */
	public synchronized static void addFriend(Context mContext, Handler mHandler, String account, String password, String to, String memo, String msg)
	{
		// The full URL is built here because this request goes through FormPostIM rather than the
		// relative-path GET helper. Unlike the other builders, this one takes its agent suffix
		// from Constants_Im.
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/addFriend.action").append(Constants_Im.getAgent(mContext));
		mUrl.append("&account=").append(account);
		mUrl.append("&password=").append(password);
		mUrl.append("&userid=").append(to);

		// memo and msg are sent as form fields rather than in the query string, so their text
		// never has to survive URL parsing.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("memo", memo);
		maps.put("msg", msg);

		String action = mUrl.toString();
		LogUtils.debug(TAG, "[addFriend] action =" + hidePassword(action));
		// executeOnExecutor only exists from API 11, so older devices fall back to execute(). On
		// API 11 and later, THREAD_POOL_EXECUTOR lets this task run in parallel with others
		// instead of queuing behind them on AsyncTask's default serial executor. The same branch
		// repeats in every posting builder below.
		if (Build.VERSION.SDK_INT > 10)
		{
			// The null content, the empty file path and the -1 send id mark a post with no body
			// text, no attachment and no message id. Request code 40 goes with the task.
			new FormPostIM(mContext, mHandler, null, action, "", 40, maps, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			// Constructs the same task as the other branch. Both constructor calls must be kept
			// identical when arguments change.
			new FormPostIM(mContext, mHandler, null, action, "", 40, maps, -1).execute();
		}
	}

	public synchronized static void acceptFriend(Context mContext, Handler mHandler, String account, String password, int relationId, String memo)
	{
		// Relative path only: sendRequest_Get_IM receives the action without
		// Constants_Im.getBaseUrl in front.
		String REQ_ACCEPT_FRIEND = "/im/acceptFriend.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_ACCEPT_FRIEND);
		mUrl.append("&account=").append(account);
		mUrl.append("&password=").append(password);
		mUrl.append("&relationId=").append(relationId);
		// memo is the only value in this URL that is encoded, because it is free text placed in
		// the query string. Uri.encode percent-encodes it, so "hi & bye" becomes "hi%20%26%20bye"
		// and its '&' cannot split the parameter list.
		mUrl.append("&memo=").append(Uri.encode(memo));

		String action = mUrl.toString();
		LogUtils.debug(TAG, "[acceptFriend] action =" + hidePassword(action));
		// Request code 41 identifies the accept-friend reply.
		sendRequest_Get_IM(mContext, action, mHandler, 41);
	}

	/**
	 * The signature declares throws Exception, so every caller must catch or re-declare it.
	 */
	public synchronized static void getFriendList(Context mContext, Handler mHandler, String account, String paswd) throws Exception
	{
		String REQ_FRIENDLIST = "/im/friendList.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_FRIENDLIST);
		mUrl.append("&account=").append(account);
		mUrl.append("&password=").append(paswd);
		// The timestamp is read from SettingPreference when the method is called, so the request
		// carries whatever value is stored at that moment.
		mUrl.append("&timestamp=").append(SettingPreference.getTimeStamp(mContext));

		String action = mUrl.toString();
		LogUtils.debug(TAG, "[getFriendList] action =" + hidePassword(action));
		sendRequest_Get_IM(mContext, action, mHandler, 42);
	}

	/**
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param account
	 * @param paswd
	 * @param to
	 * @param type
	 * @param content
	 * @param filePath
	 * @param sendId
	 * @param lat
	 * @param lng
	 */
	public synchronized static void sendMsg(Context mContext, Handler mHandler, String account, String paswd, String to, int type, String content, String filePath, String holdtime, int sendId, double lat, double lng)
	{
		// Posted through FormPostIM, so the base URL is prefixed here, unlike the GET builders.
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/sendMsg.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(account);
		mUrl.append("&password=").append(paswd);
		mUrl.append("&userid=").append(to);
		mUrl.append("&type=").append(type);

		// Only two message types add extra query parameters. Type 3 appends holdtime as given: for
		// example "12" yields "&holdtime=12". Type 5 appends lat and lng through
		// StringBuffer.append(double): for example 22.5 and 113.9 yield "&lat=22.5&lng=113.9". Any
		// other type sends neither, and holdtime, lat and lng are then ignored.
		if (type == 3)
		{
			mUrl.append("&holdtime=").append(holdtime);
		} else if (type == 5)
		{
			mUrl.append("&lat=").append(lat);
			mUrl.append("&lng=").append(lng);
		}

		String action = mUrl.toString();
		LogUtils.debug(TAG, "[sendMsg] " + hidePassword(action));
		if (Build.VERSION.SDK_INT > 10)
		{
			// Message text and the optional file path travel in the task, not in the URL. sendMsg
			// is the only builder that passes the caller's sendId instead of -1.
			new FormPostIM(mContext, mHandler, content, action, filePath, 43, null, sendId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else
		{
			new FormPostIM(mContext, mHandler, content, action, filePath, 43, null, sendId).execute();
		}
	}

	/**
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param paswd
	 * @param to
	 */
	public synchronized static void getUserInfo(Context mContext, Handler mHandler, String account, String paswd, String to)
	{
		// Relative GET with request code 44. Unlike most builders here, it writes no debug log
		// line.
		String REQ_USERINFO = "/im/getUserinfo.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_USERINFO);
		mUrl.append("&account=").append(account);
		mUrl.append("&password=").append(paswd);
		mUrl.append("&userid=").append(to);

		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 44);
	}

	/**
	 * @param mContext
	 * @param mHandler
	 * @param account
	 * @param paswd
	 */
	public synchronized static void getPullData(Context mContext, Handler mHandler, String account, String paswd, long timestamp_friend, long timestamp_msg)
	{
		// Sends two independent timestamps, each a long appended in decimal, so the server
		// receives separate friend and message markers. The request code is 45.
		String REQ_PULL_DATA = "/im/pulllDatas.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_PULL_DATA);
		mUrl.append("&account=").append(account);
		mUrl.append("&password=").append(paswd);
		mUrl.append("&timestamp_friend=").append(timestamp_friend);
		mUrl.append("&timestamp_msg=").append(timestamp_msg);

		String action = mUrl.toString();
		LogUtils.debug(TAG, "[getPullData] " + hidePassword(action),true);
		sendRequest_Get_IM(mContext, action, mHandler, 45);
	}

	public synchronized static void getNews(Context mContext, Handler mHandler)
	{
		// Account and timestamp come from stored preferences through the application context, not
		// from arguments. The timestamp is SettingPreference.getTimeStamp_new and the request code
		// is 47.
		String REQ_NEWSLIST = "/external/newsList.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_NEWSLIST);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&timestamp=").append(SettingPreference.getTimeStamp_new(mContext.getApplicationContext()));

		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 47);
	}

	public synchronized static void getNews_IM(Context mContext, Handler mHandler)
	{
		// Same endpoint and parameters as getNews, but the timestamp comes from
		// getTimeStamp_new_IM and the request code is 67. The two news requests therefore read
		// separately stored timestamps, and their replies carry different codes.
		String REQ_NEWSLIST = "/external/newsList.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_NEWSLIST);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&timestamp=").append(SettingPreference.getTimeStamp_new_IM(mContext.getApplicationContext()));

		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 67);
	}

	public synchronized static void getNearByPerson(Context mContext, Handler mHandler, double lat, double lng, int pageIndex)
	{
		// Credentials are read from DomicallPreference. Request code 48 is shared with the
		// filtered overload below.
		String REQ_NEARLY_PERSON = "/external/nearby.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_NEARLY_PERSON);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&pageIndex=").append(pageIndex);

		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 48);
	}

	public synchronized static void getNearByPerson(Context mContext, Handler mHandler, double lat, double lng, int pageIndex, String sex, String distance)
	{
		String REQ_NEARLY_PERSON = "/external/nearby.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_NEARLY_PERSON);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&pageIndex=").append(pageIndex);
		// TextUtils.isEmpty is true for both null and "", so either value leaves the filter out.
		// For example, sex "" with distance "5" appends only "&distance=5", and with both empty
		// the URL matches the basic overload.
		if(!TextUtils.isEmpty(sex))
		{
			mUrl.append("&sex=").append(sex);
		}
		if(!TextUtils.isEmpty(distance))
		{
			mUrl.append("&distance=").append(distance);
		}

		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 48);
	}

	
	/**
	 * 用户上传自己的头像、昵称、位置、年龄、性别、签名等个人的信息
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param account
	 * @param paswd
	 */
	public synchronized static void uploadUserInfo(Context mContext, Handler mHandler, String account, String paswd, String image, int sex, String birthday, String province, String city, String name, String sign)
	{
		// Account and password come from the arguments here, not from preferences.
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/external/uploadUserinfo.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(account);
		mUrl.append("&password=").append(paswd);
		// sex and birthday go in the query string. name, province, city and sign go into the form
		// map built below.
		mUrl.append("&sex=").append(sex);
		mUrl.append("&birthday=").append(birthday);

		String action = mUrl.toString();
		LogUtils.debug(TAG, "[uploadUserInfo] " + hidePassword(action));
		Map<String, String> maps = new HashMap<String, String>();

		maps.put("name", name);
		maps.put("province", province);
		maps.put("city", city);
		maps.put("sign", sign);
		if (Build.VERSION.SDK_INT > 10)
		{
			// The image argument is passed as the task's file path, with empty content text and
			// request code 46.
			new UploadHeadFormPostIM(mContext, mHandler, "", action, image, 46, maps, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new UploadHeadFormPostIM(mContext, mHandler, "", action, image, 46, maps, -1).execute();
		}
	}

	/*
	 * 上传图片到服务器
	 */
	public synchronized static void uploadImage(Context mContext, Handler mHandler, String account, String image)
	{
		// The URL holds only the base, the path and the agent suffix, with no account or password
		// query parameters.
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/uploadImage.action").append(Constants.getAgent(mContext));

		String action = mUrl.toString();
		LogUtils.debug(TAG, "[uploadImage] start" + action,true);
		if (Build.VERSION.SDK_INT > 10)
		{
			// Uses request code 49 and passes a null form map; the image path is the only payload.
			new UploadImageFormPostIM(mContext, mHandler, "", action, image, 49, null, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new UploadImageFormPostIM(mContext, mHandler, "", action, image, 49, null, -1).execute();
		}

	}

	/**
	 * 发布内容到广场
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param content
	 * @param images
	 * @param lat
	 * @param lng
	 */
	public synchronized static void pushInfo(Context mContext, Handler mHandler, String content, String images, double lat, double lng)
	{
		// images is appended to the URL exactly as given, while the post text goes in the task
		// body with an empty file path.
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/publishToSqure.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&images=").append(images);
		String action = mUrl.toString();

		if (Build.VERSION.SDK_INT > 10)
		{
			// Request code 50 is shared with the check-in overload below, so both publish requests
			// report under the same code.
			new UploadImageFormPostIM(mContext, mHandler, content, action, "", 50, null, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new UploadImageFormPostIM(mContext, mHandler, content, action, "", 50, null, -1).execute();
		}

	}

	/**
	 * 发布签到
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param content
	 * @param images
	 * @param lat
	 * @param lng
	 * @param qiandao
	 */
	public synchronized static void pushInfo(Context mContext, Handler mHandler, String content, String images, double lat, double lng, int qiandao)
	{
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/publishToSqure.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&images=").append(images);
		// The only difference from the five-argument pushInfo is this extra qiandao parameter.
		mUrl.append("&qiandao=").append(qiandao);
		String action = mUrl.toString();

		if (Build.VERSION.SDK_INT > 10)
		{
			new UploadImageFormPostIM(mContext, mHandler, content, action, "", 50, null, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new UploadImageFormPostIM(mContext, mHandler, content, action, "", 50, null, -1).execute();
		}

	}

	/**
	 * 获取我的及我周围的广场列表
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param lat
	 * @param lng
	 * @param pageIndex
	 */
	public synchronized static void getInfoList(Context mContext, Handler mHandler, double lat, double lng, int pageIndex)
	{
		// Square list ordered by distance uses request code 51. getInfoListByTime differs only in
		// its path and in code 58.
		String REQ_IM_SQUARE_LIST = "/im/squareListByDistance.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SQUARE_LIST);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&pageIndex=").append(pageIndex);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 51);

	}

	/**
	 * 按时间排序获取我的及我周围的广场列表
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param lat
	 * @param lng
	 * @param pageIndex
	 */
	public synchronized static void getInfoListByTime(Context mContext, Handler mHandler, double lat, double lng, int pageIndex)
	{
		// Same parameters as getInfoList, but a different path and request code 58.
		String REQ_IM_SQUARE_LIST_TIME = "/im/squareListByTime.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SQUARE_LIST_TIME);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&pageIndex=").append(pageIndex);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 58);
	}

	/**
	 * 获取朋友动态
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param pageIndex
	 */
	public synchronized static void getInfoListByFriend(Context mContext, Handler mHandler, int pageIndex)
	{
		// No location is sent, only the stored credentials and the page index. The request code is
		// 59.
		String REQ_IM_SQUARE_FRIENDS = "/im/squareListByFriends.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SQUARE_FRIENDS);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&pageIndex=").append(pageIndex);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 59);
	}

	/**
	 * 获取用户广场
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param userId
	 * @param pageIndex
	 */
	public synchronized static void getInfoListByUser(Context mContext, Handler mHandler, String userId, int pageIndex)
	{
		// userid selects whose square is listed. The request code is 60.
		String REQ_IM_SQUARE_USER = "/im/userSquare.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SQUARE_USER);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&userid=").append(userId);
		mUrl.append("&pageIndex=").append(pageIndex);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 60);
	}

	/**
	 * 转发广场内容
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param content
	 * @param lat
	 * @param lng
	 * @param id
	 */
	public synchronized static void repushInfo(Context mContext, Handler mHandler, String content, double lat, double lng, int id)
	{
		// Posted rather than sent as a GET so that content can travel in the body. id names the
		// item being republished.
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/republishToSquare.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&id=").append(id);
		String action = mUrl.toString();

		if (Build.VERSION.SDK_INT > 10)
		{
			// Uses request code 52 and an empty file path, because a republish carries text only.
			new UploadImageFormPostIM(mContext, mHandler, content, action, "", 52, null, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else
		{

			new UploadImageFormPostIM(mContext, mHandler, content, action, "", 52, null, -1).execute();
		}

	}

	/**
	 * 给签到点赞
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param id
	 */
	public synchronized static void applaySquare(Context mContext, Handler mHandler, int id)
	{
		// Request code 53. disapplaySquare sends the same parameters to a different path with code
		// 54.
		String REQ_IM_SQUARE_APPLAUD = "/im/applaudSquare.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SQUARE_APPLAUD);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&id=").append(id);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 53);
	}

	/**
	 * 取消给签到点赞
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param id
	 */
	public synchronized static void disapplaySquare(Context mContext, Handler mHandler, int id)
	{
		// The counterpart of applaySquare: same parameters, cancel path and request code 54.
		String REQ_IM_SQUARE_DISAPPLAUD = "/im/cancelApplaudSquare.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SQUARE_DISAPPLAUD);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&id=").append(id);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 54);
	}

	/**
	 * 给动态发表评论
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param content
	 * @param parentid
	 * @param id
	 */
	public synchronized static void squareComment(Context mContext, Handler mHandler, String content, int parentid, int id)
	{
		// parentId and id go in the URL, and the comment text goes in the task body. The request
		// code is 55.
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/giveSquareComment.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&parentId=").append(parentid);
		mUrl.append("&id=").append(id);
		String action = mUrl.toString();
		if (Build.VERSION.SDK_INT > 10)
		{
			new UploadImageFormPostIM(mContext, mHandler, content, action, "", 55, null, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new UploadImageFormPostIM(mContext, mHandler, content, action, "", 55, null, -1).execute();
		}

	}

	/**
	 * 删除评论
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param id
	 */
	public synchronized static void dissquareComment(Context mContext, Handler mHandler, int id)
	{
		// Only the comment id is sent. The request code is 56.
		String REQ_IM_SQUARE_DISCOMMENT = "/im/deleteSquareComment.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SQUARE_DISCOMMENT);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&id=").append(id);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 56);
	}

	public synchronized static void uploadHeadPic(Context mContext, Handler mHandler, String image)
	{
		// Posts to /external/uploadImage.action, not the /im path used by uploadImage. It uses
		// request code 15, outside the 40 to 73 range used elsewhere in this class, and passes
		// null content instead of "".
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/external/uploadImage.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		String action = mUrl.toString();
		if (Build.VERSION.SDK_INT > 10)
		{
			new UploadHeadFormPostIM(mContext, mHandler, null, action, image, 15, null, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new UploadHeadFormPostIM(mContext, mHandler, null, action, image, 15, null, -1).execute();
		}

	}

	public synchronized static void deleteFriend(Context mContext, Handler mHandler, String friendAccount)
	{
		// friendAccount is sent as the userid parameter. The request code is 57.
		String REQ_IM_DELETE_FRIEND = "/im/deleteFriend.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_DELETE_FRIEND);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&userid=").append(friendAccount);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 57);
	}

	public synchronized static void inviteCall(Context mContext, Handler mHandler, String friendAccount)
	{
		// Same parameter shape as deleteFriend, but request code 61.
		String REQ_IM_INVITECALL = "/im/inviteCall.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_INVITECALL);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&userid=").append(friendAccount);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 61);
	}

	public synchronized static void answerCall(Context mContext, Handler mHandler, int callId, int answer, int code)
	{
		// callId, answer and code are ints appended in decimal. The request code is 62.
		String REQ_IM_ANSWERCALL = "/im/answerCall.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_ANSWERCALL);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&callId=").append(callId);
		mUrl.append("&answer=").append(answer);
		mUrl.append("&code=").append(code);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 62);
	}

	public synchronized static void cancelCall(Context mContext, Handler mHandler, int callId)
	{
		// Sends only callId with the credentials. The request code is 63.
		String REQ_IM_CANCELCALL = "/im/cancelCall.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_CANCELCALL);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&callId=").append(callId);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 63);
	}

	public synchronized static void endCall(Context mContext, Handler mHandler, int callId, int holdTime)
	{
		// holdTime is an int here, whereas sendMsg takes its holdtime as a String. The request
		// code is 64.
		String REQ_IM_ENDCALL = "/im/endCall.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_ENDCALL);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&callId=").append(callId);
		mUrl.append("&holdtime=").append(holdTime);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 64);
	}

	public synchronized static void getCallStatus(Context mContext, Handler mHandler, int callId)
	{
		// Sends only callId with the credentials. The request code is 65.
		String REQ_IM_CALLSTATUS = "/im/getCallStatus.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_CALLSTATUS);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&callId=").append(callId);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 65);
	}

	public synchronized static void deleteSquare(Context mContext, Handler mHandler, int id)
	{
		// Request code 66. The path is deleteSquareText.action, not the deleteSquareComment path
		// used for comments.
		String REQ_IM_DELETESQUARE = "/im/deleteSquareText.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_DELETESQUARE);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&id=").append(id);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 66);
	}

	public synchronized static void getShopListByDistance(Context mContext, Handler mHandler, double lat, double lng, int pageIndex)
	{
		// Plain GET variant with request code 68, the same code as the filtered POST overload
		// below.
		String REQ_IM_SHOPLIST_DIS = "/im/shopListByDistance.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SHOPLIST_DIS);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&pageIndex=").append(pageIndex);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 68);
	}

	/**
	 * Posted so that shopName can travel as a form field. type1, type2 and the location stay in
	 * the URL. Both shop-list overloads report under request code 68.
	 */
	public synchronized static void getShopListByDistance(Context mContext, Handler mHandler, double lat, double lng, int type1, int type2, String shopName, int pageIndex)
	{
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/shopListByDistance.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&lat=").append(lat);
		mUrl.append("&lng=").append(lng);
		mUrl.append("&pageIndex=").append(pageIndex);
		mUrl.append("&type1=").append(type1);
		mUrl.append("&type2=").append(type2);
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("shopName", shopName);
		
		String action = mUrl.toString();
		if (Build.VERSION.SDK_INT > 10)
		{
			new FormPostIM(mContext, mHandler, null, action, "", 68, maps, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new FormPostIM(mContext, mHandler, null, action, "", 68, maps, -1).execute();
		}
	}

	/**
	 * Fetches one shop by id. The request code is 69.
	 */
	public synchronized static void getShopDetail(Context mContext, Handler mHandler, int id)
	{
		String REQ_IM_SHOPLIST = "/im/shopDetail.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SHOPLIST);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		mUrl.append("&id=").append(id);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 69);
	}
	
	/**
	 * Sends only the stored credentials. The request code is 70.
	 */
	public synchronized static void myShop(Context mContext, Handler mHandler)
	{
		String REQ_IM_MYSHOP_LIST = "/im/myshop.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_MYSHOP_LIST);
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));

		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 70);
	}
	
	/**
	 * file is the attachment path given to FormPostIM. image is a separate form field, so the two
	 * can differ.
	 */
	public synchronized static void publishShop(Context mContext, Handler mHandler, String shopName, String file, String image, String detail, String description, String address, String phone, double lat, double lng, String gpsAddress)
	{
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/publishShop.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("shopName", shopName);
		maps.put("image", image);
		maps.put("detail", detail);
		maps.put("description", description);
		maps.put("address", address);
		maps.put("phone", phone);
		// String.valueOf(double) gives the decimal text form: for example 22.5 becomes "22.5".
		maps.put("lat", String.valueOf(lat));
		maps.put("lng", String.valueOf(lng));
		maps.put("gpsAddress", gpsAddress);

		String action = mUrl.toString();
		if (Build.VERSION.SDK_INT > 10)
		{
			new FormPostIM(mContext, mHandler, null, action, file, 71, maps, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new FormPostIM(mContext, mHandler, null, action, file, 71, maps, -1).execute();
		}
	}
	/**
	 * Extended publishShop: same endpoint and request code 71 as the shorter overload, with url,
	 * type1, type2, province and city added as form fields.
	 */
	public synchronized static void publishShop(Context mContext, Handler mHandler, String shopName, String file,
			String image, String detail, String description,String address, 
			String phone, double lat, double lng, String gpsAddress, String url, int type1, int type2, String province, String city )
	{
		StringBuffer mUrl = new StringBuffer(String.valueOf(Constants_Im.getBaseUrl(mContext)));
		mUrl.append("/im/publishShop.action").append(Constants.getAgent(mContext));
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext.getApplicationContext()));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext.getApplicationContext()));
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("shopName", shopName);
		maps.put("image", image);
		maps.put("detail", detail);
		maps.put("description", description);
		maps.put("address", address);
		maps.put("phone", phone);
		maps.put("lat", String.valueOf(lat));
		maps.put("lng", String.valueOf(lng));
		maps.put("gpsAddress", gpsAddress);
		maps.put("url", url);
		// The int categories are turned into strings with Integer.toString because the form map
		// holds only strings: for example 3 becomes "3".
		maps.put("type1", Integer.toString(type1));
		maps.put("type2", Integer.toString(type2));
		maps.put("province", province);
		maps.put("city", city);
		
		// Logs only the fields this overload adds, not the credentials in the URL.
		LogUtils.debug(TAG, "[url] "+url);
		LogUtils.debug(TAG, "[type1] "+type1);
		LogUtils.debug(TAG, "[type2] "+type2);
		LogUtils.debug(TAG, "[province] "+province);
		LogUtils.debug(TAG, "[city] "+city);
		
		String action = mUrl.toString();
		if (Build.VERSION.SDK_INT > 10)
		{
			new FormPostIM(mContext, mHandler, null, action, file, 71, maps, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new FormPostIM(mContext, mHandler, null, action, file, 71, maps, -1).execute();
		}
	}
	
	/**
	 * Sends no account or password, only the path and agent suffix. The request code is 72.
	 */
	public synchronized static void shopClassList(Context mContext, Handler mHandler)
	{
		String REQ_IM_SHOPLIST_CLASS = "/im/shopClassList.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_IM_SHOPLIST_CLASS);
		String action = mUrl.toString();
		sendRequest_Get_IM(mContext, action, mHandler, 72);
	}
	
	public synchronized static void qiandaoStatus(Context mContext, Handler mHandler, String month)
	{
		String REQ_CHOOSE_QIANDAO = "/im/qiandaoStatus.action" + Constants.getAgent(mContext);
		StringBuffer mUrl = new StringBuffer(REQ_CHOOSE_QIANDAO);
		// Credentials are read with mContext itself rather than its application context.
		mUrl.append("&account=").append(DomicallPreference.getNum(mContext));
		mUrl.append("&password=").append(DomicallPreference.getPasswd(mContext));
		mUrl.append("&month=").append(month);
		
		String action = mUrl.toString();
		LogUtils.debug(TAG, "[qiandaoStatus] " + hidePassword(action));
		// Sent through BaseImpl's sendRequest_Get with request code 73, not the sendRequest_Get_IM
		// helper used by the other GET builders in this class.
		sendRequest_Get(mContext, action, mHandler, 73);
	}
}
