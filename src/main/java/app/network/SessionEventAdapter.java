package app.network;

import C4.f_2;
import C4.h_2;
import C4.i_2;

import y4.c_2;
import y4.d_2;
import y4.g_2;

/**
 * Routes every d_2 callback into dispatch as a g_2 tagged with its h_2 kind. Callbacks that have
 * no payload pass null, so dispatch must accept null.
 */
abstract public class SessionEventAdapter extends d_2 {

  public abstract void dispatch(g_2 event);

  @Override
  public final void a(c_2.a_2 context, i_2 session, f_2 status) {
    dispatch(new g_2(context, h_2.SESSION_IDLE, session, status));
  }

  @Override
  public final void b(c_2.a_2 context, i_2 session, Throwable cause) {
    dispatch(new g_2(context, h_2.EXCEPTION_CAUGHT, session, cause));
  }

  @Override
  public final void c(c_2.a_2 context, i_2 session) {
    dispatch(new g_2(context, h_2.SESSION_CREATED, session, null));
  }

  @Override
  public final void d(c_2.a_2 context, i_2 session, D4.d_2 request) {
    dispatch(new g_2(context, h_2.MESSAGE_SENT, session, request));
  }

  @Override
  public final void e(c_2.a_2 context, i_2 session, Object message) {
    dispatch(new g_2(context, h_2.MESSAGE_RECEIVED, session, message));
  }

  @Override
  public final void f(c_2.a_2 context, i_2 session) {
    dispatch(new g_2(context, h_2.SESSION_CLOSED, session, null));
  }

  @Override
  public final void k(c_2.a_2 context, i_2 session, D4.d_2 request) {
    dispatch(new g_2(context, h_2.WRITE, session, request));
  }

  @Override
  public final void l(c_2.a_2 context, i_2 session) {
    dispatch(new g_2(context, h_2.CLOSE, session, null));
  }

  /**
   * Unlike the other callbacks, m and n are not final. An override in a subclass can skip dispatch
   * for these two events.
   */
  @Override
  public void m(c_2.a_2 context, i_2 session) {
    dispatch(new g_2(context, h_2.INPUT_CLOSED, session, null));
  }

  @Override
  public void n(c_2.a_2 context, i_2 session, E4.a_2 event) {
    dispatch(new g_2(context, h_2.EVENT, session, event));
  }

  @Override
  public final void o(c_2.a_2 context, i_2 session) {
    dispatch(new g_2(context, h_2.SESSION_OPENED, session, null));
  }
}
