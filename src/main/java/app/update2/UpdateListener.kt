/*
 * Notified when an update is found, with the manager and whether the check was manual, or when it
 * is cancelled.
 */
package app.update2

import com.cloud.tupdate.bean.UpdateEntity

interface UpdateListener {
    fun onUpdateFound(updateEntity: UpdateEntity, updateManager: UpdateManager, isManualCheck: Boolean)
    fun onUpdateCancelled(updateEntity: UpdateEntity, updateManager: UpdateManager)
}
