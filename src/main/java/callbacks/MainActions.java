/*
 * Declares eleven actions an implementing class supplies; none takes arguments or returns a value.
 */
package callbacks;

/**
 * The home screen's actions.
 */
public interface MainActions {
    void startEyedropper();
    void startScreenshoter();
    void showFloatingMenu();
    void openFolder();
    void destroy();
    void toggleCapture();
    void openUrl();
    void exitApp();
    void openManual();
    void openScriptEditor();
    void openSettings();
}
