/*
 * Stand-in for androidx.appcompat's AlertDialog (not served): the framework's, with the shortened
 * names the app calls.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** setView(view). */
    public void n(View view) {
        setView(view);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** create(). */
        public AlertDialog a() {
            return new AlertDialog(context);
        }
    }
}
