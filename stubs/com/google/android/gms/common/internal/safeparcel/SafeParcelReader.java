/*
 * Stand-in for Play services' safe-parcel reader (not served), reading what SafeParcelWriter writes. A field
 * header is the field's id; the field's size follows it and is read with the value.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SafeParcelReader {

    private SafeParcelReader() {
    }

    /** Checks the object header; returns the position where the object ends. */
    public static int validateObjectHeader(Parcel in) {
        int header = in.readInt();
        if (header != SafeParcelWriter.OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got " + Integer.toHexString(header));
        }
        int size = in.readInt();
        return in.dataPosition() + size;
    }

    /** Reads a field header. */
    public static int readHeader(Parcel in) {
        return in.readInt();
    }

    /** The field id of a header. */
    public static int getFieldId(int header) {
        return header;
    }

    public static int readInt(Parcel in, int header) {
        in.readInt();
        return in.readInt();
    }

    public static String createString(Parcel in, int header) {
        int size = in.readInt();
        return size == 0 ? null : in.readString();
    }

    public static ArrayList<String> createStringList(Parcel in, int header) {
        int size = in.readInt();
        if (size == 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        in.readStringList(list);
        return list;
    }

    public static <T> T createParcelable(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = in.readInt();
        if (size == 0) {
            return null;
        }
        int start = in.dataPosition();
        T value = creator.createFromParcel(in);
        in.setDataPosition(start + size);
        return value;
    }

    /** Skips a field. */
    public static void skipUnknownField(Parcel in, int header) {
        int size = in.readInt();
        in.setDataPosition(in.dataPosition() + size);
    }

    /** Checks that the object was read up to its end. */
    public static void ensureAtEnd(Parcel in, int end) {
        if (in.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
