package app.update3;

import android.os.Looper;

import net.calnevio.store.thread.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The update SDK's IO executor, which sends its analytics events off the caller's thread, and the app's main handler. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolsTest {
    @Test
    public void aTaskSubmittedWhileEveryThreadIsBusyStillRuns() throws Exception {
        ExecutorService io = ThreadPools.INSTANCE.getIoExecutor();
        CountDownLatch release = new CountDownLatch(1);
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
        release.countDown();
        assertEquals("sent", extra.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void aRunnableRemovedFromTheMainHandlerNeverRuns() {
        AtomicBoolean ran = new AtomicBoolean();
        Runnable task = () -> ran.set(true);
        ThreadUtils.postDelayed(task, 1000);
        ThreadUtils.removeCallback(task);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(ran.get());
    }
}
