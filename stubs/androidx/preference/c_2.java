/*
 * Stand-in for androidx.preference's PreferenceFragmentCompat (not served), under the shortened
 * names the app calls, doing the work through the framework's preferences.
 */
package androidx.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public abstract class c_2 extends PreferenceFragment {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        V1(savedInstanceState, arguments == null ? null : arguments.getString(ARG_PREFERENCE_ROOT));
    }

    /** onCreatePreferences(savedInstanceState, rootKey). */
    public abstract void V1(Bundle savedInstanceState, String rootKey);

    /** getPreferenceManager(). */
    public final Manager Q1() {
        return new Manager(getPreferenceManager());
    }

    /** setPreferencesFromResource(preferencesResId, key). */
    public final void d2(int preferencesResId, String key) {
        addPreferencesFromResource(preferencesResId);
        if (key != null) {
            Preference root = findPreference(key);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + key + " is not a PreferenceScreen");
            }
            setPreferenceScreen((PreferenceScreen) root);
        }
    }

    public static final class Manager {
        private final PreferenceManager manager;

        Manager(PreferenceManager manager) {
            this.manager = manager;
        }

        /** setSharedPreferencesName(name). */
        public void q(String name) {
            manager.setSharedPreferencesName(name);
        }

        /** findPreference(key). */
        public Preference a(CharSequence key) {
            return manager.findPreference(key);
        }
    }
}
