/*
 * Carries four service calls over Binder, in the same way as TrafficCallback. Each Proxy method
 * writes the interface token and its arguments, then sends the transaction and waits. The stub
 * checks the token, reads the arguments in the same order and calls the implementation. None of
 * the calls returns data, so the reply holds only the exception header. A callback travels as a
 * strong binder and is turned back into a TrafficCallback with that interface's asInterface, so a
 * callback from another process arrives as a TrafficCallback.Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the resident service's app data (QUERY_UNINSTALL_DATA): callbacks register
 * here, then ask for the traffic per package or for the apps not used in the last countDays days.
 */
public interface TrafficService extends IInterface {
    String DESCRIPTOR = "unnamed.TrafficService";
    /**
     * The stub's switch and the Proxy methods must use the same code for each method; changing one
     * side alone routes calls to the wrong method.
     */
    int TRANSACTION_REGISTER = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_UNREGISTER = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_PUSH_TRAFFIC = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_NOT_OFTEN_USED = IBinder.FIRST_CALL_TRANSACTION + 3;

    void registerCallback(TrafficCallback callback) throws RemoteException;

    void unregisterCallback(TrafficCallback callback) throws RemoteException;

    void pushTraffic() throws RemoteException;

    void checkNotOftenUsed(int countDays) throws RemoteException;

    /**
     * The serving side; asInterface gives a proxy for a service in another process.
     */
    abstract class RemoteServiceStub extends Binder implements TrafficService {
        public RemoteServiceStub() {
            // With the interface attached, asInterface in the same process finds this object and
            // skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static TrafficService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local service is returned as it is, and its calls run directly without parcels.
            if (local instanceof TrafficService) {
                return (TrafficService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_REGISTER:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder, written when the caller passed null, reaches registerCallback
                    // as a null callback.
                    registerCallback(TrafficCallback.PreinstallStubImpl.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_UNREGISTER:
                    data.enforceInterface(DESCRIPTOR);
                    // For a callback in another process, asInterface builds a new Proxy here, so
                    // this object is not the same one that registerCallback received.
                    unregisterCallback(TrafficCallback.PreinstallStubImpl.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_PUSH_TRAFFIC:
                    data.enforceInterface(DESCRIPTOR);
                    pushTraffic();
                    break;
                case TRANSACTION_NOT_OFTEN_USED:
                    data.enforceInterface(DESCRIPTOR);
                    // countDays is passed on unchecked, so zero or negative values reach the
                    // implementation as they are.
                    checkNotOftenUsed(data.readInt());
                    break;
                default:
                    // Unknown codes fall back to Binder's own handling and skip the reply written
                    // below.
                    return super.onTransact(code, data, reply, flags);
            }
            // Every code handled here replies with only the no-exception header, which the Proxy
            // reads and nothing more.
            reply.writeNoException();
            return true;
        }
    }

    class Proxy implements TrafficService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void registerCallback(TrafficCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            // A null callback is sent as a null binder rather than failing here.
            data.writeStrongBinder(callback == null ? null : callback.asBinder());
            call(TRANSACTION_REGISTER, data);
        }

        @Override
        public void unregisterCallback(TrafficCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(callback == null ? null : callback.asBinder());
            call(TRANSACTION_UNREGISTER, data);
        }

        @Override
        public void pushTraffic() throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            call(TRANSACTION_PUSH_TRAFFIC, data);
        }

        @Override
        public void checkNotOftenUsed(int countDays) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(countDays);
            call(TRANSACTION_NOT_OFTEN_USED, data);
        }

        private void call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                // Flag 0 makes the caller wait until the service has run the method and replied.
                remote.transact(code, data, reply, 0);
                // readException rethrows an exception the service reported in its reply.
                reply.readException();
            } finally {
                // Both parcels are recycled even when the call throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
