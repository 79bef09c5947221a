/*
 * Adapts an in-memory list of Contact objects to PriGroupPersonItemView rows for search results,
 * reusing a recycled row view when the list view offers one. Rows bind with setDialValue when type
 * is "dial"; otherwise setValue also receives the letter of the next contact, or an empty string
 * for the last one.
 */
package com.elrara.call.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.contact.widget.PriGroupPersonItemView;
import com.elrara.call.db.model.Contact;
import com.elrara.call.ui.R;

import java.util.List;

public class PersonSearhAdapter extends BaseAdapter{
	
	

	private List<Contact> lists;
	private Context mContext;
	private String type;
	private Bitmap defaultBitmap;
	private String input ;
	
	public PersonSearhAdapter(Context context,String type){
		mContext= context;
		this.type  =type;
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contact_detail_head,AndroidUtils.mOptions);
	}

	@Override
	public int getCount() {
		return lists!=null?lists.size():0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		if (convertView == null) {
			view = new PriGroupPersonItemView(mContext,defaultBitmap);
		} else {
			view = convertView;
		}
		// A position at or past the list size returns a null view instead of a row. With three
		// contacts, position 2 passes "" as the next letter because no position 3 exists.
		if (null != lists&& lists.size() > position) {
			if(!TextUtils.isEmpty(type)){
				if(type.equals("dial")){
					((PriGroupPersonItemView)view).setDialValue(lists.get(position),input);
				}else{
					((PriGroupPersonItemView)view).setValue(lists.get(position),type,input,lists.size()>position+1?lists.get(position+1).letter:"");
				}
			}else{
				((PriGroupPersonItemView)view).setValue(lists.get(position),type,input,lists.size()>position+1?lists.get(position+1).letter:"");
			}
			
		} else {
			view = null;
		}
		return view;
	}

	public List<Contact> getLists() {
		return lists;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the list view keeps showing old
	 * rows until something else triggers a refresh.
	 */
	public void setLists(List<Contact> lists) {
		this.lists = lists;
		
	}
	public void setLists(List<Contact> lists,String input) {
		this.lists = lists;
		this.input = input;
		// A null input becomes empty and anything else is lowercased before the refresh is
		// signalled.
		if(this.input == null)
			this.input = "";
		if (!TextUtils.isEmpty(this.input))
			this.input = this.input.toLowerCase();
		notifyDataSetChanged();
	}

}
