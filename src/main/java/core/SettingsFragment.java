/*
 * Shows the settings screen backed by the shared preferences file "p_f_d" and listens to that same
 * file for changes. Every change refreshes ServiceState. Only the keys "g_g" and "s_n_n" also send
 * the "spe_eas" broadcast. The listener is registered when the preferences are created and removed
 * in onDestroy.
 */
package core;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.ixviria.perfectclick.App;

import app.core.Broadcasts;
import app.dialogs.DebugLog;
import resources.ServiceState;
import resources.XmlRes;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String KEY_G_G = "g_g";
    private static final String KEY_S_N_N = "s_n_n";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Mode 0 is private mode. Unregistering in onDestroy uses the same file name, which pairs
        // it with this registration.
        var prefs = App.getAppContext().getSharedPreferences("p_f_d", 0);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // The file name must be set before the screen is inflated so the preferences read and
        // write that file.
        getPreferenceManager().setSharedPreferencesName("p_f_d");
        setPreferencesFromResource(XmlRes.settings, rootKey);

        EditTextPreference intervalPref = (EditTextPreference) getPreferenceManager().findPreference("tt_sd_s");
        if (intervalPref != null) {
            // Limits the keyboard to digits for this entry, if the resource defines it.
            intervalPref.setOnBindEditTextListener(editText -> editText.setInputType(InputType.TYPE_CLASS_NUMBER));
        }
    }

    @Override
    public void onDestroy() {
        App.getAppContext().getSharedPreferences("p_f_d", 0).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for every key, before the key filter below.
        ServiceState.refreshAll();

        try {
            // A null key makes the string switch throw NullPointerException, which the catch logs.
            switch (key) {
                case KEY_G_G:
                case KEY_S_N_N:
                    break;
                default:
                    return;
            }

            Broadcasts.sendAction("spe_eas");
        } catch (Exception e) {
            DebugLog.logStackTrace("SettingsFragment.onSharedPreferenceChanged", e.getStackTrace());
        }
    }
}
