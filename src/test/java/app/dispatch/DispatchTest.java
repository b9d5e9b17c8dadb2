package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class DispatchTest {

    @Test
    public void defaultDispatcherRunsBlocksOnSharedScheduler() throws Exception {
        CountDownLatch done = new CountDownLatch(2);
        DefaultDispatcher.instance.dispatch(EmptyCoroutineContext.INSTANCE, done::countDown);
        DefaultDispatcher.instance.dispatchYield(EmptyCoroutineContext.INSTANCE, done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(DefaultDispatcher.instance, DefaultDispatcher.instance.limitedParallelism(TasksKt.MAX_POOL_SIZE));
        try {
            DefaultDispatcher.instance.limitedParallelism(0);
            fail();
        } catch (IllegalArgumentException expected) {
            // parallelism must be positive
        }
    }

    @Test
    public void schedulerDispatcherRunsBlocksOnItsOwnScheduler() throws Exception {
        SchedulerDispatcher dispatcher = new SchedulerDispatcher(1, 2, 1_000_000_000L, "own-pool") {
            @Override
            public void close() {
                scheduler.close();
            }
        };
        AtomicReference<String> thread = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(2);
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            thread.set(Thread.currentThread().getName());
            done.countDown();
        });
        dispatcher.getExecutor().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(thread.get(), thread.get().contains("own-pool"));
        dispatcher.close();
    }

    @Test
    public void runnableTaskTellsItsContextEvenWhenTheBlockFails() {
        AtomicInteger afterTask = new AtomicInteger();
        TaskContext context = new TaskContext() {
            @Override
            public int getTaskMode() {
                return 0;
            }

            @Override
            public void afterTask() {
                afterTask.incrementAndGet();
            }
        };
        new RunnableTask(() -> { }, 0L, context).run();
        try {
            new RunnableTask(() -> {
                throw new IllegalStateException("block");
            }, 0L, context).run();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(2, afterTask.get());
        }
    }
}
