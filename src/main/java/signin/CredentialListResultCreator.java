/*
 * Rebuilds a CredentialListResult from a Parcel by walking SafeParcel fields up to the end offset
 * read from the header. Fields may arrive in any order; unknown ids are skipped, and an absent
 * field leaves its value null.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialListResultCreator implements Parcelable.Creator<CredentialListResult> {
    @Override
    public final CredentialListResult createFromParcel(Parcel in) {
        // validateObjectHeader reads the header and returns the offset where this object's data
        // ends.
        int endPos = SafeParcelReader.validateObjectHeader(in);
        ArrayList scopesList = null;
        String token = null;
        while (in.dataPosition() < endPos) {
            int field = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    scopesList = SafeParcelReader.createStringList(in, field);
                    break;
                case 2:
                    token = SafeParcelReader.createString(in, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, field);
            }
        }
        // Confirms reading stopped exactly at endPos, so a wrong length is rejected instead of
        // leaving the parcel misaligned.
        SafeParcelReader.ensureAtEnd(in, endPos);
        return new CredentialListResult(scopesList, token);
    }

    @Override
    public final CredentialListResult[] newArray(int length) {
        return new CredentialListResult[length];
    }
}
