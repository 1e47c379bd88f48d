/*
 * Sends an update check to a URL on behalf of an UpdateManager, with optional headers and params
 * whose values may be null. The second method also reports to an optional pre-check callback and
 * passes whether the check is manual.
 */
package app.update2

interface UpdateRequester {
    fun checkUpdate(
        url: String,
        headers: Map<String, String?>?,
        params: Map<String, String?>?,
        updateManager: UpdateManager
    )

    fun checkUpdateWithListener(
        url: String,
        headers: Map<String, String?>?,
        params: Map<String, String?>?,
        updateManager: UpdateManager,
        iPreCheckListener: UpdateCheckCallback?,
        isManualCheck: Boolean
    )
}
