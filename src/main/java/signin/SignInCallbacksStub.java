package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Dispatches incoming transactions by code. Only code 8 reaches onSignInResponse; the other
 * handled codes read their arguments and reply without acting on them.
 */
public abstract class SignInCallbacksStub extends D1.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean L(int transactionCode, Parcel in, Parcel out, int flags) {
        Status status;
        // Within a case, arguments are read in the order the sender wrote them, so swapping two
        // reads misparses both. Unknown codes return false.
        switch (transactionCode) {
            case 3:
                s1.a_2 connResult = D1.c_2.a(in, s1.a_2.CREATOR);
                SignInIntentResult resolveResult = D1.c_2.a(in, SignInIntentResult.CREATOR);
                D1.c_2.b(in);
                out.writeNoException();
                return true;
            case 4:
                status = D1.c_2.a(in, Status.CREATOR);
                D1.c_2.b(in);
                out.writeNoException();
                return true;
            case 6:
                status = D1.c_2.a(in, Status.CREATOR);
                D1.c_2.b(in);
                out.writeNoException();
                return true;
            case 7:
                status = D1.c_2.a(in, Status.CREATOR);
                GoogleSignInAccount account = D1.c_2.a(in, GoogleSignInAccount.CREATOR);
                D1.c_2.b(in);
                out.writeNoException();
                return true;
            case 8:
                SignInResponse response = D1.c_2.a(in, SignInResponse.CREATOR);
                D1.c_2.b(in);
                // The callback runs before the reply is written, so if it throws, writeNoException
                // is never reached.
                onSignInResponse(response);
                out.writeNoException();
                return true;
            case 9:
                CredentialListResult credentialListResult = D1.c_2.a(in, CredentialListResult.CREATOR);
                D1.c_2.b(in);
                out.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
