package app.dispatch2;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.DisposableHandle;

/**
 * The timeout clause: registered on an Endpoint, it selects at once when the time is 0 or less,
 * else after that many milliseconds, and hands the cancel handle to the endpoint.
 */
public final class RequestToken {
    public final long timeMillis;

    public RequestToken(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public Responder getResponder() {
        return new ResultTriple(this, (token, endpoint, parameter) -> {
            register((Endpoint) endpoint);
            return Unit.INSTANCE;
        }, (token, parameter, result) -> null, null);
    }

    private void register(Endpoint endpoint) {
        if (timeMillis <= 0) {
            endpoint.discard(Unit.INSTANCE);
            return;
        }
        CoroutineContext context = endpoint.getContext();
        DisposableHandle handle = DelayKt.getDelay(context)
                .invokeOnTimeout(timeMillis, () -> endpoint.matches(this, null), context);
        endpoint.deliver(handle);
    }
}
