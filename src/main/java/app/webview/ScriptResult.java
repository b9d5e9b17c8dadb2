package app.webview;

/**
 * The reply proxy handed to the web message callback, through which the page is answered.
 */
public abstract class ScriptResult {
}
