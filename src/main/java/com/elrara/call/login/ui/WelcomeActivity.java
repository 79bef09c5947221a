/*
 * Shows a splash screen, sets up the shared Account and the share keys from theme attributes, then
 * sends the user to the login or main screen. onCreate draws the splash image and starts
 * LoadLogin, whose completion posts messages to refreshHandler. That handler loads cached welcome
 * adverts, plays them as a timed slideshow, and sets loadSuccess once the slideshow or the
 * fallback wait ends. Navigation messages 6, 7 and 8 re-post themselves every 100 ms until
 * loadSuccess is true, so those paths open the next screen only after the splash phase.
 * handleMessage turns server setting and login responses into messages 7 or 8.
 */
package com.elrara.call.login.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.Const_adver;
import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.animation.AnimationSUtils;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.service.UploadService;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.contact.logic.ContactCacheManager;
import com.elrara.call.login.logic.AdverLogic;
import com.elrara.call.login.logic.DownLoadLocationLogic;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.main.logic.AdvertPreference;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.LoginInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.server.task.Constants;
import com.elrara.call.share.utils.Constants_WeChat;
import com.elrara.call.share.utils.SinaWeiboConstants;
import com.elrara.call.ui.R;
import com.elrara.sip.Account;
import com.cyrifen.comm.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用程序启动时的欢迎界面
 * 
 */
public class WelcomeActivity extends BaseActivity {

	private LinearLayout adverPager;
	private MImageView mImageView;
	/**
	 * Milliseconds each advert slide stays on screen, and the least time the splash shows before
	 * the advert phase can end when there is nothing to play.
	 */
	private static final int time = 2000;
	/**
	 * Raised by each path that ends the advert phase; message 4 turns a non-zero count into
	 * loadSuccess.
	 */
	private int requestCount = 0;
	/**
	 * Index into listViews of the slide now shown.
	 */
	private int childIndex = 0;
	/**
	 * Gate polled by the navigation messages; once it is true they start the next activity.
	 */
	private boolean loadSuccess = false;
	/**
	 * Set when the advert cache has been read, so a later message 1 does not start a second
	 * slideshow.
	 */
	private boolean isGetAdvert = false;
	/**
	 * Time LoadLogin started, used to pad the splash to at least time milliseconds.
	 */
	private long loadtime = 0;
	private Object object = new Object();

