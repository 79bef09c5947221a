/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMMessage. The real SDK can't
 * be had; this is the app's own small replacement, holding only what the app calls.
 *
 * A message is made by one of the create*SendMessage factories. EMChatManager.sendMessage reports
 * its outcome through the status callback later; because the app sets that callback only after
 * sendMessage returns, an outcome that is ready before the callback is set is reported as soon as
 * setMessageStatusCallback is called, exactly once either way.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VOICE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	// Send status
	private static final int STATUS_CREATE = 0;
	private static final int STATUS_INPROGRESS = 1;
	private static final int STATUS_SUCCESS = 2;
	private static final int STATUS_FAIL = 3;

	/** Ids are numbers counted up from the start time in microseconds, unique in the process. */
	private static final AtomicLong ID_COUNTER = new AtomicLong(System.currentTimeMillis() * 1000);

	private final Type mType;
	private final EMMessageBody mBody;
	private final String mMsgId;
	private final long mMsgTime;
	private final Map<String, Object> mAttributes = new HashMap<String, Object>();
	private volatile Direct mDirect = Direct.SEND;
	private volatile String mFrom;
	private volatile String mTo;

	private int mStatus = STATUS_CREATE;
	private int mErrorCode;
	private String mError;
	private EMCallBack mCallback;
	private boolean mReported = false;

	private EMMessage(Type type, EMMessageBody body, String to) {
		mType = type;
		mBody = body;
		mTo = to;
		mMsgId = String.valueOf(ID_COUNTER.incrementAndGet());
		mMsgTime = System.currentTimeMillis();
	}

	public static EMMessage createTxtSendMessage(String content, String to) {
		return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
	}

	/**
	 * sendOriginal is accepted for the caller's sake; the stand-in never compresses.
	 */
	public static EMMessage createImageSendMessage(String path, boolean sendOriginal, String to) {
		return new EMMessage(Type.IMAGE, new EMImageMessageBody(path), to);
	}

	public static EMMessage createVoiceSendMessage(String path, int length, String to) {
		return new EMMessage(Type.VOICE, new EMVoiceMessageBody(path, length), to);
	}

	public void setFrom(String from) {
		mFrom = from;
	}

	public String getFrom() {
		return mFrom;
	}

	String getTo() {
		return mTo;
	}

	void setTo(String to) {
		mTo = to;
	}

	public Type getType() {
		return mType;
	}

	public EMMessageBody getBody() {
		return mBody;
	}

	public long getMsgTime() {
		return mMsgTime;
	}

	public String getMsgId() {
		return mMsgId;
	}

	public Direct direct() {
		return mDirect;
	}

	void setDirect(Direct direct) {
		mDirect = direct;
	}

	public void setAttribute(String key, String value) {
		synchronized (mAttributes) {
			mAttributes.put(key, value);
		}
	}

	public void setAttribute(String key, int value) {
		synchronized (mAttributes) {
			mAttributes.put(key, value);
		}
	}

	/**
	 * An int attribute, or a string attribute holding a number; anything else gives defaultValue.
	 */
	public int getIntAttribute(String key, int defaultValue) {
		Object value = getAttribute(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * Throws when the attribute was never set. An int attribute comes back as its decimal text.
	 */
	public String getStringAttribute(String key) throws HyphenateException {
		Object value = getAttribute(key);
		if (value == null) {
			throw new HyphenateException("attribute " + key + " not found");
		}
		return String.valueOf(value);
	}

	/**
	 * The attribute is kept as text (setAttribute(String,String)) and parsed here; a missing
	 * attribute or text that is not a JSON array throws.
	 */
	public JSONArray getJSONArrayAttribute(String key) throws HyphenateException {
		Object value = getAttribute(key);
		if (value == null) {
			throw new HyphenateException("attribute " + key + " not found");
		}
		try {
			return new JSONArray(String.valueOf(value));
		} catch (JSONException e) {
			throw new HyphenateException("attribute " + key + " is not a JSON array");
		}
	}

	private Object getAttribute(String key) {
		synchronized (mAttributes) {
			return mAttributes.get(key);
		}
	}

	public void setMessageStatusCallback(EMCallBack callback) {
		EMCallBack pending;
		synchronized (this) {
			mCallback = callback;
			pending = takeCallback();
		}
		report(pending);
	}

	/** Called by EMChatManager when the send starts. */
	synchronized void setInProgress() {
		mStatus = STATUS_INPROGRESS;
	}

	/**
	 * Called by EMChatManager with the send's outcome; errorCode 0 means success.
	 */
	void finishSend(int errorCode, String error) {
		EMCallBack pending;
		synchronized (this) {
			mStatus = errorCode == 0 ? STATUS_SUCCESS : STATUS_FAIL;
			mErrorCode = errorCode;
			mError = error;
			pending = takeCallback();
		}
		report(pending);
	}

	/** The callback to report to now, or null when there is nothing (more) to report. */
	private EMCallBack takeCallback() {
		if (mCallback == null || mReported) {
			return null;
		}
		if (mStatus != STATUS_SUCCESS && mStatus != STATUS_FAIL) {
			return null;
		}
		mReported = true;
		return mCallback;
	}

	private void report(EMCallBack callback) {
		if (callback == null) {
			return;
		}
		int status;
		int errorCode;
		String error;
		synchronized (this) {
			status = mStatus;
			errorCode = mErrorCode;
			error = mError;
		}
		if (status == STATUS_SUCCESS) {
			callback.onProgress(100, null);
			callback.onSuccess();
		} else {
			callback.onError(errorCode, error);
		}
	}

	@Override
	public String toString() {
		return "msg{from:" + mFrom + ", to:" + mTo + ", id:" + mMsgId + ", type:" + mType
				+ ", direct:" + mDirect + ", time:" + mMsgTime + ", body:" + mBody + "}";
	}
}
