/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's chat manager (what EMClient.chatManager()
 * returns). The real SDK can't be had; this is the app's own small replacement, holding only what
 * the app calls plus deliverReceivedMessages, the way in for an incoming message.
 *
 * There is no IM server: a send "uploads" image and voice files by giving them a remote URL and a
 * secret (no file server is behind the URL) and succeeds; nothing is passed on to the peer.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	/** Error codes given to EMCallBack.onError by sendMessage. */
	static final int ERROR_NOT_LOGGEDIN = 201;
	static final int ERROR_FILE_NOT_FOUND = 401;

	/** Base of the remote URLs the stand-in "upload" hands out. */
	private static final String FILE_BASE = "http://127.0.0.1/chatfiles/";

	private final EMClient mClient;
	private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<EMMessageListener>();

	EMChatManager(EMClient client) {
		mClient = client;
	}

	/**
	 * Returns at once; the outcome goes to the message's status callback from the main looper
	 * (or at setMessageStatusCallback, if that comes later). Fails with 201 when nobody is logged
	 * in and with 401 when an image or voice file doesn't exist.
	 */
	public void sendMessage(final EMMessage message) {
		if (message == null) {
			return;
		}
		message.setInProgress();
		if (message.getFrom() == null) {
			message.setFrom(mClient.getCurrentUser());
		}
		mClient.post(new Runnable() {

			@Override
			public void run() {
				if (!mClient.isLoggedInBefore()) {
					message.finishSend(ERROR_NOT_LOGGEDIN, "not logged in");
				} else if (!upload(message, true)) {
					message.finishSend(ERROR_FILE_NOT_FOUND, "file not found");
				} else {
					message.finishSend(0, null);
				}
			}
		});
	}

	public void addMessageListener(EMMessageListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeMessageListener(EMMessageListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * For tests and the start: hands messages to every registered listener's onMessageReceived,
	 * as if the IM server had delivered them. Build them with the EMMessage.create*SendMessage
	 * factories, setFrom(sender) and setAttribute(...) ("list" as JSON array text); here each one
	 * becomes a RECEIVE message addressed to the logged-in user, and image and voice files get their
	 * remote URLs (whether or not the file exists). Listeners are called on the calling thread,
	 * before this returns.
	 */
	public void deliverReceivedMessages(List<EMMessage> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		for (EMMessage message : messages) {
			message.setDirect(EMMessage.Direct.RECEIVE);
			if (message.getTo() == null) {
				message.setTo(mClient.getCurrentUser());
			}
			upload(message, false);
		}
		List<EMMessage> received = new ArrayList<EMMessage>(messages);
		for (EMMessageListener listener : mListeners) {
			listener.onMessageReceived(received);
		}
	}

	/**
	 * Gives an image or voice body its remote URL and secret. With needFile, a missing local file
	 * fails the upload. Text always succeeds.
	 */
	private boolean upload(EMMessage message, boolean needFile) {
		EMMessageBody body = message.getBody();
		if (body instanceof EMImageMessageBody) {
			EMImageMessageBody image = (EMImageMessageBody) body;
			if (image.getRemoteUrl() != null) {
				return true;
			}
			String name = fileName(image.getLocalPath());
			if (needFile && !exists(image.getLocalPath())) {
				return false;
			}
			String dir = FILE_BASE + message.getMsgId() + "/";
			image.setRemote(dir + name, dir + "thumb_" + name, newSecret());
		} else if (body instanceof EMVoiceMessageBody) {
			EMVoiceMessageBody voice = (EMVoiceMessageBody) body;
			if (voice.getRemoteUrl() != null) {
				return true;
			}
			String name = fileName(voice.getLocalPath());
			if (needFile && !exists(voice.getLocalPath())) {
				return false;
			}
			voice.setRemote(FILE_BASE + message.getMsgId() + "/" + name, newSecret());
		}
		return true;
	}

	private static boolean exists(String path) {
		return path != null && path.length() > 0 && new File(path).isFile();
	}

	private static String fileName(String path) {
		if (path == null || path.length() == 0) {
			return "file";
		}
		String name = new File(path).getName();
		return name.length() == 0 ? "file" : name;
	}

	private static String newSecret() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
