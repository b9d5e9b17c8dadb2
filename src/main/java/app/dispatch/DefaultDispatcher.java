package app.dispatch;

import B3.F_2;
import G3.n_2;
import I3.c_2;
import I3.l_2;
import h3.g_2;

public final class DefaultDispatcher extends F_2 {

    public static final DefaultDispatcher instance = new DefaultDispatcher();

    @Override
    public void v0(g_2 context, Runnable block) {
        // Both methods use c_2.l with l_2.h; only the fair flag differs.
        c_2.l.dispatchTask(block, l_2.h, false);
    }

    @Override
    public void w0(g_2 context, Runnable block) {
        c_2.l.dispatchTask(block, l_2.h, true);
    }

    @Override
    public F_2 y0(int parallelism) {
        n_2.a(parallelism);
        // A parallelism at or above l_2.d returns this dispatcher; n_2.a checks the argument
        // first.
        if (parallelism >= l_2.d) return this;
        return super.y0(parallelism);
    }
}
