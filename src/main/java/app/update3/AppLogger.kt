/*
 * Writes logcat lines through a single instance. d and debug log at debug level, log logs at info,
 * and e, error and printError log at error. Each one-argument form uses the tag "update".
 */
package app.update3

import android.util.Log

/**
 * The update SDK's logger: tagged lines to logcat (tag "update" unless given).
 */
class AppLogger private constructor() {
    fun d(tag: String, msg: String) { Log.d(tag, msg) }
    fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    fun log(tag: String, msg: String) { Log.i(tag, msg) }
    fun log(msg: String) { Log.i(TAG, msg) }
    fun e(tag: String, msg: String) { Log.e(tag, msg) }
    fun e(msg: String) { Log.e(TAG, msg) }
    fun error(tag: String, msg: String) { Log.e(tag, msg) }
    fun error(msg: String) { Log.e(TAG, msg) }
    fun printError(msg: String) { Log.e(TAG, msg) }

    companion object {
        private const val TAG = "update"
        /**
         * Created once when the companion loads; the private constructor keeps it the only
         * instance, which getInstance returns.
         */
        @JvmStatic
        val logWriter = AppLogger()

        @JvmStatic
        fun getInstance(): AppLogger = logWriter
    }
}
