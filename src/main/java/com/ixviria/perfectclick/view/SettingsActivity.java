/*
 * Shows the settings screen by inflating its layout and, on first creation only, adding a
 * SettingsFragment into the container view.
 */
package com.ixviria.perfectclick.view;

import resources.LayoutRes;
import resources.ViewRes;

import core.SettingsFragment;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.settingsActivity);
        // When state is being restored, the framework re-creates the earlier fragment itself, so
        // adding another would stack a duplicate.
        if (findViewById(ViewRes.settingsContainer) != null) {
            /*The fragment is only put in place on first creation*/
            if (savedInstanceState != null) {
                return;
            }
            getFragmentManager().beginTransaction().add(ViewRes.settingsContainer, new SettingsFragment()).commit();
        }
    }
}
