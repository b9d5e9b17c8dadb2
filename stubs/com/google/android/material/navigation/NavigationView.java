/*
 * Stand-in for Material's NavigationView (not served): a vertical list of the visible items of
 * the menu its "menu" attribute names. A tapped item runs its own click listener, else the
 * navigation listener.
 */
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshItems();
    }

    /** Lists the items that are visible now. */
    public void refreshItems() {
        // Rows are built only here, on attach or when this is called; unlike Material's
        // NavigationView, which redraws itself when its menu changes, hiding, showing or adding an
        // item later shows nothing until this runs again.
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setPadding(32, 24, 32, 24);
            row.setTextSize(16);
            row.setOnClickListener(v -> select(item));
            addView(row);
        }
    }

    private void select(MenuItem item) {
        if (!menu.performIdentifierAction(item.getItemId(), 0) && listener != null) {
            listener.onNavigationItemSelected(item);
        }
    }
}
