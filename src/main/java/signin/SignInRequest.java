package signin;

import android.os.Parcel;
import android.os.Parcelable;

import v1.F_2;

/**
 * Session id and options sent through SignInServiceProxy.signIn. Field ids 1 and 2 must match
 * SignInRequestCreator.
 */
public final class SignInRequest extends w1.a_2 {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    public final F_2 options;

    public final int sessionId;

    public SignInRequest(int sessionId, F_2 options) {
        this.sessionId = sessionId;
        this.options = options;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int begin = w1.c_2.a(out);
        w1.c_2.f(out, 1, this.sessionId);
        w1.c_2.i(out, 2, this.options, flags, false);
        w1.c_2.b(out, begin);
    }
}
