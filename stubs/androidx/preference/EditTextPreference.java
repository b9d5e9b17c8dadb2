/*
 * Stand-in for androidx.preference's EditTextPreference (not served): the framework's, with the
 * on-bind-edit-text listener the app sets.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Unlike androidx's EditTextPreference, this stub extends the framework preference and inherits
 * its dialog.
 */
public class EditTextPreference extends android.preference.EditTextPreference {

    public interface OnBindEditTextListener {
        void onBindEditText(EditText editText);
    }

    private OnBindEditTextListener onBindEditTextListener;

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBindEditTextListener(OnBindEditTextListener listener) {
        onBindEditTextListener = listener;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        if (onBindEditTextListener != null) {
            onBindEditTextListener.onBindEditText(getEditText());
        }
    }
}
