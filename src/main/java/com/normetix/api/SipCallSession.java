package com.normetix.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call as the SIP service sees it at a given time: id, invite state, last status and the
 * remote contact. A copy is handed out each time, so it does not change afterwards.
 */
public class SipCallSession implements Parcelable {

	/**
	 * Invite states of a call. Used as switch labels, so they are compile-time constants.
	 */
	public static class InvState {
		public static final int INVALID = -1;
		public static final int NULL = 0;
		public static final int CALLING = 1;
		public static final int INCOMING = 2;
		public static final int EARLY = 3;
		public static final int CONNECTING = 4;
		public static final int CONFIRMED = 5;
		public static final int DISCONNECTED = 6;
	}

	/**
	 * SIP status codes.
	 */
	public static class StatusCode {
		public static final int RINGING = 180;
		public static final int OK = 200;
		public static final int REQUEST_TERMINATED = 487;
		public static final int DECLINE = 603;
	}

	private int mCallId;
	private int mCallState;
	private int mLastStatusCode;
	private int mLastReasonCode;
	private String mLastStatusComment;
	private String mRemoteContact;

	public SipCallSession(int callId, int callState, int lastStatusCode,
			int lastReasonCode, String lastStatusComment, String remoteContact) {
		mCallId = callId;
		mCallState = callState;
		mLastStatusCode = lastStatusCode;
		mLastReasonCode = lastReasonCode;
		mLastStatusComment = lastStatusComment;
		mRemoteContact = remoteContact;
	}

	private SipCallSession(Parcel in) {
		mCallId = in.readInt();
		mCallState = in.readInt();
		mLastStatusCode = in.readInt();
		mLastReasonCode = in.readInt();
		mLastStatusComment = in.readString();
		mRemoteContact = in.readString();
	}

	public int getCallId() {
		return mCallId;
	}

	/**
	 * One of the InvState values.
	 */
	public int getCallState() {
		return mCallState;
	}

	public int getLastStatusCode() {
		return mLastStatusCode;
	}

	public int getLastReasonCode() {
		return mLastReasonCode;
	}

	public String getLastStatusComment() {
		return mLastStatusComment;
	}

	/**
	 * The remote party, e.g. {@code <sip:13800000000@host>}.
	 */
	public String getRemoteContact() {
		return mRemoteContact;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the Parcel constructor reads.
		dest.writeInt(mCallId);
		dest.writeInt(mCallState);
		dest.writeInt(mLastStatusCode);
		dest.writeInt(mLastReasonCode);
		dest.writeString(mLastStatusComment);
		dest.writeString(mRemoteContact);
	}

	public static final Parcelable.Creator<SipCallSession> CREATOR = new Parcelable.Creator<SipCallSession>() {

		@Override
		public SipCallSession createFromParcel(Parcel in) {
			return new SipCallSession(in);
		}

		@Override
		public SipCallSession[] newArray(int size) {
			return new SipCallSession[size];
		}
	};

	@Override
	public String toString() {
		return "SipCallSession[" + mCallId + " state " + mCallState + " "
				+ mLastStatusCode + " " + mRemoteContact + "]";
	}
}
