/*
 * Binder callback that receives a SignInResponse, delivered by SignInCallbacksStub on transaction
 * code 8.
 */
package signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInResponse(SignInResponse response);
}
