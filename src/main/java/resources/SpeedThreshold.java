package resources;

import com.ixviria.perfectclick.App;

/**
 * The free-minutes cap check, which App holds.
 */
public class SpeedThreshold {

    public void updateSpeedFlag() {
        ((App) App.instance).updateLimitFlag();
    }
}
