package signin;

import android.os.Parcel;
import android.os.Parcelable;

import v1.F_2;

public final class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {
    @Override
    public final SignInRequest createFromParcel(Parcel in) {
        int endPos = w1.b_2.q(in);
        // Missing fields leave a session id of 0 and null options.
        int sessionId = 0;
        F_2 options = null;
        while (in.dataPosition() < endPos) {
            int field = w1.b_2.k(in);
            // Ids must match SignInRequest.writeToParcel, and any other id goes to the default
            // branch.
            switch (w1.b_2.i(field)) {
                case 1:
                    sessionId = w1.b_2.m(in, field);
                    break;
                case 2:
                    options = w1.b_2.c(in, field, F_2.CREATOR);
                    break;
                default:
                    w1.b_2.p(in, field);
            }
        }
        w1.b_2.h(in, endPos);
        return new SignInRequest(sessionId, options);
    }

    @Override
    public final SignInRequest[] newArray(int length) {
        return new SignInRequest[length];
    }
}
