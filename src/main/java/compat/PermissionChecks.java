/*
 * Passes a permission check to the Context and returns its result unchanged.
 */
package compat;

import android.content.Context;

public final class PermissionChecks {

    private PermissionChecks() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
