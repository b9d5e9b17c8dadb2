package signin;

import android.os.Parcel;
import android.os.Parcelable;

import v1.H_2;

/**
 * Response delivered through transaction 8 of SignInCallbacksStub. Field ids 1 to 3 must match the
 * cases in SignInResponseCreator.
 */
public final class SignInResponse extends w1.a_2 {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    public final int requestId;

    public final s1.a_2 status;
    public final H_2 resolveResult;

    public SignInResponse(int requestId, s1.a_2 status, H_2 resolveResult) {
        this.requestId = requestId;
        this.status = status;
        this.resolveResult = resolveResult;
    }

    /**
     * Returns the field as it is, so this is null when the parcel had no field 2.
     */
    public final s1.a_2 getStatus() {
        return this.status;
    }

    public final H_2 getResolveResult() {
        return this.resolveResult;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int begin = w1.c_2.a(out);
        w1.c_2.f(out, 1, this.requestId);
        w1.c_2.i(out, 2, this.status, flags, false);
        w1.c_2.i(out, 3, this.resolveResult, flags, false);
        w1.c_2.b(out, begin);
    }
}
