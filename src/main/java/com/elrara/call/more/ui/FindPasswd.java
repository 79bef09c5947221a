/*
 * Runs the password-recovery screen: the user enters a phone number, asks for a verification code,
 * then submits number and code. Creation posts a message that sends a settings request, and a
 * successful settings reply re-checks whether the confirm button is shown. Code, submit and
 * settings requests go out through RequestImpl with mHandler, and their replies are handled in
 * handleMessage(BaseInfoModel), which branches on the model type. A successful code request starts
 * a Timer whose task lowers the shared time field on the timer thread and posts to timehandler,
 * which updates the button on the main thread. onDestroy cancels the timer.
 */
package com.elrara.call.more.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CheckNumInfoModel;
import com.elrara.call.server.model.FindInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswd extends BaseActivity{

	private EditText phonenum, checknum;
	/**
	 * Seconds left before another code may be requested. CheckTask writes it on the Timer thread
	 * and timehandler reads it on the main thread.
	 */
	private long time = 60l;
	private Button checknum_btn;
	private Timer mTimer;
	/**
	 * Message 0 sends the settings request and shows the loading indicator. onCreate posts it, so
	 * the request starts only after onCreate has returned.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RequestImpl.settingRequest(FindPasswd.this, mHandler);
				LoadingProgress.showLoading(FindPasswd.this, null);
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_passwd);	 
		phonenum=(EditText) findViewById(R.id.phonenum);
		checknum=(EditText) findViewById(R.id.cheknum);
		checknum_btn=(Button) findViewById(R.id.checknum_btn);
		mTimer = new Timer();
		// The voice-tips resource flag is compared as text, so only the exact string "true"
		// switches on the alternate tips text here and in the success paths below.
		if(getResources().getString(R.string.is_show_yuyin).equals("true")){
			((TextView)findViewById(R.id.find_paswd_tips)).setText(getResources().getString(R.string.find_paswd_text_yuyin));
		}
		setConfirm();
		// The confirm button's first visibility comes from the stored preference, and the settings
		// reply re-applies it later.
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * The preference is read again on each call, so calling this after the settings reply shows
	 * the button from whatever value is stored at that time.
	 */
	private void setConfirm(){
		if(isCanNotFindPasswd()){
			findViewById(R.id.confirm).setVisibility(View.GONE);
		}else{
			findViewById(R.id.confirm).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * True only when the sync-find resource flag is "true" and the stored send-password setting is
	 * exactly 0. Any other stored value allows recovery.
	 */
	private boolean isCanNotFindPasswd(){
		if(getResources().getString(R.string.is_syncfind_passwd).equals("true")&&SettingPreference.getSendPasswd(getApplicationContext())==0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Submits the phone number and verification code to recover the password.
	 * 
	 * @param v
	 */
	public void confirm(View v) {
		// The checks run in order: empty number, number rejected by isRealyNum (skipped for one
		// package name), then empty code. Only the first failing check shows a toast. Unlike
		// getCheck, this does not test isCanNotFindPasswd, and the button is hidden instead.
		if (TextUtils.isEmpty(phonenum.getText().toString())) {
			Toast.makeText(this, getString(R.string.account_input_hint), Toast.LENGTH_LONG)
					.show();
		} else if (!AndroidUtils
				.isRealyNum(this,phonenum.getText().toString())&&!getPackageName().equals("com.niuniuka.call")) {
			Toast.makeText(this, getString(R.string.register_right_num), Toast.LENGTH_SHORT)
			.show();
		}else if(TextUtils.isEmpty(checknum.getText().toString())){
			Toast.makeText(this, getString(R.string.more_check_msg_hint), Toast.LENGTH_LONG)
			.show();
		}else {
			RequestImpl.findPaswd(this, mHandler, phonenum
					.getText().toString(),checknum.getText().toString());
			LoadingProgress.showLoading(this, v);
		}
	}

	/**
	 * Requests a verification code for the entered phone number.
	 * 
	 * @param v
	 */
	public void getCheck(View v) {
		// When recovery is switched off, this refuses before it looks at the number.
		if (isCanNotFindPasswd()) {
			AndroidUtils.showToastShort(this, R.string.find_passwd_no_open);
		} else if (TextUtils.isEmpty(phonenum.getText()
				.toString())) {
			Toast.makeText(this, getString(R.string.account_input_hint), Toast.LENGTH_LONG)
					.show();
		}else if (!AndroidUtils
				.isRealyNum(this,phonenum.getText().toString())&&!getPackageName().equals("com.niuniuka.call")) {
			Toast.makeText(this, getString(R.string.register_right_num), Toast.LENGTH_SHORT)
			.show();
		} else {
			RequestImpl.getCheckNum(FindPasswd.this, mHandler, phonenum
					.getText().toString());
			LoadingProgress.showLoading(this, v);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		if (baseInfoModel instanceof CheckNumInfoModel) {
			if (baseInfoModel.isSuccess()) {
				// Trace: time becomes 60, and the first tick runs at once, lowers it to 59 and
				// shows 59. About 59 seconds later a tick brings it to 0 and the button is enabled
				// again.
				time = 60l;
				// Each successful code request resets time to 60 and schedules a one-second tick
				// starting at once, so the button shows the countdown and stays unclickable for
				// about 60 seconds. The earlier countdown is cancelled first, and a cancelled Timer
				// cannot schedule again, so a fresh one is made.
				mTimer.cancel();
				mTimer = new Timer();
				mTimer.schedule(new CheckTask(), 0, 1000);
				checknum_btn.setClickable(false);
				if(getResources().getString(R.string.is_show_yuyin).equals("true")){
					showCheckNumSuccessTips();
				}else{
					AndroidUtils.showToastLong(this,getResources().getString(R.string.get_checknum_success));
				}
			} else {
				// The message is the first server error code, a comma, then the local failure
				// text. For error codes {"E1"} it reads "E1," plus the text. With a null or empty
				// array only the text is shown.
				String toast_msg = "";
				String[] errorCodes = ((CheckNumInfoModel) baseInfoModel).getErrorCodes();
				if(errorCodes!=null&&errorCodes.length>0){
					toast_msg+=errorCodes[0]+",";
				}
				toast_msg+=getString(R.string.get_check_fail);
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG)
						.show();
			}
		} else if (baseInfoModel instanceof FindInfoModel) {
			if (baseInfoModel.isSuccess()) {
				// With voice tips on, the screen closes when the dialog is dismissed. Without them
				// it shows a toast and closes at once.
				if(getResources().getString(R.string.is_show_yuyin).equals("true")){
					showFindSuccTips();
				}else{
				Toast.makeText(this, getString(R.string.find_passwd_is_sended), Toast.LENGTH_LONG)
						.show();
				finish();
				}
			} else {
				String toast_msg = "";
				String[] errorCodes = ((FindInfoModel) baseInfoModel).getErrorCodes();
				if(errorCodes!=null&&errorCodes.length>0){
					toast_msg+=errorCodes[0]+",";
				}
				toast_msg+=getString(R.string.find_passwd_fail);
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG)
						.show();
			}
		} else if (baseInfoModel instanceof SettingInfoModel) {
			// A failed settings reply leaves the visibility that onCreate set.
			if (baseInfoModel.isSuccess()) {
				setConfirm();
			}
		}

	}
	/**
	 * This dialog only informs. Dismissing it keeps the screen open so the user can type the code.
	 */
	private void showCheckNumSuccessTips(){
		Dialog mDialog;
		mDialog = new MDialog.Builder(this)
				.setTitle(getResources().getString(R.string.dialog_tips) )
				.setMessage(getResources().getString(R.string.getcheck_num_tips))
				.setNegativeButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		mDialog.show();
	}
	
	private void showFindSuccTips(){
		Dialog mDialog;
		mDialog = new MDialog.Builder(this)
				.setTitle(getResources().getString(R.string.dialog_tips) )
				.setMessage(getResources().getString(R.string.findpasswd_success_tips))
				.setNegativeButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		// Finishing on dismiss, not in the OK handler, closes the screen however the dialog goes
		// away.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		mDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from posting updates to the views of a destroyed activity.
		mTimer.cancel();
	}
	
	/**
	 * Schedule it on a fresh Timer. A cancelled Timer rejects new tasks.
	 */
	class CheckTask extends TimerTask {

		@Override
		public void run() {
			time--;
			// The button must not be touched from the Timer thread, so the label change goes
			// through timehandler.
			timehandler.sendEmptyMessage(0);
		}
	}
	
	private Handler timehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Show the remaining countdown; re-enable the button once it runs out
				checknum_btn.setText(String.format(getResources().getString(R.string.check_num_other_times), time));
				// At zero or below, the countdown label written just above is replaced by the
				// normal "get code" text.
				if (time <= 0) {
					checknum_btn.setText(getResources().getString(R.string.more_check_get));
					checknum_btn.setClickable(true);
				}

				break;
			case 1:
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) { 
		// The activity receives only touches that no child view consumed, so a tap on empty space
		// hides the keyboard. The event still goes to the superclass.
		case MotionEvent.ACTION_DOWN:
			hide();
			break;
		}
		return super.onTouchEvent(event);
	}
	private void hide(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the field that has focus is checked. If neither field has focus, nothing is hidden.
		if(phonenum.hasFocus()){
		imm.hideSoftInputFromWindow(phonenum.getWindowToken(), 0);
		}else if(checknum.hasFocus()){
			imm.hideSoftInputFromWindow(checknum.getWindowToken(), 0);
		}
	}
}
