/*
 * Receiving side of the sign-in callback binder: dispatchTransaction maps each incoming
 * transaction code to the arguments it carries and reads them from the parcel in the sender's
 * order. Code 8 decodes a SignInResponse and hands it to onSignInResponse, which subclasses
 * implement. Each handled code checks that no bytes remain, writes an empty exception reply and
 * returns true; any other code returns false.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.BaseStub;
import com.google.android.gms.internal.base.Codecs;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel in, Parcel out, int flags) {
        Status status;
        switch (transactionCode) {
            case 3:
                ConnectionResult connResult = Codecs.createParcelable(in, ConnectionResult.CREATOR);
                SignInIntentResult resolveResult = Codecs.createParcelable(in, SignInIntentResult.CREATOR);
                // Rejects the call if bytes remain after the expected arguments, so a caller
                // sending a different argument list fails instead of being misread.
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            case 4:
                status = Codecs.createParcelable(in, Status.CREATOR);
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            case 6:
                status = Codecs.createParcelable(in, Status.CREATOR);
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            case 7:
                status = Codecs.createParcelable(in, Status.CREATOR);
                GoogleSignInAccount account = Codecs.createParcelable(in, GoogleSignInAccount.CREATOR);
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            case 8:
                // The response is fully read and the parcel checked before the callback runs, so
                // onSignInResponse only sees a completely decoded value.
                SignInResponse response = Codecs.createParcelable(in, SignInResponse.CREATOR);
                Codecs.enforceNoDataAvail(in);
                onSignInResponse(response);
                out.writeNoException();
                return true;
            case 9:
                CredentialListResult credentialListResult = Codecs.createParcelable(in, CredentialListResult.CREATOR);
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            default:
                // Returning false reports to the Binder layer that this code was not handled here.
                return false;
        }
    }
}
