/*
 * Shows the details of one call-log record passed in the intent extra "dial": its name or number,
 * the number row, a call count and the recent calls for that number with a contact avatar.
 * onCreate fills the header from the passed record, registers with DialCacheManager and starts
 * LoadDial. Each cache notification goes through mHandler to run LoadDial again. Deleting goes
 * through a confirm dialog and then DelDial, which removes every log for the number and closes the
 * screen on success. onDestroy unregisters from the cache manager and calls deinit.
 */
package com.elrara.call.dial.ui;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.manager.BaseCacheManager;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.ImageUtils;
import com.elrara.call.db.OringinalDBOperator;
import com.elrara.call.db.model.CallLogs;
import com.elrara.call.dial.logic.DialCacheManager;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.dial.widget.DialDetailListItem;
import com.elrara.call.dial.widget.DialNumDetail;
import com.elrara.call.ui.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * 通话记录详情
 */
public class DialDetailActivity extends BaseActivity implements BaseCacheManager.CacheManagerListener {

	/**
	 * Message code that onCacheNotify posts to mHandler to request a reload.
	 */
	private static final int DIAL_NOTIFY = 1;

	private ImageView head;
	private TextView name;
	private TextView allNum;
	private LinearLayout linearNum;
	private DialNumDetail mDialNumDetail;
	/**
	 * Written on LoadDial's background thread, and also stored in BootApp.maps under contactId.
	 */
	private Bitmap mBitmap = null;
	private CallLogs mCallLog;
	/**
	 * Replaced from result[1] on every LoadDial completion.
	 */
	private List<CallLogs> lists = null;	//详细通话记录
	/**
	 * Stays -1 until LoadDial has looked up the contact row, so dial() passes -1 if pressed before
	 * the first load ends.
	 */
	private int contactId = -1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial_detail);
		head = (ImageView) findViewById(R.id.contact_head);
		name = (TextView) findViewById(R.id.contact_name);
		allNum = (TextView) findViewById(R.id.all_time);
		linearNum = (LinearLayout) findViewById(R.id.contact_num_detail);
		mDialNumDetail = (DialNumDetail) findViewById(R.id.numdetail);
		// Without this extra, nothing is shown or loaded and no cache listener is registered.
		mCallLog = (CallLogs) getIntent().getSerializableExtra("dial");
		if (mCallLog != null) {
			if (!TextUtils.isEmpty(mCallLog.getPerson()))
				name.setText(mCallLog.getPerson());
			else {
				// With no cached name, the number is shown after AndroidUtils.deleteHead.
				name.setText(AndroidUtils.deleteHead(mCallLog.getAddress()));
			}
			mDialNumDetail.setValue(getString(R.string.call_details_num), mCallLog.getAddress());
			// This first count comes from the passed record; LoadDial overwrites it once the
			// per-number list is non-empty.
			allNum.setText(String.format(getResources().getString(R.string.dial_count), mCallLog.getNumCount()));
			// Registering makes onCacheNotify fire, and each call reloads the details.
			DialCacheManager.getInstance().registerCacheManagerListener(this);
			DialCacheManager.getInstance().init(this);
			new LoadDial().execute();
		}

	}

	/**
	 * 按号码筛选通话记录的查询条件，号码经过转义
	 */
	private static String numberSelection(String number) {
		// sqlEscapeString wraps the number in single quotes and doubles any inner quote, so 123
		// gives number = '123'; String.valueOf makes a null number the text "null".
		return "number = " + DatabaseUtils.sqlEscapeString(String.valueOf(number));
	}

	/**
	 * The result array holds [0] the avatar bitmap, [1] the detail list and [2] the count; slots
	 * not reached before an exception stay null.
	 */
	class LoadDial extends AsyncTask<Object, Object, Object[]> {

		@Override
		protected Object[] doInBackground(Object... params) {
			Object[] object = new Object[3];
			try {
				contactId = OringinalDBOperator.queryRowIdByNameAndNum(DialDetailActivity.this, mCallLog.getPerson(), mCallLog.getAddress());
				// Avatars are cached per contact id, so reloads skip the database read and the
				// decode.
				if (BootApp.maps.containsKey(contactId)) {
					mBitmap = BootApp.maps.get(contactId);
				} else {
					// A null buffer means no stored photo, and the default head drawable is used
					// instead.
					byte[] buffer = OringinalDBOperator.queryContactHeaderImageById(DialDetailActivity.this,
							"" + OringinalDBOperator.queryRowIdByNameAndNum(DialDetailActivity.this, mCallLog.getPerson(), mCallLog.getAddress()));
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					if (buffer != null) {
						// The decoded photo is rounded with the radius argument 70 before use.
						mBitmap = ImageUtils.toRoundCorner(BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options), 70);
					} else {
						mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_detail_head);
					}
					// The default bitmap is cached as well, so a contact without a photo is not
					// queried again.
					BootApp.maps.put(contactId, mBitmap);
				}
				object[0] = mBitmap;
				// The list and the count use the same escaped number condition, so they describe
				// the same rows.
				object[1] = OringinalDBOperator.queryCallLogDetailList(DialDetailActivity.this, numberSelection(mCallLog.getAddress()));
				object[2] = OringinalDBOperator.queryCallLogCount(DialDetailActivity.this, numberSelection(mCallLog.getAddress()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			super.onPostExecute(result);
			head.setImageBitmap((Bitmap) result[0]);
			if (lists != null && lists.size() > 0)
				lists.clear();
			lists = (List<CallLogs>) result[1];
			// Rows are rebuilt from scratch so a reload never duplicates them.
			linearNum.removeAllViews();
			if (lists != null && lists.size() != 0) {
				allNum.setText(String.format(getResources().getString(R.string.dial_count), result[2].toString()));
				int index = 0;
				for (CallLogs objects : lists) {
					DialDetailListItem mDialDetail = new DialDetailListItem(DialDetailActivity.this);
					// The duration is in seconds, formatted by callTimeHanzi plus the mills suffix
					// string, and the date goes through displayTime.
					mDialDetail.setValue(getCall(objects.getType()), callTimeHanzi((int) objects.getDuration()) + getString(R.string.mills),
							displayTime(objects.getDate()));
					linearNum.addView(mDialDetail);
					index++;
					// 最多显示7条，超出时显示提示
					if (index > 6) {
						findViewById(R.id.detail_tips).setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}

		/**
		 * Call types 1, 2 and 3 map to entries 0, 1 and 2 of dial_types, and any other type falls
		 * back to entry 0.
		 */
		private String getCall(int mType) {
			String s;
			switch (mType) {
			case 1:
				s = getResources().getStringArray(R.array.dial_types)[0];
				break;
			case 2:
				s = getResources().getStringArray(R.array.dial_types)[1];
				break;
			case 3:
				s = getResources().getStringArray(R.array.dial_types)[2];
				break;
			default:
				s = getResources().getStringArray(R.array.dial_types)[0];
				break;
			}
			return s;
		}
	}

	public void del(View v) {
		showDelDialog();
	}

	public void dial(View v) {
		DialLogic.getInstance().dial(this, mCallLog.getAddress(), mCallLog.getPerson(), contactId);
	}

	public void edit(View v) {

	}

	public void share(View v) {

	}
	
	public void back(View v) {
		finish();
	}

	
	/**
	 * The OK label is placed on the negative slot and Cancel on the positive slot; only OK starts
	 * DelDial.
	 */
	private void showDelDialog() {
		MDialog.Builder dialog = new MDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.dialog_tips));
		dialog.setMessage(getResources().getString(R.string.dialog_delete_callLogs));
		dialog.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new DelDial().execute();
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	class DelDial extends AsyncTask<Object, Object, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator is anchored to the count view.
			LoadingProgress.showLoading(DialDetailActivity.this,allNum);
			
		}
		
		@Override
		protected Boolean doInBackground(Object... params) {
			Boolean b;
			try {
				OringinalDBOperator.delCallLogByNum(DialDetailActivity.this,mCallLog.getAddress());
				// Success means that no rows for the number remain afterwards, not that the delete
				// call reported a count.
				b = OringinalDBOperator.queryCallLogCount(DialDetailActivity.this, numberSelection(mCallLog.getAddress())) == 0;
				
			} catch (Exception e) {
				e.printStackTrace();
				b = true;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			LoadingProgress.dismissLoading();
			// On failure a toast is shown and the screen stays open; on success it closes.
			if(!result) {
				Toast.makeText(DialDetailActivity.this, getResources().getString(R.string.call_logs_delete_fail), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(DialDetailActivity.this, "通话记录删除成功!", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialCacheManager.getInstance().unRegisterCacheManagerListener(this);
		DialCacheManager.getInstance().deinit();
	}

	@Override
	public void onCacheNotify() {
		// mHandler was built on the thread that created the activity, so the reload is started
		// from that thread's looper whichever thread calls this.
		mHandler.sendEmptyMessage(DIAL_NOTIFY);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIAL_NOTIFY:
				new LoadDial().execute();
				break;
			}
		};
	};

	/**
	 * 通话时长格式化
	 * 
	 * @param duration 通话秒数
	 */
	public static String callTimeHanzi(int duration) {
		StringBuffer sb = new StringBuffer();
		int hours = duration / 3600;
		int minutes = duration / 60 - hours * 60;
		int seconds = duration - hours * 3600 - minutes * 60;
		if (seconds < 0)
			seconds = 0;
		if (hours > 0 && hours < 10) {
			sb.append(new StringBuilder(String.valueOf(hours)).append("h"));
		} else if (hours > 0) {
			sb.append(new StringBuilder(String.valueOf(hours)).append("h"));
		}
		if (minutes > 0 && minutes < 10) {
			sb.append(new StringBuilder(String.valueOf(minutes)).append("m"));
		} else if (minutes > 0) {
			sb.append(new StringBuilder(String.valueOf(minutes)).append("m"));
		}
		
		if (seconds < 10) {
			sb.append(seconds);
		} else {
			sb.append(seconds);
		}
		return sb.toString();
	}
	
	/**
	 * Picks a format by how far the time lies before the start of today.
	 */
	public String displayTime(long _time) {
		SimpleDateFormat mh = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm:ss");
		long now = System.currentTimeMillis();
		// This is the start of the current day in the device's default zone. last is the number of
		// seconds that _time lies before it.
		long today = now - (now + TimeZone.getDefault().getOffset(now)) % DateUtils.DAY_IN_MILLIS;
		long last = (today - _time) / 1000;
		String timeStr = "";
		// last <= 0 means today, shown as HH:mm:ss. Up to 86400 seconds before midnight counts as
		// yesterday, for example a call at 23:00 the day before gives last 3600. Anything older is
		// shown as yyyy-MM-dd.
		if (last <= 0) {
			timeStr = hm.format(_time);
		} else if (last > 0 && last <= 86400) {
			timeStr = getString(R.string.yesterday);
		} else {
			timeStr = mh.format(_time);
		}
		return timeStr;
	}
}
