/*
 * Carries the call control methods across a binder in the shape AIDL generates. On the client,
 * Proxy writes the descriptor token and the arguments into a Parcel, transacts with a code, and
 * reads back an exception header and then any result. On the service side, Stub.onTransact checks
 * the token, reads the arguments in the same order, calls the matching method and writes the
 * reply. Codes, the descriptor and the order of values written and read must agree on both sides.
 * Within one process, asInterface skips the Parcel path and returns the object itself.
 */
package com.elrara.call.comm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.normetix.api.SipCallSession;

/**
 * The call service's interface for the app's screens (CallService serves it): place, answer and
 * end SIP calls, DTMF, mute, speaker, the service state and its status callback.
 */
public interface ICallInterface extends IInterface {
	/**
	 * Only the target string travels; no result comes back.
	 */
	void directCall(String to) throws RemoteException;

	int answer(int callId, int callStatus) throws RemoteException;

	int hangup(int callId, int callStatus) throws RemoteException;

	/**
	 * keyCode travels as a plain int, and the int result comes back as the service returned it.
	 */
	int sendDtmf(int callId, int keyCode) throws RemoteException;

	SipCallSession getCallInfo(int callId) throws RemoteException;

	void setMicrophoneMute(boolean on) throws RemoteException;

	void setSpeakerphoneOn(boolean on) throws RemoteException;

	void setBluetoothOn(boolean on) throws RemoteException;

	void logout() throws RemoteException;

	/**
	 * The service's SIP state; CallService.SIP_START_SUCCESS (5) when calls can be placed.
	 */
	int getState() throws RemoteException;

	/**
	 * The callback travels as its binder and is wrapped again with ICallBack.Stub.asInterface on
	 * the service side.
	 */
	void reigsterCallBack(ICallBack callback) throws RemoteException;

	void unReigsterCallBack() throws RemoteException;

	public static abstract class Stub extends Binder implements ICallInterface {
		/**
		 * This string is written as the token of every Proxy call, checked by enforceInterface in
		 * onTransact, and used as the key for queryLocalInterface.
		 */
		private static final String DESCRIPTOR = "com.elrara.call.comm.ICallInterface";
		/**
		 * Transaction codes and DESCRIPTOR must match on both ends of the binder, or calls are not
		 * dispatched.
		 */
		static final int TRANSACTION_directCall = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_answer = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_hangup = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_sendDtmf = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getCallInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_setMicrophoneMute = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_setSpeakerphoneOn = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_setBluetoothOn = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_logout = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_reigsterCallBack = (IBinder.FIRST_CALL_TRANSACTION + 10);
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION + 0 to + 11, so a new method needs a
		 * code not yet taken.
		 */
		static final int TRANSACTION_unReigsterCallBack = (IBinder.FIRST_CALL_TRANSACTION + 11);

