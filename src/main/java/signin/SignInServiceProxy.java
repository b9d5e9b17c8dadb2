/*
 * Client side of the sign-in service binder: signIn writes the interface token, the request and
 * the callback binder into a parcel and sends them as transaction 12. The argument order must
 * match what the service reads; replies reach the app through the callbacks' own binder, such as a
 * SignInCallbacksStub on code 8.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.BaseProxy;
import com.google.android.gms.internal.base.Codecs;

public final class SignInServiceProxy extends BaseProxy implements IInterface {
    public SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(SignInRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel in = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(in, request);
        // Writes the binder behind callbacks, so the service can call back into this process.
        Codecs.writeStrongBinder(in, callbacks);
        // Sends the parcel as code 12 and checks the reply for a reported exception, which
        // surfaces as a thrown exception; no return value is read.
        transactAndReadExceptionReturnVoid(12, in);
    }
}
