package com.dravotor.impl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a single call, create(), usable locally through Stub or across processes
 * through Proxy.
 */
public interface IResidentService extends IInterface {

    public void create() throws RemoteException;

    /**
     * Local binder side of the interface.
     */
    public static abstract class Stub extends Binder implements IResidentService {
        /**
         * The proxy writes this as the interface token and onTransact enforces it, so both sides
         * must use the same string.
         */
        private static final String DESCRIPTOR = "com.dravotor.impl.service.IResidentService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Fallback implementation used when a remote transaction is not handled.
         */
        public static IResidentService getInstance() {
            // Returns Proxy.instance, which stays null unless some caller assigns it.
            return Proxy.instance;
        }

        /**
         * Cast an IBinder object into a IResidentService interface, generating
         * a proxy if needed.
         */
        public static IResidentService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process hands back the Stub itself and skips parceling; a
            // remote binder gets wrapped in a new Proxy.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IResidentService))) {
                return ((IResidentService) iin);
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IResidentService {
            public IBinder remote;
            public static IResidentService instance;


            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void create() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the other side does not handle the code. In that
                    // case the call goes to the static fallback instance, if one is set.
                    boolean _status = remote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
                    if (!_status && getInstance() != null) {
                        getInstance().create();
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the fallback return and
                    // thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers interface queries with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_create:
                    data.enforceInterface(DESCRIPTOR);
                    this.create();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The proxy and the stub must agree on this code. Each additional method takes the next
         * offset from FIRST_CALL_TRANSACTION.
         */
        private static final int TRANSACTION_create = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
