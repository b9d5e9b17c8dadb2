package app.dispatch2;

import kotlinx.coroutines.DisposableHandle;

/**
 * deliver takes a DisposableHandle; matches and discard accept any Object.
 */
public interface Endpoint {
    void deliver(DisposableHandle dispatcherCall);
    boolean matches(Object listener, Object threadName);
    void discard(Object pattern);
    kotlin.coroutines.CoroutineContext getContext();
}