	private ContactCacheManager mCacheManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An already logged-in session goes straight to MainActivity without building the splash.
		if (MainActivity.isLogin) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		} else {

			Account.getInstance().setUploadurl(getApplicationContext(),
					"http://203.0.113.10:8080");
			if (getResources().getString(R.string.isnew).equals("true")) {
				Account.getInstance().setNew(getApplicationContext(), true);
				Account.getInstance().setUploadurl(getApplicationContext(),
						getResources().getString(R.string.ip));
			}
			Intent uploadService = new Intent(this, UploadService.class);
			uploadService.setAction("com.elrara.call.upload");
			startService(uploadService);
			setContentView(R.layout.welcome);
			// The indices read below (10, 0, 13) address positions in the attribute array passed
			// here, so reordering that array changes what each read returns; the array is recycled
			// only after the last read.
			final TypedArray kArray = obtainStyledAttributes(null,
					MImageView.LL, R.attr.custom, 0);
			DomicallPreference.setAgent(this, kArray.getText(10).toString());
			mImageView = new MImageView(this);
			mImageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The drawable is rendered at its intrinsic width and height into an ARGB_8888 bitmap,
			// which the FIT_XY view then stretches over the full-screen layout.
			Drawable mDrawable = kArray.getDrawable(0);
			Bitmap mBitmap = Bitmap.createBitmap(
					mDrawable.getIntrinsicWidth(),
					mDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas mCanvas = new Canvas(mBitmap);
			mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
					mDrawable.getIntrinsicHeight());
			mDrawable.draw(mCanvas);
			mImageView.setImageBitmap(mBitmap);

			// parseInt throws NumberFormatException if the attribute text is not an integer, which
			// ends onCreate.
			Account.getInstance().setPort(
					Integer.parseInt(kArray.getText(13).toString()));
			Account.getInstance().setUrl(
					Constants.getBaseSipUrl(getApplicationContext()));
			Account.getInstance().setUploadurl(getApplicationContext(),
					Constants.getBaseUrl(this));
			kArray.recycle();

			// Indices 0 and 1 follow the order of KEY, giving the WeChat app id and then the Weibo
			// key; both go into static fields read by the share code.
			final TypedArray kArray1 = obtainStyledAttributes(null, KEY,
					R.attr.key, 0);
			Constants_WeChat.APP_ID = kArray1.getText(0).toString();
			SinaWeiboConstants.APP_KEY = kArray1.getText(1).toString();
			kArray1.recycle();

			AdvertPreference.setForground(this, true);

			adverPager = (LinearLayout) findViewById(R.id.welcome);
			// The static splash view is the first child; message 3 later swaps it for the first
			// advert slide.
			adverPager.addView(mImageView);

			// LoadLogin records loadtime and, when done, starts the advert and navigation
			// messages.
			new LoadLogin().execute();
			sendBroadcast(new Intent("com.elrara.call.push.register"));
		}
	}

	/**
	 * Shows the shortcut prompt and clears the first-use flag when the launcher reports no
	 * shortcut with the app name; otherwise goes straight to LoadLogin, so LoadLogin runs either
	 * from here or from the dialog's dismissal.
	 */
	private void createShortcut() {
		SettingPreference.IsFirstUse(this);
		if (!isShortCutCreate()) {
			createShortcutDialog();
			SettingPreference.setIsFirstUse(this, false);
		} else {
			new LoadLogin().execute();
		}
	}

	/**
	 * The positive button carries the cancel label and does nothing; the negative button carries
	 * the ok label and broadcasts the launcher install intent. Dismissing the dialog starts
	 * LoadLogin, so startup goes on whatever the choice.
	 */
	private void createShortcutDialog() {
		Dialog dialog;
		MDialog.Builder builder = new MDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否创建快捷方式?");
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent shortcut = new Intent(
								"com.android.launcher.action.INSTALL_SHORTCUT");
						// 快捷方式的名称
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
								getString(R.string.app_name));
						shortcut.putExtra("duplicate", false); // 不允许重复创建
						// 指定当前的Activity为快捷方式启动的对象
						// 注意: ComponentName的第二个参数必须是完整的类名（包名.类名），否则无法安装！
						ComponentName comp = new ComponentName(
								getPackageName(),
								WelcomeActivity.class.getName());
						shortcut.putExtra(
								Intent.EXTRA_SHORTCUT_INTENT,
								new Intent(Intent.ACTION_MAIN)
										.setComponent(comp));
						// 快捷方式的图标
						Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
								.fromContext(WelcomeActivity.this,
										R.drawable.login_logo_new1);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
								iconRes);
						// The shortcut target is WelcomeActivity with ACTION_MAIN, so launching
						// from the shortcut runs this splash again.
						sendBroadcast(shortcut);
					}// end onClick
				});
		dialog = builder.create();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				new LoadLogin().execute();
			}
		});

		dialog.show();
	}

	/**
	 * 判断是否安装快捷方式
	 */
	private boolean isShortCutCreate() {
		// Finds the launcher provider's authority by its read-settings permission and queries its
		// favorites table for rows titled with the app name; any row counts as installed, while a
		// null or empty cursor gives false.
		boolean isInstallShortcut = false;
		ContentResolver cr = getContentResolver();
		String AUTHORITY = getAuthorityFromPermission(this,
				"com.android.launcher.permission.READ_SETTINGS");
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		Cursor c = cr.query(CONTENT_URI, new String[] { "title",
				"iconResource" }, "title=?",
				new String[] { getResources().getString(R.string.app_name) },
				null);
		if (null != c && c.getCount() > 0) {
			isInstallShortcut = true;
		}

		return isInstallShortcut;
	}

	/**
	 * Walks the providers of each installed package and returns the authority of the first whose
	 * read or write permission equals permission; returns null when permission is null or nothing
	 * matches.
	 */
	@SuppressLint("NewApi")
	private String getAuthorityFromPermission(Context context, String permission) {
		String authority = null;
		if (permission == null) {
			return authority;
		}
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packs != null) {
			for (PackageInfo pack : packs) {
				ProviderInfo[] providers = pack.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission))
							return provider.authority;
						if (permission.equals(provider.writePermission))
							return provider.authority;
					}
				}
			}
		}
		return authority;
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		// Advert responses pass through with no action.
		if (baseInfoModel instanceof AdvertiseInfoModel) {
			// advert responses are not handled here
		} else if (baseInfoModel instanceof LoginInfoModel) {
			// On success the stored number and password are copied into Account, and AccountUtils
			// gets the response phone, or the stored number when that phone is empty.
			if (baseInfoModel.isSuccess()) {
				Account.getInstance()
						.setPaswd(this, DomicallPreference.getPasswd(this));
				Account.getInstance().setNum(this,
						DomicallPreference.getNum(this));
				if (TextUtils.isEmpty(((LoginInfoModel) baseInfoModel)
						.getPhone())) {
					AccountUtils.setAccount(getApplicationContext(),
							DomicallPreference.getNum(this));
				} else {
					AccountUtils.setAccount(getApplicationContext(),
							((LoginInfoModel) baseInfoModel).getPhone());
				}
				AccountUtils.setPaswd(getApplicationContext(),
						DomicallPreference.getPasswd(this));

				SettingPreference.setNickName(this,
						((LoginInfoModel) baseInfoModel).getNickName());
				DomicallPreference.setImage(this,
						((LoginInfoModel) baseInfoModel).getImage());
				// Starts the service named by the package name plus ".call"; message 7 then opens
				// MainActivity once loadSuccess is true.
				MainLogic.startService(this, AndroidUtils.getPckageName()
						+ ".call");
				refreshHandler.sendEmptyMessage(7);
			} else {
				// The toast is the first error code and a comma, when codes exist, followed by the
				// failure text; codes {"1001"} give "1001,用户登录失败！". Message 8 then opens
				// LoginActivity with no version extra.
				String toast_msg = "";
				String[] errorCodes = ((LoginInfoModel) baseInfoModel)
						.getErrorCodes();
				if (null != errorCodes && errorCodes.length > 0) {
					toast_msg = toast_msg + errorCodes[0] + ",";
				}

				toast_msg = toast_msg + "用户登录失败！";
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();

				refreshHandler.sendEmptyMessage(8);
			}
		} else if (baseInfoModel instanceof SettingInfoModel) {
			if (baseInfoModel.isSuccess()) {
				try {
					// An update is offered only when the server version is non-empty, not the text
					// "null", and parses to a larger float than the installed version name; "2.1"
					// against "2.0" sends message 8 carrying the model. Every other case logs in
					// with the stored number and password.
					if (!TextUtils.isEmpty(((SettingInfoModel) baseInfoModel)
							.getVersion())
							&& !((SettingInfoModel) baseInfoModel).getVersion()
									.equals("null")
							&& (Float.parseFloat(((SettingInfoModel) baseInfoModel)
									.getVersion()) > Float
									.parseFloat(AndroidUtils
											.getVersionName(this)))) {
						refreshHandler
								.sendMessage(refreshHandler.obtainMessage(8,
										baseInfoModel));
					} else {

						RequestImpl.login(this, mHandler,
								DomicallPreference.getNum(this),
								DomicallPreference.getPasswd(this));
					}
				} catch (Exception e) {
					// A version that fails to parse lands here and falls back to login, as does a
					// failed settings response.
					e.printStackTrace();
					RequestImpl.login(this, mHandler,
							DomicallPreference.getNum(this),
							DomicallPreference.getPasswd(this));
				}
			} else {
				RequestImpl.login(this, mHandler,
						DomicallPreference.getNum(this),
						DomicallPreference.getPasswd(this));
			}
		}
	}

	/**
	 * Advert slides in display order, filled by message 3 and released in onDestroy.
	 */
	private List<MImageView> listViews = new ArrayList<MImageView>();

	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes: 0 advances the slideshow, 1 stores a fetched advert response, 2 reads the
			// cached adverts, 3 builds slides, 4 ends the advert phase, 6 to 8 navigate, 9 starts
			// location sync.
			switch (msg.what) {
			case 0:
				childIndex++;
				if (childIndex >= Integer.MAX_VALUE) {
					childIndex = 0;
				}
				// Past the last slide the slideshow ends; with three slides, indices 0, 1 and 2
				// each show for time ms, then index 3 sends message 4.
				if (childIndex > listViews.size() - 1) {
					requestCount++;
					sendEmptyMessageDelayed(4, 0);
				} else {
					// The next slide is added before the previous one is removed, so the container
					// keeps a child during the swap.
					adverPager.addView(listViews.get(childIndex));
					AnimationSet animationOut = AnimationSUtils
							.loadAnimatinOut(WelcomeActivity.this);
					adverPager.removeView(listViews.get(childIndex - 1));
					AnimationSet mAnimationSet = AnimationSUtils
							.loadAnimatinIn(WelcomeActivity.this);
					listViews.get(childIndex).startAnimation(mAnimationSet);
					sendEmptyMessageDelayed(0, time);
				}
				break;
			case 1:
				// Saves the response to the advert cache and makes it the current list; slides are
				// built from it only if message 2 has not read the cache yet.
				AdvertiseInfoModel advertiseInfoModel = (AdvertiseInfoModel) msg.obj;
				new AdverCacheManager(WelcomeActivity.this)
						.saveFile(advertiseInfoModel);
				BootApp.lists = advertiseInfoModel.getLists();
				if (!isGetAdvert) {
					sendEmptyMessage(3);
				}
				break;
			case 2:
				isGetAdvert = true;
				AdvertiseInfoModel info = (AdvertiseInfoModel) new AdverCacheManager(
						WelcomeActivity.this).loadFile();
				// The delay pads the splash to time ms after loadtime: started at 1000 and now at
				// 1800, elapsed 800 gives a delay of 1200; once elapsed passes time the delay is
				// 0.
				if (info == null) {
					requestCount++;
					sendEmptyMessageDelayed(
							4,
							System.currentTimeMillis() - loadtime > time ? 0
									: time - System.currentTimeMillis()
											+ loadtime);
				} else {
					BootApp.lists = info.getLists();
					sendEmptyMessage(3);
				}
				break;
			case 3:
				// With no adverts, or no entry of the welcome type, the phase ends after the same
				// padded wait as message 2.
				if (BootApp.lists == null || BootApp.lists.size() == 0) {
					requestCount++;
					sendEmptyMessageDelayed(
							4,
							System.currentTimeMillis() - loadtime > time ? 0
									: time - System.currentTimeMillis()
											+ loadtime);
				} else {
					List<AdvertiseInfoModel.PicList> decodeAdver = null;
					// Only the first entry of the welcome type supplies pictures.
					for (AdvertiseInfoModel mInfoModel : BootApp.lists) {
						if (mInfoModel.getType() == Const_adver.welcome) {
							decodeAdver = mInfoModel.getListPics();
							break;
						}
					}
					if (decodeAdver == null || decodeAdver.size() == 0) {
						requestCount++;
						sendEmptyMessageDelayed(
								4,
								System.currentTimeMillis() - loadtime > time ? 0
										: time - System.currentTimeMillis()
												+ loadtime);
					} else {
						// One full-size view per picture, each bound to its picture and the
						// welcome type.
						for (AdvertiseInfoModel.PicList picList : decodeAdver) {
							MImageView mImageView = new MImageView(
									WelcomeActivity.this);
							mImageView.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							mImageView.setAdver(picList, Const_adver.welcome);
							listViews.add(mImageView);
						}
						childIndex = 0;
						adverPager.addView(listViews.get(childIndex));
						AnimationSet animationOut = AnimationSUtils
								.loadAnimatinOut(WelcomeActivity.this);
						// mImageView here is the field holding the static splash, since the loop
						// variable of that name is out of scope; the splash gives way to the first
						// slide, and message 0 takes over after time ms.
						mImageView.startAnimation(animationOut);
						adverPager.removeView(mImageView);
						AnimationSet mAnimationSet = AnimationSUtils
								.loadAnimatinIn(WelcomeActivity.this);
						listViews.get(0).startAnimation(mAnimationSet);
						sendEmptyMessageDelayed(0, time);
					}
				}
				break;
			case 4:
				// Each sender of message 4 raises requestCount first, so this normally sets
				// loadSuccess on the first delivery; the 500 ms retry covers a zero count.
				if (requestCount < 1) {
					sendEmptyMessageDelayed(4, 500);
				} else {
					loadSuccess = true;
				}
				break;
			case 6:
				// With a network and no stored number the user goes to LoginActivity; with a
				// stored number MainActivity opens with isLogin true; without a network
				// LoginActivity opens. Each branch polls every 100 ms until loadSuccess.
				if (AndroidUtils.isNetworkConnected(WelcomeActivity.this,
						false)) {
					if (TextUtils.isEmpty(DomicallPreference
							.getNum(WelcomeActivity.this))) {
						if (!loadSuccess) {
							sendEmptyMessageDelayed(6, 100);
						} else {
							Intent intent = new Intent();
							intent.setClass(WelcomeActivity.this,
									LoginActivity.class);
							// The mobile and name extras of the launching intent are handed on to
							// the next screen, here and in the other navigation branches.
							intent.putExtra(
									"mobile",
									getIntent()
											.getStringExtra("mobile"));
							intent.putExtra(
									"name",
									getIntent()
											.getStringExtra("name"));
							startActivity(intent);
							finish();
						}
					} else {
						if (!loadSuccess) {
							sendEmptyMessageDelayed(6, 100);
						} else {
							Intent intent = new Intent();
							intent.setClass(WelcomeActivity.this,
									MainActivity.class);
							intent.putExtra("isLogin", true);
							intent.putExtra(
									"mobile",
									getIntent()
											.getStringExtra("mobile"));
							intent.putExtra(
									"name",
									getIntent()
											.getStringExtra("name"));
							startActivity(intent);
							finish();
						}
					}
				} else {
					if (!loadSuccess) {
						sendEmptyMessageDelayed(6, 100);
					} else {
						Intent intent = new Intent();
						intent.setClass(WelcomeActivity.this,
								LoginActivity.class);
						intent.putExtra("mobile",
								getIntent().getStringExtra("mobile"));
						intent.putExtra("name",
								getIntent().getStringExtra("name"));
						startActivity(intent);
						finish();
					}
				}
				break;
			case 7:
				if (!loadSuccess) {
					sendEmptyMessageDelayed(7, 100);
				} else {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, MainActivity.class);
					intent.putExtra("mobile",
							getIntent().getStringExtra("mobile"));
					intent.putExtra("name",
							getIntent().getStringExtra("name"));
					startActivity(intent);
					finish();
				}
				break;
			case 8:
				if (!loadSuccess) {
					// The re-post keeps msg.obj, so the version model survives the wait.
					sendMessageDelayed(obtainMessage(8, msg.obj), 100);
				} else {
					Intent intent = new Intent(WelcomeActivity.this,
							LoginActivity.class);
					intent.putExtra("mobile",
							getIntent().getStringExtra("mobile"));
					intent.putExtra("name",
							getIntent().getStringExtra("name"));
					// Only the settings path attaches a model; the login-failure path sends no
					// object.
					if (null != msg.obj) {
						intent.putExtra("version", (SettingInfoModel) msg.obj);
					}
					startActivity(intent);
					finish();
				}
				break;
			case 9:
				DownLoadLocationLogic.getInstance().startSyncLocation(
						getApplicationContext());
				break;
			default:
				break;
			}
		}
	};

	class LoadLogin extends AsyncTask<Object, Object, Map<String, String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work, so loadtime marks the start of the
			// minimum splash time.
			loadtime = System.currentTimeMillis();
		}

		@Override
		protected Map<String, String> doInBackground(Object... params) {
			long s_time = System.currentTimeMillis();
			// OutOfMemoryError is written through ErrorLogic and other exceptions are printed, so
			// a failed image setup does not stop startup; the result is always null.
			try {
				AndroidUtils.initShareImage(WelcomeActivity.this);
			} catch (OutOfMemoryError e) {
				ErrorLogic.getInstance().writeError(WelcomeActivity.this, e);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// The cache read waits 500 ms, while navigation polling and location sync start at
			// once.
			refreshHandler.sendEmptyMessageDelayed(2, 500);
			refreshHandler.sendEmptyMessage(6);
			refreshHandler.sendEmptyMessage(9);
		}
	}

	/**
	 * The order sets the indices read in onCreate: WeChat key at 0, Weibo key at 1.
	 */
	public static final int KEY[] = new int[] { R.attr.weixin_key,
			R.attr.sina_key };

	/**
	 * Built by putting the package name in front of the fixed suffix.
	 */
	public static final String NOTIFY_CALLLOG_UPDATE_ACTION = AndroidUtils
			.getPckageName() + "com.addrss.call.calllog.update.action";

	/**
	 * Drops pending slideshow, advert and navigation messages, so none of them runs after the
	 * activity is destroyed.
	 */
	public void clearAllMsg() {
		refreshHandler.removeMessages(0);
		refreshHandler.removeMessages(1);
		refreshHandler.removeMessages(2);
		refreshHandler.removeMessages(3);
		refreshHandler.removeMessages(4);
		refreshHandler.removeMessages(6);
		refreshHandler.removeMessages(7);
		refreshHandler.removeMessages(8);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the advert slides before the pending messages are cleared.
		AdverLogic.getInstance().clearAdver(listViews);
		clearAllMsg();
	}

	@Override
	public void onBackPressed() {
		// Back closes the splash at once, without waiting for the advert phase.
		finish();
	}
}
