/*
 * Wraps a WindowInfoTracker and adds a listener API on top of it. Adding a listener launches a
 * coroutine on the caller's executor that collects the activity's layout stream and passes each
 * value to the consumer. Removing the listener cancels that coroutine. A lock guards the
 * consumer-to-job map, so add and remove may be called from different threads.
 */
package app.window

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import flow.PCDataCallback
import flow.PCTaskDelegate
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class WindowLayoutTracker(private val tracker: WindowInfoTracker) : WindowInfoTracker {
    private val lock = ReentrantLock()
    /**
     * Holds at most one running collection job per consumer.
     */
    private val jobs = mutableMapOf<Consumer<*>, Job>()

    private fun <T> startCollecting(
        executor: Executor,
        consumer: Consumer<T>,
        flow: PCTaskDelegate<T>,
    ) {
        lock.withLock {
            // A consumer that is already registered is ignored, so adding it again, even for
            // another activity, does not start a second collection.
            if (jobs[consumer] == null) {
                // Each call creates a fresh scope whose dispatcher runs on the given executor. The
                // job is held only in the map, so stopCollecting is the only way to stop it.
                val job = CoroutineScope(executor.asCoroutineDispatcher()).launch {
                    flow.collect(object: PCDataCallback<T> {
                        override suspend fun emit(value: T) {
                            consumer.accept(value)
                        }
                    })
                }

                jobs[consumer] = job
            }
        }
    }

    private fun stopCollecting(consumer: Consumer<*>) {
        lock.withLock {
            // Removing a consumer that was never added does nothing.
            jobs[consumer]?.cancel()
            jobs.remove(consumer)
        }
    }

    fun addWindowLayoutListener(
        activity: Activity,
        executor: Executor,
        consumer: Consumer<WindowLayoutInfo>,
    ) {
        startCollecting(executor, consumer, tracker.windowLayoutInfo(activity))
    }

    fun removeWindowLayoutListener(consumer: Consumer<WindowLayoutInfo>) {
        stopCollecting(consumer)
    }

    /**
     * Passes straight through to the wrapped tracker, with no listener bookkeeping.
     */
    override fun windowLayoutInfo(activity: Activity): PCTaskDelegate<WindowLayoutInfo> {
        return tracker.windowLayoutInfo(activity)
    }
}
