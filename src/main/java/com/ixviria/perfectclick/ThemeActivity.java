/*
 * Shows the theme screen from LayoutRes.activityTheme; all other behavior comes from BaseActivity.
 */
package com.ixviria.perfectclick;

import resources.LayoutRes;

import android.os.Bundle;

import base.BaseActivity;

public class ThemeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activityTheme);
    }
}
