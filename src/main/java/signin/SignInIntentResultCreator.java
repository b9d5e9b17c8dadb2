package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInIntentResultCreator implements Parcelable.Creator<SignInIntentResult> {
    @Override
    public final SignInIntentResult createFromParcel(Parcel in) {
        int endPos = w1.b_2.q(in);
        // Fields absent from the parcel keep these defaults: both codes 0 and a null Intent.
        int resultCode = 0;
        int requestCode = 0;
        Intent intentData = null;
        while (in.dataPosition() < endPos) {
            int field = w1.b_2.k(in);
            // Case labels must match the ids written by SignInIntentResult.writeToParcel, and any
            // other id goes to the default branch.
            switch (w1.b_2.i(field)) {
                case 1:
                    requestCode = w1.b_2.m(in, field);
                    break;
                case 2:
                    resultCode = w1.b_2.m(in, field);
                    break;
                case 3:
                    intentData = w1.b_2.c(in, field, Intent.CREATOR);
                    break;
                default:
                    w1.b_2.p(in, field);
            }
        }
        w1.b_2.h(in, endPos);
        return new SignInIntentResult(requestCode, resultCode, intentData);
    }

    @Override
    public final SignInIntentResult[] newArray(int length) {
        return new SignInIntentResult[length];
    }
}
