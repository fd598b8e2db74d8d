/*
 * Defines a Binder IPC contract with six calls: two getters, three screen openers that return a
 * boolean, and openBar, which takes a long. Stub is the service side: onTransact selects a method
 * by transaction code, checks the interface token, calls the abstract method, then writes a
 * no-exception header followed by the result. Proxy is the client side: it writes the token and
 * any argument into a Parcel, makes a blocking transact call, then reads the exception header and
 * the result. Each Proxy method must write and read in exactly the order its Stub case reads and
 * writes. asInterface decides which side a caller gets.
 */
package com.duowan.lolbox.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBoxRemoteService extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements
			IBoxRemoteService {
		/**
		 * Both sides write or check this token, and enforceInterface rejects a parcel whose token
		 * differs.
		 */
		private static final String DESCRIPTOR = "com.duowan.lolbox.aidl.IBoxRemoteService";
		/**
		 * Proxy and onTransact share these codes, so changing a number on only one side routes
		 * calls to the wrong method.
		 */
		static final int TRANSACTION_getToken = 1;
		static final int TRANSACTION_getYyuid = 2;
		static final int TRANSACTION_openLoginActivity = 3;
		static final int TRANSACTION_openEditProfile = 4;
		static final int TRANSACTION_openMoment = 5;
		static final int TRANSACTION_openBar = 6;

		/**
		 * Cast an IBinder object into an IBoxRemoteService interface,
		 * generating a proxy if needed.
		 */
		public static IBoxRemoteService asInterface(IBinder obj) {
			// A null binder gives a null interface, so callers must check the result.
			if ((obj == null)) {
				return null;
			}
			// This is non-null only for a binder attached in this process by the Stub constructor.
			// In that case the object is returned directly and calls skip marshalling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IBoxRemoteService))) {
				return ((IBoxRemoteService) iin);
			}
			return new Proxy(obj);
		}

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface can find it.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@SuppressWarnings("unused")
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// This is the framework's descriptor query. It is answered before any enforceInterface
			// check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getToken: {
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getToken();
				// The no-exception header must come before the result, because Proxy calls
				// readException before it reads the value.
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getYyuid: {
				data.enforceInterface(DESCRIPTOR);
				long _result = this.getYyuid();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_openLoginActivity: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.openLoginActivity();
				reply.writeNoException();
				// Booleans travel as ints 1 or 0. Proxy treats any non-zero value as true.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_openEditProfile: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.openEditProfile();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_openMoment: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.openMoment();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_openBar: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0;
				// Reads the one long that Proxy wrote after the token.
				_arg0 = data.readLong();
				this.openBar(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed here fall to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBoxRemoteService {
			/**
			 * Binder for the other process. Every Proxy call is sent through it.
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
			public String getToken() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make the call synchronous, so it blocks until the remote onTransact
					// returns.
					mRemote.transact(Stub.TRANSACTION_getToken, _data, _reply,
							0);
					// Rethrows any exception the remote side wrote in place of the no-exception
					// header, so the result is only read after a clean reply.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					// The finally block recycles both parcels even when transact or readException
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public long getYyuid() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getYyuid, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean openLoginActivity() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_openLoginActivity, _data,
							_reply, 0);
					_reply.readException();
					// Any non-zero int reads as true.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean openEditProfile() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_openEditProfile, _data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean openMoment() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote
							.transact(Stub.TRANSACTION_openMoment, _data,
									_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void openBar(long barId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written after the token, which is the same order that the Stub case reads.
					_data.writeLong(barId);
					mRemote.transact(Stub.TRANSACTION_openBar, _data, _reply, 0);
					// There is no result, but readException is still needed so that remote
					// failures surface here.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public String getToken() throws RemoteException;

	public long getYyuid() throws RemoteException;

	public boolean openLoginActivity() throws RemoteException;

	public boolean openEditProfile() throws RemoteException;

	public boolean openMoment() throws RemoteException;

	public void openBar(long barId) throws RemoteException;
}
