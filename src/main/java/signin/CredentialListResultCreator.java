package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class CredentialListResultCreator implements Parcelable.Creator<CredentialListResult> {
    @Override
    public final CredentialListResult createFromParcel(Parcel in) {
        int endPos = w1.b_2.q(in);
        // Fields absent from the parcel stay null, so both the scopes and the token may be null
        // after reading.
        ArrayList scopesList = null;
        String token = null;
        while (in.dataPosition() < endPos) {
            int field = w1.b_2.k(in);
            // Ids must match CredentialListResult.writeToParcel, and any other id goes to the
            // default branch.
            switch (w1.b_2.i(field)) {
                case 1:
                    scopesList = w1.b_2.e(in, field);
                    break;
                case 2:
                    token = w1.b_2.d(in, field);
                    break;
                default:
                    w1.b_2.p(in, field);
            }
        }
        w1.b_2.h(in, endPos);
        return new CredentialListResult(scopesList, token);
    }

    @Override
    public final CredentialListResult[] newArray(int length) {
        return new CredentialListResult[length];
    }
}
