package app.dispatch;

import I3.i_2;
import I3.l_2;

public abstract class SchedulerTask implements Runnable {

    public long submissionTime;
    public i_2 taskContext;

    public SchedulerTask(long submissionTime, i_2 taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    /**
     * Defaults to submission time 0 and the l_2.g context.
     */
    public SchedulerTask() {
        this(0L, l_2.g);
    }
}
