/*
 * Pushes a contact's new name and its current phone numbers, or its removal, into
 * OringinalDBOperator.contactList by raw id, issuing every change once with the flag 0 and once
 * with 1; deletion goes 1 then 0.
 */
package com.elrara.call.comm.utils;

import android.content.Context;
import android.util.Log;

import com.elrara.call.comm.manager.contact.DataInfo;
import com.elrara.call.db.OringinalDBOperator;

import java.util.List;

public class ContactUtils {

	public static void modContact(Context context, int rawId,
			String contact_name) {
		OringinalDBOperator.contactList.modifyContactInfoById(rawId,
				contact_name, 0);
		OringinalDBOperator.contactList.modifyContactInfoById(rawId,
				contact_name, 1);
		// The numbers are read back for the raw id after the name updates and turned into one
		// array that both numbers updates share.
		List<DataInfo> numbers = OringinalDBOperator.getAllPhonesInfo(context,
				rawId);
		DataInfo[] numbersStr = numbers.toArray(new DataInfo[] {});
		Log.d("VC", "contact_name" + contact_name);
		Log.d("VC", "rawId" + rawId);
		Log.d("VC", "numbersStr==" + numbersStr.length);
		OringinalDBOperator.contactList.modifyNumbersById(rawId, numbersStr, 0);
		OringinalDBOperator.contactList.modifyNumbersById(rawId, numbersStr, 1);
	}

	public static void delContact(Context context, int rawId) {
		OringinalDBOperator.contactList.destroyContactInfoById(rawId, 1);
		OringinalDBOperator.contactList.destroyContactInfoById(rawId, 0);
	}
}
