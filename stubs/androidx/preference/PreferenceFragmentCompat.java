/*
 * Stand-in for androidx.preference's PreferenceFragmentCompat (not served), doing the work through
 * the framework's preferences.
 */
package androidx.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public abstract class PreferenceFragmentCompat extends PreferenceFragment {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        onCreatePreferences(savedInstanceState, arguments == null ? null : arguments.getString(ARG_PREFERENCE_ROOT));
    }

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    public final void setPreferencesFromResource(int preferencesResId, String key) {
        // This adds to any screen already set, unlike the library, which inflates a fresh
        // hierarchy and replaces the screen.
        addPreferencesFromResource(preferencesResId);
        if (key != null) {
            Preference root = findPreference(key);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + key + " is not a PreferenceScreen");
            }
            setPreferenceScreen((PreferenceScreen) root);
        }
    }
}
