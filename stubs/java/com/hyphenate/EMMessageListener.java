/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.EMMessageListener. The real SDK
 * can't be had; this is the app's own small replacement, holding only what the app calls.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Registered through EMClient.getInstance().chatManager().addMessageListener. In this stand-in
 * only onMessageReceived is ever called (by EMChatManager.deliverReceivedMessages).
 */
public interface EMMessageListener {

	void onMessageReceived(List<EMMessage> messages);

	void onCmdMessageReceived(List<EMMessage> messages);

	void onMessageReadAckReceived(List<EMMessage> messages);

	void onMessageDeliveryAckReceived(List<EMMessage> messages);

	void onMessageChanged(EMMessage message, Object change);
}
