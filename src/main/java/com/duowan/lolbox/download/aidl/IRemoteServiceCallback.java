/*
 * Defines the Binder interface a service uses to push download progress and status changes to a
 * registered client. Stub is the receiving base object and Proxy is what the sending side holds;
 * asInterface chooses between them by process. Each call writes an int code and a DownEntity
 * preceded by a 1 or 0 presence flag. Progress calls also write the url, the current and total
 * values and the speed text, and the receiver reads every field back in the same order. The entity
 * travels both ways: after the receiver's method runs, onTransact writes it into the reply and
 * Proxy reads it into the sender's object, so changes made by the receiver reach the sender.
 */
package com.duowan.lolbox.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.duowan.lolbox.download.entity.DownEntity;

public interface IRemoteServiceCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IRemoteServiceCallback
    {
        /**
         * Sender and receiver must use this same string, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.duowan.lolbox.download.aidl.IRemoteServiceCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.duowan.lolbox.download.aidl.IRemoteServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IRemoteServiceCallback asInterface(IBinder obj)
        {
            // A null binder yields null, so callers must check the result before notifying.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the receiver's own object is returned, and the entity is passed
            // by reference rather than copied.
            if (((iin != null) && (iin instanceof IRemoteServiceCallback)))
            {
                return ((IRemoteServiceCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IRemoteServiceCallback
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

            /** 下载进度通知 */
            @Override
            public void notifyProgressChangedUI(int what, DownEntity maData, String targetUrl, long current, long total,
                    String speed) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(what);
                    // The leading 1 or 0 tells the reader whether an entity follows; a null entity
                    // writes only the 0.
                    if ((maData != null))
                    {
                        _data.writeInt(1);
                        maData.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // These writes must follow the exact order of the reads in onTransact;
                    // changing one side alone misaligns every later field.
                    _data.writeString(targetUrl);
                    _data.writeLong(current);
                    _data.writeLong(total);
                    _data.writeString(speed);
                    // Blocks until the receiver has run notifyProgressChangedUI and replied.
                    mRemote.transact(Stub.TRANSACTION_notifyProgressChangedUI, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero flag means the receiver sent its entity back, and its fields
                    // overwrite maData in place. The shown onTransact replies 0 whenever maData
                    // was null, so readFromParcel is not reached with a null.
                    if ((0 != _reply.readInt()))
                    {
                        maData.readFromParcel(_reply);
                    }
                }
                finally
                {
                    // Both parcels are recycled even if transact or a read throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** 下载状态通知 */
            @Override
            public void notifyStatusChangedUI(int what, DownEntity mDownEntity) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as the entity part of the progress call: code, then presence
                    // flag, then entity.
                    _data.writeInt(what);
                    if ((mDownEntity != null))
                    {
                        _data.writeInt(1);
                        mDownEntity.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_notifyStatusChangedUI, _data, _reply, 0);
                    _reply.readException();
                    // As with progress, the returned entity is copied into mDownEntity, so the
                    // sender sees changes made on the receiving side.
                    if ((0 != _reply.readInt()))
                    {
                        mDownEntity.readFromParcel(_reply);
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

        }

        /**
         * Progress uses offset 0 and status offset 1; both processes must use the same numbering.
         */
        static final int TRANSACTION_notifyProgressChangedUI = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_notifyStatusChangedUI = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_notifyProgressChangedUI:
            {
                // The token check runs before any read, rejecting parcels meant for another
                // interface.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                DownEntity _arg1;
                if ((0 != data.readInt()))
                {
                    // CREATOR builds a fresh DownEntity, so across processes the receiver works on
                    // this copy, not on the sender's object.
                    _arg1 = DownEntity.CREATOR.createFromParcel(data);
                }
                else
                {
                    _arg1 = null;
                }
                String _arg2 = data.readString();
                long _arg3 = data.readLong();
                long _arg4 = data.readLong();
                String _arg5 = data.readString();
                // Arguments reach the subclass in the order Proxy wrote them.
                this.notifyProgressChangedUI(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                reply.writeNoException();
                // The entity is written after writeNoException with flag 1, which marks it as a
                // return value; Proxy reads it in that position and copies it back.
                if ((_arg1 != null))
                {
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, 1);
                }
                else
                {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_notifyStatusChangedUI:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                DownEntity _arg1;
                // A 0 flag leaves the entity null, so notifyStatusChangedUI must accept a null
                // argument.
                if ((0 != data.readInt()))
                {
                    _arg1 = DownEntity.CREATOR.createFromParcel(data);
                }
                else
                {
                    _arg1 = null;
                }
                // Whatever the receiver changes in _arg1 here is what gets written back to the
                // sender below.
                this.notifyStatusChangedUI(_arg0, _arg1);
                reply.writeNoException();
                if ((_arg1 != null))
                {
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, 1);
                }
                else
                {
                    reply.writeInt(0);
                }
                return true;
            }
            }
            // Codes other than the two calls and the descriptor query go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** 下载进度通知 */
    public void notifyProgressChangedUI(int what, DownEntity maData, String targetUrl, long current, long total,
            String speed) throws RemoteException;

    /** 下载状态通知 */
    public void notifyStatusChangedUI(int what, DownEntity maData) throws RemoteException;

}
