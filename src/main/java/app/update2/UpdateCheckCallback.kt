/*
 * Reports a version pre-check: the update and force flags with the version, or a failure code and
 * message.
 */
package app.update2

interface UpdateCheckCallback {
    fun onUpdateChecked(isUpdate: Boolean, isForce: Boolean, updateVersion: String)
    fun onCheckFailed(code: Int, message: String)
}
