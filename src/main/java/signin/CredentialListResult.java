/*
 * Holds a list of scope strings and a token and writes them into a Parcel in SafeParcel form, the
 * list as field 1 and the token as field 2. CredentialListResultCreator reads the same ids back,
 * and SignInCallbacksStub decodes one for transaction code 9.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CredentialListResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialListResult> CREATOR = new CredentialListResultCreator();
    public final String token;
    public final List scopes;

    public CredentialListResult(List scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        List currentScopes = this.scopes;
        int begin = SafeParcelWriter.beginObjectHeader(out);
        // With writeNull false, a null list or token is left out of the parcel, and the reader
        // then keeps its default of null.
        SafeParcelWriter.writeStringList(out, 1, currentScopes, false);
        SafeParcelWriter.writeString(out, 2, this.token, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }
}
