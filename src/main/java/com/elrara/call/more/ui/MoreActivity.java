/*
 * Runs the account screen: account number, avatar, a grid of shortcut tiles, sign-in, dial-mode
 * settings, version check and logout. The avatar is changed through a chain of results: a chooser
 * opens the camera or gallery, either result goes to the crop screen, and the crop result reaches
 * headHanler message 0. That message shrinks, encodes and uploads the image, and handleMessage
 * forwards the upload reply to headHanler message 1, which caches the bytes and refreshes the head
 * view. Tiles are built by headHanler message 3 from resource defaults, then merged with the
 * cached server list by handler message 1, which runs again whenever GET_OUT_LINK_SUCC is
 * broadcast. The receiver registration and the service binding made in onCreate are both undone in
 * onDestroy.
 */
package com.elrara.call.more.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.CallService;
import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.ICallInterface;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.DisplayMetricsUtils;
import com.elrara.call.comm.utils.ImageUtils;
import com.elrara.call.crop.CropImage;
import com.elrara.call.dial.ui.MsgListActivity;
import com.elrara.call.login.logic.UploadLogic;
import com.elrara.call.login.ui.LoginActivity;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.member.logic.OutLinkCacheManager;
import com.elrara.call.member.ui.AccountRechargeActivity;
import com.elrara.call.member.ui.MemberDialDetailActivity;
import com.elrara.call.more.adatpter.OutLinkAdapter;
import com.elrara.call.more.widget.MoreItemView_;
import com.elrara.call.search.ui.OutlinkPageActivity;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.MemberSignInfoModel;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.model.UploadPicInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.elrara.sip.Account;
import com.chat.notify.MsgNotify;
import com.cyrifen.comm.utils.AccountUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener,
		UploadLogic.UpdateClient{
	/**
	 * Tag for the log line written in downLoad.
	 */
	private static final String TAG = "MoreActivity";
	/**
	 * Folder used for camera shots and for the local copy of an uploaded avatar; it is read once,
	 * when the class loads.
	 */
	private static String PHOTO_DOMICALL_PATH = Consts_File
			.getDomicallLocation();
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int TAKE_PIC_RESULT = 0;
	private static final int GET_PIC_RESULT = 1;
	private static final int CROP_PIC_RESULT = 2;
	/**
	 * Message code for handler, not headHanler; headHanler's own case 3 is a different message on
	 * a different queue, so the shared value does not collide.
	 */
	private static final int UPDATE_MSG_COUNT = 3;

	/**
	 * Broadcast actions are prefixed with the package name returned by AndroidUtils; mLoginSucc
	 * listens for both.
	 */
	public static final String LOGIN_SUCC = AndroidUtils.getPckageName()
			+ "com.elrara.call.login.succ";

	public static final String GET_OUT_LINK_SUCC = AndroidUtils
			.getPckageName()
			+ "get_out_link_succ";

	/**
	 * Kept in a field so the confirm button inside the dial-settings dialog can dismiss the dialog
	 * that contains it.
	 */
	private Dialog mDialog = null;

	private MImageView mHead;
	/**
	 * Holds the encoded avatar bytes from message 0 until message 1 writes them to the cache and
	 * closes the stream; message 1 depends on message 0 having filled it.
	 */
	private ByteArrayOutputStream arrayOutputStream = null;
	/**
	 * Camera output file; it is deleted once the upload reply arrives, whether the upload
	 * succeeded or failed.
	 */
	private File photoFile;

	private Handler headHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 剪切图片成功
				// Message 0 carries the cropped image path that onActivityResult read from the
				// crop result.
				String imgPath = (String) msg.obj;
				if (!TextUtils.isEmpty(imgPath)) {
					arrayOutputStream = new ByteArrayOutputStream();
					File file = new File(imgPath);
					if (file.exists()) {
						try {
							// Copies the whole file into memory in 4096-byte chunks before
							// decoding.
							FileInputStream mInputStream = new FileInputStream(
									file);
							byte[] buffer = new byte[4096];
							int count = 0;

							while ((count = mInputStream.read(buffer)) != -1) {
								arrayOutputStream.write(buffer, 0, count);
							}
							// The target size is 75 dp converted to pixels; for example, a density
							// of 2.0 gives 150.
							Bitmap mBitmap = ImageUtils
									.reduceImage(
											arrayOutputStream.toByteArray(),
											(int) (75 * DisplayMetricsUtils
													.getDisplayMetrics().density));
							mInputStream.close();
							int quality = 80;

							// Discards the raw file bytes, so the stream now holds only the
							// encoded bitmap that is uploaded and later cached.
							arrayOutputStream.reset();
							mBitmap.compress(Bitmap.CompressFormat.PNG,
									quality, arrayOutputStream);
							// Re-encodes with quality lowered by 10 on each pass while the output
							// exceeds 1024 * 1024 = 1,048,576 bytes, so the passes use 80, 70, 60
							// and so on.
							while (arrayOutputStream.toByteArray().length > 1024 * 1024) {
								quality -= 10;
								arrayOutputStream.reset();
								mBitmap.compress(Bitmap.CompressFormat.PNG,
										quality, arrayOutputStream);
							}
							// The reply reaches handleMessage as an UploadPicInfoModel and is
							// forwarded back here as message 1.
							LoadingProgress.showLoading(MoreActivity.this, null);
							RequestImpl.uploadHeadPic(MoreActivity.this, mHandler, 
									DomicallPreference.getNum(MoreActivity.this),
									arrayOutputStream);
							// The bitmap can be freed here because the bytes it produced stay in
							// arrayOutputStream.
							mBitmap.recycle();

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 1:// 上传头像结果
				UploadPicInfoModel mUploadPicInfoModel = (UploadPicInfoModel) msg.obj;
				if (mUploadPicInfoModel.isSuccess()) {
					Toast.makeText(MoreActivity.this,
							getString(R.string.head_upload_success),
							Toast.LENGTH_SHORT).show();
					// The server's image path is saved, and the local copy is named by that path's
					// String.hashCode in decimal, which can be negative, for example "-12345".
					String picPath = mUploadPicInfoModel.getImage();
					DomicallPreference.setImage(MoreActivity.this, picPath);
					// 本地缓存
					try {
						FileOutputStream fileOutputStream = new FileOutputStream(
								new File(PHOTO_DOMICALL_PATH
										+ "/"
										+ String.valueOf(picPath.hashCode())));
						fileOutputStream.write(arrayOutputStream.toByteArray());
						fileOutputStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Queues message 2 on this same handler so the head view refreshes after the
					// cache file is written.
					sendEmptyMessage(2);
				} else {
					Toast.makeText(MoreActivity.this,
							getString(R.string.head_upload_fail),
							Toast.LENGTH_SHORT).show();
				}

				// Runs for both outcomes: the stream is closed and cleared, and the camera file is
				// removed.
				try {
					arrayOutputStream.close();
					arrayOutputStream = null;
					if (photoFile != null && photoFile.exists()) {
						photoFile.delete();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 2://设置头像
				// Message 2 is sent from onCreate, after a successful upload, and on a LOGIN_SUCC
				// broadcast.
				mHead.setHead();
				break;
				
			case 3://加载默认外链
				// Message 3 rebuilds the default tiles. Title i pairs with resource id i of a
				// parallel array, level -1 marks a default tile, and the image field stores the
				// resource id as a decimal string.
				listOutLinks.clear();
				listOutLinks_default.clear();
				
				String[] titles = getResources().getStringArray(R.array.more_outlink_titles);
				TypedArray typedArray = getResources().obtainTypedArray(R.array.more_outlink_ids);
				
				for(int i = 0;i < titles.length;i++){
					OutLinkListInfoModel outLinkListInfoModel = new OutLinkListInfoModel();
					outLinkListInfoModel.setLevel(-1);
					outLinkListInfoModel.setTitle(titles[i]);
					outLinkListInfoModel.setImage(String.valueOf(typedArray.getResourceId(i, 0)));
					listOutLinks_default.add(outLinkListInfoModel);
				}
				// Seeds the visible list with the defaults before any cached links are added.
				listOutLinks.addAll(listOutLinks_default);
				
				//缓存文件
				handler.removeMessages(1);
				// Removing a pending message 1 first means a burst of requests triggers only one
				// rebuild.
				handler.sendEmptyMessage(1);
				
				break;
			}
		};
	};

	private BroadcastReceiver mLoginSucc = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {

			// LOGIN_SUCC refreshes the avatar; GET_OUT_LINK_SUCC rebuilds the tile grid from the
			// cache file.
			if (intent.getAction().equals(LOGIN_SUCC)) {
				headHanler.sendEmptyMessage(2);
			}else if(intent.getAction().equals(GET_OUT_LINK_SUCC)){
				handler.removeMessages(1);
				handler.sendEmptyMessage(1);
			}

		}
	};
	/**
	 * Badge for the count passed to setCount.
	 */
	private TextView recommed_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		TextView accountTextView = (TextView) findViewById(R.id.account);
		accountTextView.setText(DomicallPreference.getNum(this));

		mHead = (MImageView) findViewById(R.id.head);
		outlinks = (GridView) findViewById(R.id.outlink);
		recommed_count = (TextView) findViewById(R.id.recommed_count);//推荐计数
		sign = (TextView) findViewById(R.id.more_sign);
		
		outLinkAdapter = new OutLinkAdapter(this);
		outlinks.setAdapter(outLinkAdapter);

		mHead.setOnClickListener(this);
		
		// The shared filler model is marked with level -2, apart from defaults (-1).
		outLinkListInfoModel.setLevel(-2);
		
		// Message 2 is queued before message 3, so the head refreshes first; message 3 then builds
		// the defaults and hands off to handler message 1.
		headHanler.sendEmptyMessage(2);
		headHanler.sendEmptyMessage(3);
	
		outlinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 6 open fixed screens whatever the tile's model is. Later
				// positions read the model from the tile view's tag: type "1" opens a web page
				// with the tile's title and url, type "2" opens the sub-link page only if its list
				// is non-empty, and any other or empty type does nothing.
				switch (position) {
				case 0:
					myaccount(null);
					break;
				case 1:
					startActivity(new Intent(MoreActivity.this,
							AccountRechargeActivity.class));
					break;
				case 2:
					startActivity(new Intent(MoreActivity.this,
							MemberDialDetailActivity.class));
					break;
				case 3:
					gaoji(null);
					break;
				case 4:
					online(null);
					break;
				case 5:
					helpcenter(null);
					break;
				case 6:
					about(null);
					break;
				default:
					OutLinkListInfoModel mOutLinkListInfoModel = (OutLinkListInfoModel) ((MoreItemView_)view).getTag();
					
					if(!TextUtils.isEmpty(mOutLinkListInfoModel.getType()) && mOutLinkListInfoModel.getType().equals("1")){
						MainLogic.getInstance().showWebInfo(MoreActivity.this,mOutLinkListInfoModel.getTitle(), mOutLinkListInfoModel.getUrl());
					}else if(!TextUtils.isEmpty(mOutLinkListInfoModel.getType()) && mOutLinkListInfoModel.getType().equals("2")){
						if(mOutLinkListInfoModel.getLists() != null && mOutLinkListInfoModel.getLists().size() > 0){
							Intent intent = new Intent(MoreActivity.this,OutlinkPageActivity.class);
							intent.putExtra("outlink", mOutLinkListInfoModel);
							startActivity(intent);
						}
						
					}
					
					break;
				}
			}
		});
		
		sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the stored number and password; the result comes back to handleMessage as
				// a MemberSignInfoModel.
				RequestImpl.memberSign(MoreActivity.this, mHandler, DomicallPreference.getNum(MoreActivity.this), DomicallPreference.getPasswd(MoreActivity.this));
				LoadingProgress.showLoading(MoreActivity.this, null);
			}
		});
		
		IntentFilter intentFilter = new IntentFilter(LOGIN_SUCC);
		intentFilter.addAction(GET_OUT_LINK_SUCC);
		registerReceiver(mLoginSucc, intentFilter);

		// 绑定通话服务
		Intent intent2 = new Intent(this, CallService.class);
		// With BIND_AUTO_CREATE the service is created if it is not running; callStub is filled in
		// by connection once it connects.
		bindService(intent2, connection, BIND_AUTO_CREATE);
	}
	
	private GridView outlinks;
	private OutLinkAdapter outLinkAdapter;
	/**
	 * The list the adapter shows, made of defaults, cached links and filler; listOutLinks_default
	 * stays separate so every rebuild starts from the defaults alone.
	 */
	private List<OutLinkListInfoModel> listOutLinks = new ArrayList<OutLinkListInfoModel>();
	private List<OutLinkListInfoModel> listOutLinks_default = new ArrayList<OutLinkListInfoModel>();
	/**
	 * A single instance is added as many times as padding needs.
	 */
	private OutLinkListInfoModel outLinkListInfoModel = new OutLinkListInfoModel();//补全位置的model
	/**
	 * Pads the list to a multiple of 4 and sizes the grid to rows * 115 dp. For example, 9 items
	 * give rows = 3 and other_size = 3, so the list grows to 12 and the height is 345 dp in
	 * pixels; an empty list gives 0 rows and height 0. Callers clear and rebuild the list first,
	 * so filler from an earlier call does not pile up.
	 */
	private void showOutLinks() {
		int rows = 0;
		if (listOutLinks.size() % 4 > 0) {
			rows = listOutLinks.size() / 4 + 1;
		} else {
			rows = listOutLinks.size() / 4;
		}
		int other_size = 0;
		if(listOutLinks.size() % 4 > 0){
			other_size = 4 - (listOutLinks.size() % 4);
		}else{
			other_size = 0;
		}
		for(int i = 0;i < other_size;i++){
			listOutLinks.add(outLinkListInfoModel);
		}
		
		int height = (int) (1.00f * AndroidUtils.dip2px(getApplicationContext(), 115));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) outlinks
				.getLayoutParams();
		// The grid must be a LinearLayout child for this cast, and its height is set explicitly so
		// all rows show without scrolling inside the grid.
		layoutParams.height = rows * height;
		outlinks.setLayoutParams(layoutParams);
		
		// The adapter receives this same list object, not a copy.
		outLinkAdapter.setListOutLinks(listOutLinks);
	}

	/**消息**/
	public void msg(View view){
		startActivity(new Intent(this,MsgListActivity.class));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coalesces repeated resumes into a single unread-count refresh, 500 ms after the last
		// one.
		handler.removeMessages(UPDATE_MSG_COUNT);
		handler.sendEmptyMessageDelayed(UPDATE_MSG_COUNT, 500);
	}
	/**
	 * 拨号设置
	 * 
	 * @param v
	 */
	public void dialsetting(View v) {
		showDialSettingDialog();
	}

	/**
	 * 高级设置
	 */
	public void gaoji(View v) {
		startActivity(new Intent(this, HighSettingActivity.class));
	}

	/**
	 * 我的帐户
	 * 
	 * @param v
	 */
	public void myaccount(View v) {

		startActivity(new Intent(this, MAccountActivity.class));

	}

	/**
	 * 公司信息
	 * 
	 * @param v
	 */
	public void web(View v) {
		// Does nothing when no company URL is stored; otherwise the URL is passed as the "content"
		// extra.
		if (!TextUtils.isEmpty(SettingPreference.getCompanyUrl(this))) {

			Intent intent = new Intent(this, WebReadActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.more_about_me));
			intent.putExtra("content", SettingPreference.getCompanyUrl(this));

			startActivity(intent);
		}
	}

	/**
	 * 关于
	 * 
	 * @param v
	 */
	public void about(View v) {
		// Opens only when about text is stored, unlike helpcenter, which opens even with empty
		// content.
		if (!TextUtils.isEmpty(DomicallPreference.getAbout(this))) {

			Intent intent = new Intent(this, InfoReadActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.more_about_me));
			intent.putExtra("content", DomicallPreference.getAbout(this));

			startActivity(intent);
		}
	}

	/**
	 * 帮助中心
	 * 
	 * @param v
	 */
	public void helpcenter(View v) {
		Intent intent = new Intent(this, InfoReadActivity.class);
		intent.putExtra("title",
				getResources().getString(R.string.more_help_center));
		intent.putExtra("content", DomicallPreference.getHelperCenter(this));
		startActivity(intent);

	}

	/**
	 * 安全退出
	 * 
	 * @param v
	 */
	public void logout(View v) {
		showExitDialog();

	}

	/**
	 * 退出登录
	 */
	private void showExitDialog() {

		// The positive button is labelled cancel and only closes the dialog; the negative button,
		// labelled ok, performs the logout.
		MDialog.Builder dialog = new MDialog.Builder(this);
		dialog.setTitle(getString(R.string.dialog_tips)).setMessage(
				getString(R.string.logout_tips));
		dialog.setPositiveButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 移除所有通知
						MsgNotify.getInstance().cancelNotify();

						// The finally block makes sure stored credentials are cleared and the
						// login screen opens even if stopping the call service throws.
						try {
							MainLogic.startService(
									MoreActivity.this,
									AndroidUtils.getPckageName()
											+ ".stopcall");
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							AndroidUtils.cancelNotification(MoreActivity.this);
							// 清空用户信息
							DomicallPreference.setNum(MoreActivity.this, "");
							DomicallPreference.setPasswd(MoreActivity.this, "");

							Account.getInstance().setPaswd(
									getApplicationContext(), "");
							Account.getInstance().setNum(
									getApplicationContext(), "");

							AccountUtils.setPaswd(getApplicationContext(), "");
							AccountUtils.setAccount(getApplicationContext(), "");

							startActivity(new Intent(MoreActivity.this,
									LoginActivity.class));
							// Static flag on MainActivity, reset before this screen closes.
							MainActivity.isLogin = false;
							finish();
						}

					}
				}).create().show();
	}

	/**
	 * 显示拨号设置Dialog
	 */
	private void showDialSettingDialog() {
		MDialog.Builder dialog = new MDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.more_dial_setting));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialSetting = inflater.inflate(R.layout.dial_seeting, null);

		LinearLayout soft = (LinearLayout) dialSetting
				.findViewById(R.id.soft_dial);
		LinearLayout phone = (LinearLayout) dialSetting
				.findViewById(R.id.sphone_dial);
		LinearLayout zn = (LinearLayout) dialSetting.findViewById(R.id.zn_dial);
		LinearLayout nonet = (LinearLayout) dialSetting
				.findViewById(R.id.nonet_dial);
		LinearLayout point = (LinearLayout) dialSetting
				.findViewById(R.id.point_dial);

		LinearLayout free = (LinearLayout) dialSetting
				.findViewById(R.id.free_dial);

		// The point row gets no listener and is made non-clickable, so point_check stays as
		// initialised.
		point.setClickable(false);

		Button bdefault = (Button) dialSetting.findViewById(R.id.sphone_default);

		final CheckBox soft_check = (CheckBox) dialSetting
				.findViewById(R.id.soft_dial_check);
		final CheckBox sphone_check = (CheckBox) dialSetting
				.findViewById(R.id.hide_dial_check);
		final CheckBox zn_check = (CheckBox) dialSetting
				.findViewById(R.id.zn_dial_check);
		final CheckBox nonet_check = (CheckBox) dialSetting
				.findViewById(R.id.nonet_dial_check);
		final CheckBox point_check = (CheckBox) dialSetting
				.findViewById(R.id.point_dial_check);

		final CheckBox free_check = (CheckBox) dialSetting
				.findViewById(R.id.free_dial_check);

		// The no-network option is shown only when an invite value is stored.
		if (TextUtils.isEmpty(SettingPreference.getInvite(this))) {

			nonet.setVisibility(View.GONE);
			((LinearLayout) dialSetting.findViewById(R.id.nonet_dial_line))
					.setVisibility(View.GONE);

		}

		// When no mode was ever saved, this falls back to the server's mode, as DialLogic.dial
		// does. Codes: 0 zn, 1 soft, 2 sphone, 3 nonet, 4 free. No listener ever checks point_check.
		final int dialMode ;
		
		// A mode outside 0 to 4 leaves every box in its layout state.
		if(DomicallPreference.isSetDialMode(this)){
			dialMode = DomicallPreference.getDialMode(this);
		}else{
			dialMode = DomicallPreference.getDialMode_server(this);
		}

		/**
		 * 初始化选项值
		 */
		if (dialMode == 0) {
			soft_check.setChecked(false);
			sphone_check.setChecked(false);
			zn_check.setChecked(true);
			nonet_check.setChecked(false);
			point_check.setChecked(false);
			free_check.setChecked(false);
		} else if (dialMode == 1) {
			soft_check.setChecked(true);
			sphone_check.setChecked(false);
			zn_check.setChecked(false);
			nonet_check.setChecked(false);
			point_check.setChecked(false);
			free_check.setChecked(false);
		} else if (dialMode == 2) {
			soft_check.setChecked(false);
			sphone_check.setChecked(true);
			zn_check.setChecked(false);
			nonet_check.setChecked(false);
			point_check.setChecked(false);
			free_check.setChecked(false);
		} else if (dialMode == 3) {
			soft_check.setChecked(false);
			sphone_check.setChecked(false);
			zn_check.setChecked(false);
			nonet_check.setChecked(true);
			point_check.setChecked(false);
			free_check.setChecked(false);
		} else if (dialMode == 4) {
			soft_check.setChecked(false);
			sphone_check.setChecked(false);
			zn_check.setChecked(false);
			nonet_check.setChecked(false);
			point_check.setChecked(false);
			free_check.setChecked(true);
		}

		// Each row click checks its own box and clears the rest, so at most one box is checked at
		// a time.
		soft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soft_check.setChecked(true);
				sphone_check.setChecked(false);
				zn_check.setChecked(false);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(false);

			}
		});

		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soft_check.setChecked(false);
				sphone_check.setChecked(true);
				zn_check.setChecked(false);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(false);

			}
		});
		zn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(true);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(false);

			}
		});
		nonet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(false);
				nonet_check.setChecked(true);
				point_check.setChecked(false);
				free_check.setChecked(false);

			}
		});

		free.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(false);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(true);

			}
		});

		bdefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the first checked box in the order soft, sphone, zn, nonet, free, falling
				// back to 0 when none is checked. Nothing is written when the choice equals the
				// mode shown on opening, even if that mode came from the server.
				if (soft_check.isChecked()) {
					if (dialMode != 1) {
						DomicallPreference.setDialMode(MoreActivity.this, 1);
					}
				} else if (sphone_check.isChecked()) {
					if (dialMode != 2) {
						DomicallPreference.setDialMode(MoreActivity.this, 2);
					}
				} else if (zn_check.isChecked()) {
					if (dialMode != 0) {
						DomicallPreference.setDialMode(MoreActivity.this, 0);
					}
				} else if (nonet_check.isChecked()) {
					if (dialMode != 3) {
						DomicallPreference.setDialMode(MoreActivity.this, 3);
					}
				} else if (free_check.isChecked()) {
					if (dialMode != 4) {
						DomicallPreference.setDialMode(MoreActivity.this, 4);
					}
				} else {
					if (dialMode != 0) {
						DomicallPreference.setDialMode(MoreActivity.this, 0);
					}
				}

				// mDialog is assigned before show, so it is set by the time this button can be
				// pressed.
				mDialog.dismiss();
			}
		});

		dialog.setView(dialSetting);
		mDialog = dialog.create();
		mDialog.show();
	}

	/**
	 * 在线升级
	 * 
	 * @param v
	 */
	public void online(View v) {
		// Runs only for a logged-in user; the reply arrives in handleMessage as a
		// SettingInfoModel.
		if(MainLogic.getInstance().isLogin(this)){
			RequestImpl.settingRequest(this, mHandler);
			LoadingProgress.showLoading(this, v);
		}
	}
	/**签到**/
	private TextView sign;

	/**
	 * Dispatches on the concrete type of the server reply after the base class has handled it.
	 */
	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);

		if (baseInfoModel instanceof SettingInfoModel) {
			if (!((SettingInfoModel) baseInfoModel).isSuccess()) {
				Toast.makeText(this, getString(R.string.get_version_fail),
				Toast.LENGTH_LONG).show();
			} else {
				try {
					// Registers this activity as the update client so UploadLogic can call
					// needUpload. A false return from upload shows the "latest version" toast.
					UploadLogic.getInstance().setUpdateClient(this);
					UploadLogic.getInstance().setShowcancel(true);
					if (!UploadLogic.getInstance().upload(mHandler, this,
							(SettingInfoModel) baseInfoModel, false, false)) {
						Toast.makeText(this,
								getString(R.string.last_version),
						Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (baseInfoModel instanceof UploadPicInfoModel) {
			// Forwards to headHanler message 1, where the cache write and the stream cleanup
			// happen.
			headHanler.sendMessage(headHanler.obtainMessage(1, baseInfoModel));
		}else if (baseInfoModel instanceof MemberSignInfoModel) {
			if (baseInfoModel.isSuccess()) {
				// The check is on text, so only a missing, empty or exact "0.0" value gives the
				// plain success toast. Any other string, for example "0.5", is formatted into the
				// reward message.
				if(!TextUtils.isEmpty(((MemberSignInfoModel)baseInfoModel).getOthermoney()) && !((MemberSignInfoModel)baseInfoModel).getOthermoney().equals("0.0")){
					String msg = getString(R.string.sign_success_jianli);
					Toast.makeText(this,String.format(msg,((MemberSignInfoModel)baseInfoModel).getOthermoney()) , Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this,getString(R.string.sign_success) , Toast.LENGTH_SHORT).show();
				}
			} else {
				// Shows the first error code's text when one is given, otherwise the generic
				// sign-in failure string.
				String toast_msg = "";
				
				String[] str = baseInfoModel.getErrorCodes();
				
				if (str != null && str.length > 0) {
					toast_msg = toast_msg + str[0];
				}

				if (TextUtils.isEmpty(toast_msg)) {
					toast_msg = toast_msg + getString(R.string.sign_fail);
				}

				Toast.makeText(this, toast_msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Set when CallService connects and cleared when it disconnects.
	 */
	private ICallInterface callStub = null;
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			callStub = ICallInterface.Stub.asInterface(arg1);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			callStub = null;
		}
	};

	/**
	 * 显示升级内容
	 * 
	 * @param str_url
	 */
	private void showUpdateDialog(final String str_url) {
		MDialog.Builder mDialog = new MDialog.Builder(this);
		mDialog.setTitle(getString(R.string.tips));
		mDialog.setMessage(getString(R.string.update_need_update));
		mDialog.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		mDialog.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downLoad(str_url);
					}
				});
		mDialog.create().show();
	}

	private void downLoad(String str_url) {
		if (AndroidUtils.isNetworkConnected(this)) {
			if (TextUtils.isEmpty(str_url)) {
				Toast.makeText(this, getString(R.string.download_url_is_none),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(str_url);
				intent.setData(content_url);
				Log.d(TAG, "content_url=" + content_url.toString());
				startActivity(intent);
			}

		}
	}

	/**
	 * 获取版本信息
	 * 
	 * @return
	 * @throws Exception
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the head view uses this listener; a tap opens the image-source chooser.
		if (id == R.id.head) {
			showHeadImageChoose();
		}
	}

	private void showHeadImageChoose() {
		MDialog.Builder mDialog = new MDialog.Builder(this);
		mDialog.setTitle(getString(R.string.head_choose));
		String[] str = getResources().getStringArray(R.array.head_choose);
		mDialog.setItem(str, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Item 0 sends the camera to a new timestamp-named .jpg in the photo folder; item
				// 1 picks from the gallery. Each result then returns to onActivityResult.
				switch (which) {
				case 0:
					photoFile = new File(PHOTO_DOMICALL_PATH + "/"
							+ System.currentTimeMillis() + ".jpg");
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri mOutPutFileUri = Uri.fromFile(photoFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
					startActivityForResult(intent, TAKE_PIC_RESULT);
					break;
				case 1:
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, GET_PIC_RESULT);
					break;
				}

			}
		});
		mDialog.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the request code alone, so a cancelled camera shot still enters this branch
		// and stops only because the file does not exist.
		if (requestCode == TAKE_PIC_RESULT) {
			if (photoFile != null && photoFile.exists()) {
				// 通知相册
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(photoFile));
				sendBroadcast(intent);
				try {
					// Gives the scan broadcast 300 ms to register the file before the lookup
					// below.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Uri mUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				System.out.println(photoFile.getAbsolutePath());
				// Looks up the media id whose stored path equals the photo path, newest id first;
				// if the scan has not finished yet, no row matches and the crop is skipped.
				Cursor cursor = getContentResolver().query(mUri,
						new String[] { MediaStore.MediaColumns._ID },
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { photoFile.getAbsolutePath() },
						MediaStore.MediaColumns._ID + " desc");
				if (cursor.moveToFirst()) {
					// 通知后就开始相册剪刀
					int id = cursor.getInt(0);
					Uri uri = Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""
									+ id);
					showCropView(uri);
				}
				cursor.close();
			}
		} else if (GET_PIC_RESULT == requestCode) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					showCropView(uri);
				}
			}
		} else if (CROP_PIC_RESULT == requestCode) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					cursor.moveToFirst();
					// Takes the string in column 1 of the first row as the file path that message
					// 0 reads.
					String imgPath = cursor.getString(1);
					cursor.close();
					headHanler.sendMessage(headHanler.obtainMessage(0, imgPath));
				}
			}
		}
	}

	/**
	 * Asks for a square crop (1:1) with return-data false, so the result comes back as a URI
	 * rather than as a bitmap.
	 */
	private void showCropView(Uri uri) {
		Intent intent = new Intent(this, CropImage.class);
		intent.setType("image/*");
		intent.setData(uri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, CROP_PIC_RESULT);
	}

	@Override
	public void needUpload(String url, boolean isNeed) {
		// When isNeed is true, opens the login screen in a new task and closes this one; the url
		// is not used.
		if (isNeed) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		// Undoes onCreate's receiver registration and service binding; both calls expect the
		// registration and binding to still be in place.
		super.onDestroy();
		listOutLinks.clear();
		unregisterReceiver(mLoginSucc);
		unbindService(connection);
	}
	
	public void setCount(int count){
		// A zero or negative count hides the badge.
		if(count > 0){
			recommed_count.setText(String.valueOf(count));
			recommed_count.setVisibility(View.VISIBLE);
		}else{
			recommed_count.setVisibility(View.GONE);
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// Message 1 starts from the defaults alone, then appends any cached sub-links, so
				// repeated messages never duplicate tiles or filler.
				OutLinkListInfoModel mOutLinkListInfoModel = (OutLinkListInfoModel) new OutLinkCacheManager(MoreActivity.this).loadFile();
				listOutLinks.clear();
				
				listOutLinks.addAll(listOutLinks_default);
				
				if(mOutLinkListInfoModel != null){
					if(mOutLinkListInfoModel.getLists() != null && mOutLinkListInfoModel.getLists().size() > 0){
						List<OutLinkListInfoModel> listLinkListInfoModels = mOutLinkListInfoModel.getLists();
						listOutLinks.addAll(listLinkListInfoModels);
					}
				}
				
				showOutLinks();
				break;
			case UPDATE_MSG_COUNT:
				// Requires this activity to be hosted inside MainActivity as its parent; the
				// unread refresh is delegated there.
				MainActivity mActivity = (MainActivity) MoreActivity.this
						.getParent();
				mActivity.setUnread();
				break;
			}
		}
	};
}
