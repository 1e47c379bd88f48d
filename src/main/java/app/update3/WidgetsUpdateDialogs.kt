/*
 * Forwards both dialog calls to UpdateDialogs with every argument unchanged and returns whatever
 * that call returns; it adds no behaviour of its own.
 */
package app.update3

import android.content.Context
import app.update2.UpdateManager
import com.cloud.tupdate.bean.AppScoreContent
import com.cloud.tupdate.bean.UpdateEntity

/**
 * The dialogs UpdateDialogHost shows when it finds the widgets library (com.transsion.widgetslib):
 * these show the SDK's own UpdateDialogs.
 */
object WidgetsUpdateDialogs {
    fun showUpgradeDialog(context: Context, updateEntity: UpdateEntity, updateManager: UpdateManager,
                          listener: UpdateDialogHost.UpgradeClickListener?, showCurrentVersion: Boolean) =
        UpdateDialogs.showUpgradeDialog(context, updateEntity, updateManager, listener, showCurrentVersion)

    /**
     * appScoreContent and the listener may be null and are passed on as they are.
     */
    fun showScoreDialog(context: Context, appScoreContent: AppScoreContent?, updateManager: UpdateManager,
                        listener: UpdateDialogHost.ScoreClickListener?) =
        UpdateDialogs.showScoreDialog(context, appScoreContent, updateManager, listener)
}
