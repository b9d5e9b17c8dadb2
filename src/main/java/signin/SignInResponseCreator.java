package signin;

import android.os.Parcel;
import android.os.Parcelable;

import v1.H_2;

public final class SignInResponseCreator implements Parcelable.Creator<SignInResponse> {
    @Override
    public final SignInResponse createFromParcel(Parcel in) {
        int endPos = w1.b_2.q(in);
        // Absent fields give request id 0, and a null status and resolve result, which the getters
        // then return unchanged.
        int requestId = 0;
        s1.a_2 status = null;
        H_2 resolveResult = null;
        while (in.dataPosition() < endPos) {
            int field = w1.b_2.k(in);
            // Ids must match SignInResponse.writeToParcel, and any other id goes to the default
            // branch.
            switch (w1.b_2.i(field)) {
                case 1:
                    requestId = w1.b_2.m(in, field);
                    break;
                case 2:
                    status = w1.b_2.c(in, field, s1.a_2.CREATOR);
                    break;
                case 3:
                    resolveResult = w1.b_2.c(in, field, H_2.CREATOR);
                    break;
                default:
                    w1.b_2.p(in, field);
            }
        }
        w1.b_2.h(in, endPos);
        return new SignInResponse(requestId, status, resolveResult);
    }

    @Override
    public final SignInResponse[] newArray(int length) {
        return new SignInResponse[length];
    }
}
