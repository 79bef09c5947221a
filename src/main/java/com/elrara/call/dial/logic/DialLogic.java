/*
 * Serves the dial screen: it starts calls and wraps call-log and contact queries. dial() checks
 * the guards, takes the dial mode (the user's choice if one is set, else the server's), then uses
 * the network state to start CallActivity or CallActivity_NetWork, or to go through dial_invite.
 * dial_invite and dial_system enable InScreenActivity and start it with a tel: URI; dial_invite
 * builds the number from the stored invite value plus getNum. getInstance creates the shared
 * instance lazily, and that instance also caches one dial bitmap.
 */
package com.elrara.call.dial.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elrara.call.comm.SettingPreference_;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.db.ContactDBControll;
import com.elrara.call.db.OringinalDBOperator;
import com.elrara.call.db.model.CallLogs;
import com.elrara.call.db.model.Contact;
import com.elrara.call.dial.ui.CallActivity;
import com.elrara.call.dial.ui.CallActivity_NetWork;
import com.elrara.call.dial.ui.InScreenActivity;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.ui.R;

import java.lang.ref.SoftReference;
import java.util.List;

public class DialLogic {
	/**
	 * Shared mutable state: each dial_invite overwrites it with the stored invite value, so the
	 * initial literal only holds until the first invite call.
	 */
	public static String BASE_INVITE_NUM = "057989264328";
	
	private static final String TAG = "DialLogic";

	private static DialLogic mDialLogic;
	
	/**
	 * Creation is synchronized on the class, so calls racing on first use still share one
	 * instance.
	 */
	public static DialLogic getInstance(){
		
		synchronized (DialLogic.class) {
			if (mDialLogic == null) {
				mDialLogic = new DialLogic();
			}
		}
		return mDialLogic;
	}
	
	/**
	 * Any exception is logged and turned into null, so callers must null-check the cursor and
	 * close it.
	 */
	public Cursor queryCallLogAllCursor(Context mContext){
		Cursor mCursor = null;
		
		try {
			mCursor = OringinalDBOperator.queryCallLogCursorAll(mContext);
		} catch (Exception e) {
			Log.e(TAG, "queryCallLogCursor : error", e);
		}
		return mCursor;
	}
	
	public boolean bindService(Context mContext){
		
		return true;
	}
	
