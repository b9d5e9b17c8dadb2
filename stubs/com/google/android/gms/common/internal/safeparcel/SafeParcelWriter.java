/*
 * Stand-in for Play services' safe-parcel writer (not served). An object is an int header and its
 * content size, then fields; each field is its id, its size in bytes and its value, so a reader
 * can skip a field it does not know.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class SafeParcelWriter {
    static final int OBJECT_HEADER = 0x5AFE;

    private SafeParcelWriter() {
    }

    private static int begin(Parcel out, int header) {
        out.writeInt(header);
        out.writeInt(0);
        return out.dataPosition();
    }

    private static void finish(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    /** Begins an object; returns what finishObjectHeader needs. */
    public static int beginObjectHeader(Parcel out) {
        return begin(out, OBJECT_HEADER);
    }

    /** Finishes the object begun at start. */
    public static void finishObjectHeader(Parcel out, int start) {
        finish(out, start);
    }

    /** An int field. */
    public static void writeInt(Parcel out, int id, int value) {
        int start = begin(out, id);
        out.writeInt(value);
        finish(out, start);
    }

    /** A Parcelable field; a null one is written empty only when writeNull is set. */
    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                finish(out, begin(out, id));
            }
            return;
        }
        int start = begin(out, id);
        value.writeToParcel(out, flags);
        finish(out, start);
    }

    /** A String field. */
    public static void writeString(Parcel out, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                finish(out, begin(out, id));
            }
            return;
        }
        int start = begin(out, id);
        out.writeString(value);
        finish(out, start);
    }

    /** A list-of-strings field. */
    public static void writeStringList(Parcel out, int id, List<String> value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                finish(out, begin(out, id));
            }
            return;
        }
        int start = begin(out, id);
        out.writeStringList(value);
        finish(out, start);
    }
}
