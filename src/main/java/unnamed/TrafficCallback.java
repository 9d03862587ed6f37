/*
 * Carries the two callback calls over Binder. A Proxy writes the interface token, the typed list
 * and then the type into a Parcel and sends the transaction. On the receiving side, the stub
 * checks the token, rebuilds the list with its CREATOR, calls the implementation and writes back
 * the int result. Both sides must agree on DESCRIPTOR, on the transaction codes and on the order
 * of list, then int.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dravotor.appmgr.model.aidl.NotOftenUsedAppInfo;
import com.dravotor.appmgr.model.aidl.PackageTrafficInfo;

import java.util.List;

/**
 * Binder callback of the resident service's app data (TrafficService): the not often used apps
 * and the traffic per package, each with the list's type.
 */
public interface TrafficCallback extends IInterface {
    String DESCRIPTOR = "unnamed.TrafficCallback";
    /**
     * The stub and the Proxy map these codes to the same methods, so renumbering only one side
     * sends calls to the wrong method.
     */
    int TRANSACTION_NOT_OFTEN_USED = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_TRAFFIC = IBinder.FIRST_CALL_TRANSACTION + 1;

    int onNotOftenUsedApps(List<NotOftenUsedAppInfo> apps, int type) throws RemoteException;

    int onTrafficInfo(List<PackageTrafficInfo> infos, int type) throws RemoteException;

    /**
     * The receiving side; asInterface gives a proxy for a callback in another process.
     */
    abstract class PreinstallStubImpl extends Binder implements TrafficCallback {
        public PreinstallStubImpl() {
            // attachInterface lets queryLocalInterface find this object, so callers in the same
            // process get it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static TrafficCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process, the object itself is returned and calls skip parceling.
            if (local instanceof TrafficCallback) {
                return (TrafficCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside these two go to Binder's own handling, which includes system
            // transactions such as the interface query.
            if (code != TRANSACTION_NOT_OFTEN_USED && code != TRANSACTION_TRAFFIC) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws SecurityException when the token the Proxy wrote does not
            // match DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            int result;
            if (code == TRANSACTION_NOT_OFTEN_USED) {
                // The list is read before the int because the Proxy writes it first.
                List<NotOftenUsedAppInfo> apps = data.createTypedArrayList(NotOftenUsedAppInfo.CREATOR);
                result = onNotOftenUsedApps(apps, data.readInt());
            } else {
                List<PackageTrafficInfo> infos = data.createTypedArrayList(PackageTrafficInfo.CREATOR);
                result = onTrafficInfo(infos, data.readInt());
            }
            // The no-exception header must come before the result, because the Proxy's
            // readException reads it before readInt.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
    }

    class Proxy implements TrafficCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public int onNotOftenUsedApps(List<NotOftenUsedAppInfo> apps, int type) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeTypedList(apps);
            data.writeInt(type);
            return call(TRANSACTION_NOT_OFTEN_USED, data);
        }

        @Override
        public int onTrafficInfo(List<PackageTrafficInfo> infos, int type) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeTypedList(infos);
            data.writeInt(type);
            return call(TRANSACTION_TRAFFIC, data);
        }

        private int call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                // Flag 0 makes a two-way call that waits for the reply.
                remote.transact(code, data, reply, 0);
                // readException rethrows an exception the remote side reported, so readInt runs
                // only on success.
                reply.readException();
                return reply.readInt();
            } finally {
                // Both parcels are recycled even when the call fails, so data must not be used
                // after call returns.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
