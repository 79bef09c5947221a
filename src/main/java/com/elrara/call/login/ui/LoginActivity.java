/*
 * Runs the login screen: it pre-fills the account and password from DomicallPreference, checks the
 * input, and sends a settings request before any login request. The settings reply arrives in
 * handleMessage(BaseInfoModel), which either passes the credentials to UploadLogic or goes
 * straight to RequestImpl.login. A successful LoginInfoModel reply is saved into several stores,
 * location sync starts, MainActivity opens and this screen closes. When the launching intent
 * carries the "download" extra, the screen instead shows a download dialog through refreshHandler.
 * loadHander is registered with the LoginLayout singleton so that it can show or hide the welcome
 * area.
 */
package com.elrara.call.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.download.DownLoadLogic;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.download.DownLoadApkTask;
import com.elrara.call.login.logic.DownLoadLocationLogic;
import com.elrara.call.login.logic.UploadLogic;
import com.elrara.call.login.widget.LoginLayout;
import com.elrara.call.main.logic.AdvertPreference;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.more.ui.FindPasswd;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.LoginInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.sip.Account;
import com.cyrifen.comm.utils.AccountUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "LoginActivity";

	private EditText accoutEditText;
	private EditText paswdEditText;
	private Button loginButton;
	private TextView forgetPasswdTextView;
	private TextView registerTextView;
	private ImageView login_wel_area_iv;
	private ImageView login_wel_area_hid;

	// 获得存放本地偏好的工具类
	public static SharedPreferences settings;
	private DownLoadLogic mDownLoadLogic;
	private String lastPassword;
	private String lastUserAccount;
	private RelativeLayout login_background;
	private ImageView login_title;

	private static Context context;

	/**
	 * Trimmed values captured by loginOper and kept until the reply arrives, so handleMessage
	 * saves exactly what was sent rather than what the fields hold later.
	 */
	private String userAccount;
	private String userPassword;

	/**
	 * Any message here starts a login, but only when a stored number exists and the network check
	 * passes.
	 */
	private Handler autoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!TextUtils.isEmpty(DomicallPreference.getNum(LoginActivity.this)) && AndroidUtils.isNetworkConnected(LoginActivity.this, false)) {
				loginOper();
			}
		};
	};

	/**
	 * Message code 2 carries the download URL in obj and opens the download dialog in mode 0.
	 * Other codes are ignored.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mDownLoadLogic.showDownLoadDialog(0, null, (String) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Posted with runOnUiThread from the download progress callback, so finish() runs on the UI
	 * thread whichever thread reports progress.
	 */
	private Runnable finishRunnable = new Runnable() {

		@Override
		public void run() {
			finish();
		}
	};

	/**
	 * Registered with LoginLayout in onCreate. Code 0 shows both the welcome image and the welcome
	 * area, code 1 hides both, and any other code does nothing.
	 */
	private Handler loadHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				login_wel_area_iv.setVisibility(View.VISIBLE);
				findViewById(R.id.login_wel_area).setVisibility(View.VISIBLE);
				break;

			case 1:
				login_wel_area_iv.setVisibility(View.GONE);
				findViewById(R.id.login_wel_area).setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdvertPreference.setForground(this, true);

		// Under one specific package name, the launching intent is re-pointed at a login activity
		// class in that package, started, and this instance is finished.
		if (getPackageName().equals("com.kuaizi.call")){
			Intent intent = getIntent();
			intent.setClassName(this, "com.kuaizi.call.LoginActivity");
			startActivity(intent);
			this.finish();
		}

		setContentView(R.layout.login_copy);
		context = this;
		// This must run before any LoginLayout message can reach loadHander, which itself looks up
		// views set by setContentView above.
		LoginLayout.getInstance().setHandler(loadHander);
		initView();
		setListener();

		// Download mode replaces the normal update check, and the dialog shows the URL from the
		// "url" extra.
		if (getIntent().getBooleanExtra("download", false)) {
			mDownLoadLogic = new DownLoadLogic(LoginActivity.this, new DownLoadApkTask.DownLoadStatus() {

				@Override
				public void downloadStatus(int status, String filePath, Exception e) {

				}

				@Override
				public void downloadProcess(int process, int res) {
					// This reads the status field inherited from BaseActivity rather than the
					// callback's own arguments. Values 6 or 8 close the screen, and any other
					// value leaves it open.
					switch (LoginActivity.this.status) {
					case 6:
					case 8:
						runOnUiThread(finishRunnable);
						break;

					default:
						break;
					}
				}
			});

			String downloadurl = getIntent().getStringExtra("url");
			// Sending this as a message runs the dialog after onCreate returns, once the view and
			// mDownLoadLogic are both set.
			refreshHandler.sendMessage(refreshHandler.obtainMessage(2, downloadurl));

		} else {
			// Otherwise a version model passed in the intent is sent to UploadLogic with both
			// flags false. A null model skips this step, and exceptions are only printed, so the
			// screen still appears.
			SettingInfoModel mSettingInfoModel = (SettingInfoModel) getIntent().getSerializableExtra("version");
			try {
				UploadLogic.getInstance().setUpdateClient(null);
				if (mSettingInfoModel != null) {
					UploadLogic.getInstance().upload(mHandler, this, mSettingInfoModel, false, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 初始化控件
	private void initView() {
		accoutEditText = (EditText) findViewById(R.id.account_input);
		paswdEditText = (EditText) findViewById(R.id.pwd_input);
		loginButton = (Button) findViewById(R.id.login_btn);
		forgetPasswdTextView = (TextView) findViewById(R.id.exper_btn);
		registerTextView = (TextView) findViewById(R.id.register_account);
		login_wel_area_iv = (ImageView) findViewById(R.id.login_wel_area_iv);
		login_wel_area_hid = (ImageView) findViewById(R.id.login_wel_area_hid);
		login_background = (RelativeLayout) findViewById(R.id.login_background);
		login_title = (ImageView) findViewById(R.id.login_title);

		// These values were stored by a previous successful login in handleMessage, so returning
		// users see them again.
		accoutEditText.setText(DomicallPreference.getNum(this));
		paswdEditText.setText(DomicallPreference.getPasswd(this));
	}

	// 设置监听，添加按钮事件
	private void setListener() {
		loginButton.setOnClickListener(this);
		forgetPasswdTextView.setOnClickListener(this);
		registerTextView.setOnClickListener(this);
	}

	/**
	 * Description:隐藏输入键盘
	 */

	private void hide() {
		// Only the field that currently has focus gets its keyboard hidden. If neither field is
		// focused, nothing happens.
		if (accoutEditText.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(accoutEditText.getWindowToken(), 0);
		} else if (paswdEditText.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(paswdEditText.getWindowToken(), 0);
		}
	}

	// 按钮的点击事件
	@Override
	public void onClick(View v) {
		// Forgot password opens FindPasswd and keeps this screen on the back stack. Register opens
		// RegisterActivity and finishes this screen.
		int id = v.getId();
		// 登陆
		if (id == R.id.login_btn) {
			loginOper();
		// 忘记密码
		} else if (id == R.id.exper_btn) {
			startActivity(new Intent(this, FindPasswd.class));
		// 注册
		} else if (id == R.id.register_account) {
			startActivity(new Intent(this, RegisterActivity.class));
			this.finish();
		}

	}

	/**
	 * Handles two reply types. A SettingInfoModel reply comes first and leads to login, and a
	 * LoginInfoModel reply ends the flow.
	 */
	protected synchronized void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		if (baseInfoModel instanceof LoginInfoModel) {
			if (baseInfoModel.isSuccess()) {
				// The captured input is saved first. Account then reads back from the preferences,
				// so every copy matches the stored values.
				DomicallPreference.setNum(LoginActivity.this, userAccount);
				DomicallPreference.setPasswd(LoginActivity.this, userPassword);
				Account.getInstance().setPaswd(this, DomicallPreference.getPasswd(LoginActivity.this));
				Account.getInstance().setNum(this, DomicallPreference.getNum(LoginActivity.this));
				// The server's phone is used as the AccountUtils account when present. If the
				// typed account is 8001 and the reply has an empty phone, the account saved is
				// 8001.
				if (TextUtils.isEmpty(((LoginInfoModel) baseInfoModel).getPhone())) {
					AccountUtils.setAccount(getApplicationContext(), DomicallPreference.getNum(LoginActivity.this));
				}else{
					AccountUtils.setAccount(getApplicationContext(), ((LoginInfoModel) baseInfoModel).getPhone());
				}
				
				AccountUtils.setPaswd(getApplicationContext(), DomicallPreference.getPasswd(LoginActivity.this));
				SettingPreference.setNickName(LoginActivity.this, ((LoginInfoModel) baseInfoModel).getNickName());
				DomicallPreference.setImage(LoginActivity.this, ((LoginInfoModel) baseInfoModel).getImage());
				DownLoadLocationLogic.getInstance().startSyncLocation(getApplicationContext());
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				// Passes on the launcher's mobile and name extras. Either one is null if it was
				// absent.
				intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
				intent.putExtra("name", getIntent().getStringExtra("name"));
				startActivity(intent);
				// The service name is the app package name with ".call" appended.
				MainLogic.startService(this, AndroidUtils.getPckageName() + ".call");
				finish();
			} else {
				// Builds the toast from the first error code and a comma, then the login_fail
				// text. Codes {"E12"} give "E12," plus that text, and no codes give the text
				// alone.
				String toast_msg = "";
				String[] erroCodes = ((LoginInfoModel) baseInfoModel).getErrorCodes();
				if (erroCodes != null && erroCodes.length > 0) {
					toast_msg += erroCodes[0] + ",";
				}

				toast_msg += getResources().getString(R.string.login_fail);
				Toast.makeText(LoginActivity.this, toast_msg, Toast.LENGTH_LONG).show();
			}
		} else if (baseInfoModel instanceof SettingInfoModel) {
			// A successful settings reply hands the credentials to UploadLogic with both flags
			// true. If that throws, login is requested directly instead, so a broken update step
			// does not block login.
			if (baseInfoModel.isSuccess()) {
				try {
					UploadLogic.getInstance().setUpdateClient(null);
					UploadLogic.getInstance().upload(mHandler, this, (SettingInfoModel) baseInfoModel, true, true, userAccount, userPassword);
				} catch (Exception e) {
					e.printStackTrace();
					RequestImpl.login(LoginActivity.this, mHandler, userAccount, userPassword);
				}
			} else {
				// 如果无法检验更新
				LoadingProgress.showLoading(LoginActivity.this, paswdEditText);
				RequestImpl.login(LoginActivity.this, mHandler, userAccount, userPassword);
			}
		}
	}

	/**
	 * 提示更新的对话框
	 * 
	 * @param downloadUrl
	 */
	private void showUpdateDialog(final String downloadUrl) {
		// The positive slot carries the cancel label and does nothing. The negative slot carries
		// the ok label and starts the download.
		MDialog.Builder mDialog = new MDialog.Builder(this);
		mDialog.setTitle(getString(R.string.dialog_tips));
		mDialog.setMessage(getString(R.string.update_need_update));
		mDialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		mDialog.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				downLoad(downloadUrl);
			}
		});
		mDialog.create().show();
	}

	/**
	 * 下载安装包
	 */
	private void downLoad(String downloadUrl) {
		// Without a network connection nothing happens and no message is shown. With a connection,
		// an empty URL shows a toast instead of downloading.
		if (AndroidUtils.isNetworkConnected(this)) {
			if (TextUtils.isEmpty(downloadUrl)) {
				Toast.makeText(LoginActivity.this, getString(R.string.download_url_is_none), 0).show();
			} else {
				AndroidUtils.download(this, downloadUrl);

			}
		}
	}

	/**
	 * 获取当前的版本号
	 */
	private String getVersionName() throws Exception {
		// Reads versionName for this app's own package. A lookup failure propagates through the
		// throws clause to the caller.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 登陆操作
	 * 
	 */
	private void loginOper() {
		// Checks run in a fixed order, and each failure shows a toast and stops: empty account,
		// then the number check (bypassed for one package name), then empty password, then the
		// network.
		hide();
		userAccount = accoutEditText.getText().toString().trim();
		userPassword = paswdEditText.getText().toString().trim();

		if (TextUtils.isEmpty(userAccount)) {
			Toast.makeText(LoginActivity.this, getResources().getString(R.string.account_input_hint), Toast.LENGTH_SHORT).show();
		} else if (AndroidUtils.isRealyNum(this, userAccount) || getPackageName().equals("com.niuniuka.call")) {
			if (TextUtils.isEmpty(userPassword)) {
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.pwd_input_hint), Toast.LENGTH_SHORT).show();
			} else if (!AndroidUtils.isNetworkConnected(this, false)) {
				Toast.makeText(LoginActivity.this, getString(R.string.login_fail_network_error), Toast.LENGTH_SHORT).show();
			} else {
				// The settings request is sent before login so that the update check can run
				// first. Its reply continues the login in handleMessage.
				LoadingProgress.showLoading(LoginActivity.this, accoutEditText);
				// 先检验更新: handleMessage(SettingInfoModel) goes on with the login
				RequestImpl.settingRequest(LoginActivity.this, mHandler, userAccount, userPassword);
			}
		} else {
			Toast.makeText(this, getString(R.string.register_right_num), 0).show();
		}
	}

	/**
	 * Adds nothing to the base class behaviour.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
