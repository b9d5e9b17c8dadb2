/*
 * Carries a request code, a result code and an optional Intent, written as SafeParcel fields 1, 2
 * and 3. SignInIntentResultCreator reads them back, and SignInCallbacksStub decodes one after a
 * ConnectionResult for code 3.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInIntentResult extends AbstractSafeParcelable {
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
        int begin = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.requestCode);
        SafeParcelWriter.writeInt(out, 2, this.resultCode);
        // A null Intent is omitted because writeNull is false, so the reader leaves data null.
        SafeParcelWriter.writeParcelable(out, 3, this.data, flags, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }
}
