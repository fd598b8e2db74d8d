/*
 * Defines the push service calls and how they cross a Binder between processes. Stub is the
 * service side: onTransact checks the interface token, reads the arguments from the Parcel and
 * calls the method on itself. Proxy is the caller side: each method writes the token and arguments
 * in the same order, transacts, then reads any result or exception. asInterface chooses between
 * the two, so callers use the interface the same way whether the service is local or remote.
 */
package com.yy.pushsvc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the push service, as the app process calls it (the form aidl generates).
 */
public interface IPushSvc extends IInterface {

	public static abstract class Stub extends Binder implements IPushSvc {
		/**
		 * Token written at the start of each call and checked on receipt; both processes must use
		 * the same text.
		 */
		private static final String DESCRIPTOR = "com.yy.pushsvc.IPushSvc";

		/**
		 * Codes follow FIRST_CALL_TRANSACTION in declaration order and must match on both sides,
		 * so reordering them sends calls to the wrong method.
		 */
		static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_appRegister = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_appDeregister = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_msgReceived = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_msgOpened = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_appBind = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_appUnbind = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_test = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setTag = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_delTag = IBinder.FIRST_CALL_TRANSACTION + 10;

		public Stub() {
			// attachInterface registers this object under the token so that queryLocalInterface in
			// the same process finds it.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPushSvc asInterface(IBinder obj) {
			// A null binder gives null rather than a Proxy.
			if (obj == null) {
				return null;
			}
			// A binder from this process returns its own Stub, so calls run directly without
			// Parcels; any other binder gets a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPushSvc) {
				return (IPushSvc) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			// The Stub is its own binder, while a Proxy returns the remote one.
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query with the token, with no enforceInterface
			// check.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getVersion: {
				// Throws SecurityException when the token doesn't match, before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				int result = this.getVersion();
				// writeNoException comes before the result so that the Proxy's readException finds
				// its header first.
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_appRegister: {
				data.enforceInterface(DESCRIPTOR);
				int appkey = data.readInt();
				// createByteArray returns null when the Proxy wrote a null array.
				byte[] ticket = data.createByteArray();
				this.appRegister(appkey, ticket);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_appDeregister: {
				data.enforceInterface(DESCRIPTOR);
				this.appDeregister(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_msgReceived: {
				data.enforceInterface(DESCRIPTOR);
				this.msgReceived(data.readLong());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_msgOpened: {
				data.enforceInterface(DESCRIPTOR);
				this.msgOpened(data.readLong());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_appBind: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order the Proxy wrote them; a boolean comes as an int,
				// and any nonzero value means true.
				int appID = data.readInt();
				String account = data.readString();
				byte[] ticket = data.createByteArray();
				boolean multi = data.readInt() != 0;
				String appVersion = data.readString();
				this.appBind(appID, account, ticket, multi, appVersion);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_appUnbind: {
				data.enforceInterface(DESCRIPTOR);
				int appID = data.readInt();
				String account = data.readString();
				byte[] ticket = data.createByteArray();
				boolean multi = data.readInt() != 0;
				this.appUnbind(appID, account, ticket, multi);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_test: {
				data.enforceInterface(DESCRIPTOR);
				this.test();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getToken: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.getToken();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_setTag: {
				data.enforceInterface(DESCRIPTOR);
				List<String> tags = data.createStringArrayList();
				byte[] ticket = data.createByteArray();
				boolean append = data.readInt() != 0;
				this.setTag(tags, ticket, append);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_delTag: {
				data.enforceInterface(DESCRIPTOR);
				List<String> tags = data.createStringArrayList();
				byte[] ticket = data.createByteArray();
				this.delTag(tags, ticket);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed here go to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPushSvc {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Recycles data whatever happens, and recycles reply when transact or readException
			 * throws; on success the caller owns reply and must recycle it.
			 */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make the call synchronous: it waits for the service's reply.
					mRemote.transact(code, data, reply, 0);
					// Rethrows an exception that the service wrote into its reply.
					reply.readException();
				} catch (RemoteException e) {
					reply.recycle();
					throw e;
				} catch (RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
				return reply;
			}

			private Parcel start() {
				Parcel data = Parcel.obtain();
				// Every call opens with the token that the Stub's enforceInterface checks.
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public int getVersion() throws RemoteException {
				Parcel reply = call(TRANSACTION_getVersion, start());
				try {
					// The finally recycles reply once the int is read, even if reading throws.
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public void appRegister(int appkey, byte[] ticket) throws RemoteException {
				Parcel data = start();
				data.writeInt(appkey);
				data.writeByteArray(ticket);
				// The returned reply is recycled straight away because the call returns nothing.
				call(TRANSACTION_appRegister, data).recycle();
			}

			@Override
			public void appDeregister(int appkey) throws RemoteException {
				Parcel data = start();
				data.writeInt(appkey);
				call(TRANSACTION_appDeregister, data).recycle();
			}

			@Override
			public void msgReceived(long msgID) throws RemoteException {
				Parcel data = start();
				data.writeLong(msgID);
				call(TRANSACTION_msgReceived, data).recycle();
			}

			@Override
			public void msgOpened(long msgID) throws RemoteException {
				Parcel data = start();
				data.writeLong(msgID);
				call(TRANSACTION_msgOpened, data).recycle();
			}

			@Override
			public void appBind(int appID, String account, byte[] ticket, boolean multi, String appVersion) throws RemoteException {
				Parcel data = start();
				data.writeInt(appID);
				data.writeString(account);
				data.writeByteArray(ticket);
				// Booleans travel as 1 or 0 ints to match the Stub's nonzero test.
				data.writeInt(multi ? 1 : 0);
				data.writeString(appVersion);
				call(TRANSACTION_appBind, data).recycle();
			}

			@Override
			public void appUnbind(int appID, String account, byte[] ticket, boolean multi) throws RemoteException {
				Parcel data = start();
				data.writeInt(appID);
				data.writeString(account);
				data.writeByteArray(ticket);
				data.writeInt(multi ? 1 : 0);
				call(TRANSACTION_appUnbind, data).recycle();
			}

			@Override
			public void test() throws RemoteException {
				call(TRANSACTION_test, start()).recycle();
			}

			@Override
			public String getToken() throws RemoteException {
				Parcel reply = call(TRANSACTION_getToken, start());
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public void setTag(List<String> tags, byte[] ticket, boolean append) throws RemoteException {
				Parcel data = start();
				// writeStringList keeps a null list distinct from an empty one, and
				// createStringArrayList on the Stub side reads it back that way.
				data.writeStringList(tags);
				data.writeByteArray(ticket);
				data.writeInt(append ? 1 : 0);
				call(TRANSACTION_setTag, data).recycle();
			}

			@Override
			public void delTag(List<String> tags, byte[] ticket) throws RemoteException {
				Parcel data = start();
				data.writeStringList(tags);
				data.writeByteArray(ticket);
				call(TRANSACTION_delTag, data).recycle();
			}
		}
	}

	int getVersion() throws RemoteException;

	void appRegister(int appkey, byte[] ticket) throws RemoteException;

	void appDeregister(int appkey) throws RemoteException;

	void msgReceived(long msgID) throws RemoteException;

	void msgOpened(long msgID) throws RemoteException;

	void appBind(int appID, String account, byte[] ticket, boolean multi, String appVersion) throws RemoteException;

	void appUnbind(int appID, String account, byte[] ticket, boolean multi) throws RemoteException;

	void test() throws RemoteException;

	String getToken() throws RemoteException;

	void setTag(List<String> tags, byte[] ticket, boolean append) throws RemoteException;

	void delTag(List<String> tags, byte[] ticket) throws RemoteException;
}
