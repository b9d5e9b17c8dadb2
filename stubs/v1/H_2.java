/*
 * Stand-in for Play services' ResolveAccountResponse (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package v1;

import android.os.Parcelable;

public final class H_2 extends w1.CodeMessage {
    public static final Parcelable.Creator<H_2> CREATOR = creator(H_2::new, H_2[]::new);

    public H_2(int code, String message) {
        super(code, message);
    }
}
