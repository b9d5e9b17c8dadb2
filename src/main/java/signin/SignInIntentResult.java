package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable of a request code, result code and optional Intent. Field ids 1 to 3 must match the
 * case labels in SignInIntentResultCreator.
 */
public final class SignInIntentResult extends w1.a_2 {
    public static final Parcelable.Creator<SignInIntentResult> CREATOR = new SignInIntentResultCreator();
    public final int requestCode;

    public Intent data;
    public int resultCode;

    public SignInIntentResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int begin = w1.c_2.a(out);
        w1.c_2.f(out, 1, this.requestCode);
        w1.c_2.f(out, 2, this.resultCode);
        w1.c_2.i(out, 3, this.data, flags, false);
        w1.c_2.b(out, begin);
    }
}
