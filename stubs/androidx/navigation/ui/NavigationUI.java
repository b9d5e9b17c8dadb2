/*
 * Stand-in for androidx.navigation-ui's NavigationUI.setupWithNavController (not served): menu
 * items whose ids are destinations navigate there, are checked, and close the drawer around the
 * navigation view.
 */
package androidx.navigation.ui;

import android.view.MenuItem;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationView;

public final class NavigationUI {

    private NavigationUI() {
    }

    public static void setupWithNavController(NavigationView navigationView, NavController controller) {
        navigationView.setNavigationItemSelectedListener(item -> {
            if (!controller.hasDestination(item.getItemId())) {
                return false;
            }
            controller.navigate(item.getItemId());
            checkOnly(navigationView, item);
            ViewParent parent = navigationView.getParent();
            if (parent instanceof DrawerLayout) {
                ((DrawerLayout) parent).close();
            }
            return true;
        });
    }

    /** In a single-choice group setChecked checks the row whatever it is given, so the tapped row goes last. */
    private static void checkOnly(NavigationView navigationView, MenuItem selected) {
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem item = navigationView.getMenu().getItem(i);
            if (item != selected) {
                item.setChecked(false);
            }
        }
        selected.setChecked(true);
    }
}
