package com.ixviria.perfectclick.view;

import resources.LayoutRes;
import resources.ViewRes;

import core.SettingsFragment;

import android.os.Bundle;

import f.b_2;

public class SettingsActivity extends b_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.settingsActivity);
        // If the layout lacks the settings container, nothing further is set up, and on recreation
        // the saved state is left untouched.
        if (findViewById(ViewRes.settingsContainer) != null) {
            /*The fragment is only put in place on first creation*/
            if (savedInstanceState != null) {
                return;
            }
            x().n().b(ViewRes.settingsContainer, new SettingsFragment()).h();
        }
    }
}
