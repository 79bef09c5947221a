/*
 * A list row for a group of consecutive call-log rows for one number. setGroupValue reads the
 * current cursor row into a reused CallLogs object and fills in the name, type icon, date and
 * group count. It then collects the _id of every row in the group into a quoted comma list, which
 * showDeleteDialog hands to DeleteTask. The avatar is a random default unless the BootApp location
 * map has an image for the formatted number; in that case it comes from BitmapCache or is
 * downloaded with ServerPicHeadTask. Tapping the row sends the number to a DialActivity host, and
 * tapping the dial area calls DialLogic.
 */
package com.elrara.call.dial.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.OringinalDBOperator;
import com.elrara.call.db.model.CallLogs;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.dial.ui.DialActivity;
import com.elrara.call.imagecache.BitmapCache;
import com.elrara.call.server.model.LocationInfoModel;
import com.elrara.call.server.task.Constants;
import com.elrara.call.ui.R;
import com.imagecache.AsyTaskLogic;
import com.imagecache.ServerPicHeadTask;

import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.TimeZone;

public class CallLogItemView_ extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = "CallLogItemView_";
	/** 记录全局 */
	private CallLogs callLogs;
	/** 删除记录Ids */
	private String deleteIds = "";
	private TextView callLogDateTextView;
	private ImageView callLogHeadImageView;
	private ImageView callLogTypeImageView;
	private TextView nameTextView;
	private LinearLayout relative;
	private TextView dialtips;
	private TextView callLogscount;
	private TextView left;
	private TextView right;
	private TextView location;
	private LinearLayout calllog_dial; //拨打
	/**
	 * Set only by the two-argument constructor.
	 */
	private Handler handler;
	private Context mContext;
	/**
	 * Chooses which of the default head drawables a row shows.
	 */
	private Random mRandom;
	
	
	/**
	 * Inflates the row layout into this view, then binds the children, so initView must run after
	 * inflation.
	 */
	public CallLogItemView_(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dial_record_item_, this);
		initView();
	}

	public CallLogItemView_(Context context, Handler handler) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dial_record_item_, this);
		this.handler = handler;
		initView();
	}

	private void initView() {
		callLogHeadImageView = (ImageView) findViewById(R.id.calllog_headImage);
		callLogTypeImageView = (ImageView) findViewById(R.id.dial_record_type);
		nameTextView = (TextView) findViewById(R.id.dial_record_name);
		callLogDateTextView = (TextView) findViewById(R.id.dial_record_date);
		relative = (LinearLayout) findViewById(R.id.calllog_item_relative);
		dialtips = (TextView) findViewById(R.id.dial_record_tips);
		callLogscount = (TextView) findViewById(R.id.callLogs_count);
		left = (TextView) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);
		calllog_dial = (LinearLayout) findViewById(R.id.calllog_dial);
		location = (TextView) findViewById(R.id.location);
		
		mRandom = new Random();
		
		// These three targets share onClick, which branches on the view id.
		relative.setOnClickListener(this);
		calllog_dial.setOnClickListener(this);
		callLogHeadImageView.setOnClickListener(this);
	}

	/**
	 * @param count  分组个数
	 */
	@SuppressWarnings("deprecation")
	public void setGroupValue(Cursor cursor,int count) {
		LogUtils.debug(TAG, "[setGroupValue]");
		// All displayed fields come from the group's first row, read before the loop moves the
		// cursor.
		cursorToCallLog(cursor);
		// onClick reads the record back from these tags.
		relative.setTag(callLogs);
		calllog_dial.setTag(callLogs);
		if(!TextUtils.isEmpty(callLogs.getPerson()))
			nameTextView.setText(callLogs.getPerson());
		else
			nameTextView.setText(AndroidUtils.deleteHead(callLogs.getAddress()));
		setCallType(callLogs.getType());
		// The number is kept as a tag so that LoadNumCount writes only to a view still showing
		// that number.
		callLogscount.setTag(callLogs.getAddress());
		callLogDateTextView.setText(displayTime(callLogs.getDate()));
		// Cleared so that a reused row never keeps the ids of its previous group.
		deleteIds = "";
		// Any count of 1 or less takes the single-id branch. Visibility tests only == 1, so a
		// count of 0 still shows the count text "0".
		if(count > 1) {
			for (int i = 0; i < count; i++) {
				deleteIds += "'" + cursor.getLong(0) + "'" + ",";
				cursor.moveToNext();
			}
			// Drops the trailing comma left by the loop.
			if(deleteIds.endsWith(",")) {
				deleteIds = deleteIds.substring(0, deleteIds.length()-1);
			}
		}else {
			deleteIds = "'" + cursor.getLong(0) + "'";
		}
		if (count == 1) {
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
			callLogscount.setVisibility(View.INVISIBLE);
		} else {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			callLogscount.setVisibility(View.VISIBLE);
			callLogscount.setText("" + count);
		}
		
		//更新头像信息
		location.setText("");
		setHeadImage(callLogs.getAddress());
	}
	
	
	/**
	 * Same rule as the detail screen: HH:mm:ss for today, the yesterday string for up to 86400
	 * seconds before today's start, and yyyy-MM-dd before that.
	 */
	public String displayTime(long _time) {
		SimpleDateFormat mh = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm:ss");
		long now = System.currentTimeMillis();
		// Start of the current day in the default zone. last is the number of seconds _time lies
		// before it; for a call 2 hours before midnight, last is 7200, which reads as yesterday.
		long today = now - (now + TimeZone.getDefault().getOffset(now)) % DateUtils.DAY_IN_MILLIS;
		long last = (today - _time) / 1000;
		String timeStr = "";
		if (last <= 0) {
			timeStr = hm.format(_time);
		} else if (last > 0 && last <= 86400) {
			timeStr = getResources().getString(R.string.yesterday);
		} else {
			timeStr = mh.format(_time);
		}
		return timeStr;
	}

	/**
	 * Cursor封装为CallLogs
	 * @param cursor
	 */
	private synchronized void cursorToCallLog(Cursor cursor) {
		if (callLogs == null) {
			callLogs = new CallLogs();
		}
		callLogs.setAddress(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
		callLogs.setDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
		callLogs.setDuration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
		callLogs.setId(cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID)));
		callLogs.setPerson(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
		callLogs.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
	}

	/**
	 * 设置通话类型图标及提示
	 * @param type 
	 */
	private void setCallType(int type) {
		switch (type) {
		case 1:
			callLogTypeImageView.setImageResource(R.drawable.calllog_incoming);
			dialtips.setText(getResources().getStringArray(R.array.call_log_titles)[0]);
			break;
		case 2:
			callLogTypeImageView.setImageResource(R.drawable.calllog_outgoing);
			dialtips.setText(getResources().getStringArray(R.array.call_log_titles)[1]);
			break;
		case 3:
			callLogTypeImageView.setImageResource(R.drawable.calllog_miss);
			dialtips.setText(getResources().getStringArray(R.array.call_log_titles)[2]);
			break;
		default:
			callLogTypeImageView.setImageResource(R.drawable.calllog_incoming);
			dialtips.setText(getResources().getStringArray(R.array.call_log_titles)[0]);
			break;

		}
	}

	/**
	 * 设置头像，有服务器头像则加载，否则显示随机默认头像
	 * @param phone
	 */
	private void setHeadImage(String phone) {
		// A new random head1 to head4 is picked on each bind. It is used for the fallback display
		// and is also passed to the download task.
		int id = getDrawableId(getContext(), "head" + (mRandom.nextInt(4)+1));
		// The row keeps the key of the number it shows, so a late download for another number is dropped.
		final String headKey = "" + ("" + AndroidUtils.formatNum(phone)).hashCode();
		callLogHeadImageView.setTag(headKey);
		// The default avatar is used when the number is missing from the location map or its image
		// name is empty.
		if (!BootApp.getMapLocations().containsKey(AndroidUtils.formatNum(phone))
				|| TextUtils.isEmpty(((LocationInfoModel) BootApp.getMapLocations().get(AndroidUtils.formatNum(phone))).getImage())) {
			callLogHeadImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
			return;
		}
		// The cache key is the hash of the formatted number, the same value as headKey.
		if (BitmapCache.getInstance().getBitmap("" + ("" + AndroidUtils.formatNum(phone)).hashCode()) != null) {
			callLogHeadImageView.setImageBitmap(BitmapCache.getInstance().getBitmap(
					"" + ("" + AndroidUtils.formatNum(phone)).hashCode()));
		} else {
			// The download URL is the server base plus "/uploads/" plus the image name from the
			// location entry.
			String downLoad_pic = Constants.getBaseUrl(getContext()) + "/uploads/"
					+ ((LocationInfoModel) BootApp.getMapLocations().get(AndroidUtils.formatNum(phone))).getImage();
			AsyTaskLogic.getInstance().addTask(
					new ServerPicHeadTask(getContext(), "" + AndroidUtils.formatNum(phone).hashCode(), downLoad_pic, new Handler() {
						public void handleMessage(Message msg) {
							if (headKey.equals(callLogHeadImageView.getTag())) {
								updateHead.handleMessage(msg);
							}
						}
					}, null, id), null);
		}
	}

	/**
	 * Only what == 0 is handled; it shows the bitmap carried in obj.
	 */
	protected Handler updateHead = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				callLogHeadImageView.setImageBitmap((Bitmap) msg.obj);
				break;
			}
		};
	};

	/**
	 * 获取Drawable Id
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getDrawableId(Context context, String name) {
		// getIdentifier returns 0 when no drawable of that name exists in the package.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			if (id == R.id.calllog_headImage) {
				// 点击头像不做处理
			} else if (id == R.id.calllog_item_relative) {
				// Rows hosted by any other kind of context ignore the tap.
				if (getContext() instanceof DialActivity) {
					((DialActivity) getContext()).setValue(((CallLogs)relative.getTag()).getAddress());
				}
			} else if (id == R.id.calllog_dial) {
				CallLogs mCallLogs = (CallLogs)v.getTag();
				// -1 is passed because this row never looks up a contact id.
				DialLogic.getInstance().dial(getContext(), mCallLogs.getAddress(), mCallLogs.getPerson(), -1);
			}
		} catch (Exception e) {
			// Errors from a click are written through ErrorLogic instead of propagating.
			ErrorLogic.getInstance().writeError(getContext(), e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the ids collected by the most recent setGroupValue; as on the detail screen, OK sits
	 * on the negative slot.
	 */
	public void showDeleteDialog() {
		MDialog.Builder dialog = new MDialog.Builder(getContext());
		dialog.setTitle("提示");
		dialog.setMessage("该记录将被删除！");
		dialog.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// From API 11 onward, execute() runs tasks one at a time, so the thread pool keeps
				// the delete from waiting behind other queued tasks.
				if (Build.VERSION.SDK_INT > 10) {
					new DeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deleteIds);
				} else {
					new DeleteTask().execute(deleteIds);
				}

			}
		}).create().show();
	}

	/**
	 * Counts the logs for a number off the main thread and shows the count only if the target
	 * view's tag still equals that number. The view must carry a non-null tag.
	 */
	class LoadNumCount extends AsyncTask<Object, Object, Integer> {
		
		private String number;
		private TextView mTextView;

		public LoadNumCount(TextView mTextView, String number) {
			this.mTextView = mTextView;
			this.number = number;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			Integer integer ;
			try {
				integer = OringinalDBOperator.queryCallLogCount(mContext, "number = " + DatabaseUtils.sqlEscapeString(String.valueOf(number)));
			} catch (Exception e) {
				e.printStackTrace();
				// A failed query is shown as 0.
				integer = 0;
			}
			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(mTextView.getTag().toString().equals(number))
				mTextView.setText("" + result);
		}
	}

	/**
	 * ids[0] is the quoted comma list from setGroupValue; the task succeeds when at least one row
	 * is deleted.
	 */
	class DeleteTask extends AsyncTask<String, Object, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator is shown with no anchor view.
			LoadingProgress.showLoading(getContext(),null);
			
		}

		@Override
		protected Boolean doInBackground(String... ids) {
			Boolean b;
			try {
				b = OringinalDBOperator.delCallLogByIds(getContext(), ids[0]) > 0 ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
				b = false;

			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			LoadingProgress.dismissLoading();
			if(result) {
				Toast.makeText(getContext(), "记录删除成功!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "记录删除失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
