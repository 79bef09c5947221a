/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.EMConnectionListener. The real SDK
 * can't be had; this is the app's own small replacement, holding only what the app calls.
 */
package com.hyphenate;

/**
 * Connection state of the IM client. The app reads the codes 206 (logged in on another device)
 * and 207 (account removed) in onDisconnected.
 */
public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
