/*
 * Routes the upgrade and score dialog requests to one of two dialog implementations, and the
 * listener interfaces carry the user's choices back to the caller. widgetslibExists starts false,
 * and only checkWidgetslibExist can set it true, by loading a class from the widgets library.
 * Calling that check before the show methods selects WidgetsUpdateDialogs; if it is skipped or the
 * class cannot be loaded, UpdateDialogs is used.
 */
package app.update3

import android.content.Context
import android.util.Log
import app.update2.UpdateManager
import com.cloud.tupdate.bean.AppScoreContent
import com.cloud.tupdate.bean.UpdateEntity

class UpdateDialogHost {
    interface UpgradeClickListener {
        fun onUpgradeClick()
        fun onCancelClick()
        fun onCheckedChanged(isChecked: Boolean)
    }

    interface ScoreClickListener {
        fun onScoreConfirm()
        fun onScoreCancel()
    }

    companion object {
        /**
         * Held in the companion object, so one value applies to the whole process and it never
         * returns to false once it is set.
         */
        private var widgetslibExists: Boolean = false

        fun showUpgradeDialog(
            context: Context,
            updateEntity: UpdateEntity,
            updateManager: UpdateManager,
            onUpgradeClickListener: UpgradeClickListener?,
            showCurrentVersion: Boolean
        ) {
            if (widgetslibExists) {
                WidgetsUpdateDialogs.showUpgradeDialog(context, updateEntity, updateManager, onUpgradeClickListener, showCurrentVersion)
            } else {
                UpdateDialogs.showUpgradeDialog(context, updateEntity, updateManager, onUpgradeClickListener, showCurrentVersion)
            }
        }

        fun showScoreDialog(
            context: Context,
            appScoreContent: AppScoreContent?,
            updateManager: UpdateManager,
            onScoreClickListener: ScoreClickListener?
        ) {
            if (widgetslibExists) {
                WidgetsUpdateDialogs.showScoreDialog(context, appScoreContent, updateManager, onScoreClickListener)
            } else {
                UpdateDialogs.showScoreDialog(context, appScoreContent, updateManager, onScoreClickListener)
            }
        }

        fun checkWidgetslibExist() {
            try {
                Class.forName("com.transsion.widgetslib.dialog.c")
                widgetslibExists = true
                AppLogger.getInstance().log("update", "isWidgetslibExist：" + widgetslibExists)
            } catch (e: Throwable) {
                AppLogger.getInstance().log("update", "ALL：${Log.getStackTraceString(e)}")
            }
        }
    }
}
