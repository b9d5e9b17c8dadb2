/*
 * Stand-in for Play services' parcel codecs (not served).
 */
package com.google.android.gms.internal.base;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class Codecs {

    private Codecs() {
    }

    /** Reads a Parcelable written by writeParcelable, or null. */
    public static <T extends Parcelable> T createParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    /** Checks that the whole parcel was read. */
    public static void enforceNoDataAvail(Parcel in) {
        if (in.dataAvail() > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + in.dataAvail());
        }
    }

    /** Writes a Parcelable that may be null. */
    public static void writeParcelable(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            value.writeToParcel(out, 0);
        }
    }

    /** Writes an interface's binder. */
    public static void writeStrongBinder(Parcel out, IInterface value) {
        out.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
