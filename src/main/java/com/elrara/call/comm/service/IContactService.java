package com.elrara.call.comm.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the contact services (ContactService_New, ContactService_One): hands out
 * the hanzi-to-pinyin map they hold.
 */
public interface IContactService extends IInterface {
	Map getContactMaps() throws RemoteException;

	public static abstract class Stub extends Binder implements IContactService {
		private static final String DESCRIPTOR = "com.elrara.call.comm.service.IContactService";
		/**
		 * Transaction code and DESCRIPTOR must match on both ends of the binder, or calls are not
		 * dispatched.
		 */
		static final int TRANSACTION_getContactMaps = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Same-process callers get the local object directly, so the map is shared without
		 * copying; other processes get a Proxy that receives a copy.
		 */
		public static IContactService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IContactService)) {
				return ((IContactService) iin);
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
			case TRANSACTION_getContactMaps: {
				data.enforceInterface(DESCRIPTOR);
				Map _result = this.getContactMaps();
				reply.writeNoException();
				// A null map is written as -1 and read back as null.
				reply.writeMap(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IContactService {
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
			public Map getContactMaps() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Map _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getContactMaps, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readHashMap(getClass().getClassLoader());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
