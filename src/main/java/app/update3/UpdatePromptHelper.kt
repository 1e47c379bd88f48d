/*
 * Decides, from a server UpdateEntity, whether to start an upgrade through UpdateManager, fall
 * back to a rating prompt, or do nothing. Its throttling state lives in UpdateSpHolder.spStore.
 * checkUpdate is the entry point. Forced upgrades go straight to findNewVersion, manual checks go
 * to handleManualUpgrade, and automatic checks go through handleDialogPolicy and
 * handleIntervalUpgrade, falling back to handleScorePrompt when no upgrade is started. Interval
 * throttling uses records of the form version#index#millis, where index steps through the server's
 * day-interval list and returns to -1 when the server version changes. Ignore and
 * score-after-update flags are stored as version-boolean strings.
 */
package app.update3

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.update.UpdateSdk
import app.update2.UpdateManager
import com.cloud.tupdate.bean.UpdateEntity
import com.obtetec.utils.LogUtil
import java.util.Calendar
import java.util.Objects

object UpdatePromptHelper {

    /**
     * If the server sends an updateInterval list, the upgrade is throttled by the record under
     * upgrade_record. Without one, the upgrade runs whenever the day stored under
     * tupdate_update_day differs from today. A skip logs reason 2 or 3 and then tries the score
     * prompt instead.
     */
    private fun handleIntervalUpgrade(updateEntity: UpdateEntity, updateManager: UpdateManager) {
        val content = updateEntity.updateContent
        // This is the day of the month only (1..31), so a stored 5 compares equal on the 5th of
        // any later month.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        if (content?.updateInterval?.isNotEmpty() == true) {
            if (isUpdateIntervalElapsed(updateEntity, "upgrade_record")) {
                AppLogger.logWriter.d("update", "根据时间间隔的自动普通升级")
                startNormalUpgrade(updateEntity, updateManager)
            } else {
                UpdateAnalytics.logNoShowReason(2)
                handleScorePrompt(updateEntity, updateManager)
            }
        } else {
            // This call only reads tupdate_update_day and never writes it, so the result stays
            // true until saveDayRecord stores today's day under that key.
            if (isDateChanged(updateManager.context, "tupdate_update_day", today)) {
                AppLogger.logWriter.d("update", "非时间间隔的自动普通升级")
                startNormalUpgrade(updateEntity, updateManager)
            } else {
                UpdateAnalytics.logNoShowReason(3)
                handleScorePrompt(updateEntity, updateManager)
            }
        }
    }

    private fun handleDialogPolicy(updateEntity: UpdateEntity, updateManager: UpdateManager) {
        // The automatic path considers an upgrade only when the server asks for a dialog and this
        // exact version is not ignored. The Boolean.TRUE comparison treats a null showDialog as
        // false.
        if (updateEntity.updateContent != null &&
            java.lang.Boolean.TRUE == updateEntity.updateContent?.showDialog &&
            !isIgnoredVersion(updateEntity.updateContent?.updateVersion)
        ) {
            handleIntervalUpgrade(updateEntity, updateManager)
        } else {
            handleScorePrompt(updateEntity, updateManager)
        }
    }

    private fun handleManualUpgrade(
        updateEntity: UpdateEntity,
        updateManager: UpdateManager,
        isManualCheck: Boolean
    ) {
        // Manual checks skip the ignore, interval and day rules and pass isManualCheck on. If
        // showDialog is not true, nothing happens and there is no score fallback.
        if (updateEntity.updateContent != null &&
            java.lang.Boolean.TRUE == updateEntity.updateContent?.showDialog
        ) {
            AppLogger.logWriter.d("update", "手动普通升级")
            updateManager.findNewVersion(updateEntity, updateManager, isManualCheck)
        }
    }

    /**
     * This does anything only when score content exists and showDialog is explicitly false. A null
     * showDialog or null updateContent skips it entirely, and the prompt itself is started through
     * updateManager.startDownload.
     */
    private fun handleScorePrompt(updateEntity: UpdateEntity, updateManager: UpdateManager) {
        val serverVersion = updateEntity.updateContent?.updateVersion
        val appScoreContent = updateEntity.appScoreContent

        if (appScoreContent != null && updateEntity.updateContent?.showDialog == false) {
            if (appScoreContent.showAfterUpdate == true) {
                AppLogger.logWriter.d("update", "升级后自动弹评分 开关 = true")

                // The first time for a version there is no matching is_show_After_Update record,
                // so this is false. The prompt then starts at once and the score record is reset
                // to index -1 with the current time. Later calls for the same version use the
                // interval rule instead.
                if (!isScoreAfterUpdateEnabled(serverVersion)) {
                    AppLogger.logWriter.d("update", "升级后自动弹评分弹框")
                    updateManager.startDownload(updateEntity, updateManager)
                    saveScoreRecord(UpdateSdk.getContext(), serverVersion, -1, System.currentTimeMillis())
                } else {
                    if (shouldShowScoreByInterval(UpdateSdk.getContext(), updateEntity)) {
                        AppLogger.logWriter.d("update", "升级后根据时间间隔弹评分弹框")
                        updateManager.startDownload(updateEntity, updateManager)
                    }
                }
                // saveScoreAfterUpdateFlag overwrites only when the stored version differs, so the
                // first value written for each version stays.
                saveScoreAfterUpdateFlag(serverVersion, true)
            } else {
                // When showAfterUpdate is false or null, only the interval rule applies.
                if (shouldShowScoreByInterval(UpdateSdk.getContext(), updateEntity)) {
                    AppLogger.logWriter.d("update", "升级后弹评分引导关闭，根据时间间隔弹评分弹框")
                    updateManager.startDownload(updateEntity, updateManager)
                }
            }
        }
    }

    /**
     * Unlike the forced and manual paths, this calls findNewVersion without the isManualCheck
     * argument.
     */
    private fun startNormalUpgrade(updateEntity: UpdateEntity, updateManager: UpdateManager) {
        updateManager.findNewVersion(updateEntity, updateManager)
    }

    /**
     * Reads the ignore_upgrade_dialog record written by saveIgnoreUpgradeDialog. For example,
     * 1.2.0-true ignores version 1.2.0 and no other.
     */
    private fun isIgnoredVersion(version: String?): Boolean {
        if (version.isNullOrBlank()) return false

        val value = UpdateSpHolder.spStore.getString(
            "ignore_upgrade_dialog", ""
        )

        if (value.isNullOrBlank()) return false

        val parts = value.split("-")
        AppLogger.logWriter.d("update", "isIgnoreUpgradeDialog = $parts")

        // Exactly two parts are required, so a version that itself contains '-' splits into more
        // parts and never matches. toBoolean accepts "true" in any letter case.
        val ignored = parts.size == 2 &&
            Objects.equals(version, parts[0]) &&
            parts[1].toBoolean()

        if (ignored) {
            // Reason 1 is logged as a side effect, so every call that finds the version ignored
            // also records analytics.
            UpdateAnalytics.logNoShowReason(1)
        }

        return ignored
    }

    /**
     * 根据时间间隔判断是否应该弹出评分弹框
     * 返回值：true-需要弹出评分弹框(下载) false-不需要弹出评分弹框
     */
    private fun shouldShowScoreByInterval(context: Context?, updateEntity: UpdateEntity?): Boolean {
        if (context == null) return false

        val scoreContent = updateEntity?.appScoreContent ?: return false

        val serverVersion = updateEntity.updateContent?.updateVersion.orEmpty()
        val recordStr = UpdateSpHolder.spStore.getString(
            "score_record", ""
        )

        // 如果用户点击去评分，不再弹框
        val isClickScore = UpdateSpHolder.spStore.getBoolean(
            serverVersion, false
        )
        // saveScoreClicked stores this flag with the bare version string as the key. Once the user
        // clicks to rate this server version, no further score prompts appear for it.
        if (isClickScore) return false

        // The first run only seeds the record with index -1 and the current time, then returns
        // false, so the first interval prompt comes on a later check.
        if (recordStr.isNullOrBlank()) {
            saveScoreRecord(context, serverVersion, -1, null)
            return false
        }

        val parts = recordStr.split("#")
        // A record that does not have three #-separated parts suppresses the prompt and is left as
        // it is.
        if (parts.size != 3) return false

        val localVersion = parts[0]
        val intervalIndex = parts[1].toInt()
        val lastShowTime = parts[2].toLong()

        // A stored index i means the next wait is intervalDays[i+1] days after the stored time.
        // For example, record 2.0#-1#T with intervalDays [3,7] first waits 3 days, then stores
        // index 0 and next waits 7 days.
        try {
            // 版本没变，需要检查时间间隔
            if (localVersion == serverVersion) {
                // 计算该间隔的弹出间隔
                val intervalDays = scoreContent.intervalDays
                // 数组越界
                if (intervalDays.isNullOrEmpty() || intervalDays.size - 1 < intervalIndex + 1) {
                    // Prompts stop once the index has reached the last entry, or when the list is
                    // null or empty.
                    return false
                }

                // 服务器下发的间隔时间
                val updateIntervalTime = intervalDays[intervalIndex + 1].toFloat()
                // 判断时间间隔是否满足条件
                val isIntervalEnoughTime =
                    (System.currentTimeMillis() - lastShowTime > updateIntervalTime * 24 * 60 * 60 * 1000f)
                if (isIntervalEnoughTime) {
                    // A null time keeps the stored timestamp, so every interval counts from T.
                    // With [3,7], prompts come at T+3 days and T+7 days, not 7 days after the
                    // first prompt.
                    saveScoreRecord(context, localVersion, intervalIndex + 1, null)
                    return true
                }
            } else {
                // 版本变了，记录新版本，返回false
                saveScoreRecord(
                    context, serverVersion, -1, System.currentTimeMillis()
                )
                // A new server version restarts the sequence at -1 from now without prompting this
                // time.
                return false
            }
        } catch (e: Exception) {
            LogUtil.instance.logException(e)
        }

        return false
    }

    private fun isDateChanged(context: Context?, judgeKey: String, date: Int): Boolean {
        // A null context counts as changed. A missing key reads as 0, which matches no day of the
        // month, so the first check is always true.
        if (context == null) return true
        val lastDate = UpdateSpHolder.spStore.getInt(judgeKey, 0)
        return lastDate != date
    }

    /**
     * 判断更新升级的时间间隔是否满足
     * 返回值：true-需要弹出升级(下载) false-不需要弹出升级
     */
    private fun isUpdateIntervalElapsed(updateEntity: UpdateEntity?, judgeKey: String): Boolean {
        // Uses the same record format and index walk as shouldShowScoreByInterval, but under the
        // caller's judgeKey. An empty record or a changed server version returns true at once, so
        // the first sighting of a version shows the upgrade immediately.
        val content = updateEntity?.updateContent ?: return false

        val serverVersion = content.updateVersion.orEmpty()
        val recordStr = UpdateSpHolder.spStore.getString(judgeKey, "")

        if (recordStr.isNullOrBlank()) {
            // The null time sends saveUpdateRecord down its blank-record branch, which seeds index
            // -1 with the current time.
            saveUpdateRecord(serverVersion, -1, judgeKey, null)
            return true
        }

        val parts = recordStr.split("#")
        // A malformed record suppresses the upgrade prompt and is not repaired here.
        if (parts.size != 3) return false

        val localVersion = parts[0]
        val intervalIndex = parts[1].toInt()
        val lastShowTime = parts[2].toLong()

        try {
            // 版本没变，需要检查时间间隔
            if (localVersion == serverVersion) {
                // 计算该间隔的弹出间隔
                val intervalDays = content.updateInterval
                // 数组越界
                if (intervalDays.isNullOrEmpty() || intervalDays.size - 1 < intervalIndex + 1) {
                    return false
                }

                // 服务器下发的间隔时间
                val updateIntervalTime = intervalDays[intervalIndex + 1].toFloat()
                // 判断时间间隔是否满足条件
                val isIntervalEnoughTime =
                    (System.currentTimeMillis() - lastShowTime > updateIntervalTime * 24 * 60 * 60 * 1000f)
                if (isIntervalEnoughTime) {
                    // The timestamp is kept, so each later interval counts from the time stored
                    // when the version was first recorded.
                    saveUpdateRecord(localVersion, intervalIndex + 1, judgeKey, null)
                    return true
                }
            } else {
                // 版本变了，记录新版本，返回true开始弹框
                saveUpdateRecord(
                    serverVersion,
                    -1,
                    judgeKey,
                    System.currentTimeMillis()
                )
                return true
            }
        } catch (e: Exception) {
            LogUtil.instance.logException(e)
        }

        return false
    }

    /**
     * 获取升级后自动弹评分开关结果
     */
    private fun isScoreAfterUpdateEnabled(version: String?): Boolean {
        AppLogger.logWriter.d("update", "version = $version")

        if (version.isNullOrBlank()) return false

        val value = UpdateSpHolder.spStore.getString(
            "is_show_After_Update", ""
        )

        AppLogger.logWriter.d("update", "isShowScoreDialogValue = $value")

        if (value.isNullOrBlank()) return false

        val parts = value.split("-")
        // This is true only when is_show_After_Update holds this exact version with true, for
        // example 3.1-true for version 3.1.
        return parts.size == 2 &&
            Objects.equals(version, parts[0]) &&
            parts[1].toBoolean()
    }

    fun checkUpdate(
        updateEntity: UpdateEntity?,
        updateManager: UpdateManager,
        isManualCheck: Boolean = false
    ) {
        // A null entity is ignored without any logging or state change.
        if (updateEntity == null) return
        // show_dialog_flag holds the showDialog value from the previous call. If the last response
        // asked for an upgrade dialog and this one explicitly does not, install status is logged.
        if (UpdateSpHolder.spStore.getBoolean(
                "show_dialog_flag",
                false
            )
        ) {
            if (updateEntity.updateContent?.showDialog == false) {
                UpdateAnalytics.logInstallStatus()
            }
        }

        // A null showDialog leaves the stored flag unchanged. The flag is updated only after the
        // comparison above, so that comparison sees the previous value.
        updateEntity.updateContent?.showDialog?.let {
            if (it) {
                UpdateAnalytics.logNeedUpdate(
                    updateManager.context?.let { context -> UpdateUtils.getAppVersionName(context) },
                    updateEntity.updateContent?.updateVersion
                )
            }

            UpdateSpHolder.spStore.putBoolean(
                "show_dialog_flag",
                it,
            )
        }

        AppLogger.logWriter.d("update", "定向条件结果 = ${updateEntity.updateContent?.criteriaResult}")



        // Forced upgrades bypass the ignore record, the interval and day rules, and the
        // manual/automatic split. They still require showDialog to be true.
        if (updateEntity.updateContent != null &&
            java.lang.Boolean.TRUE == updateEntity.updateContent?.showDialog &&
            java.lang.Boolean.TRUE == updateEntity.updateContent?.force
        ) {
            AppLogger.logWriter.d("update", "强制升级")
            updateManager.findNewVersion(updateEntity, updateManager, isManualCheck)
        } else {
            if (isManualCheck) {
                handleManualUpgrade(updateEntity, updateManager, isManualCheck)
            } else {
                handleDialogPolicy(updateEntity, updateManager)
            }
        }
    }

    fun isNetworkAvailable(): Boolean {
        val cm = UpdateSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info: NetworkInfo? = cm.activeNetworkInfo
        // Returns false when no network is active or the active one is not connected.
        return info != null && info.isConnected
    }

    fun <T> requireNonNullValue(nonObject: T?, message: String?): T {
        // Objects.requireNonNull throws NullPointerException with the given message when nonObject
        // is null; otherwise the value is returned as a non-null T.
        return Objects.requireNonNull(nonObject, message)!!
    }

    fun saveIgnoreUpgradeDialog(version: String?, isIgnore: Boolean) {
        if (version.isNullOrBlank()) return

        // A single key holds the record, so only the most recently saved version can be ignored at
        // any time.
        UpdateSpHolder.spStore.putString(
            "ignore_upgrade_dialog",
            "$version-$isIgnore"
        )
    }

    fun saveScoreClicked(context: Context?, version: String?, isClickScore: Boolean) {
        if (context == null || version.isNullOrBlank()) return

        // The version string itself is the key, sharing the store's key space with the fixed keys
        // used elsewhere.
        UpdateSpHolder.spStore.putBoolean(version, isClickScore)
    }

    fun saveDayRecord(context: Context?, judgeKey: String, date: Int) {
        if (context == null) return

        // Writes the value that isDateChanged compares against under the same judgeKey.
        UpdateSpHolder.spStore.putInt(judgeKey, date)
    }

    /**
     * 保存升级后评分的弹框记录
     */
    private fun saveScoreRecord(
        context: Context?,
        updateVersion: String?,
        intervalDayIndex: Int,
        timeMillis: Long?
    ) {
        // With a time, the whole record is replaced. With a null time, a blank record is seeded at
        // index -1 with the current time; otherwise the version and index are updated and the
        // previous timestamp is kept.
        if (context == null || updateVersion == null) return

        try {
            if (timeMillis == null) {
                val recordStr = UpdateSpHolder.spStore.getString(
                    "score_record", ""
                )

                if (recordStr.isBlank()) {
                    // 初始化：第一次记录，弹出间隔索引默认为-1
                    UpdateSpHolder.spStore.putString(
                        "score_record",
                        "$updateVersion#-1#${System.currentTimeMillis()}"
                    )
                } else {
                    val parts = recordStr.split("#")
                    // The third #-part is the timestamp that every later interval is measured
                    // from.
                    val lastShowTime = parts[2]
                    UpdateSpHolder.spStore.putString(
                        "score_record",
                        "$updateVersion#${intervalDayIndex}#$lastShowTime"
                    )
                }
            } else {
                // 带时间参数调用：初始化或弹窗后的首次记录
                UpdateSpHolder.spStore.putString(
                    "score_record",
                    "$updateVersion#${intervalDayIndex}#$timeMillis"
                )
            }
        } catch (e: Exception) {
            LogUtil.instance.logException(e)
        }
    }

    /**
     * 保存升级后是否弹评分的开关结果
     */
    private fun saveScoreAfterUpdateFlag(version: String?, isShowScoreDialog: Boolean) {
        if (version.isNullOrBlank()) return

        val value = UpdateSpHolder.spStore.getString(
            "is_show_After_Update", ""
        )

        AppLogger.logWriter.d(
            "update",
            "saveShowScoreDialogValue --> isShowScoreDialogValue = $value"
        )

        // The first write for any version stores the pair as is.
        if (value.isNullOrBlank()) {
            UpdateSpHolder.spStore.putString(
                "is_show_After_Update",
                "$version-$isShowScoreDialog"
            )
            return
        }

        val parts = value.split("-")
        // The same version leaves the stored value untouched even if isShowScoreDialog differs;
        // only a different version replaces it.
        if (version != parts[0]) {
            UpdateSpHolder.spStore.putString(
                "is_show_After_Update",
                "$version-$isShowScoreDialog"
            )
        }
    }

    /**
     * 保存升级的弹框记录
     */
    private fun saveUpdateRecord(
        updateVersion: String?,
        intervalDayIndex: Int,
        judgeKey: String,
        timeMillis: Long?
    ) {
        // Mirrors saveScoreRecord, but writes under the caller's judgeKey and does not check a
        // context.
        if (updateVersion == null) return

        try {
            if (timeMillis == null) {
                val recordStr = UpdateSpHolder.spStore.getString(
                    judgeKey, ""
                )

                if (recordStr.isBlank()) {
                    // 初始化：第一次记录，弹出间隔索引默认为-1
                    UpdateSpHolder.spStore.putString(
                        judgeKey,
                        "$updateVersion#-1#${System.currentTimeMillis()}"
                    )
                } else {
                    val parts = recordStr.split("#")
                    // Keeping the old timestamp is what makes the intervals count from the first
                    // record for a version rather than from the last prompt.
                    val lastShowTime = parts[2]
                    UpdateSpHolder.spStore.putString(
                        judgeKey,
                        "$updateVersion#${intervalDayIndex}#$lastShowTime"
                    )
                }
            } else {
                // 带时间参数调用：初始化或弹窗后的首次记录
                UpdateSpHolder.spStore.putString(
                    judgeKey,
                    "$updateVersion#${intervalDayIndex}#$timeMillis"
                )
            }
        } catch (e: Exception) {
            LogUtil.instance.logException(e)
        }
    }

}
