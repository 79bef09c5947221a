/*
 * Runs the sign-up screen. On creation it hides the verification-code and card rows and posts a
 * message that requests server settings; the settings reply decides which of those rows reappear.
 * getCheck requests a verification code, and a successful reply starts a Timer whose task counts
 * the time field down once per second and posts to timehandler to relabel the button. confirm
 * validates the form and sends either a plain or a card-based register request. Every server reply
 * reaches handleMessage: a successful register schedules a login, and a successful login stores
 * the credentials, opens MainActivity and starts the call service. needCard and isRegisterCode,
 * both set from the settings reply, control which checks confirm runs and which request it sends.
 */
package com.elrara.call.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CheckNumInfoModel;
import com.elrara.call.server.model.LoginInfoModel;
import com.elrara.call.server.model.RegisterInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.sip.Account;
import com.cyrifen.comm.utils.AccountUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity {

	private EditText register_phone;
	private EditText register_paswd;
	private Button checknum_btn;
	private EditText cheknum;
	private EditText cardnum;
	private EditText cardpaswd;

	/**
	 * Seconds left before another check code may be requested. It is reset to 60 on each
	 * successful code reply and decremented by CheckTask on the Timer's own thread.
	 */
	private long time = 60;
	/**
	 * Replaced with a fresh Timer each time a countdown starts, because a cancelled Timer cannot
	 * schedule new tasks; it is cancelled again in onDestroy.
	 */
	private Timer mTimer;

	/**
	 * Whether confirm demands a non-empty check code; onCreate clears it and the settings reply
	 * sets it from getVerycode.
	 */
	private boolean isRegisterCode = true;
	/**
	 * Holds 1 when the settings stored in SettingPreference require a recharge card at sign-up;
	 * any other value registers without one.
	 */
	private int needCard=0;

	private EditText register_retry_paswd;

	private LinearLayout linearLayout_card;
	private LinearLayout linearLayout_card_line;
	private LinearLayout linearLayout_cardpaswd;
	private LinearLayout linearLayout_cardpaswd_line;
	private LinearLayout linearLayout_code;
	private LinearLayout linearLayout_code_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_paswd = (EditText) findViewById(R.id.register_paswd);
		checknum_btn = (Button) findViewById(R.id.checknum_btn);
		cheknum = (EditText) findViewById(R.id.cheknum);
		cardnum = (EditText) findViewById(R.id.register_card);
		cardpaswd = (EditText) findViewById(R.id.register_card_paswd);
		linearLayout_card=(LinearLayout) findViewById(R.id.chongzhi_cardnum_linear);
		linearLayout_card_line=(LinearLayout) findViewById(R.id.chongzhi_cardnum_linear_line);
		linearLayout_cardpaswd=(LinearLayout) findViewById(R.id.chongzhi_pasword_linear);
		linearLayout_cardpaswd_line=(LinearLayout) findViewById(R.id.chongzhi_pasword_linear_line);
		linearLayout_code=(LinearLayout)findViewById(R.id.linearLayout_code);
		linearLayout_code_line=(LinearLayout)findViewById(R.id.linearLayout_code_line);

		register_retry_paswd = (EditText) findViewById(R.id.register_retry_paswd);

		// All optional rows start hidden, so the form shows only the phone and password fields
		// until the settings reply arrives.
		linearLayout_code.setVisibility(View.GONE);
		linearLayout_code_line.setVisibility(View.GONE);

		linearLayout_card.setVisibility(View.GONE);
		linearLayout_card_line.setVisibility(View.GONE);
		linearLayout_cardpaswd.setVisibility(View.GONE);
		linearLayout_cardpaswd_line.setVisibility(View.GONE);
		isRegisterCode=false;

		// Created here so that handleMessage can cancel it unconditionally, even before any
		// countdown has started.
		mTimer = new Timer();
		// Posting through handler issues the settings request and the loading indicator from the
		// message loop after onCreate has returned.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Only message 0 is used; it fires the settings request whose SettingInfoModel reply
	 * configures the card and code rows in handleMessage.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RequestImpl.settingRequest(RegisterActivity.this, mHandler);
				LoadingProgress.showLoading(RegisterActivity.this, null);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Main-thread handler with three messages: 0 refreshes the countdown label, 1 returns the
	 * entered phone and password to the caller with result code 1 and closes the screen, and 2
	 * shows the loading indicator and logs in with the entered credentials.
	 */
	private Handler timehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With time at 42 the label is check_num_other_times filled with 42. Once time is
				// 0 or below, that text is at once replaced by more_check_get and the button
				// becomes clickable again. Because the task keeps running, this replacement is
				// reapplied every second.
				checknum_btn.setText(String.format(
						getResources().getString(R.string.check_num_other_times), time));
				if (time <= 0) {
					checknum_btn.setText(getResources().getString(R.string.more_check_get));
					checknum_btn.setClickable(true);
				}
				break;
			case 1:
				Intent intent=new Intent();
				intent.putExtra("username", register_phone.getText().toString());
				intent.putExtra("passwd", register_paswd.getText().toString());
				RegisterActivity.this.setResult(1, intent);
				finish();
				break;
			case 2:
				LoadingProgress.showLoading(RegisterActivity.this, null);
				RequestImpl.login(RegisterActivity.this, mHandler, register_phone
						.getText().toString(), register_paswd.getText().toString());
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Returns to LoginActivity by starting it explicitly and then closing this screen.
	 */
	public void back(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back(null);
	}

	/**
	 * Requests a verification code for the entered phone; an empty phone only shows a toast and
	 * sends nothing. The reply comes back to handleMessage as a CheckNumInfoModel.
	 */
	public void getCheck(View v) {
		if (TextUtils.isEmpty(register_phone.getText().toString())) {
			Toast.makeText(this, getString(R.string.account_input_hint),
					Toast.LENGTH_LONG).show();
		} else {
			LoadingProgress.showLoading(RegisterActivity.this, v);
			RequestImpl.getCheckNum(RegisterActivity.this, mHandler, register_phone
					.getText().toString());
		}
	}

	/**
	 * 注册CALL的账号并登陆
	 * 
	 * @param v
	 */
	public void confirm(View v) {

		// Checks run in order and stop at the first failure: phone present, phone accepted by
		// isRealyNum (skipped for one specific package name), check code present when
		// isRegisterCode is set, password present, repeat password present, and the two passwords
		// equal.
		if (TextUtils.isEmpty(register_phone.getText().toString())) {
			Toast.makeText(this, getString(R.string.account_input_hint),
					Toast.LENGTH_LONG).show();
		} else if(!AndroidUtils.isRealyNum(this, register_phone.getText().toString()) && !getPackageName().equals("com.niuniuka.call")){
				Toast.makeText(
						this,
						getString(R.string.register_right_num),
						Toast.LENGTH_SHORT).show();
		} else if (isRegisterCode&&TextUtils.isEmpty(cheknum
				.getText().toString())) {
			Toast.makeText(this, getString(R.string.more_check_msg_hint),
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(register_paswd.getText().toString())) {
			Toast.makeText(this, getString(R.string.pwd_input_hint),
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(register_retry_paswd.getText().toString())) {
			Toast.makeText(this, getString(R.string.reigser_retery_paswd),
					Toast.LENGTH_LONG).show();
		} else if (!register_paswd.getText().toString().equals(register_retry_paswd.getText().toString())) {
			Toast.makeText(this, getString(R.string.reigser_same_paswd),
					Toast.LENGTH_LONG).show();
		} else {
			// The card number and card password are demanded only when settings required a card;
			// returning here leaves no loading indicator showing.
			if(needCard==1){
				if (TextUtils.isEmpty(cardnum.getText().toString())) {
					Toast.makeText(this, getResources().getString(R.string.register_chongzhi_phone_hint),
							Toast.LENGTH_LONG).show();
					return;
				} else if (TextUtils.isEmpty(cardpaswd.getText().toString())) {
					Toast.makeText(this, getResources().getString(R.string.register_chongzhi_pswd_hint),
							Toast.LENGTH_LONG).show();
					return;
				} 
			}
			
			LoadingProgress.showLoading(RegisterActivity.this, v);
			String checkCode = cheknum.getText().toString();
			// When codes are disabled the field is hidden and empty, so the literal "1" is sent in
			// its place; a code the user typed is passed unchanged.
			if (TextUtils.isEmpty(checkCode)) {
				checkCode = "1";
			}
			// The same needCard flag chooses the request: registerByCard also sends the card
			// number and card password, while register sends only the phone, password and code.
			if(needCard==1){
				RequestImpl.registerByCard(RegisterActivity.this, mHandler,
						register_phone.getText().toString(), register_paswd
								.getText().toString(), checkCode,
						cardnum.getText().toString(), cardpaswd.getText().toString());
			}else{
				RequestImpl.register(RegisterActivity.this, mHandler,
						register_phone.getText().toString(), register_paswd
								.getText().toString(), checkCode);
			}
		}
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		// Dispatches on the reply's model type. Each failure branch builds its toast from the
		// first error code, if there is one, followed by a fixed failure text; for example, codes
		// {"E1"} give "E1," followed by the get_check_fail string.
		super.handleMessage(baseInfoModel);
		if (baseInfoModel instanceof CheckNumInfoModel) {
			if (baseInfoModel.isSuccess()) {
				time = 60;
				// Cancelling and recreating the Timer stops any countdown still running from an
				// earlier request, so two tasks never decrement time at once.
				mTimer.cancel();
				mTimer = new Timer();
				// The first run is immediate, so time drops from 60 to 59 before the first label
				// update, then by one each second.
				mTimer.schedule(new CheckTask(), 0, 1000);
				// Clickability comes back only through the timehandler branch once time reaches 0.
				checknum_btn.setClickable(false);

				// A string resource acts as a switch: the exact text "true" shows a dialog, and
				// any other value shows a long toast.
				if (getResources().getString(R.string.is_show_yuyin)
						.equals("true")) {
					showCheckNumSuccessTips();
				} else {
					AndroidUtils
							.showToastLong(
									this,
									getResources()
											.getString(R.string.get_checknum_success));
				}
			} else {
				String toast_msg = "";
				if (baseInfoModel instanceof CheckNumInfoModel) {
					String[] errorCodes = ((CheckNumInfoModel) baseInfoModel)
							.getErrorCodes();
					if (errorCodes != null && errorCodes.length > 0) {
						toast_msg += (errorCodes[0] + ",");
					}
					toast_msg += getString(R.string.get_check_fail);
				}
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			}

		} else if (baseInfoModel instanceof RegisterInfoModel) {
			if (baseInfoModel.isSuccess()) {
				// The login is posted 100 ms later through timehandler message 2 instead of being
				// issued directly.
				timehandler.sendEmptyMessageDelayed(2, 100);
			} else {
				String toast_msg = "";
				if (baseInfoModel instanceof RegisterInfoModel) {
					String[] errorCodes = ((RegisterInfoModel) baseInfoModel)
							.getErrorCodes();
					if (errorCodes != null && errorCodes.length > 0) {
						toast_msg += (errorCodes[0] + ",");
					}
					toast_msg += getString(R.string.register_fail);
				}
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			}
		}else if (baseInfoModel instanceof SettingInfoModel) {

			if (baseInfoModel.isSuccess()) {

				// needCard is read from SettingPreference, not from the reply model, so it
				// reflects whatever SettingPreference holds at this point.
				needCard = SettingPreference.getNeedCard(getApplicationContext());

				// The card rows are shown only here; any value other than 1 leaves them hidden as
				// set in onCreate.
				if(needCard==1){
					linearLayout_card.setVisibility(View.VISIBLE);
					linearLayout_card_line.setVisibility(View.VISIBLE);
					linearLayout_cardpaswd.setVisibility(View.VISIBLE);
					linearLayout_cardpaswd_line.setVisibility(View.VISIBLE);
				}

				// A verycode of 0 hides the code row and turns off the code check in confirm, and
				// any other value shows the row and requires a code. A failed settings reply
				// changes nothing, which leaves the defaults from onCreate.
				if(((SettingInfoModel) baseInfoModel).getVerycode()==0){
					linearLayout_code.setVisibility(View.GONE);
					linearLayout_code_line.setVisibility(View.GONE);
					isRegisterCode=false;
				}else{
					linearLayout_code.setVisibility(View.VISIBLE);
					linearLayout_code_line.setVisibility(View.VISIBLE);
					isRegisterCode=true;
				}

			}
		}else if (baseInfoModel instanceof LoginInfoModel) {
			if (baseInfoModel.isSuccess()) {
				// Stores the credentials both in DomicallPreference and on the Account singleton
				// before AccountUtils reads them back below.
				DomicallPreference.setPasswd(this, register_paswd.getText()
						.toString());
				DomicallPreference.setNum(this, register_phone.getText()
						.toString());
				Account.getInstance().setPaswd(this,
						register_paswd.getText().toString());
				Account.getInstance().setNum(this,
						register_phone.getText().toString());

				// The account name falls back to the just-stored phone number when the login reply
				// carries no phone.
				if (TextUtils.isEmpty(((LoginInfoModel) baseInfoModel)
						.getPhone())) {
					AccountUtils.setAccount(getApplicationContext(),
							DomicallPreference.getNum(this));

				} else {
					AccountUtils.setAccount(getApplicationContext(),
							((LoginInfoModel) baseInfoModel).getPhone());

				}
				AccountUtils.setPaswd(getApplicationContext(), DomicallPreference.getPasswd(this));
				DomicallPreference.setImage(this,
						((LoginInfoModel) baseInfoModel).getImage());
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				// The call service is started with an action made of the package name plus
				// ".call".
				MainLogic.startService(this, AndroidUtils.getPckageName() + ".call");
				finish();
			} else {
				String toast_msg = "";
				if (baseInfoModel instanceof LoginInfoModel) {
					String[] errorCodes = ((LoginInfoModel) baseInfoModel)
							.getErrorCodes();
					if (errorCodes != null && errorCodes.length > 0) {
						toast_msg += (errorCodes[0] + ",");
					}
					toast_msg += getString(R.string.login_fail);
				}
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
				// A failed login sends the user back to LoginActivity instead of leaving them on
				// the form.
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Shows a dialog whose single OK button only dismisses it; it is used instead of a toast when
	 * is_show_yuyin is "true".
	 */
	private void showCheckNumSuccessTips() {
		new MDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.dialog_tips))
				.setMessage(
						getResources().getString(R.string.getcheck_num_tips))
				.setNegativeButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity result, whatever its codes, triggers timehandler message 1 after
		// 100 ms, which hands the entered credentials back and closes this screen.
		timehandler.sendEmptyMessageDelayed(1, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown task so it no longer posts to timehandler after the screen is gone.
		mTimer.cancel();
	}

	/**
	 * Timer task run every second after a successful code request; it only decrements time and
	 * leaves all UI work to timehandler on the main thread.
	 */
	class CheckTask extends TimerTask {

		@Override
		public void run() {
			time--;
			timehandler.sendEmptyMessage(0);
		}
	}

}
