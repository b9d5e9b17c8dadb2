/*
 * Stand-in for Play services' safe-parcelable base class (not served): a Parcelable whose fields
 * are written with SafeParcelWriter and read with SafeParcelReader.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
