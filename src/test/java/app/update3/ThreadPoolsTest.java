/*
 * Checks that the IO executor from ThreadPools still runs a task submitted while twice the
 * processor count of blocking tasks are in flight.
 */
package app.update3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The update SDK's IO executor, which sends its analytics events off the caller's thread. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolsTest {
    @Test
    public void aTaskSubmittedWhileEveryThreadIsBusyStillRuns() throws Exception {
        ExecutorService io = ThreadPools.INSTANCE.getIoExecutor();
        CountDownLatch release = new CountDownLatch(1);
        // Twice the processor count, e.g. 8 on a 4-core machine; each task waits on the latch for
        // at most five seconds.
        int threads = Runtime.getRuntime().availableProcessors() * 2;
        for (int i = 0; i < threads; i++) {
            io.execute(() -> {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            });
        }
        Future<String> extra = io.submit(() -> "sent");
        // The blockers are released only after the extra task is submitted. If the task is never
        // run, get fails the test with a timeout after five seconds.
        release.countDown();
        assertEquals("sent", extra.get(5, TimeUnit.SECONDS));
    }
}
