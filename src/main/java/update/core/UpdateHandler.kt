/*
 * Default UpdateListener that turns a found update into the upgrade dialog and a cancelled update
 * into the score dialog. Each dialog is wired to a click listener that records analytics and saves
 * the user's choices through UpdatePromptHelper. Both entry points do nothing when the manager has
 * no context.
 */
package update.core

import android.content.Context
import app.update2.UpdateListener
import app.update2.UpdateManager
import app.update3.UpdateUtils
import app.update3.UpdateAnalytics
import app.update3.UpdateDialogHost
import app.update3.UpdatePromptHelper
import com.cloud.tupdate.bean.UpdateEntity
import java.util.Calendar

/**
 * 默认升级处理器。
 *
 * 负责在命中升级或满意度场景时拉起对应 Dialog 组件。
 */
class UpdateHandler : UpdateListener {
    override fun onUpdateFound(
        updateEntity: UpdateEntity,
        updateManager: UpdateManager,
        isManualCheck: Boolean
    ) {
        // 1. 取得弹窗所需的上下文。
        val ctx: Context = updateManager.context ?: return
        // 2. 非强制更新且非手动检查时记录当天日期；有自定义弹窗处理器时仅在其允许时记录。
        if (updateEntity.updateContent?.force == false && !isManualCheck) {
            // force must be exactly false, so a null force skips recording. With a custom handler,
            // the day is stored only if it is cancelable. The let block yields Unit, so run
            // executes only when there is no handler. A check on the 15th stores 15, the day of
            // the month alone.
            updateManager.updateDialogHandler?.let {
                if (it.isCancelable()) {
                    UpdatePromptHelper.saveDayRecord(
                        ctx, "tupdate_update_day",
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                    )
                }
            } ?: run {
                UpdatePromptHelper.saveDayRecord(
                    ctx, "tupdate_update_day",
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                )
            }
        }
        // The dialog is shown whether or not a day was recorded, with isUpdating passed through.
        UpdateDialogHost.showUpgradeDialog(
            ctx,
            updateEntity,
            updateManager,
            UpgradeListener(updateEntity, updateManager),
            updateManager.isUpdating
        )
    }

    override fun onUpdateCancelled(
        updateEntity: UpdateEntity,
        updateManager: UpdateManager,
    ) {
        val ctx: Context = updateManager.context ?: return

        // The exposure is logged before the dialog is shown, with an empty extra value.
        UpdateAnalytics.logExposure("score", updateEntity, "")
        UpdateDialogHost.showScoreDialog(
            ctx,
            updateEntity.appScoreContent,
            updateManager,
            ScoreListener(updateEntity, ctx)
        )
    }

    /**
     * Holds the Context used to save the click and open the score link.
     */
    class ScoreListener(
        val updateEntity: UpdateEntity,
        private val activity: Context,
    ) : UpdateDialogHost.ScoreClickListener {
        /**
         * Only logs. No choice is saved and no link is opened.
         */
        override fun onScoreConfirm() {
            UpdateAnalytics.logScoreClick("cancel", updateEntity.appScoreContent?.scoreDeeplink)
        }

        override fun onScoreCancel() {
            UpdateAnalytics.logScoreClick("score", updateEntity.appScoreContent?.scoreDeeplink)
            // Saves true against the entity's updateVersion, then opens scoreDeeplink with the
            // same Context.
            UpdatePromptHelper.saveScoreClicked(
                activity,
                updateEntity.updateContent?.updateVersion,
                true
            )
            UpdateUtils.openScoreUrl(activity, updateEntity.appScoreContent?.scoreDeeplink)
        }
    }

    class UpgradeListener(
        val updateEntity: UpdateEntity,
        val updateManager: UpdateManager,
    ) : UpdateDialogHost.UpgradeClickListener {
        /**
         * Both click callbacks only log analytics with the update url and check type, and neither
         * changes any state.
         */
        override fun onUpgradeClick() {
            UpdateAnalytics.logUpgradeClick(
                "cancel",
                updateEntity.updateContent?.updateUrl, updateManager.checkType
            )
        }

        override fun onCancelClick() {
            UpdateAnalytics.logUpgradeClick(
                "upgrade",
                updateEntity.updateContent?.updateUrl, updateManager.checkType
            )
        }

        override fun onCheckedChanged(isChecked: Boolean) {
            if (isChecked) {
                UpdateAnalytics.logIgnore(
                    "upgrade",
                    "upgrade_ignore_click",
                    1
                )

            } else {
                UpdateAnalytics.logIgnore(
                    "upgrade",
                    "upgrade_ignore_click",
                    0
                )
            }
            // The ignore choice is saved only for updates whose force is exactly false. Forced or
            // unknown ones log the toggle but keep nothing.
            if (updateEntity.updateContent?.force == false) {
                UpdatePromptHelper.saveIgnoreUpgradeDialog(
                    updateEntity.updateContent?.updateVersion,
                    isChecked
                )
            }
        }

    }


}
