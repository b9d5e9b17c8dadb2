package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends D1.a_2 implements IInterface {
    public SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(SignInRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel in = d();
        D1.c_2.c(in, request);
        D1.c_2.d(in, callbacks);
        // Sent as transaction code 12, with the request written before the callbacks.
        f(12, in);
    }
}
