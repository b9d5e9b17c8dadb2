package app.dispatch;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;
import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

import java.util.concurrent.Executor;

/**
 * All work is sent to one CoroutineScheduler, built from the four constructor values.
 */
public abstract class SchedulerDispatcher extends ExecutorCoroutineDispatcher {

    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleTimeNanos;
    public final String schedulerName;

    public CoroutineScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleTimeNanos, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleTimeNanos = idleTimeNanos;
        this.schedulerName = schedulerName;
        // Built in the constructor, so scheduler is set before any dispatch.
        this.scheduler = createScheduler();
    }

    public final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(corePoolSize, maxPoolSize, idleTimeNanos, schedulerName);
    }

    public final void dispatchTask(Runnable block, TaskContext context, boolean fair) {
        scheduler.dispatch(block, context, fair);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // dispatch and dispatchYield differ only in the boolean, which is the same flag dispatchTask passes as
        // fair: false here, true in dispatchYield.
        scheduler.dispatch(block, TasksKt.NonBlockingContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        scheduler.dispatch(block, TasksKt.NonBlockingContext, true);
    }

    @Override
    public Executor getExecutor() {
        return scheduler;
    }
}
