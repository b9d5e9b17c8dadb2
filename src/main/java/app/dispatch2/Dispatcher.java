package app.dispatch2;

import q3.l_2;

public abstract class Dispatcher {
    public static final void dispatchRequest(Channel2 dispatcher, long requestId, l_2 callback) {
        // The channel is handed the token's responder, never the raw request id.
        RequestToken responder = new RequestToken(requestId);
        dispatcher.sendMessage(responder.getResponder(), callback);
    }
}
