/*
 * Binder contract in the standard AIDL layout with one method, callback_status(int). A receiver
 * subclasses Stub and implements that method, and a caller wraps a received IBinder with
 * Stub.asInterface. Proxy calls marshal the int into a Parcel tagged with DESCRIPTOR. onTransact
 * then checks the tag, unpacks the int, invokes the implementation, and writes back the outcome.
 */
package com.elrara.call.comm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallBack extends IInterface {
	void callback_status(int status) throws RemoteException;

	public static abstract class Stub extends Binder implements ICallBack {
		private static final String DESCRIPTOR = "com.elrara.call.comm.ICallBack";
		/**
		 * Both sides must use the same transaction code; a mismatch falls through to
		 * super.onTransact instead of reaching callback_status.
		 */
		static final int TRANSACTION_callback_status = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * When the binder lives in this process, returns the local object directly and skips
		 * marshalling; otherwise wraps it in a Proxy.
		 */
		public static ICallBack asInterface(IBinder obj) {

			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof ICallBack)) {
				return ((ICallBack) iin);
			}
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
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_callback_status: {
				// enforceInterface throws SecurityException when the incoming token is not
				// DESCRIPTOR, so data written for another interface is rejected.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.callback_status(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICallBack {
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
			public void callback_status(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					// Flag 0 makes this a blocking two-way call, and readException rethrows any
					// exception the remote side wrote into the reply.
					mRemote.transact(Stub.TRANSACTION_callback_status, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
