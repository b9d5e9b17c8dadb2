/*
 * Rebuilds a SignInIntentResult by reading SafeParcel fields up to the header's end offset, in
 * whatever order they appear. Both codes default to 0 and the Intent to null when their fields are
 * absent, and unknown ids are skipped.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInIntentResultCreator implements Parcelable.Creator<SignInIntentResult> {
    @Override
    public final SignInIntentResult createFromParcel(Parcel in) {
        int endPos = SafeParcelReader.validateObjectHeader(in);
        int resultCode = 0;
        int requestCode = 0;
        Intent intentData = null;
        while (in.dataPosition() < endPos) {
            int field = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    requestCode = SafeParcelReader.readInt(in, field);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(in, field);
                    break;
                case 3:
                    // The nested Intent is rebuilt from field 3's bytes through Intent.CREATOR.
                    intentData = SafeParcelReader.createParcelable(in, field, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, field);
            }
        }
        // Fails unless reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(in, endPos);
        return new SignInIntentResult(requestCode, resultCode, intentData);
    }

    @Override
    public final SignInIntentResult[] newArray(int length) {
        return new SignInIntentResult[length];
    }
}
