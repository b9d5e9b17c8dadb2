/*
 * Wraps a request id in a RequestToken, then passes that token's responder and the callback to the
 * Channel2's sendMessage.
 */
package app.dispatch2;

import kotlin.jvm.functions.Function1;

public abstract class Dispatcher {
    public static final void dispatchRequest(Channel2 dispatcher, long requestId, Function1 callback) {
        RequestToken responder = new RequestToken(requestId);
        dispatcher.sendMessage(responder.getResponder(), callback);
    }
}
