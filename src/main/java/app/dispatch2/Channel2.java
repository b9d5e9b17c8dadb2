/*
 * Messaging contract: send using a Responder and a Function1, receive using a ResultSource and a
 * Function2.
 */
package app.dispatch2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface Channel2 {
    void sendMessage(Responder sender, Function1 onSuccess);
    void receiveMessage(ResultSource dispatcher, Function2 messageHandler);
}
