/*
 * Stand-in for Play services' ConnectionResult (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package s1;

import android.os.Parcelable;

public final class a_2 extends w1.CodeMessage {
    public static final Parcelable.Creator<a_2> CREATOR = creator(a_2::new, a_2[]::new);

    public a_2(int code, String message) {
        super(code, message);
    }
}