		public Stub() {
			// Registers this object under DESCRIPTOR, so that asInterface, given this binder in
			// the same process, finds it through queryLocalInterface.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Same-process callers get the local object directly; other processes get a Proxy that
		 * marshals calls.
		 */
		public static ICallInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof check keeps a different interface registered under the same
			// descriptor from being cast.
			if (iin != null && (iin instanceof ICallInterface)) {
				return ((ICallInterface) iin);
			}
			// Otherwise the binder belongs to another process, and each call is marshalled through
			// transact.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers a descriptor query with DESCRIPTOR, without any token check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_directCall: {
				// Reads the token Proxy wrote and throws SecurityException when it names another
				// interface.
				data.enforceInterface(DESCRIPTOR);
				this.directCall(data.readString());
				// The no-exception header goes first; Proxy's readException consumes it before
				// readInt takes the result.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_answer: {
				data.enforceInterface(DESCRIPTOR);
				// Read in the order callIntInt writes them: callId first, then callStatus.
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = this.answer(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_hangup: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = this.hangup(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_sendDtmf: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _result = this.sendDtmf(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCallInfo: {
				data.enforceInterface(DESCRIPTOR);
				SipCallSession _result = this.getCallInfo(data.readInt());
				reply.writeNoException();
				// A leading 0 stands for a null session.
				if (_result != null) {
					reply.writeInt(1);
					// PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value; Proxy
					// rebuilds it with SipCallSession.CREATOR.
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_setMicrophoneMute: {
				data.enforceInterface(DESCRIPTOR);
				// Any non-zero int counts as true; callBoolean sends 1 or 0.
				this.setMicrophoneMute(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setSpeakerphoneOn: {
				data.enforceInterface(DESCRIPTOR);
				this.setSpeakerphoneOn(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setBluetoothOn: {
				data.enforceInterface(DESCRIPTOR);
				this.setBluetoothOn(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_logout: {
				data.enforceInterface(DESCRIPTOR);
				this.logout();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getState: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getState();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_reigsterCallBack: {
				data.enforceInterface(DESCRIPTOR);
				this.reigsterCallBack(ICallBack.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unReigsterCallBack: {
				data.enforceInterface(DESCRIPTOR);
				this.unReigsterCallBack();
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled here go to Binder's own onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICallInterface {
			/**
			 * The remote binder that every call transacts on; asBinder hands it out too.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void directCall(String to) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The finally block recycles both Parcels back to their pool even when transact or
				// readException throws.
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(to);
					// Flags 0 make a blocking call that waits for the service's reply.
					mRemote.transact(Stub.TRANSACTION_directCall, _data, _reply, 0);
					// Rethrows, on the caller's thread, an exception the service wrote into the
					// reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int answer(int callId, int callStatus) throws RemoteException {
				return callIntInt(Stub.TRANSACTION_answer, callId, callStatus);
			}

			@Override
			public int hangup(int callId, int callStatus) throws RemoteException {
				return callIntInt(Stub.TRANSACTION_hangup, callId, callStatus);
			}

			@Override
			public int sendDtmf(int callId, int keyCode) throws RemoteException {
				return callIntInt(Stub.TRANSACTION_sendDtmf, callId, keyCode);
			}

			/**
			 * Sends two ints and reads back the int result.
			 */
			private int callIntInt(int code, int arg0, int arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(arg0);
					_data.writeInt(arg1);
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					// Read only after the exception header, matching the Stub's writeInt after
					// writeNoException.
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public SipCallSession getCallInfo(int callId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(callId);
					mRemote.transact(Stub.TRANSACTION_getCallInfo, _data, _reply, 0);
					_reply.readException();
					// Mirrors the Stub's flag: 0 means the service returned no session.
					if (_reply.readInt() != 0) {
						return SipCallSession.CREATOR.createFromParcel(_reply);
					}
					return null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setMicrophoneMute(boolean on) throws RemoteException {
				callBoolean(Stub.TRANSACTION_setMicrophoneMute, on);
			}

			@Override
			public void setSpeakerphoneOn(boolean on) throws RemoteException {
				callBoolean(Stub.TRANSACTION_setSpeakerphoneOn, on);
			}

			@Override
			public void setBluetoothOn(boolean on) throws RemoteException {
				callBoolean(Stub.TRANSACTION_setBluetoothOn, on);
			}

			/**
			 * Sends one boolean as an int (1 or 0).
			 */
			private void callBoolean(int code, boolean on) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A boolean goes as 1 or 0, the form onTransact turns back into a boolean with
					// != 0.
					_data.writeInt(on ? 1 : 0);
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void logout() throws RemoteException {
				callNoArgs(Stub.TRANSACTION_logout);
			}

			@Override
			public int getState() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is sent; the state int is read after the exception header.
					mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void reigsterCallBack(ICallBack callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_reigsterCallBack, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unReigsterCallBack() throws RemoteException {
				callNoArgs(Stub.TRANSACTION_unReigsterCallBack);
			}

			/**
			 * Shared by logout and unReigsterCallBack, which send only the token and expect no
			 * result.
			 */
			private void callNoArgs(int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
