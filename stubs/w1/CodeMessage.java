/*
 * Part of the Play services sign-in stand-ins (not served): a safe parcel that carries a code and
 * a message, which is all the sign-in parcels here need.
 */
package w1;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.BiFunction;
import java.util.function.IntFunction;

public abstract class CodeMessage extends a_2 {
    public final int code;
    public final String message;

    protected CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int begin = c_2.a(out);
        c_2.f(out, 1, code);
        c_2.j(out, 2, message, false);
        c_2.b(out, begin);
    }

    /** The Creator that reads what writeToParcel wrote and skips unknown fields. */
    protected static <T> Parcelable.Creator<T> creator(BiFunction<Integer, String, T> make, IntFunction<T[]> array) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                int end = b_2.q(in);
                int code = 0;
                String message = null;
                while (in.dataPosition() < end) {
                    int field = b_2.k(in);
                    switch (b_2.i(field)) {
                        case 1:
                            code = b_2.m(in, field);
                            break;
                        case 2:
                            message = b_2.d(in, field);
                            break;
                        default:
                            b_2.p(in, field);
                    }
                }
                b_2.h(in, end);
                return make.apply(code, message);
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}
