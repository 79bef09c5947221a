/*
 * Shows one contact received as the serializable "contact" extra: its head picture, name, phone
 * number and the call log for that number, with buttons to share, search, dial and edit.
 * LoadContact fetches the picture and the call-log cursor on a background thread and applies them
 * in onPostExecute. The screen listens to the contact cache. Each notification goes through
 * mHandler, which closes the screen if the contact's raw id is gone and otherwise reloads the name
 * and runs LoadContact again. The listener is removed and the cursor closed in onDestroy.
 */
package com.elrara.call.contact.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.manager.BaseCacheManager;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.contact.adapter.ContactDialLogCursorAdapter;
import com.elrara.call.contact.logic.ContactCacheManager;
import com.elrara.call.contact.logic.ContactLogic;
import com.elrara.call.contact.widget.ContactNumDetail;
import com.elrara.call.db.OringinalDBOperator;
import com.elrara.call.db.model.CallLogs;
import com.elrara.call.db.model.Contact;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.dial.ui.DialDetailActivity;
import com.elrara.call.imagecache.BitmapCache;
import com.elrara.call.ui.R;

import java.util.List;

public class ContactDetailActivity extends BaseActivity implements
		BaseCacheManager.CacheManagerListener {

	private static final int CONTACT_NOTIFY = 1;

	private ImageView head;
	private TextView name;
	private ListView dial_list;

	private ContactNumDetail mContactNumDetail;
	private Contact mContact;
	private Cursor mCursor;
	private ContactDialLogCursorAdapter mcAdapter;
	private Bitmap mBitmap = null;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views and call finish whatever thread sent the notification.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CONTACT_NOTIFY:
				try {
					List<Integer> lists = OringinalDBOperator.queryAllRawId(ContactDetailActivity.this);
					// A raw id missing from the local database means the contact was deleted. The
					// screen then says so and closes; otherwise it reloads. No list at all means
					// the phone holds no contact any more.
					if (lists == null || !lists.contains(mContact.id)) {
						// The duration 1 is Toast.LENGTH_LONG.
						Toast.makeText(
								ContactDetailActivity.this,
								getResources()
										.getString(R.string.contact_del_succ),
								1).show();
						finish();
					} else {
						loadContact();
					}
				} catch (Exception e) {
					// Query errors are only printed; the screen stays as it is.
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_detail);

		head = (ImageView) findViewById(R.id.contact_head);
		name = (TextView) findViewById(R.id.contact_name);
		mContactNumDetail = (ContactNumDetail) findViewById(R.id.numdetail);

		mContact = (Contact) getIntent().getSerializableExtra("contact");

		// Without the extra nothing is loaded and no listener is registered, which leaves the
		// screen empty.
		if (null != mContact) {
			name.setText(mContact.name);
			dial_list = (ListView) findViewById(R.id.dial_list);
			// The adapter starts without a cursor and without auto-requery; LoadContact supplies
			// the cursor.
			mcAdapter = new ContactDialLogCursorAdapter(this, null, false);

			ContactCacheManager.getInstance().registerCacheManagerListener(this);
			dial_list.setAdapter(mcAdapter);
			new LoadContact().execute();
		}
	}

	/*
	 * 重新加载数据
	 */
	private void loadContact() {
		// The name is re-read synchronously on the main thread before the background reload
		// starts.
		try {
			name.setText(OringinalDBOperator.queryNameByContactId(this, mContact.id
					+ ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new LoadContact().execute();
	}

	public void share(View v) {

		Uri smsToUri = Uri.parse("smsto:" + mContact.getPhone());
		Intent mIntent = new Intent(
				android.content.Intent.ACTION_SENDTO, smsToUri);
		// An empty stored share URL is replaced by one built from R.string.ip, the share path, the
		// agent and the account number; the SMS body is the share text, a space, then that URL.
		StringBuffer url = new StringBuffer(DomicallPreference.getShareUrl(this));
		if (TextUtils.isEmpty(url.toString())) {
			url.append(getResources().getString(R.string.ip));
			url.append("/portal/share.action?agent=");
			url.append(DomicallPreference.getAgent(this));
			url.append("&account=" + DomicallPreference.getNum(this));
		}
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra(
				"sms_body",
				new StringBuilder(String.valueOf(DomicallPreference.getShare(this)))
						.append(" ").append(url.toString()).toString());
		startActivity(mIntent);
	}

	public void search(View v) {
		// Opens the dial detail screen for this contact's number and name, passed as a CallLogs
		// under the "dial" key.
		CallLogs mCallLog = new CallLogs();
		mCallLog.setAddress(mContact.getPhone());
		mCallLog.setPerson(mContact.getName());
		Intent intent = new Intent(this, DialDetailActivity.class);
		intent.putExtra("dial", mCallLog);
		startActivity(intent);
	}

	public void back(View v) {
		finish();
	}

	public void edit(View v) {
		ContactLogic.getInstance().editContact(this, mContact.lookupkey, mContact.getId());
	}

	@SuppressWarnings("unused")
	private void showDelDialog() {
		MDialog.Builder dialog = new MDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.dialog_tips));
		dialog.setMessage(getResources().getString(
				R.string.dialog_delete_contact));
		// The negative button, labelled ok, starts the deletion; the positive button, labelled
		// cancel, only closes the dialog.
		dialog.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new DelContact().execute();
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Deletes the contact in the background behind a loading indicator, and deletion errors are
	 * printed. The screen is not closed here, only by a later cache notification that finds the
	 * raw id gone.
	 */
	class DelContact extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingProgress.showLoading(ContactDetailActivity.this, name);
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				OringinalDBOperator.delContactById(ContactDetailActivity.this, mContact.id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			LoadingProgress.dismissLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter holds the same cursor, and unregistering stops cache notifications from
		// reaching a destroyed screen.
		AndroidUtils.closeCursor(mCursor);
		ContactCacheManager.getInstance().unRegisterCacheManagerListener(this);
	}

	@Override
	public void onCacheNotify() {
		mHandler.sendEmptyMessage(CONTACT_NOTIFY);
	}

	public void dial(View v) {
		DialLogic.getInstance().dial(this, AndroidUtils.formatNum(mContact.getPhone()),
				mContact.getName(),mContact.getId());
	}

	class LoadContact extends AsyncTask<Object, Object, Object[]> {
		@Override
		protected Object[] doInBackground(Object... params) {
			// Slot 0 carries the bitmap and slot 2 the call-log cursor for onPostExecute.
			Object[] object = new Object[3];
			try {
				// Cache keys are the decimal string of photoId.hashCode(); a contact without a
				// photo has no photoId and gets the default head.
				if (mContact.photoId != null && BitmapCache.getInstance().contains(
						"" + mContact.photoId.hashCode())) {
					mBitmap = BitmapCache.getInstance().getBitmap(
							mContact.photoId.hashCode() + "");
				} else {
					mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_detail_head);
				}
				object[0] = mBitmap;
				// sqlEscapeString quotes the phone number so it is matched as a single string
				// literal in the selection.
				mCursor = OringinalDBOperator.queryCallLogDetailList_(ContactDetailActivity.this, "number = " + DatabaseUtils.sqlEscapeString(mContact.getPhone()));
				object[2] = mCursor;
			} catch (Exception e) {
				// On failure slot 2 stays null, so onPostExecute empties the list, and the default
				// head is shown.
				e.printStackTrace();
				mBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.contact_detail_head);
			}
			object[0] = mBitmap;
			return object;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			super.onPostExecute(result);
			// Only the picture is skipped while the activity is finishing; the number and the list
			// are still updated.
			if (result[0] != null && !isFinishing()) {
				head.setImageBitmap((Bitmap) result[0]);
			}
			mContactNumDetail.setValue("", AndroidUtils.formatNum(mContact.getPhone()));
			// CursorAdapter.changeCursor closes the previous cursor, so each reload releases the
			// last query's cursor.
			mcAdapter.changeCursor((Cursor) result[2]);

		}

	}

}
