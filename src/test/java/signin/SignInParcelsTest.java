/*
 * Robolectric tests of the sign-in parcel types and their binder glue. roundTrip writes a
 * Parcelable, reads it back through its CREATOR and checks that reading consumed exactly the bytes
 * written. One test builds a SafeParcel by hand to show that an unknown field id is skipped. The
 * others drive SignInCallbacksStub and SignInServiceProxy through raw binder transactions and
 * check interface tokens, transaction codes and payloads.
 */
package signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.base.Codecs;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelsTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // The parcel is rewound so that reading starts at the first written byte.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Equal size and position mean the reader consumed exactly what the writer produced,
        // stopping neither short of the end nor past it.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    @Test
    public void parcelsComeBackEqualAndUnknownFieldsAreSkipped() {
        SignInRequest request = roundTrip(new SignInRequest(7, new ResolveAccountRequest(3, "opts")), SignInRequest.CREATOR);
        assertEquals(7, request.sessionId);
        assertEquals("opts", request.options.message);

        SignInResponse response = roundTrip(new SignInResponse(2, new ConnectionResult(4, "resolve"), new ResolveAccountResponse(0, "ok")), SignInResponse.CREATOR);
        assertEquals(2, response.requestId);
        assertEquals(4, response.getStatus().code);
        assertEquals("ok", response.getResolveResult().message);

        SignInIntentResult result = roundTrip(new SignInIntentResult(1, -1, new Intent("act")), SignInIntentResult.CREATOR);
        assertEquals(-1, result.resultCode);
        assertEquals("act", result.data.getAction());

        CredentialListResult list = roundTrip(new CredentialListResult(List.of("email", "profile"), "tok"), CredentialListResult.CREATOR);
        assertEquals(List.of("email", "profile"), list.scopes);
        assertEquals("tok", list.token);

        Parcel parcel = Parcel.obtain();
        // The begin position is kept so that finishObjectHeader can fill in the object's length
        // once the fields are written.
        int begin = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 99 is unknown to SignInRequest and is written first; field 1 then carries
        // sessionId 5, so reading must skip 99 and still pick up 1.
        SafeParcelWriter.writeString(parcel, 99, "from a newer sender", false);
        SafeParcelWriter.writeInt(parcel, 1, 5);
        SafeParcelWriter.finishObjectHeader(parcel, begin);
        parcel.setDataPosition(0);
        SignInRequest skipped = SignInRequest.CREATOR.createFromParcel(parcel);
        assertEquals(5, skipped.sessionId);
        // Options were never written, so they stay null.
        assertNull(skipped.options);
    }

    @Test
    public void stubHandsTransaction8ToOnSignInResponse() throws Exception {
        SignInResponse[] received = new SignInResponse[1];
        SignInCallbacksStub callbacks = new SignInCallbacksStub() {
            @Override
            public void onSignInResponse(SignInResponse response) {
                received[0] = response;
            }
        };
        Parcel data = Parcel.obtain();
        // The data opens with the callbacks' interface token, as a binder caller would write it,
        // before the payload.
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        Codecs.writeParcelable(data, new SignInResponse(9, null, null));
        data.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        // Transaction 8 is routed to onSignInResponse, and transact returns true because the code
        // was handled.
        assertTrue(callbacks.transact(8, data, reply, 0));
        assertEquals(9, received[0].requestId);

        Parcel unknown = Parcel.obtain();
        unknown.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        unknown.setDataPosition(0);
        // An unknown code such as 42 is not handled, so transact returns false.
        assertFalse(callbacks.transact(42, unknown, Parcel.obtain(), 0));
    }

    @Test
    public void proxySignInSendsTransaction12WithRequestAndCallbacks() throws Exception {
        SignInCallbacksStub callbacks = new SignInCallbacksStub() {
            @Override
            public void onSignInResponse(SignInResponse response) {
            }
        };
        Object[] seen = new Object[3];
        IBinder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The fake service checks the token and then reads the request through Codecs
                // followed by the callback binder; this is the order the proxy has to write them
                // in.
                data.enforceInterface("com.google.android.gms.signin.internal.ISignInService");
                seen[0] = code;
                seen[1] = Codecs.createParcelable(data, SignInRequest.CREATOR);
                seen[2] = data.readStrongBinder();
                // The reply carries no exception, so the proxy's reading of the reply succeeds.
                reply.writeNoException();
                return true;
            }
        };
        new SignInServiceProxy(service).signIn(new SignInRequest(11, null), callbacks);
        assertEquals(12, seen[0]);
        assertEquals(11, ((SignInRequest) seen[1]).sessionId);
        // The exact binder object of the callbacks arrives, not a copy.
        assertSame(callbacks.asBinder(), seen[2]);
    }
}
