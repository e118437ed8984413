/*
 * Client-side binder proxy for IDynamiteLoaderV2 with two calls. Both write the same parcel
 * layout: a wrapper, a string, an int and a second wrapper. They differ only in transaction code,
 * 3 or 2. Each reads the returned binder as an IObjectWrapper before recycling the reply.
 */
package dynamite.ipc;

import binder.BaseProxy;
import binder.ParcelHelper;
import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderV2Proxy extends BaseProxy {
    public DynamiteLoaderV2Proxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final IObjectWrapper loadModuleWithFallbackV2(IObjectWrapper wrapper, String str, int i, IObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelHelper.writeInterface(data, extraWrapper);
        // Only this transaction code tells the remote side that this call is not loadModuleV2.
        Parcel reply = transactAndRead(3, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper loadModuleV2(IObjectWrapper wrapper, String str, int i, IObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelHelper.writeInterface(data, extraWrapper);
        Parcel reply = transactAndRead(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
