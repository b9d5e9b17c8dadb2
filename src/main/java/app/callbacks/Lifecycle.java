package app.callbacks;

/**
 * Each lifecycle event arrives as its own no-argument call with no return value.
 */
public interface Lifecycle {
    void onStart();
    void onStop();
    void onResume();
    void onPause();
    void destroy();
    void finish();
}
