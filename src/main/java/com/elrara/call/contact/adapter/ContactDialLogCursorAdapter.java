/*
 * Fills call-log list rows for one contact: newView creates a CallLogItemView_, and bindView reads
 * cursor columns 1 (number), 5 (type) and 4 (time in milliseconds), turning that time into a day
 * label through displayDate and an HH:mm time through displayTime.
 */
package com.elrara.call.contact.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.call.contact.widget.CallLogItemView_;
import com.elrara.call.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ContactDialLogCursorAdapter extends CursorAdapter {

	

	public ContactDialLogCursorAdapter(Context context, Cursor c,
			boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (view != null) {
			try {
				//view, number, type, date,time
				((CallLogItemView_) view).setValue(cursor.getString(1),cursor.getInt(5),displayDate(context, cursor.getLong(4)),String.valueOf(displayTime(context, cursor.getLong(4))));
			} catch (ParseException e) {
				// If parsing the 12-30 boundary strings fails, the row still shows number and
				// type, but with an empty day label and the time fixed to 00:00.
				e.printStackTrace();
				((CallLogItemView_) view).setValue(cursor.getString(1),cursor.getInt(5),"","00:00");
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return new CallLogItemView_(context);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static  String displayDate(Context context, long date) throws ParseException {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The month-day format is used only for times strictly between local midnight of 12-30
		// last year and 12-30 this year; anything at or outside those two bounds is shown with the
		// year too.
		String str = (year - 1) + "-12-30";
		String str2 = year + "-12-30";
		SimpleDateFormat sdf = null;
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		if (myFormatter.parse(str).getTime() < date
				&& date < myFormatter.parse(str2).getTime()) {
			sdf = new SimpleDateFormat("MM-dd");
		}else{
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		
		long system = System.currentTimeMillis();
		// Cuts the time down to the start of the current day, so the day boundary is local
		// midnight.
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(system);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long currentTime = today.getTimeInMillis();
		// sub is the number of seconds from date back to the start of today. A call at 23:00
		// yesterday gives sub = 3600 and reads as yesterday; a call any time today, or later,
		// gives sub <= 0 and reads as today.
		long sub = (currentTime - date) / 1000;
		String str3 ="";
		if(sub<=0){
			 str3 = context.getString(R.string.today);
		}else if (sub > 0 && sub <= 24 * 60 * 60) {
			 str3 = context.getString(R.string.yesterday);
		} else {

			 str3 = sdf.format(date);
		}
		return str3;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static  String displayTime(Context context, long date) throws ParseException {
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
	    return time.format(date);
	}

}
