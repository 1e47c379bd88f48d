/*
 * Holds timing and error data for one web page load, and each instance gets its own trace id.
 */
package app.webview2

import java.util.UUID

data class WebPageBean(
    var url: String = "",
    val targetUrl: String = "",
    val redirectType: Int = 0,
    val pageClickTime: Long = 0,
    val initEndTime: Long = 0,
    val loadStartTime: Long = 0,
    val spendEndTime: Long = 0,
    val jumpTime: Long = 0,
    val errorType: String? = null,
    val errorCode: Int = 0,
) {
    /**
     * A random UUID with the hyphens removed. It is left out of equals, and copy() produces a new
     * one.
     */
    val traceId: String = UUID.randomUUID().toString().replace("-", "")
}
