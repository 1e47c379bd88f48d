/*
 * Contract for the update flow: parse a JSON response into an UpdateEntity, pre-check, report a
 * found version and start a download. It also exposes read-only settings for the check type,
 * white-list id, context, dialog position and ratio, background checking, dialog callbacks and
 * whether an update is in progress.
 */
package app.update2

import android.content.Context
import com.cloud.tupdate.bean.UpdateEntity
import com.cloud.tupdate.dialog.DialogPosition

interface UpdateManager {
    fun parseUpdateEntity(json: String): UpdateEntity?

    fun preCheckVersion(
        iPreCheckListener: UpdateCheckCallback?,
        isManualCheck: Boolean = false,
    )

    /**
     * The manager is passed as a separate argument here and to startDownload, so an implementation
     * may pass itself or another manager.
     */
    fun findNewVersion(
        updateEntity: UpdateEntity,
        updateProxy: UpdateManager,
        isManualCheck: Boolean = false
    )

    fun startDownload(
        updateEntity: UpdateEntity,
        updateProxy: UpdateManager
    )

    val checkType: String

    val whiteListId: String

    val context: Context?

    val dialogPosition: DialogPosition

    val dialogRatio: Float

    val isBackgroundCheck: Boolean

    val updateDialogListener: UpdateDialogListener?

    val updateDialogHandler: UpdateDialogHandler?

    val isUpdating: Boolean

}
