/*
 * Client-side binder proxy for the IDynamiteLoader interface. Each method packs its arguments into
 * a parcel from obtainData and sends it with its own transaction code through transactAndRead. It
 * then turns the strong binder in the reply back into an IObjectWrapper. The four calls differ
 * only in transaction code and argument layout, and the remote side must read the parcel fields in
 * the order written here.
 */
package dynamite.ipc;

import binder.BaseProxy;
import binder.ParcelHelper;
import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends BaseProxy {
    public DynamiteLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final IObjectWrapper loadModuleWithFallback(IObjectWrapper wrapper, String str, int i, IObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelHelper.writeInterface(data, extraWrapper);
        // Reads the result binder before recycling the reply, because a recycled parcel must not
        // be read again.
        Parcel reply = transactAndRead(8, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper loadModule(IObjectWrapper wrapper, String str, int i) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = transactAndRead(4, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper loadModuleWithVersion(IObjectWrapper wrapper, String str, boolean z, long j) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(str);
        // Sends the flag as an int, 1 for true and 0 for false, ahead of the long.
        data.writeInt(z ? 1 : 0);
        data.writeLong(j);
        Parcel reply = transactAndRead(7, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper loadModuleChecked(IObjectWrapper wrapper, String str, int i) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = transactAndRead(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
