/*
 * Builds and shows two update prompts, a rating dialog and an upgrade dialog, from optional
 * server-supplied text with string-resource fallbacks. Each function creates a BaseDialog and
 * positions its window from the UpdateManager's dialogPosition and dialogRatio. It then fills
 * views looked up by id and wires the buttons to the caller's click listener. A dialog is shown
 * only when the manager's listener or handler does not veto it through isCancelable and an
 * Activity context is not finishing. The upgrade dialog also works out whether its content
 * overflows, so a private helper can toggle top and bottom scroll hints as the user scrolls.
 */
package app.update3

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.BaseDialog
import app.update.R
import app.update2.UpdateManager
import com.cloud.tupdate.bean.AppScoreContent
import com.cloud.tupdate.bean.UpdateContent
import com.cloud.tupdate.bean.UpdateEntity
import com.cloud.tupdate.dialog.DialogPosition
import com.obtetec.utils.LogUtil

/**
 * Only companion functions live here and there is no instance state, so every call builds a fresh
 * dialog.
 */
class UpdateDialogs {
    companion object {
        /**
         * appScoreContent may be null, and then every text falls back to a string resource. The
         * show and dismiss lambdas read updateManager.updateDialogListener when the event fires,
         * not when the dialog is built, so a listener assigned later is still notified.
         */
        fun showScoreDialog(
            context: Context,
            appScoreContent: AppScoreContent?,
            updateManager: UpdateManager,
            onScoreClickListener: UpdateDialogHost.ScoreClickListener?
        ) {
            val dialog = BaseDialog.Builder(context)
                .layout(R.layout.tupdate_score_dialog)
                .setOnShowListener {
                    val listener = updateManager.updateDialogListener
                    listener?.onConfirm()
                }
                .setOnDismissListener {
                    val listener = updateManager.updateDialogListener
                    listener?.onDismiss()
                }
                .create()
            val window: Window? = dialog.window
            // The offset converts dialogRatio from dp to pixels and rounds half-up. For example, a
            // ratio of 16 at density 2.5 gives 16*2.5+0.5 = 40.5, and toInt truncates that to 40
            // px. With TOP or BOTTOM gravity, y is measured from that edge, so the same value
            // pushes the dialog inward from either side. Any other position leaves the window's
            // gravity untouched.
            when (updateManager.dialogPosition) {
                DialogPosition.TOP -> {
                    window?.setGravity(Gravity.TOP)
                    val attr: WindowManager.LayoutParams? = window?.attributes
                    attr?.y = (updateManager.dialogRatio * context.resources.displayMetrics.density + 0.5f).toInt()
                    // Reassigning passes the changed y back through Window.setAttributes, which
                    // notifies the window of the new layout parameters.
                    window?.attributes = attr
                }

                DialogPosition.MIDDLE -> {
                    window?.setGravity(Gravity.CENTER)
                }

                DialogPosition.BOTTOM -> {
                    window?.setGravity(Gravity.BOTTOM)
                    val attr: WindowManager.LayoutParams? = window?.attributes
                    attr?.y = (updateManager.dialogRatio * context.resources.displayMetrics.density + 0.5f).toInt()
                    window?.attributes = attr
                }

                else -> {}
            }
            val tvTitle: TextView? = dialog.findViewById(R.id.tv_score_title)
            val tvContent: TextView? = dialog.findViewById(R.id.tv_score_content)
            // Blank counts the same as null, so a whitespace-only title hides the title view with
            // GONE. The content text color switches between two color resources depending on
            // whether a title is shown.
            if (!appScoreContent?.scoreTitle.isNullOrBlank()) {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.text = appScoreContent?.scoreTitle
                tvContent?.setTextColor(ContextCompat.getColor(context, R.color.update_color_CC000000))
            } else {
                tvTitle?.visibility = View.GONE
                tvContent?.setTextColor(ContextCompat.getColor(context, R.color.update_color_000000))
            }
            if (!appScoreContent?.scoreContent.isNullOrBlank()) {
                tvContent?.text = appScoreContent?.scoreContent
            } else {
                tvContent?.text = context.getString(R.string.text_update_score_content)
            }
            val btnNegative: Button? = dialog.findViewById(R.id.btn_negative)
            val btnPositive: Button? = dialog.findViewById(R.id.btn_positive)
            // A null or blank label on either button falls back to its resource string, so the
            // buttons never show empty text.
            var scoreButton = appScoreContent?.scoreButton
            if (scoreButton.isNullOrBlank()) {
                scoreButton = context.getString(R.string.text_update_score_button)
            }
            btnPositive?.text = scoreButton
            var cancelScoreButton = appScoreContent?.cancelScoreButton
            if (cancelScoreButton.isNullOrBlank()) {
                cancelScoreButton = context.getString(R.string.text_update_score_cancel)
            }
            btnNegative?.text = cancelScoreButton
            // Each button dismisses first and then notifies the listener. A dismissal failure is
            // logged and the callback still runs. Dismissing also fires
            // updateDialogListener.onDismiss through the listener set above.
            btnNegative?.setOnClickListener {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    LogUtil.instance.logException(e)
                }
                onScoreClickListener?.onScoreConfirm()
            }
            btnPositive?.setOnClickListener {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    LogUtil.instance.logException(e)
                }
                onScoreClickListener?.onScoreCancel()
            }
            try {
                // The dialog is vetoed only when isCancelable returns exactly false; a null
                // listener makes the comparison null != false, which is true, so the dialog is
                // shown. A finishing Activity is skipped, while non-Activity contexts show
                // directly, and any exception from show is logged.
                if (updateManager.updateDialogListener?.isCancelable() != false) {
                    if (context is Activity) {
                        if (!context.isFinishing) {
                            dialog.show()
                        }
                    } else {
                        dialog.show()
                    }
                }
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
            }
        }

        /**
         * showCurrentVersion adds a line with the installed version name. When content.force is
         * true, setCancelable(false) blocks back-press dismissal, and a touch outside never
         * dismisses in any case. Show and dismiss events go to updateManager.updateDialogHandler,
         * read when each event fires.
         */
        fun showUpgradeDialog(
            context: Context,
            updateEntity: UpdateEntity,
            updateManager: UpdateManager,
            onUpgradeClickListener: UpdateDialogHost.UpgradeClickListener?,
            showCurrentVersion: Boolean
        ) {
            val content: UpdateContent? = updateEntity.updateContent
            val isForce: Boolean = content?.force ?: false
            val dialog = BaseDialog.Builder(context)
                .layout(R.layout.tupdate_layout_upgrade_dialog)
                .setCanceledOnTouchOutside(false)
                .setCancelable(!isForce)
                .setOnShowListener {
                    val listener = updateManager.updateDialogHandler
                    listener?.onConfirm()
                }
                .setOnDismissListener {
                    val listener = updateManager.updateDialogHandler
                    listener?.onDismiss()
                }
                .create()
            val window: Window? = dialog.window
            when (updateManager.dialogPosition) {
                DialogPosition.TOP -> {
                    window?.setGravity(Gravity.TOP)
                    val attr: WindowManager.LayoutParams? = window?.attributes
                    attr?.y = (updateManager.dialogRatio * context.resources.displayMetrics.density + 0.5f).toInt()
                    window?.attributes = attr
                }

                DialogPosition.MIDDLE -> {
                    window?.setGravity(Gravity.CENTER)
                }

                DialogPosition.BOTTOM -> {
                    window?.setGravity(Gravity.BOTTOM)
                    val attr: WindowManager.LayoutParams? = window?.attributes
                    attr?.y = (updateManager.dialogRatio * context.resources.displayMetrics.density + 0.5f).toInt()
                    window?.attributes = attr
                }

                else -> {}
            }
            val updateTitleTv: TextView? = dialog.findViewById(R.id.updateTitleTv)
            val updateVersionTv: TextView? = dialog.findViewById(R.id.updateVersionTv)
            val updateContentTv: TextView? = dialog.findViewById(R.id.updateContentTv)
            val updateNegativeBtn: Button? = dialog.findViewById(R.id.updateNegativeBtn)
            val updatePositiveBtn: Button? = dialog.findViewById(R.id.updatePositiveBtn)
            // Optional views are looked up inside try blocks that log any exception and yield
            // null. Every later use is null-safe, so a missing view just leaves its feature off.
            val llIgnore: View? = try {
                dialog.findViewById(R.id.ll_ignore)
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
                null
            }
            val updateIgnoreCb = try {
                dialog.findViewById<CheckBox>(R.id.updateIgnoreCb)
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
                null
            }
            val currentVersionTv: TextView? = try {
                dialog.findViewById<TextView>(R.id.currentVersionTv)
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
                null
            }
            // Both hint views are assigned in one try. If the second lookup throws, the top hint
            // may already be set while the bottom hint stays null.
            var contentScrollViewTop: View? = null
            var contentScrollViewBottom: View? = null
            try {
                contentScrollViewTop = dialog.findViewById(R.id.contentScrollViewTop)
                contentScrollViewBottom = dialog.findViewById(R.id.contentScrollViewBottom)
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
            }
            val updateBottomDivider = try {
                dialog.findViewById<View>(R.id.updateBottomDivider)
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
                null
            }
            val contentScrollView = try {
                dialog.findViewById<ScrollView>(R.id.contentScrollView)
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
                null
            }
            // isScroll is a captured var, so the scroll listener reads its current value on every
            // event and sees the result the pre-draw check writes later. Until that check runs it
            // is false, and scroll events change nothing.
            var isScroll = false
            // The scrollbar stays off unless the pre-draw check finds the content taller than the
            // viewport.
            contentScrollView?.isVerticalScrollBarEnabled = false
            contentScrollView?.viewTreeObserver?.addOnScrollChangedListener {
                updateScrollIndicators(contentScrollView, isScroll, contentScrollViewTop, contentScrollViewBottom)
            }
            // Once laid out, decide whether the content overflows and needs the scroll hints.
            contentScrollView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // This runs on a pre-draw pass after layout, when heights are known. Content
                // overflows when the scroll view is shorter than its first child; for example, a
                // 300 px viewport with a 520 px child sets isScroll true and shows the bottom
                // hint. The listener removes itself even when there is no child, so the check runs
                // once, but if an exception comes first it stays registered and retries next
                // frame. Returning true lets that frame draw.
                override fun onPreDraw(): Boolean {
                    try {
                        val firstChild = contentScrollView.getChildAt(0)
                        if (null != firstChild) {
                            val scrollViewChildHeight = firstChild.height
                            isScroll = contentScrollView.height < scrollViewChildHeight
                            if (isScroll) {
                                contentScrollViewBottom?.visibility = View.VISIBLE
                                contentScrollView.isVerticalScrollBarEnabled = true
                            } else {
                                contentScrollViewBottom?.visibility = View.GONE
                            }
                        }
                        contentScrollView.viewTreeObserver?.removeOnPreDrawListener(this)
                    } catch (e: Exception) {
                        LogUtil.instance.logException(e)
                    }
                    return true
                }
            })
            val tvIgnoreUpdateTips = try {
                dialog.findViewById<TextView>(R.id.ignoreUpdateTips)
            } catch (e: Exception) {
                AppLogger.getInstance().error(Log.getStackTraceString(e))
                null
            }
            // Tapping the row toggles the checkbox, and the change listener then reports the new
            // state through onCheckedChanged. With a null checkbox, the tap does nothing.
            llIgnore?.setOnClickListener { updateIgnoreCb?.isChecked = !(updateIgnoreCb?.isChecked ?: false) }
            updateIgnoreCb?.setOnCheckedChangeListener { compoundButton, b ->
                onUpgradeClickListener?.onCheckedChanged(b)
            }
            if (!content?.updateTitle.isNullOrBlank()) {
                updateTitleTv?.text = content?.updateTitle
            } else {
                updateTitleTv?.text = context.getString(R.string.text_update_dialog_title)
            }
            // The version check uses isNullOrEmpty rather than the blank check used elsewhere, so
            // a whitespace-only version is still shown. The value is inserted into the resource
            // template with format.
            if (!content?.updateVersion.isNullOrEmpty()) {
                updateVersionTv?.visibility = View.VISIBLE
                updateVersionTv?.text = context.getString(R.string.text_update_version).format(content?.updateVersion)
            } else {
                updateVersionTv?.visibility = View.GONE
            }
            // The installed version name comes from UpdateUtils.getVersionName and is formatted
            // into its own template. When showCurrentVersion is false, the line is hidden.
            if (showCurrentVersion) {
                currentVersionTv?.visibility = View.VISIBLE
                currentVersionTv?.text = context.getString(R.string.text_update_current_version)
                    .format(UpdateUtils.getVersionName(context))
            } else {
                currentVersionTv?.visibility = View.GONE
            }
            if (!content?.updateContent.isNullOrBlank()) {
                updateContentTv?.text = content?.updateContent
            } else {
                updateContentTv?.text = context.getString(R.string.text_update_content)
            }
            if (!content?.ignoreUpdateTips.isNullOrBlank()) {
                tvIgnoreUpdateTips?.text = content?.ignoreUpdateTips
            } else {
                tvIgnoreUpdateTips?.text = context.getString(R.string.text_update_ignore)
            }
            var updateButton = content?.updateButton
            if (updateButton.isNullOrBlank()) {
                updateButton = context.getString(R.string.text_update_button)
            }
            updatePositiveBtn?.text = updateButton
            // This button does not dismiss the dialog itself. It notifies the listener, then hands
            // content, manager and dialog to UpdateUtils.handleUpdateUrl.
            updatePositiveBtn?.setOnClickListener {
                onUpgradeClickListener?.onCancelClick()
                UpdateUtils.handleUpdateUrl(content, updateManager, dialog)
            }
            var cancelUpdateButton = content?.cancelUpdateButton
            if (cancelUpdateButton.isNullOrBlank()) {
                cancelUpdateButton = context.getString(R.string.text_update_cancel)
            }
            updateNegativeBtn?.text = cancelUpdateButton
            // The negative button dismisses first, logging any failure, and then notifies the
            // listener.
            updateNegativeBtn?.setOnClickListener {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    LogUtil.instance.logException(e)
                }
                onUpgradeClickListener?.onUpgradeClick()
            }
            // When content is non-null and its force flag is not false, the negative button,
            // ignore row and divider are hidden, leaving only the positive button. Otherwise the
            // negative button and divider are shown, and the ignore row appears only when the
            // check is not a background check. A null content also takes the else branch.
            if (content != null && content.force != false) {
                updateNegativeBtn?.visibility = View.GONE
                llIgnore?.visibility = View.GONE
                updateBottomDivider?.visibility = View.GONE
            } else {
                if (updateManager.isBackgroundCheck) {
                    llIgnore?.visibility = View.GONE
                } else {
                    llIgnore?.visibility = View.VISIBLE
                }
                updateNegativeBtn?.visibility = View.VISIBLE
                updateBottomDivider?.visibility = View.VISIBLE
            }
            try {
                // The label isHideIgnoreVersion in this log reports isBackgroundCheck, the same
                // flag that hides the ignore row above.
                AppLogger.getInstance().debug(
                    "update",
                    "" + "showCurrentVersion = " + showCurrentVersion + ",  isHideIgnoreVersion = "
                            + updateManager.isBackgroundCheck + ", position = " + updateManager.dialogPosition
                )
                // This uses the same veto rule as the score dialog, but reads updateDialogHandler.
                // Exposure is logged with the manager's checkType after the show branch whenever
                // the handler does not veto.
                if (updateManager.updateDialogHandler?.isCancelable() != false) {
                    if (context is Activity) {
                        if (!context.isFinishing) {
                            dialog.show()
                        }
                    } else {
                        dialog.show()
                    }
                    UpdateAnalytics.logExposure("upgrade", updateEntity, updateManager.checkType)
                }
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
            }
        }

        // Shows or hides the top/bottom hints depending on where the content is scrolled.
        private fun updateScrollIndicators(
            contentScrollView: ScrollView?,
            isScroll: Boolean,
            contentScrollViewTop: View?,
            contentScrollViewBottom: View?
        ) {
            // The !! throws for a null scroll view and the catch logs it, so a null view changes
            // nothing. When isScroll is false, the hints keep whatever state the pre-draw check
            // gave them.
            try {
                val scrollY = contentScrollView!!.scrollY
                val scrollViewChild = contentScrollView.getChildAt(0)
                if (isScroll) {
                    // At the top, or at a negative value from overscroll, only the bottom hint is
                    // shown.
                    if (scrollY <= 0) {
                        contentScrollViewTop?.visibility = View.GONE
                        contentScrollViewBottom?.visibility = View.VISIBLE
                    } else if (scrollY == (scrollViewChild.height - contentScrollView.height)) {
                        contentScrollViewTop?.visibility = View.VISIBLE
                        contentScrollViewBottom?.visibility = View.GONE
                    } else {
                        contentScrollViewTop?.visibility = View.VISIBLE
                        contentScrollViewBottom?.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                LogUtil.instance.logException(e)
            }
        }
    }
}
