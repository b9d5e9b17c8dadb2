/*
 * Inflates the home layout, passes clicks on ten buttons to a MainPresenter, and shows free
 * minutes or the pro state as the presenter calls back through ActivityHost. The presenter is
 * created after the views are found, since its callbacks write into freeMinutes and limitView; it
 * is destroyed with the fragment. setResultCode shows the minute count, refresh shows the free
 * user's view and hideLoading the pro view.
 */
package com.ixviria.perfectclick.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.runner.MainPresenter;
import app.ui.ActivityHost;
import resources.LayoutRes;
import resources.StringRes;
import resources.ViewRes;

/**
 * The home screen: the free minutes or the pro state, and a control for each of the main actions.
 */
public class HomeFragment extends Fragment implements ActivityHost, View.OnClickListener {
    public MainPresenter presenter;
    private TextView freeMinutes;
    private TextView limitView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.homeFragment, container, false);
        freeMinutes = root.findViewById(ViewRes.freeMinutes);
        limitView = root.findViewById(ViewRes.limitView);
        // Every id here must exist in the home layout, or findViewById returns null and setting
        // the listener throws.
        for (int id : new int[]{ViewRes.manualButton, ViewRes.editorButton, ViewRes.settingsButton,
                ViewRes.folderButton, ViewRes.linkButton, ViewRes.eyedropperButton, ViewRes.screenshoterButton,
                ViewRes.scriptMenuButton, ViewRes.captureButton, ViewRes.exitButton}) {
            root.findViewById(id).setOnClickListener(this);
        }
        // Created last, so the views its callbacks use are already found.
        presenter = new MainPresenter(this);
        return root;
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setResultCode(int resultCode) {
        // The count is the format argument of the freeMinutes string.
        freeMinutes.setText(getString(StringRes.freeMinutes, resultCode));
    }

    /** A free user: the minutes and the limit are shown. */
    @Override
    public void refresh() {
        freeMinutes.setVisibility(View.VISIBLE);
        limitView.setText(StringRes.freeLimit);
    }

    /** A pro user: no minutes to count. */
    @Override
    public void hideLoading() {
        freeMinutes.setVisibility(View.GONE);
        limitView.setText(StringRes.proState);
    }

    @Override
    public void onClick(View view) {
        // Each listed id maps to one presenter action; any other id does nothing.
        int id = view.getId();
        if (id == ViewRes.manualButton) {
            presenter.openManual();
        } else if (id == ViewRes.editorButton) {
            presenter.openScriptEditor();
        } else if (id == ViewRes.settingsButton) {
            presenter.openSettings();
        } else if (id == ViewRes.folderButton) {
            presenter.openFolder();
        } else if (id == ViewRes.linkButton) {
            presenter.openUrl();
        } else if (id == ViewRes.eyedropperButton) {
            presenter.startEyedropper();
        } else if (id == ViewRes.screenshoterButton) {
            presenter.startScreenshoter();
        } else if (id == ViewRes.scriptMenuButton) {
            presenter.showFloatingMenu();
        } else if (id == ViewRes.captureButton) {
            presenter.toggleCapture();
        } else if (id == ViewRes.exitButton) {
            presenter.exitApp();
        }
    }
}
