/*
 * Stand-in for Play services' ConnectionResult (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package com.google.android.gms.common;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.CodeMessage;

public final class ConnectionResult extends CodeMessage {
    public static final Parcelable.Creator<ConnectionResult> CREATOR = creator(ConnectionResult::new, ConnectionResult[]::new);

    public ConnectionResult(int code, String message) {
        super(code, message);
    }
}
