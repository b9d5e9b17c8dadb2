/*
 * Lets a MINA filter handle all its callbacks in one method: a subclass implements dispatch and
 * tells callbacks apart by the event's type. None of the overrides calls the NextFilter or super,
 * so an event moves on along the chain only if dispatch forwards it itself, for example through
 * IoFilterEvent.fire().
 */
package app.network;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.filterchain.IoFilterEvent;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoEventType;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.filter.FilterEvent;

/**
 * Routes every filter callback into dispatch as an IoFilterEvent tagged with its IoEventType. Callbacks that have
 * no payload pass null, so dispatch must accept null.
 */
abstract public class SessionEventAdapter extends IoFilterAdapter {

  /**
   * The event's parameter holds the callback's argument: IdleStatus, Throwable, WriteRequest, the
   * received message, or FilterEvent, depending on the type.
   */
  public abstract void dispatch(IoFilterEvent event);

  @Override
  public final void sessionIdle(IoFilter.NextFilter context, IoSession session, IdleStatus status) {
    dispatch(new IoFilterEvent(context, IoEventType.SESSION_IDLE, session, status));
  }

  @Override
  public final void exceptionCaught(IoFilter.NextFilter context, IoSession session, Throwable cause) {
    dispatch(new IoFilterEvent(context, IoEventType.EXCEPTION_CAUGHT, session, cause));
  }

  @Override
  public final void sessionCreated(IoFilter.NextFilter context, IoSession session) {
    dispatch(new IoFilterEvent(context, IoEventType.SESSION_CREATED, session, null));
  }

  @Override
  public final void messageSent(IoFilter.NextFilter context, IoSession session, WriteRequest request) {
    // messageSent and filterWrite both carry a WriteRequest; only the type tells a finished write
    // (MESSAGE_SENT) from one still on its way out (WRITE).
    dispatch(new IoFilterEvent(context, IoEventType.MESSAGE_SENT, session, request));
  }

  @Override
  public final void messageReceived(IoFilter.NextFilter context, IoSession session, Object message) {
    // The message is passed on as the previous filter produced it, so its class depends on the
    // filters placed before this one.
    dispatch(new IoFilterEvent(context, IoEventType.MESSAGE_RECEIVED, session, message));
  }

  @Override
  public final void sessionClosed(IoFilter.NextFilter context, IoSession session) {
    dispatch(new IoFilterEvent(context, IoEventType.SESSION_CLOSED, session, null));
  }

  @Override
  public final void filterWrite(IoFilter.NextFilter context, IoSession session, WriteRequest request) {
    dispatch(new IoFilterEvent(context, IoEventType.WRITE, session, request));
  }

  @Override
  public final void filterClose(IoFilter.NextFilter context, IoSession session) {
    // CLOSE is a close request still travelling toward the transport, unlike SESSION_CLOSED, which
    // reports that the session has already closed.
    dispatch(new IoFilterEvent(context, IoEventType.CLOSE, session, null));
  }

  /**
   * Unlike the other callbacks, inputClosed and event are not final. An override in a subclass can skip dispatch
   * for these two events.
   */
  @Override
  public void inputClosed(IoFilter.NextFilter context, IoSession session) {
    dispatch(new IoFilterEvent(context, IoEventType.INPUT_CLOSED, session, null));
  }

  @Override
  public void event(IoFilter.NextFilter context, IoSession session, FilterEvent event) {
    dispatch(new IoFilterEvent(context, IoEventType.EVENT, session, event));
  }

  @Override
  public final void sessionOpened(IoFilter.NextFilter context, IoSession session) {
    dispatch(new IoFilterEvent(context, IoEventType.SESSION_OPENED, session, null));
  }
}
