/*
 * Stand-in for Play services' safe-parcel reader (not served), reading what w1.c_2 writes. A field
 * header is the field's id; the field's size follows it and is read with the value.
 */
package w1;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class b_2 {

    private b_2() {
    }

    /** Checks the object header; returns the position where the object ends. */
    public static int q(Parcel in) {
        int header = in.readInt();
        if (header != c_2.OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got " + Integer.toHexString(header));
        }
        int size = in.readInt();
        return in.dataPosition() + size;
    }

    /** Reads a field header. */
    public static int k(Parcel in) {
        return in.readInt();
    }

    /** The field id of a header. */
    public static int i(int header) {
        return header;
    }

    public static int m(Parcel in, int header) {
        in.readInt();
        return in.readInt();
    }

    public static String d(Parcel in, int header) {
        int size = in.readInt();
        return size == 0 ? null : in.readString();
    }

    public static ArrayList<String> e(Parcel in, int header) {
        int size = in.readInt();
        if (size == 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        in.readStringList(list);
        return list;
    }

    public static <T> T c(Parcel in, int header, Parcelable.Creator<T> creator) {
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
    public static void p(Parcel in, int header) {
        int size = in.readInt();
        in.setDataPosition(in.dataPosition() + size);
    }

    /** Checks that the object was read up to its end. */
    public static void h(Parcel in, int end) {
        if (in.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
