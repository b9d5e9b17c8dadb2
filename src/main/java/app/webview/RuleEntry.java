package app.webview;

/**
 * A message port carried with a web message (Config's entries).
 */
public abstract class RuleEntry {
}
