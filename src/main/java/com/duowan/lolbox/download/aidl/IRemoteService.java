/*
 * Defines a two-call Binder interface through which a client registers or unregisters a callback
 * object with a service, possibly in another process. Stub is the service-side base; asInterface
 * returns the local object when caller and service share a process, and otherwise wraps the binder
 * in Proxy. Proxy writes the interface token and the callback binder into a parcel and sends it
 * synchronously under a fixed transaction code. Stub.onTransact checks the token, rebuilds the
 * callback through IRemoteServiceCallback.Stub.asInterface and calls the subclass's
 * implementation. Both sides must agree on the descriptor and on the code numbering.
 */
package com.duowan.lolbox.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IRemoteService
    {
        /**
         * Every Proxy call writes this token and onTransact checks it, so both processes must use
         * the same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.duowan.lolbox.download.aidl.IRemoteService";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it
            // for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.duowan.lolbox.download.aidl.IRemoteService interface, generating a proxy
         * if needed.
         */
        public static IRemoteService asInterface(IBinder obj)
        {
            // A null binder, such as one from a service that is not yet connected, yields null
            // rather than a proxy.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the real object is returned, so calls skip parceling entirely.
            if (((iin != null) && (iin instanceof IRemoteService)))
            {
                return ((IRemoteService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IRemoteService
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void unregisterCallback(IRemoteServiceCallback mCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback travels as a null binder and reaches the service as null.
                    _data.writeStrongBinder((((mCallback != null)) ? (mCallback.asBinder()) : (null)));
                    // Flag 0 makes the call block until the service replies.
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply, so service-side
                    // failures surface in the caller.
                    _reply.readException();
                }
                finally
                {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void registerCallback(IRemoteServiceCallback mCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((mCallback != null)) ? (mCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match in both processes; swapping
         * them would route a register call to unregister.
         */
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
            // Answers descriptor queries made through the Binder framework.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_unregisterCallback:
                // Rejects a parcel whose leading token is not DESCRIPTOR before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                // Yields a callback proxy, or the caller's own object when it lives in the same
                // process; a null binder becomes null.
                IRemoteServiceCallback _localUnregisterCallback = IRemoteServiceCallback.Stub.asInterface(data
                        .readStrongBinder());
                this.unregisterCallback(_localUnregisterCallback);
                reply.writeNoException();
                return true;
            case TRANSACTION_registerCallback:
                data.enforceInterface(DESCRIPTOR);
                IRemoteServiceCallback _localRegisterCallback = IRemoteServiceCallback.Stub.asInterface(data
                        .readStrongBinder());
                this.registerCallback(_localRegisterCallback);
                reply.writeNoException();
                return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * 注销client的Callback 通知
     * 
     * @param mCallback
     * @throws RemoteException
     */
    public void unregisterCallback(IRemoteServiceCallback mCallback) throws RemoteException;

    /**
     * 注册client的Callback 通知
     * 
     * @param mCallback
     * @throws RemoteException
     */
    public void registerCallback(IRemoteServiceCallback mCallback) throws RemoteException;
}
