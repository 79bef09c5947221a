/*
 * Checks, under Robolectric with the shared Host rule, that the NotifyService the logged-in main
 * screen starts stores each received IM message once and notifies about it. loginAndStartService
 * logs in and runs that service, and from gives a message its sender and nick. The one test
 * delivers the same batch twice. It then reads the message table, the notification manager's
 * shadow and the activity the notification's tap starts.
 */
package com.chat.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.chat.db.MsgDBImpl;
import com.elrara.call.Host;
import com.elrara.call.dial.ui.MsgListActivity;
import com.elrara.call.main.ui.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();

	/** The logged-in start: MainActivity's IM login starts NotifyService, which the host then runs. */
	private void loginAndStartService(String num) throws Exception {
		Host.loggedIn(num);
		host.service(NotifyService.class, NotifyService.REGISTER_MESSGE_LISTENER);
	}

	/**
	 * The "nick" attribute is what the ticker text shows, so the expected text below carries
	 * "Bob".
	 */
	private static EMMessage from(String sender, EMMessage message) {
		message.setFrom(sender);
		message.setAttribute("nick", "Bob");
		return message;
	}

	@Test
	public void receivedMessagesAreStoredOnceAndNotified() throws Exception {
		loginAndStartService("13800000011");
		List<EMMessage> messages = Arrays.asList(
				from("13900000012", EMMessage.createTxtSendMessage("hello", "13800000011")),
				from("13900000012", EMMessage.createImageSendMessage("/sdcard/a.jpg", true, "13800000011")),
				from("13900000012", EMMessage.createVoiceSendMessage("/sdcard/v.amr", 7, "13800000011")));
		// The same three messages are delivered twice, and Host.idle(3) gives the main looper 3 ×
		// 100 ms after each delivery.
		EMClient.getInstance().chatManager().deliverReceivedMessages(messages);
		Host.idle(3);
		EMClient.getInstance().chatManager().deliverReceivedMessages(messages);
		Host.idle(3);

		Cursor cursor = MsgDBImpl.getInstance(app).getMsgOne("13900000012");
		// Six deliveries leave three rows, because the second batch repeats the first batch's
		// message ids.
		assertEquals("a repeated id is skipped", 3, cursor.getCount());
		int[] types = new int[3];
		while (cursor.moveToNext()) {
			// The cursor position indexes the array, so the types come out in the cursor's row
			// order.
			types[cursor.getPosition()] = cursor.getInt(cursor.getColumnIndex("type"));
		}
		cursor.close();
		assertEquals("[12, 2, 3]", Arrays.toString(types));

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(NotifyReceiver.MSG_RECEIVER_NOTIFY);
		assertNotNull("NotifyReceiver showed the message", notification);
		// The ticker belongs to the last message delivered, the voice one.
		assertEquals("the last one, with its sender's nick", "New message from Bob 语音", notification.tickerText.toString());

		// the tap opens the message list
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// The loop above empties the queue of started activities, so the Intent read next is the
		// one the tap's PendingIntent starts.
		notification.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(MsgListActivity.class.getName(), tapped.getComponent().getClassName());
		assertEquals("13900000012", tapped.getStringExtra("account"));
		// The message list is built from the tapped Intent, and it must not finish as soon as it
		// is set up.
		assertFalse(Robolectric.buildActivity(MsgListActivity.class, tapped).setup().get().isFinishing());
	}
}
