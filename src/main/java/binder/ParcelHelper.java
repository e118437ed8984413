package binder;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Parcel writing helpers shared by the binder proxies.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    /**
     * Writes the interface's binder, or a null binder for a null interface.
     */
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
