/*
 * Base class for tasks handed to the coroutine scheduler. It holds a mutable submission time and a
 * task context, which subclasses such as RunnableTask read when they run.
 */
package app.dispatch;

import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

public abstract class SchedulerTask implements Runnable {

    public long submissionTime;
    public TaskContext taskContext;

    public SchedulerTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    /**
     * Defaults to submission time 0 and the non-blocking context.
     */
    public SchedulerTask() {
        this(0L, TasksKt.NonBlockingContext);
    }
}
