/*
 * Stand-in for Play services' ResolveAccountResponse (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package com.google.android.gms.common.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.CodeMessage;

public final class ResolveAccountResponse extends CodeMessage {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = creator(ResolveAccountResponse::new, ResolveAccountResponse[]::new);

    public ResolveAccountResponse(int code, String message) {
        super(code, message);
    }
}
