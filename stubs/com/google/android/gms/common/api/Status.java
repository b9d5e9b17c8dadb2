/*
 * Stand-in for Play services' Status (not served): sign-in is a service that is not rebuilt, so
 * this only carries its code and message through parcels.
 */
package com.google.android.gms.common.api;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.CodeMessage;

public final class Status extends CodeMessage {
    public static final Parcelable.Creator<Status> CREATOR = creator(Status::new, Status[]::new);

    public Status(int code, String message) {
        super(code, message);
    }
}
