/*
 * Rebuilds a SignInRequest from SafeParcel fields up to the header's end offset. Field order does
 * not matter; missing fields leave sessionId at 0 and options null, and unknown ids are skipped so
 * extra fields still parse.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {
    @Override
    public final SignInRequest createFromParcel(Parcel in) {
        int endPos = SafeParcelReader.validateObjectHeader(in);
        int sessionId = 0;
        ResolveAccountRequest options = null;
        while (in.dataPosition() < endPos) {
            int field = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    sessionId = SafeParcelReader.readInt(in, field);
                    break;
                case 2:
                    options = SafeParcelReader.createParcelable(in, field, ResolveAccountRequest.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, field);
            }
        }
        // Fails unless the loop stopped exactly at endPos, catching a length that does not match
        // the fields read.
        SafeParcelReader.ensureAtEnd(in, endPos);
        return new SignInRequest(sessionId, options);
    }

    @Override
    public final SignInRequest[] newArray(int length) {
        return new SignInRequest[length];
    }
}
