/*
 * Runs a floating script menu. The reload, back and forward buttons and each list item send their
 * clicks to a ScriptListPresenter, which is created with this overlay as its StateCache. Through
 * that interface the presenter refills the item list with restoreState. saveState collapses the
 * menu by hiding the list and swapping in collapsed backgrounds, and reset expands it again. Every
 * show call finds the views, replaces the presenter and moves the window before it is displayed.
 */
package core;

import app.callbacks.Navigator;
import app.core.FloatingWindow;
import app.runner.ScriptListPresenter;
import app.ui.StateCache;

import resources.DrawableRes;
import resources.DisplayHelper;
import resources.LayoutRes;
import resources.ViewRes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class MenuOverlay extends FloatingWindow implements View.OnClickListener, StateCache {
    /**
     * Replaced with a new presenter on every show, because initViews builds it each time.
     */
    public Navigator presenter;
    public View menuRoot;
    public ScrollView scrollView;
    public View firstButton;
    public View thirdButton;
    public View secondButton;

    public MenuOverlay(Context ctx) {
        super(ctx, LayoutRes.scriptMenu);
        show();
    }

    private void initViews() {
        this.menuRoot = findView(ViewRes.menuRoot);
        this.scrollView = (ScrollView) findView(ViewRes.menuScroll);
        this.firstButton = findView(ViewRes.menuReload);
        this.secondButton = findView(ViewRes.menuBack);
        this.thirdButton = findView(ViewRes.menuForward);
        this.firstButton.setOnClickListener(this);
        this.secondButton.setOnClickListener(this);
        this.thirdButton.setOnClickListener(this);
        android.graphics.Point displaySize = new android.graphics.Point();
        DisplayHelper.getWindowManager().getDefaultDisplay().getRealSize(displaySize);
        // Moves the window left by half the real display width minus 100. For example, a 1080-wide
        // display gives moveTo(-440, 0).
        moveTo((displaySize.x / 2 - 100) * (-1), 0);
        presenter = new ScriptListPresenter(this);
    }

    @Override
    public void reset() {
        this.scrollView.setVisibility(View.VISIBLE);
        this.menuRoot.setBackgroundResource(DrawableRes.menuBackgroundExpanded);
        this.firstButton.setBackgroundResource(DrawableRes.menuButtonExpanded);
        this.secondButton.setBackgroundResource(DrawableRes.menuButtonExpanded);
        this.thirdButton.setBackgroundResource(DrawableRes.menuButtonExpanded);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void restoreState(LinkedHashMap<Integer, View> cache) {
        ViewGroup container = (ViewGroup) findView(ViewRes.menuItems);
        container.removeAllViews();
        // LinkedHashMap iteration keeps insertion order, so items appear in the order the cache
        // was filled; the keys are not used. removeAllViews first detaches the old items. A cached
        // view that is still attached to another parent would make addView throw.
        for (Map.Entry<Integer, View> entry : cache.entrySet()) {
            View cachedView = entry.getValue();
            // Each item routes its clicks back to onClick, where they reach the last branch.
            cachedView.setOnClickListener(this);
            container.addView(cachedView);
        }
    }

    @Override
    public void saveState() {
        this.scrollView.setVisibility(View.GONE);
        this.menuRoot.setBackgroundResource(DrawableRes.menuBackgroundCollapsed);
        this.firstButton.setBackgroundResource(DrawableRes.menuButtonCollapsed);
        this.secondButton.setBackgroundResource(DrawableRes.menuButtonCollapsed);
        this.thirdButton.setBackgroundResource(DrawableRes.menuButtonCollapsed);
    }

    @Override
    public void show() {
        initViews();
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewRes.menuReload) {
            presenter.reload();
        } else if (id == ViewRes.menuForward) {
            presenter.goForward();
        } else if (id == ViewRes.menuBack) {
            presenter.goBack();
        } else {
            // List items carry their number in a text view
            TextView btn = v.findViewById(ViewRes.menuItemNumber);
            if (btn != null) {
                presenter.navigateTo(Integer.parseInt(btn.getText().toString()));
            }
        }
    }
}
