package app.dispatch2;

import q3.l_2;
import q3.p_2;

/**
 * Outgoing messages carry a Responder; incoming ones are read from a ResultSource.
 */
public interface Channel2 {
    void sendMessage(Responder sender, l_2 onSuccess);
    void receiveMessage(ResultSource dispatcher, p_2 messageHandler);
}
