/*
 * Checks that SettingsActivity's preference fragment saves into the "p_f_d" shared preferences and
 * pushes changes into ServiceState. A receiver registered through Broadcasts under "spe_eas"
 * counts announcements: each of the two switch changes sends one, while the text preference
 * changes ServiceState.interval without another. The same preference stores its value as a string
 * and is edited through a numeric field.
 */
package com.ixviria.perfectclick.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.Broadcasts;
import resources.ServiceState;
import resources.ViewRes;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void changesAreSavedAndRunnerSettingsAreAnnounced() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(ViewRes.settingsContainer);
        assertEquals("p_f_d", fragment.getPreferenceManager().getSharedPreferencesName());
        // One-element array so the anonymous receiver can increment a count the test reads.
        int[] announced = new int[1];
        Broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0]++;
            }
        }, "spe_eas");

        ((SwitchPreference) fragment.findPreference("g_g")).setChecked(false);
        ((SwitchPreference) fragment.findPreference("s_n_n")).setChecked(true);
        // Receivers run from the main looper under Robolectric, so the count is read only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, announced[0]);
        assertFalse(ServiceState.isOverlayShown());
        assertTrue(ServiceState.isNotificationsOn());

        EditTextPreference offset = (EditTextPreference) fragment.findPreference("tt_sd_s");
        offset.setText("25");
        shadowOf(Looper.getMainLooper()).idle();
        // Still two: the text preference change is not announced.
        assertEquals(2, announced[0]);
        // The stored string "25" reaches ServiceState.interval as the int 25.
        assertEquals(25, ServiceState.interval);
        assertEquals("25", activity.getSharedPreferences("p_f_d", 0).getString("tt_sd_s", null));

        // Clicking the preference opens its dialog, whose field accepts numbers only.
        offset.performClick(fragment.getPreferenceScreen());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText field = offset.getEditText();
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
    }
}
