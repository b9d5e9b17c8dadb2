/*
 * Request that SignInServiceProxy.signIn sends to the sign-in service: a session id as field 1 and
 * a ResolveAccountRequest as field 2, written in SafeParcel form. SignInRequestCreator reads the
 * same field ids back.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    public final ResolveAccountRequest options;

    public final int sessionId;

    public SignInRequest(int sessionId, ResolveAccountRequest options) {
        this.sessionId = sessionId;
        this.options = options;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int begin = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.sessionId);
        // Null options are left out of the parcel since writeNull is false; the creator then
        // yields null.
        SafeParcelWriter.writeParcelable(out, 2, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }
}
