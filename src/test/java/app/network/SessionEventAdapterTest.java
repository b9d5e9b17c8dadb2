/*
 * Checks that a SessionEventAdapter placed in a MINA filter chain turns each fired callback into
 * an IoFilterEvent handed to dispatch, in firing order. The event keeps the callback's kind, its
 * argument and the session it came from.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.mina.core.filterchain.IoFilterEvent;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoEventType;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SessionEventAdapterTest {

    @Test
    public void everyCallbackBecomesAnEventOfItsKind() throws Exception {
        List<IoFilterEvent> events = new ArrayList<>();
        // Overriding dispatch lets the test collect the events the adapter builds.
        SessionEventAdapter adapter = new SessionEventAdapter() {
            @Override
            public void dispatch(IoFilterEvent event) {
                events.add(event);
            }
        };
        // DummySession supplies a working filter chain with no network behind it.
        DummySession session = new DummySession();
        session.getFilterChain().addLast("adapter", adapter);
        session.getFilterChain().fireMessageReceived("hi");
        session.getFilterChain().fireSessionIdle(IdleStatus.READER_IDLE);
        session.getFilterChain().fireSessionClosed();

        // The parameter carries the callback's argument: the message object, the idle status, and
        // null for a close, which has no argument.
        assertEquals(IoEventType.MESSAGE_RECEIVED, events.get(0).getType());
        assertEquals("hi", events.get(0).getParameter());
        assertEquals(IoEventType.SESSION_IDLE, events.get(1).getType());
        assertEquals(IdleStatus.READER_IDLE, events.get(1).getParameter());
        assertEquals(IoEventType.SESSION_CLOSED, events.get(2).getType());
        assertNull(events.get(2).getParameter());
        assertEquals(session, events.get(2).getSession());
    }
}
