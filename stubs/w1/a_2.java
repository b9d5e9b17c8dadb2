/*
 * Stand-in for Play services' safe-parcelable base class (not served): a Parcelable whose fields
 * are written with w1.c_2 and read with w1.b_2.
 */
package w1;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
