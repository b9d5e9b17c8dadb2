/*
 * Stand-in for Play services' Status (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status extends w1.a_2 {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            int end = w1.b_2.q(in);
            int code = 0;
            String message = null;
            while (in.dataPosition() < end) {
                int field = w1.b_2.k(in);
                switch (w1.b_2.i(field)) {
                    case 1:
                        code = w1.b_2.m(in, field);
                        break;
                    case 2:
                        message = w1.b_2.d(in, field);
                        break;
                    default:
                        w1.b_2.p(in, field);
                }
            }
            w1.b_2.h(in, end);
            return new Status(code, message);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public final int code;
    public final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int begin = w1.c_2.a(out);
        w1.c_2.f(out, 1, code);
        w1.c_2.j(out, 2, message, false);
        w1.c_2.b(out, begin);
    }
}
