/*
 * Stand-in for Play services' GoogleSignInAccount (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.CodeMessage;

public final class GoogleSignInAccount extends CodeMessage {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = creator(GoogleSignInAccount::new, GoogleSignInAccount[]::new);

    public GoogleSignInAccount(int code, String message) {
        super(code, message);
    }
}
