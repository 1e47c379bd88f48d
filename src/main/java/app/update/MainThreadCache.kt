/*
 * Keeps process-wide state in one singleton: thread-safe string-keyed maps and an initialized flag
 * that only this object can set.
 */
package app.update

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

object MainThreadCache {

    private val successCache = ConcurrentHashMap<String, Boolean>()
    private val failureCache = ConcurrentHashMap<String, Boolean>()
    private val taskRunnables = ConcurrentHashMap<String, Runnable>()

    var initialized = false
        private set

    /**
     * Created when the object first loads and bound to the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
}
