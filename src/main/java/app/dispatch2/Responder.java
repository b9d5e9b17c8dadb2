package app.dispatch2;

/**
 * A clause that selects without a value, as handed to Channel2.sendMessage.
 */
public interface Responder extends ResultSource {
}