	/**
	 * The value is lower-cased before the search. A null value throws inside the try, and like any
	 * failure it gives null instead of an exception.
	 */
	public List<Contact> queryContactByValue(Context mContext, String value){
		List<Contact> lists = null;
		
		try {
			lists = ContactDBControll.getInstance().queryContactDialByValue(mContext, value.toLowerCase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lists;
	}
	
	/**
	 * This has no try block, so query errors and a null value reach the caller, unlike
	 * queryContactByValue.
	 */
	public Cursor queryContactByValueCursor(Context mContext, String value){
		
		return ContactDBControll.getInstance().queryContactDialByValueCurosr(mContext, value.toLowerCase());
	}
	
	/**
	 * mHandler is passed through to the query. Failures are logged and give null.
	 */
	public List<CallLogs> queryCallLogsList(int number, Context mContext, Handler mHandler){
		List<CallLogs> list = null;
		try {
			list = OringinalDBOperator.queryCallLogList(number, mContext, mHandler);
		} catch (Exception e) {
			Log.e(TAG, "queryCallLogsList : error", e);
		}
		return list;
	}
	
	public void addContactByNum(Context mContext, String phonenum){
		if (TextUtils.isEmpty(phonenum)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.input_phonenumber), Toast.LENGTH_SHORT).show();
		} else {
			// Each setType replaces the one before, so only the raw_contact directory type stays
			// on the intent. NEW_TASK lets a non-Activity context start it.
			Intent intent=new Intent(Intent.ACTION_INSERT);
			intent.setType("vnd.android.cursor.dir/person");
			intent.setType("vnd.android.cursor.dir/contact");
			intent.setType("vnd.android.cursor.dir/raw_contact");
			Bundle mBundle = new Bundle();
			mBundle.putCharSequence("phone", phonenum);
			intent.putExtras(mBundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	
	public Cursor queryCallLogCursor(Context mContext){
		Cursor mCursor = null;
		
		try {
			mCursor = OringinalDBOperator.queryCallLogCursor(mContext);
		} catch (Exception e) {
			Log.e(TAG, "queryCallLogCursor : error", e);
		}
		return mCursor;
	}
	
	/**
	 * Guards in order: a call already running, an empty number, and not logged in. Each one
	 * returns before any activity starts.
	 */
	public void dial(Context mContext, String mobile, String name, int contactid){
		if (CallActivity.isCall) {
			Toast.makeText(mContext, mContext.getString(R.string.call_is_runing), Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(mContext, mContext.getString(R.string.call_is_none), Toast.LENGTH_LONG).show();
			return;
		}
		if (!MainLogic.getInstance().isLogin(mContext)) {
			return;
		}
		CallActivity.isCurrent = false;
		int dialMode;
		if (DomicallPreference.isSetDialMode(mContext)) {
			dialMode = DomicallPreference.getDialMode(mContext);
		} else {
			dialMode = DomicallPreference.getDialMode_server(mContext);
		}
		Intent intent = null;
		// CallActivity is the default target. A branch replaces it only when it routes to
		// CallActivity_NetWork.
		intent = getInviteCall(mContext, mobile, name, contactid);
		switch (dialMode) {
		// Automatic mode: with no network it places an invite call; on Wi-Fi it starts a network
		// call with type 1; on any other connection it starts CallActivity with type 0.
		case 0:
			if (!AndroidUtils.isNetworkConnected(mContext, false)) {
				dial_invite(mContext, mobile, name);
			} else {
				if (AndroidUtils.isWifi(mContext)) {
					intent = getNetWorkCall(mContext, mobile, name, contactid);
					if (!isLoadStack()) {
						Toast.makeText(mContext, mContext.getString(R.string.call_is_underwifi), Toast.LENGTH_LONG)
								.show();
					} else {
						intent.putExtra("type", 1);
						mContext.startActivity(intent);
					}
				} else if (AndroidUtils.is2G(mContext) || AndroidUtils.is3G(mContext)) {
					intent.putExtra("type", 0);
					mContext.startActivity(intent);
				} else {
					intent.putExtra("type", 0);
					mContext.startActivity(intent);
				}
			}
			break;
		// Mode 3 always goes through the system dialer, whatever the network.
		case 3:
			dial_invite(mContext, mobile, name);
			break;
		// Mode 2 needs a connection, otherwise it offers the settings dialog. It starts
		// CallActivity with type 0.
		case 2:
			if (!AndroidUtils.isNetworkConnected(mContext, false)) {
				showSettingWifiDialog(mContext);
			} else {
				intent.putExtra("type", 0);
				mContext.startActivity(intent);
			}
			break;
		// Modes 1 and 4 both start a network call with type 1. A mode matching no case starts
		// nothing.
		case 1:
		case 4:
			if (!AndroidUtils.isNetworkConnected(mContext, false)) {
				showSettingWifiDialog(mContext);
			} else {
				intent = getNetWorkCall(mContext, mobile, name, contactid);
				if (!isLoadStack()) {
					Toast.makeText(mContext, mContext.getString(R.string.call_is_underwifi), Toast.LENGTH_LONG).show();
				} else {
					intent.putExtra("type", 1);
					mContext.startActivity(intent);
				}
			}
			break;
		}
	}
	
	private boolean isLoadStack(){
		
		return true;
	}
	
	private void showSettingWifiDialog(final Context mContext){
		MDialog.Builder mDialog= new MDialog.Builder(mContext);
		mDialog.setTitle(mContext.getString(R.string.dialog_tips));
		mDialog.setMessage(mContext.getString(R.string.call_is_networknone));

		// The positive slot carries the Cancel label and does nothing. The negative slot carries
		// OK and opens system settings.
		mDialog.setPositiveButton(R.string.cancel,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		mDialog.setNegativeButton(R.string.ok,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent();
				// From API 14 it opens the general Settings screen; older releases target the
				// wireless settings activity by explicit class name.
				if(Build.VERSION.SDK_INT >= 14) {  
				        intent=new Intent(Settings.ACTION_SETTINGS);
				}
				else{
				        intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");   
				}     
				mContext.startActivity(intent);
			}
		});
		mDialog.create().show();
	}
	
	private Intent getInviteCall(Context mContext, String mobile, String name, int contactid){
		Intent mIntent = new Intent(mContext,
	            CallActivity.class);
		// getNetWorkCall uses the same three extra keys, so both call screens read identical
		// extras.
		mIntent.putExtra("mobile", mobile);
		mIntent.putExtra("name", name);
		mIntent.putExtra("contactid", contactid);
		
		return mIntent;
	}
	
	private Intent getNetWorkCall(Context mContext, String mobile, String name, int contactid){
		Intent mIntent = new Intent(mContext,
				CallActivity_NetWork.class);
	    mIntent.putExtra("mobile", mobile);
		mIntent.putExtra("name", name);
		mIntent.putExtra("contactid", contactid);
		
		return mIntent;
	}
	
	/**
	 * 邀请呼叫
	 * @param mContext
	 * @param mobile
	 * @param name
	 */
	public void dial_invite(Context mContext, String mobile, String name){
		System.out.println("tel:" + AndroidUtils.formatNum(mobile));

		// InScreenActivity is enabled before it is started, because a disabled component cannot be
		// launched. DONT_KILL_APP keeps the process alive while the state changes.
		PackageManager pm = mContext.getPackageManager();
		// 为亮屏界面InScreenActivity添加组件
		ComponentName cn = new ComponentName(mContext.getPackageName(),
				InScreenActivity.class.getName());
		// 将组件状态设为可用
		pm.setComponentEnabledSetting(cn,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		
		
		BASE_INVITE_NUM = SettingPreference.getInvite(mContext);
		

		final Intent callIntent = new Intent(mContext, InScreenActivity.class);
		String str = "";
		// The URI is built as invite value, ',', getNum result, then "%23" (percent-encoded '#').
		// For example, invite "A" and getNum "B" give "tel:A,B%23".
		str = BASE_INVITE_NUM + "," + getNum(mobile, mContext) + "%23";
		// With no stored invite value, the call falls back to the formatted number alone, with no
		// prefix or suffix.
		if (TextUtils.isEmpty(BASE_INVITE_NUM)) {
			str = AndroidUtils.formatNum(mobile);
		}

		// 亮屏界面参数
		callIntent.putExtra("system", true);

		// The "system" extra is set so InScreenActivity gets it along with the tel: data.
		callIntent.setData(Uri.parse("tel:" + str));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		mContext.startActivity(callIntent);

	}
	
	/**
	 * 免费呼叫
	 * @param mContext
	 * @param mobile
	 * @param name
	 */
	public void dial_system(Context mContext, String mobile, String name){
		System.out.println("tel:" + AndroidUtils.formatNum(mobile));

		PackageManager pm = mContext.getPackageManager();
		// 为亮屏界面InScreenActivity添加组件
		ComponentName cn = new ComponentName(mContext.getPackageName(),
				InScreenActivity.class.getName());
		// 将组件状态设为可用
		pm.setComponentEnabledSetting(cn,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

		final Intent callIntent = new Intent(mContext, InScreenActivity.class);
		
		String str = "";
		// Unlike dial_invite, this always dials the formatted number alone, with no invite prefix.
		str = AndroidUtils.formatNum(mobile);

		// 亮屏界面参数
		callIntent.putExtra("system", true);

		callIntent.setData(Uri.parse("tel:" + str));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		mContext.startActivity(callIntent);
	}
	
	/**
	 * 被叫号码显示
	 * @return
	 */
	public String getNum(String mobile, Context mContext) {
		String value = "";
		if (TextUtils.isEmpty(mobile)) {
			return value;
		}
		
		// For this agent value the prefix is the literal "100". For example, an 8-digit number
		// with area code Q becomes "100" + Q + the 8 digits.
		if (DomicallPreference.getAgent(mContext).equals("chaomai")) {
			String phoneNum = AndroidUtils.formatNum(mobile);
			value = "100" + (phoneNum.length() == 7 || phoneNum.length() == 8 ? new StringBuilder(
					String.valueOf(SettingPreference.getQuhao(mContext))).append(phoneNum).toString() : AndroidUtils.formatNum(mobile));
		} else {
			// Show-number 0 takes the prefix from getHuiboY, and 1 takes it from getHuiboX.
			if (DomicallPreference.getShowNum(mContext) == 0) {
				String phoneNum = AndroidUtils.formatNum(mobile);
				value = SettingPreference_.getHuiboY(mContext)
						+ (phoneNum.length() == 7 || phoneNum.length() == 8 ? new StringBuilder(
								String.valueOf(SettingPreference.getQuhao(mContext))).append(phoneNum).toString() : AndroidUtils.formatNum(mobile));

			} else if (DomicallPreference.getShowNum(mContext) == 1) {
				String phoneNum = AndroidUtils.formatNum(mobile);
				value = SettingPreference_.getHuiboX(mContext)
						+ (phoneNum.length() == 7 || phoneNum.length() == 8 ? new StringBuilder(
								String.valueOf(SettingPreference.getQuhao(mContext))).append(phoneNum).toString() : AndroidUtils.formatNum(mobile));
			} else {
				// Any other show-number value returns mobile as passed, without formatting or an
				// area code.
				value = mobile;
			}
		}
		return value;
	}
	
	/**
	 * 直拨号码显示
	 */
	public String getNum_(String mobile, Context mContext) {
		String value = "";
		if (TextUtils.isEmpty(mobile)) {
			return value;
		}
		if (DomicallPreference.isSetDialMode(mContext)) {
			DomicallPreference.getDialMode(mContext);
		} else {
			DomicallPreference.getDialMode_server(mContext.getApplicationContext());
		}


		if (DomicallPreference.getAgent(mContext).equals("chaomai")) {
			String phoneNum = AndroidUtils.formatNum(mobile);
			value = "200" + (phoneNum.length() == 7 || phoneNum.length() == 8 ? new StringBuilder(
					String.valueOf(SettingPreference.getQuhao(mContext))).append(phoneNum).toString() : AndroidUtils.formatNum(mobile));
		} else {

			if (DomicallPreference.getShowNum(mContext) == 0) {
				String phoneNum = AndroidUtils.formatNum(mobile);
				value = SettingPreference_.getZhiboY(mContext)
						+ (phoneNum.length() == 7 || phoneNum.length() == 8 ? new StringBuilder(
								String.valueOf(SettingPreference.getQuhao(mContext))).append(phoneNum).toString() : AndroidUtils.formatNum(mobile));

			} else if (DomicallPreference.getShowNum(mContext) == 1) {
				String phoneNum = AndroidUtils.formatNum(mobile);
				value = SettingPreference_.getZhiboX(mContext)
						+ (phoneNum.length() == 7 || phoneNum.length() == 8 ? new StringBuilder(
								String.valueOf(SettingPreference.getQuhao(mContext))).append(phoneNum).toString() : AndroidUtils.formatNum(mobile));
			} else {
				value = mobile;
			}
		}
		return value;
	}

	@SuppressWarnings("unused")
	private Object mObject = new Object();
	
	public void destory(Context mContext) {
	}

	public void setSipHandler(Handler mSipHandler) {

	}
	
	/**
	 * A soft reference lets the bitmap be reclaimed under memory pressure, after which
	 * getDialBitmap gives null.
	 */
	private SoftReference<Bitmap> mBitmapReference = null;
	
	
	public Bitmap getDialBitmap(){
		// Returns null if nothing was cached, if the bitmap was reclaimed, or if it was recycled,
		// so callers must handle null.
		if (mBitmapReference == null || mBitmapReference.get() == null || mBitmapReference.get().isRecycled()) {
			return null;
		}
		
		return mBitmapReference.get();
	}
	
	public synchronized void putDialBitmap(Bitmap bitmap){
		// The bitmap cached before is recycled before it is replaced, so earlier holders must stop
		// drawing it. Passing the bitmap that is already cached recycles it, and getDialBitmap
		// then returns null.
		if (mBitmapReference != null && mBitmapReference.get() != null && !mBitmapReference.get().isRecycled()) {
			mBitmapReference.get().recycle();
		}
		mBitmapReference = new SoftReference<Bitmap>(bitmap);
	}
}
