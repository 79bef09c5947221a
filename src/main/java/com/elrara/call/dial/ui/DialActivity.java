/*
 * Each change to the input runs search: an empty input shows the call-log list, anything else
 * shows contacts from DialLogic. mDialHandler handles, on the main thread, the search adapter's
 * result count and the call-log change notice. The call log is copied with each number's calls
 * made consecutive, then split into runs, one list row per run.
 */
package com.elrara.call.dial.ui;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elrara.call.comm.manager.BaseCacheManager;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.contact.adapter.CursorSearhAdapter;
import com.elrara.call.dial.logic.DialCacheManager;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.dial.widget.CallLogItemView_;
import com.elrara.call.ui.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dial tab: the keypad, the contacts whose number or pinyin keys match what is typed, and
 * otherwise the call log with the calls of one number in a row.
 */
public class DialActivity extends BaseActivity implements View.OnClickListener, BaseCacheManager.CacheManagerListener {

	/**
	 * KEYS and KEY_TEXT are matched by index: the button at KEYS[i] types KEY_TEXT.charAt(i), so
	 * key_star at index 10 types '*'; reordering one without the other types the wrong characters.
	 */
	private static final int[] KEYS = { R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four,
			R.id.key_five, R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine, R.id.key_star, R.id.key_sharp };
	private static final String KEY_TEXT = "0123456789*#";
	/**
	 * Handled in the same switch as CursorSearhAdapter.SHOW_SEARCH_RESULT, so the two values must
	 * differ.
	 */
	private static final int CALLLOG_CHANGED = 1;

	private EditText mInput;
	private ListView mContactList;
	private View mNoResult;
	private ListView mRecordList;
	private CursorSearhAdapter mSearchAdapter;
	private CallLogAdapter mCallLogAdapter;

