package app.dispatch2;

import B3.a0_2;

/**
 * deliver takes an a0_2; matches and discard accept any Object.
 */
public interface Endpoint {
    void deliver(a0_2 dispatcherCall);
    boolean matches(Object listener, Object threadName);
    void discard(Object pattern);
    h3.g_2 getContext();
}
