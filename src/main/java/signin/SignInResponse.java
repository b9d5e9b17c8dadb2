/*
 * Reply from the sign-in service: a request id, a ConnectionResult and a ResolveAccountResponse,
 * written as SafeParcel fields 1 to 3. SignInCallbacksStub decodes it for code 8 and passes it to
 * onSignInResponse, where the getters expose the two nested results. SignInResponseCreator reads
 * the same ids back.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    public final int requestId;

    public final ConnectionResult status;
    public final ResolveAccountResponse resolveResult;

    public SignInResponse(int requestId, ConnectionResult status, ResolveAccountResponse resolveResult) {
        this.requestId = requestId;
        this.status = status;
        this.resolveResult = resolveResult;
    }

    public final ConnectionResult getStatus() {
        return this.status;
    }

    public final ResolveAccountResponse getResolveResult() {
        return this.resolveResult;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int begin = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.requestId);
        // Either nested object is omitted when null, as writeNull is false, and comes back null
        // from the creator.
        SafeParcelWriter.writeParcelable(out, 2, this.status, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, this.resolveResult, flags, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }
}
