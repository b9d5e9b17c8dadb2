package app.dispatch;

import B3.k0_2;
import I3.a_2;
import I3.i_2;
import h3.g_2;

import java.util.concurrent.Executor;

/**
 * All work is sent to one a_2, built from the four constructor values.
 */
public abstract class SchedulerDispatcher extends k0_2 {

    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleTimeNanos;
    public final String schedulerName;

    public a_2 scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleTimeNanos, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleTimeNanos = idleTimeNanos;
        this.schedulerName = schedulerName;
        // Built in the constructor, so scheduler is set before any dispatch.
        this.scheduler = createScheduler();
    }

    public final a_2 createScheduler() {
        return new a_2(corePoolSize, maxPoolSize, idleTimeNanos, schedulerName);
    }

    public final void dispatchTask(Runnable block, i_2 context, boolean fair) {
        scheduler.x(block, context, fair);
    }

    @Override
    public void v0(g_2 context, Runnable block) {
        // v0 and w0 differ only in the boolean, which is the same flag dispatchTask passes as
        // fair: false here, true in w0.
        a_2.y(scheduler, block, null, false, 6, null);
    }

    @Override
    public void w0(g_2 context, Runnable block) {
        a_2.y(scheduler, block, null, true, 2, null);
    }

    @Override
    public Executor z0() {
        return scheduler;
    }
}
