package app.callbacks;

/**
 * The script editor's actions, each a no-argument call with no return value.
 */
public interface Lifecycle {
    void openEyedropper();
    void save();
    void saveAs();
    void newScript();
    void destroy();
    void finish();
}