	/**
	 * Created with the activity on the main thread, so messages sent from onCacheNotify are
	 * handled there.
	 */
	private Handler mDialHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CursorSearhAdapter.SHOW_SEARCH_RESULT:
				// The cleared search reports 0 too; the call log shows then, not the no-result line.
				mNoResult.setVisibility((Integer) msg.obj == 0 && mInput.length() > 0 ? View.VISIBLE : View.GONE);
				break;
			case CALLLOG_CHANGED:
				mCallLogAdapter.setCursor(DialLogic.getInstance().queryCallLogAllCursor(DialActivity.this));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial);
		mInput = (EditText) findViewById(R.id.key_input_textedit);
		mContactList = (ListView) findViewById(R.id.dial_contact_list);
		mNoResult = findViewById(R.id.search_no_result);
		mRecordList = (ListView) findViewById(R.id.dial_record_list);
		for (int id : KEYS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.key_delete_imageview).setOnClickListener(this);
		findViewById(R.id.dial).setOnClickListener(this);

		mSearchAdapter = new CursorSearhAdapter(this, null, "dial");
		// Result counts come back on mDialHandler as SHOW_SEARCH_RESULT; the handler reads the
		// count from msg.obj.
		mSearchAdapter.setResultHandler(mDialHandler);
		mContactList.setAdapter(mSearchAdapter);
		mCallLogAdapter = new CallLogAdapter();
		mRecordList.setAdapter(mCallLogAdapter);
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});
		// Registered before the first load; onDestroy unregisters and calls deinit, pairing with
		// the init here.
		DialCacheManager.getInstance().registerCacheManagerListener(this);
		DialCacheManager.getInstance().init(this);
		mCallLogAdapter.setCursor(DialLogic.getInstance().queryCallLogAllCursor(this));
		// A number handed in when the app was opened.
		setValue(getIntent().getStringExtra("mobile"));
	}

	/**
	 * Puts a number into the input, which searches again.
	 */
	public void setValue(String number) {
		// setText triggers afterTextChanged, so a null or empty number still runs search and shows
		// the call log.
		mInput.setText(number == null ? "" : number);
		mInput.setSelection(mInput.length());
	}

	private void search(String value) {
		if (TextUtils.isEmpty(value)) {
			mContactList.setVisibility(View.GONE);
			mNoResult.setVisibility(View.GONE);
			mRecordList.setVisibility(View.VISIBLE);
			mSearchAdapter.changeCursor(null, value);
			return;
		}
		mRecordList.setVisibility(View.GONE);
		mContactList.setVisibility(View.VISIBLE);
		Cursor cursor = null;
		// A failed query is only logged; the adapter then gets a null cursor.
		try {
			cursor = DialLogic.getInstance().queryContactByValueCursor(this, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSearchAdapter.changeCursor(cursor, value);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.key_delete_imageview) {
			int length = mInput.length();
			if (length > 0) {
				mInput.getText().delete(length - 1, length);
			}
		} else if (id == R.id.dial) {
			DialLogic.getInstance().dial(this, AndroidUtils.formatNum(mInput.getText().toString()), null, -1);
		} else {
			// Finds the index of the pressed key; the ids in KEYS are distinct resources, so at
			// most one character is appended.
			for (int i = 0; i < KEYS.length; i++) {
				if (KEYS[i] == id) {
					mInput.getText().append(KEY_TEXT.charAt(i));
				}
			}
		}
	}

	/**
	 * The call log changed: reload it on the main thread.
	 */
	@Override
	public void onCacheNotify() {
		// Only posts CALLLOG_CHANGED; the query and the adapter update run when mDialHandler
		// handles it.
		mDialHandler.sendEmptyMessage(CALLLOG_CHANGED);
	}

	@Override
	protected void onDestroy() {
		DialCacheManager.getInstance().unRegisterCacheManagerListener(this);
		DialCacheManager.getInstance().deinit();
		mCallLogAdapter.setCursor(null);
		mSearchAdapter.changeCursor(null);
		super.onDestroy();
	}

	/**
	 * One row for each number, newest first, with all the calls of that number.
	 */
	private class CallLogAdapter extends BaseAdapter {
		/**
		 * The cursor made by byNumber; getView moves it to the first row of a group.
		 */
		private Cursor mCursor;
		/** first cursor position and size of each number's run */
		private List<int[]> mGroups = new ArrayList<int[]>();

		/**
		 * Example: regrouped rows with numbers A, A, B give groups {0, 2} and {2, 1}, so two list
		 * rows. Since byNumber puts each number's calls together, a number never starts two
		 * groups, except that each row with a null number starts its own.
		 */
		void setCursor(Cursor cursor) {
			AndroidUtils.closeCursor(mCursor);
			mCursor = cursor == null ? null : byNumber(cursor);
			mGroups.clear();
			if (mCursor != null && mCursor.moveToFirst()) {
				String last = null;
				do {
					String number = mCursor.getString(1);
					if (last != null && last.equals(number)) {
						mGroups.get(mGroups.size() - 1)[1]++;
					} else {
						mGroups.add(new int[] { mCursor.getPosition(), 1 });
					}
					last = number;
				} while (mCursor.moveToNext());
			}
			notifyDataSetChanged();
		}

		/**
		 * The rows in date order, the calls of one number moved together, since setGroupValue
		 * reads a group as consecutive rows.
		 */
		private Cursor byNumber(Cursor cursor) {
			// Insertion order keeps numbers in the order of their first row: rows A, B, A come out
			// as A, A, B.
			Map<String, List<Object[]>> numbers = new LinkedHashMap<String, List<Object[]>>();
			// Reads on from the cursor's current position, so it must be passed unread, as the
			// query returns it.
			while (cursor.moveToNext()) {
				// Six columns are copied by index with these types, and the MatrixCursor reuses
				// the source's column names, so the query must return exactly six columns in this
				// order; any other count makes addRow throw.
				Object[] row = { cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
						cursor.getInt(4), cursor.getLong(5) };
				if (!numbers.containsKey(row[1])) {
					numbers.put((String) row[1], new ArrayList<Object[]>());
				}
				numbers.get(row[1]).add(row);
			}
			MatrixCursor rows = new MatrixCursor(cursor.getColumnNames());
			AndroidUtils.closeCursor(cursor);
			for (List<Object[]> calls : numbers.values()) {
				for (Object[] row : calls) {
					rows.addRow(row);
				}
			}
			return rows;
		}

		@Override
		public int getCount() {
			return mGroups.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row may have shown another number, so the long-press listener is set
			// again each time and captures this view.
			final CallLogItemView_ view = convertView == null ? new CallLogItemView_(DialActivity.this, mDialHandler)
					: (CallLogItemView_) convertView;
			// A long press on the row asks to delete the calls of its number.
			view.findViewById(R.id.calllog_item_relative).setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					view.showDeleteDialog();
					return true;
				}
			});
			int[] group = mGroups.get(position);
			// setGroupValue starts at the group's first row and is told how many consecutive rows
			// belong to it.
			mCursor.moveToPosition(group[0]);
			view.setGroupValue(mCursor, group[1]);
			return view;
		}
	}
}
