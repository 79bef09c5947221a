package com.elrara.call.member.logic;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Start and end date fields of a record search (yyyy-MM-dd, the form the server takes as
 * beginDate/endDate). The fields open a date picker instead of the keyboard. The end date starts
 * as today; the start date as the first day of this month for call records (type 0) and one month
 * back for pay and prize records (types 1 and 2).
 */
public class TwoDateLogic implements View.OnClickListener {
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private Context mContext;
	private EditText mStartTime;
	private EditText mEndTime;
	private int mType;

	public TwoDateLogic(Context mContext, EditText startTime, EditText endTime, int type) {
		this.mContext = mContext;
		this.mStartTime = startTime;
		this.mEndTime = endTime;
		this.mType = type;
		initDefault();
		initPicker(mStartTime);
		initPicker(mEndTime);
	}

	private void initDefault() {
		Calendar calendar = Calendar.getInstance();
		mEndTime.setText(format(calendar.getTime()));
		if (mType == 0) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			calendar.add(Calendar.MONTH, -1);
		}
		mStartTime.setText(format(calendar.getTime()));
	}

	private void initPicker(EditText editText) {
		editText.setFocusable(false);
		editText.setClickable(true);
		editText.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		final EditText editText = (EditText) v;
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(parse(editText.getText().toString()));
		} catch (ParseException e) {
			// 无效日期时从今天开始选
		}
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.set(year, monthOfYear, dayOfMonth);
				editText.setText(format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * True when both dates are set and the start is not after the end; otherwise a toast says why.
	 * Text that is not a yyyy-MM-dd date throws ParseException.
	 */
	public boolean isCanQuery() throws ParseException {
		String start = mStartTime.getText().toString().trim();
		String end = mEndTime.getText().toString().trim();
		if (TextUtils.isEmpty(start)) {
			Toast.makeText(mContext, "请选择开始日期", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(end)) {
			Toast.makeText(mContext, "请选择结束日期", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (parse(start).after(parse(end))) {
			Toast.makeText(mContext, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private static String format(Date date) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
	}

	private static Date parse(String text) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
		sdf.setLenient(false);
		return sdf.parse(text);
	}
}
