package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable of a scope list and a token. Field ids 1 and 2 must match the cases in
 * CredentialListResultCreator.
 */
public final class CredentialListResult extends w1.a_2 {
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
        int begin = w1.c_2.a(out);
        w1.c_2.k(out, 1, currentScopes, false);
        w1.c_2.j(out, 2, this.token, false);
        w1.c_2.b(out, begin);
    }
}
