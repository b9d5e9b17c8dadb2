package app.dispatch;

import B3.N_2;
import I3.i_2;

public final class RunnableTask extends SchedulerTask {

    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, i_2 taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        try {
            block.run();
        } finally {
            // Runs in finally, so taskContext.a() is called even when block throws; the exception
            // still propagates.
            taskContext.a();
        }
    }

    @Override
    public String toString() {
        return "Task[" + N_2.a(block) + '@' + N_2.b(block) + ", " + submissionTime + ", " + taskContext + ']';
    }

}
