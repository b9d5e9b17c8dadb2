/*
 * Wraps a Runnable as a scheduler task that carries a submission time and a task context. run
 * executes the wrapped block and then calls afterTask on the context, whether the block returns or
 * throws.
 */
package app.dispatch;

import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.scheduling.TaskContext;

public final class RunnableTask extends SchedulerTask {

    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        try {
            block.run();
        } finally {
            // Runs in finally, so taskContext.afterTask() is called even when block throws; the exception
            // still propagates.
            taskContext.afterTask();
        }
    }

    @Override
    public String toString() {
        // Builds a debug label of the form Task[name@hex, time, context] from the block's simple
        // class name, its hex address, the submission time and the context.
        return "Task[" + DebugStringsKt.getClassSimpleName(block) + '@' + DebugStringsKt.getHexAddress(block) + ", " + submissionTime + ", " + taskContext + ']';
    }

}
