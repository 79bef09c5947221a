/*
 * Adapts a contact search cursor to PriGroupPersonItemView rows, binding with setDialValue when
 * the type is "dial" and with setValue otherwise, and passing the lowercased search input to each
 * row. Every cursor swap also reports the new row count, 0 for a null cursor, to an optional
 * handler as a SHOW_SEARCH_RESULT message.
 */
package com.elrara.call.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.contact.widget.PriGroupPersonItemView;
import com.elrara.call.ui.R;

public class CursorSearhAdapter extends CursorAdapter{

	private Context mContext;
	private String type;
	private String input ;
	private Bitmap defaultBitmap;
	private Handler mResultHandler ;
	public static final int SHOW_SEARCH_RESULT = 5;
	public CursorSearhAdapter(Context context,Cursor cursor,String type) {
		super(context, cursor);
		mContext= context;
		this.type  =type;
		// One default head bitmap is decoded here and shared by every row view this adapter
		// creates.
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contact_detail_head,AndroidUtils.mOptions);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if(view !=null){
			if(type.equals("dial")){
				((PriGroupPersonItemView)view).setDialValue(cursor,input);
			}else{
				((PriGroupPersonItemView)view).setValue(cursor,type,input);
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		return new PriGroupPersonItemView(mContext,defaultBitmap);
	}
	public void changeCursor(Cursor mCursor, String input) {
		// The input is stored before the cursor is swapped so that the rows bound by the swap
		// already see the new input.
		this.input = input;
		if (!TextUtils.isEmpty(this.input))
			this.input = this.input.toLowerCase();
		changeCursor(mCursor);
		
	}
	
	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		
		if (mResultHandler != null) {
            mResultHandler.sendMessage(mResultHandler.obtainMessage(
                    SHOW_SEARCH_RESULT,
                    cursor == null ? 0 : cursor.getCount()));
        }
	}
	/**
	 * Updates the input without swapping the cursor or notifying, so rows pick it up only on their
	 * next bind.
	 */
	public void changeString(String input){
		this.input = input;
		if (!TextUtils.isEmpty(this.input))
			this.input = this.input.toLowerCase();
	}
	public void setResultHandler(Handler mResultHandler) {
		this.mResultHandler = mResultHandler;
	}
}
