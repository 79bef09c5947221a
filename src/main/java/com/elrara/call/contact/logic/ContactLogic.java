/*
 * Single shared entry point for contact work: it forwards list and search queries to the phone's
 * contact store helper and to a local contact database, and starts the system contact and SMS
 * screens with intents. The instance is created lazily under the class lock. It keeps a weakly
 * held default head bitmap that is decoded again whenever the garbage collector has freed it.
 */
package com.elrara.call.contact.logic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.db.ContactDBControll;
import com.elrara.call.db.OringinalDBOperator;
import com.elrara.call.db.model.Contact;
import com.elrara.call.ui.R;

import java.lang.ref.WeakReference;
import java.util.List;

/*
 * 联系人
 */
public class ContactLogic {
	private static ContactLogic mContactLogic;
	private WeakReference<Bitmap> mWeakReference;

	public static ContactLogic getInstance() {
		synchronized (ContactLogic.class) {
			if (mContactLogic == null) {
				mContactLogic = new ContactLogic();
			}
		}
		return mContactLogic;
	}
	
	public List<Contact> getAllLocalContacts(Context mContext){
		// Both full-list methods run the same static native contact query.
		OringinalDBOperator.getInstance();
		return OringinalDBOperator.queryNativeContactList(mContext);
	}
	
	//获取原生数据库所有联系人
	public List<Contact> getAllOriContacts(Context mContext){
		OringinalDBOperator.getInstance();
		return OringinalDBOperator.queryNativeContactList(mContext);
	}

	public List<Contact> queryContactByValue(Context mContext,String value) {
		List<Contact> contacts = null;
		try {
			// The search value is lowercased first; any failure, including a null value, is
			// printed and yields null instead of a list.
			contacts = ContactDBControll.getInstance().queryContactByValue(mContext, value.toLowerCase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contacts;
	}
	
	public Cursor queryContactByValueCursor(Context mContext,String value){
		// Unlike the list variant, failures here propagate to the caller.
		return ContactDBControll.getInstance().queryContactByValueCursor(mContext, value.toLowerCase());
	}
	
	
	public void addContact(Context mContext) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType("vnd.android.cursor.dir/person");
		// Each setType replaces the previous type, so the insert intent carries only the
		// raw_contact type.
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		mContext.startActivity(intent);
	}
	
	public void editContact(Context mContext, String lookupkey, int contactId) {
		Uri personUri = ContactsContract.Contacts.getLookupUri(contactId,
				lookupkey);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_EDIT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("vnd.android.cursor.item/person");
		intent.setType("vnd.android.cursor.item/contact");
		intent.setType("vnd.android.cursor.item/raw_contact");
		// setData clears the type set above, so the editor is chosen from the lookup URI built
		// from the id and the lookup key.
		intent.setData(personUri);
		mContext.startActivity(intent);
	}
	
	public void inviteMsg(Context mContext,String phone){
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		// The message body is the share text stored in preferences; the new-task flag allows
		// starting the SMS screen from a non-activity context.
		mIntent.putExtra("sms_body", DomicallPreference.getShare(mContext));
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(mIntent);
	}
	
	public Bitmap getDefaultContactHead(Context mContext) {
		
		if (mWeakReference == null || mWeakReference.get() == null) {
			mWeakReference = new WeakReference<Bitmap>(
					BitmapFactory.decodeResource(mContext.getResources(),
							R.drawable.contact_detail_head,
							AndroidUtils.mOptions));
		}
		return mWeakReference.get();
	}

}
