/*
 * Rebuilds a SignInResponse by walking SafeParcel fields up to the header's end offset, in any
 * order. requestId defaults to 0 and both nested results to null when absent; each nested object
 * is rebuilt through its own CREATOR, and unknown ids are skipped.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator<SignInResponse> {
    @Override
    public final SignInResponse createFromParcel(Parcel in) {
        int endPos = SafeParcelReader.validateObjectHeader(in);
        int requestId = 0;
        ConnectionResult status = null;
        ResolveAccountResponse resolveResult = null;
        while (in.dataPosition() < endPos) {
            int field = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    requestId = SafeParcelReader.readInt(in, field);
                    break;
                case 2:
                    status = SafeParcelReader.createParcelable(in, field, ConnectionResult.CREATOR);
                    break;
                case 3:
                    resolveResult = SafeParcelReader.createParcelable(in, field, ResolveAccountResponse.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, field);
            }
        }
        // Fails unless reading stopped exactly at endPos, so a mismatched length is caught here.
        SafeParcelReader.ensureAtEnd(in, endPos);
        return new SignInResponse(requestId, status, resolveResult);
    }

    @Override
    public final SignInResponse[] newArray(int length) {
        return new SignInResponse[length];
    }
}
