/*
 * Stand-in for Play services' ResolveAccountRequest (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package v1;

import android.os.Parcelable;

public final class F_2 extends w1.CodeMessage {
    public static final Parcelable.Creator<F_2> CREATOR = creator(F_2::new, F_2[]::new);

    public F_2(int code, String message) {
        super(code, message);
    }
}
