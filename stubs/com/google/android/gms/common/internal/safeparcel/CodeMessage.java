/*
 * Part of the Play services sign-in stand-ins (not served): a safe parcel that carries a code and
 * a message, which is all the sign-in parcels here need.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.BiFunction;
import java.util.function.IntFunction;

public abstract class CodeMessage extends AbstractSafeParcelable {
    public final int code;
    public final String message;

    protected CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int begin = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, code);
        SafeParcelWriter.writeString(out, 2, message, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }

    /** The Creator that reads what writeToParcel wrote and skips unknown fields. */
    protected static <T> Parcelable.Creator<T> creator(BiFunction<Integer, String, T> make, IntFunction<T[]> array) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                int end = SafeParcelReader.validateObjectHeader(in);
                int code = 0;
                String message = null;
                while (in.dataPosition() < end) {
                    int field = SafeParcelReader.readHeader(in);
                    // The header is used as the bare id because SafeParcelReader.getFieldId
                    // returns it unchanged; in Play services the id is only the header's low 16
                    // bits.
                    switch (SafeParcelReader.getFieldId(field)) {
                        case 1:
                            code = SafeParcelReader.readInt(in, field);
                            break;
                        case 2:
                            message = SafeParcelReader.createString(in, field);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, field);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return make.apply(code, message);
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}
