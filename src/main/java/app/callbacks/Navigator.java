/*
 * Navigation contract: step back or forward, jump to an index, or reload; every call returns void.
 */
package app.callbacks;

public interface Navigator {
    void goBack();
    void goForward();
    void navigateTo(int index);
    void reload();
}
