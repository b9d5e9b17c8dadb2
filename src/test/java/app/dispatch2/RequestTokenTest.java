package app.dispatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DisposableHandle;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RequestTokenTest {

    static class RecordingEndpoint implements Endpoint {
        final List<Object> events = new CopyOnWriteArrayList<>();
        final CountDownLatch selected = new CountDownLatch(1);
        DisposableHandle handle;

        @Override
        public void deliver(DisposableHandle dispatcherCall) {
            handle = dispatcherCall;
            events.add("deliver");
        }

        @Override
        public boolean matches(Object listener, Object threadName) {
            events.add(listener);
            selected.countDown();
            return true;
        }

        @Override
        public void discard(Object pattern) {
            events.add("discard");
        }

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }
    }

    private static Responder dispatch(long time) {
        Responder[] sent = new Responder[1];
        Dispatcher.dispatchRequest(new Channel2() {
            @Override
            public void sendMessage(Responder sender, Function1 onSuccess) {
                sent[0] = sender;
            }

            @Override
            public void receiveMessage(ResultSource dispatcher, Function2 messageHandler) {
            }
        }, time, null);
        return sent[0];
    }

    @Test
    public void zeroTimeoutSelectsAtOnce() {
        RecordingEndpoint endpoint = new RecordingEndpoint();
        Responder clause = dispatch(0);
        clause.getFirst().invoke(clause.getPayload(), endpoint, null);
        assertEquals(List.of("discard"), endpoint.events);
        assertNull(endpoint.handle);
    }

    @Test
    public void positiveTimeoutSelectsLaterAndCanBeCancelled() throws Exception {
        RecordingEndpoint endpoint = new RecordingEndpoint();
        Responder clause = dispatch(40);
        long start = System.nanoTime();
        clause.getFirst().invoke(clause.getPayload(), endpoint, null);
        assertNotNull(endpoint.handle);
        assertTrue(endpoint.selected.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(40));
        assertSame(clause.getPayload(), endpoint.events.get(1));

        RecordingEndpoint cancelled = new RecordingEndpoint();
        clause.getFirst().invoke(clause.getPayload(), cancelled, null);
        cancelled.handle.dispose();
        assertTrue(!cancelled.selected.await(200, TimeUnit.MILLISECONDS));
    }
}
