/*
 * Checks that a call-log row turns a call type code into its label and left icon, and shows the
 * fourth `setValue` argument as its time text.
 */
package com.elrara.call.contact.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import com.elrara.call.ui.R;

@RunWith(RobolectricTestRunner.class)
public class CallLogItemViewTest {

	@Test
	public void showsTheCallTypeWithItsIcon() {
		CallLogItemView_ view = new CallLogItemView_(RuntimeEnvironment.getApplication(), null);
		TextView type = (TextView) view.findViewById(R.id.type);
		// 2 is the value of `CallLog.Calls.OUTGOING_TYPE`, and "35" should reach the time field
		// unchanged.
		view.setValue("Ann", 2, "12-01", "35");
		assertEquals("Outgoing", type.getText().toString());
		// Index 0 of `getCompoundDrawables` is the left drawable, so a non-null entry means the
		// type icon was set.
		assertNotNull(type.getCompoundDrawables()[0]);
		assertEquals("35", ((TextView) view.findViewById(R.id.time)).getText().toString());
		view.setValue("Ann", 3, "12-01", "0");
		assertEquals("Missed", type.getText().toString());
		// 9 matches none of the call-log type constants, and the label falls back to Incoming.
		view.setValue("Ann", 9, "12-01", "0");
		assertEquals("Incoming", type.getText().toString());
	}
}
