/*
 * Stand-in for Play services' ResolveAccountRequest (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package com.google.android.gms.common.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.CodeMessage;

public final class ResolveAccountRequest extends CodeMessage {
    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = creator(ResolveAccountRequest::new, ResolveAccountRequest[]::new);

    public ResolveAccountRequest(int code, String message) {
        super(code, message);
    }
}
