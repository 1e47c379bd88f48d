/*
 * Runs app update checks against a remote version endpoint and hands the outcome to pluggable
 * handlers. A Builder gathers the settings. Each of its three public check methods first asks
 * SdkConfigLoader for SDK config, which may switch the Accept-Language header and may stop the
 * check. It then fills in a default endpoint, sets identity headers on HttpRequestor and builds a
 * fresh UpdateManager. The manager keeps a snapshot of the Builder's settings, passes the URL,
 * headers, params and itself to the UpdateRequester, and exposes parsing, dialog settings and the
 * context through IUpdateManager.
 */
package app.update

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.config.SdkConfigCallback
import app.config.SdkConfigLoader
import app.network.UrlHelper
import app.update2.UpdateCheckCallback as IPreCheckListener
import app.update2.UpdateDialogHandler
import app.update2.UpdateDialogListener
import app.update2.UpdateJsonParser
import app.update2.UpdateListener
import app.update2.UpdateRequester
import app.update2.UpdateManager as IUpdateManager
import app.update3.AppLogger
import app.update3.UpdatePromptHelper
import app.update3.UpdateUtils
import com.cloud.tupdate.bean.SdkConfigInfo
import com.cloud.tupdate.bean.UpdateEntity
import com.cloud.tupdate.dialog.DialogPosition
import com.cloud.tupdate.net.network.HttpRequestor
import com.obtetec.utils.LogUtil
import java.lang.ref.WeakReference
import update.core.UpdateChecker
import update.core.UpdateHandler
import update.core.UpdateResponseParser

/**
 * Instances come only from Builder.buildManager because the constructor is private. Apart from
 * lastEntity, every field below is written there once, and the class itself never changes it
 * afterwards.
 */
class UpdateManager private constructor() : IUpdateManager {

    /**
     * 最近一次解析的更新信息
     */
    private var lastEntity: UpdateEntity? = null

    /**
     * Context弱引用
     */
    private var contextRef: WeakReference<Context>? = null


    /**
     * 校验更新地址
     */
    private var updateUrl: String? = null

    /**
     * 请求附加参数
     */
    private var params: Map<String, String>? = null

    /**
     * 请求附加请求头
     */
    private var headers: Map<String, String>? = null

    /**
     * 版本更新检测器
     */
    private var checker: UpdateRequester? = null

    /**
     * 返回结果解析器
     */
    private var parser: UpdateJsonParser? = null

    /**
     * 版本更新监听器
     */
    private var listener: UpdateListener? = null

    /**
     * UI引导监听器
     */
    private var updateListener: UpdateDialogHandler? = null

    /**
     * Copied from the Builder's preUpdateHook and exposed as updateDialogListener.
     */
    private var preUpdateHook: UpdateDialogListener? = null

    /**
     * Position and margin are set together by Builder.setDialogPosition. Without that call they
     * stay MIDDLE and 0.
     */
    override var dialogPosition = DialogPosition.MIDDLE
        private set
    /**
     * Exposed to callers as dialogRatio.
     */
    private var dialogMargin = 0f

    /**
     * Set by Builder.withForceDialog and exposed through isBackgroundCheck.
     */
    private var forceDialog = false

    override var whiteListId = ""
        private set

    /**
     * "0" for Builder.checkUpdate, "1" for checkManually and "2" for checkPreUpdate. It is passed
     * to the parser with every JSON response.
     */
    override var checkType = ""
        private set

    /**
     * 有网络时开始检查
     */
    private fun tryStartCheck() {
        // With no network the method returns without requesting and without notifying anyone.
        if (UpdatePromptHelper.isNetworkAvailable()) {
            startCheck()
        }
    }

    /**
     * 开始版本更新
     */
    fun startCheck() {
        // TextUtils.isEmpty treats null and "" alike, so either one throws before the requester is
        // touched. Managers built by the Builder always get a non-empty URL, because its check
        // paths fill one in first.
        if (TextUtils.isEmpty(updateUrl)) {
            throw NullPointerException("[UpdateManager] : mUpdateUrl 不能为空")
        }
        // With no checker this line does nothing. The manager passes itself as the callback target
        // of the request.
        checker?.checkUpdate(updateUrl!!, headers, params, this)
    }

    /**
     * 手动检查更新，带回调
     */
    fun checkNow(iPreCheckListener: IPreCheckListener?) {
        // Manual checks pass isManualCheck = true. checkSilently below omits the flag, so it takes
        // the default declared on the interface method.
        preCheckVersion(iPreCheckListener, true)
    }

    /**
     * 预更新检查，带回调
     */
    fun checkSilently(iPreCheckListener: IPreCheckListener?) {
        preCheckVersion(iPreCheckListener)
    }

    /**
     * Entry point for Builder.checkUpdate. Unlike the other two entry points, it requires network
     * and uses the request variant that takes no pre-check listener.
     */
    fun checkAfterConfig() {
        tryStartCheck()
    }

    /**
     * 静默检测
     */
    override var isUpdating: Boolean = false
        /**
         * Holds the Builder's silentCheck flag.
         */
        private set
    override val isBackgroundCheck: Boolean
        get() = forceDialog
    override val context: Context?
        get() = contextRef?.get()

    override val dialogRatio: Float
        get() = dialogMargin

    /**
     * Returns null without parsing when no parser is set. Otherwise json is parsed with checkType;
     * for example, a response to Builder.checkManually is parsed with "1".
     */
    override fun parseUpdateEntity(json: String): UpdateEntity? {
        val parser = parser ?: return null
        lastEntity = parser.parse(json, checkType)
        return lastEntity
    }

    /**
     * Same URL precondition as startCheck. It differs in passing the caller's listener and the
     * manual flag along with the request.
     */
    override fun preCheckVersion(
        iPreCheckListener: IPreCheckListener?,
        isManualCheck: Boolean
    ) {
        if (TextUtils.isEmpty(updateUrl)) {
            throw NullPointerException("[UpdateManager] : mUpdateUrl 不能为空")
        }
        checker?.checkUpdateWithListener(
            updateUrl!!,
            headers,
            params,
            this,
            iPreCheckListener,
            isManualCheck
        )
    }

    /**
     * Forwards to UpdateListener.onUpdateFound with the manual flag unchanged; with no listener,
     * nothing happens.
     */
    override fun findNewVersion(
        updateEntity: UpdateEntity,
        updateManager: IUpdateManager,
        isManualCheck: Boolean
    ) {
        listener?.onUpdateFound(updateEntity, updateManager, isManualCheck)
    }

    override fun startDownload(updateEntity: UpdateEntity, updateManager: IUpdateManager) {
        listener?.onUpdateCancelled(updateEntity, updateManager)
    }

    override val updateDialogHandler: UpdateDialogHandler?
        get() = updateListener

    override val updateDialogListener: UpdateDialogListener?
        get() = preUpdateHook

    /**
     * Builder更新器
     */
    class Builder(
        private val context: Context
    ) {
        /**
         * Stays null until the first check fills it with the default endpoint. Later checks on the
         * same Builder reuse that value without resolving again.
         */
        private var updateUrl: String? = null
        private var params: Map<String, String>? = null
        private var headers: Map<String, String>? = null
        private var cacheUrl: String? = null
        private var cacheVersion: String? = null
        private var cacheVersionCode = 0
        /**
         * These defaults mean buildManager always passes a non-null parser, requester and
         * listener.
         */
        private var parser: UpdateJsonParser = UpdateResponseParser()
        private var checker: UpdateRequester = UpdateChecker()
        private var listener: UpdateListener = UpdateHandler()
        /**
         * Copied into the manager's isUpdating by withSilentCheck.
         */
        private var silentCheck = false
        private var updateListener: UpdateDialogHandler? = null
        private var preUpdateHook: UpdateDialogListener? = null
        private var dialogPosition = DialogPosition.MIDDLE
        private var dialogMargin = 0f
        private var forceDialog = false
        private var whiteListId = ""
        /**
         * Each public check method writes this before the config request, and buildManager reads
         * it only later, in the config callback. Starting a second check on the same Builder
         * before the first callback arrives therefore changes the type the first manager receives.
         */
        private var checkType = ""

        /**
         * 静默检测模式
         */
        fun withSilentCheck(): Builder {
            silentCheck = true
            return this
        }

        fun setUpdateListener(updateListener: UpdateDialogHandler): Builder {
            this.updateListener = updateListener
            return this
        }

        /**
         * Margin is only accepted together with a position, so the two always change as a pair.
         */
        fun setDialogPosition(dialogPosition: DialogPosition, dialogMargin: Float): Builder {
            this.dialogPosition = dialogPosition
            this.dialogMargin = dialogMargin
            return this
        }

        fun withForceDialog(): Builder {
            this.forceDialog = true
            return this
        }

        fun setWhiteListId(whiteListId: String): Builder {
            this.whiteListId = whiteListId
            return this
        }

        /**
         * 手动检测
         */
        fun checkManually(iPreCheckListener: IPreCheckListener?) {
            // Used only to log how long the config request took.
            val startTime = System.currentTimeMillis()
            // Marks the request as manual. The flow ends in checkAndStart and then
            // UpdateManager.checkNow.
            checkType = "1"
            try {
                val applicationContext = context.applicationContext
                SdkConfigLoader.getInstance(applicationContext)
                    .requestConfig(object : SdkConfigCallback {
                        override fun onSuccess(config: SdkConfigInfo?) {
                            // A missing config does not block the check; it proceeds as if no
                            // restriction applied.
                            if (config == null) {
                                checkAndStart(iPreCheckListener)
                                return
                            }
                            AppLogger.getInstance().d(
                                "update",
                                "sdk config --> manualCheck sdkConfigInfo $config ,time =  ${System.currentTimeMillis() - startTime}"
                            )
                            // The string template turns a null code into the text "null", so only
                            // the substring test below decides. For example, a code list "ar,fa"
                            // with UpdateUtils.getLanguage() returning "fa" matches, and
                            // Accept-Language is set to UpdateUtils.locale_tag.
                            val languageCode = "${config.specialLanguageCode}"
                            if (!TextUtils.isEmpty(languageCode) && languageCode.contains(
                                    UpdateUtils.getLanguage()
                                )
                            ) {
                                HttpRequestor.getInstance()?.setAcceptLanguage(UpdateUtils.locale_tag)
                            }
                            // Only an explicit false for openSdkCache can stop the check; null and
                            // true both proceed.
                            when (config.openSdkCache) {
                                null -> {
                                    checkAndStart(iPreCheckListener)
                                }

                                true -> {
                                    checkAndStart(iPreCheckListener)
                                }

                                else -> {
                                    val closeVersion = config.closeVersions
                                    AppLogger.getInstance().d(
                                        "update",
                                        "sdk config --> manualCheck closeVersion = $closeVersion , current code = 1303"
                                    )
                                    // With openSdkCache false, the check runs only when
                                    // closeVersions is non-empty and lacks the substring "1303".
                                    // "1200,1301" runs, while "", null, "1303" or "13030" skip it.
                                    // In a skip, iPreCheckListener is never called from this flow.
                                    if (!TextUtils.isEmpty(closeVersion) && !closeVersion!!.contains(
                                            "1303"
                                        )
                                    ) {
                                        checkAndStart(iPreCheckListener)
                                    }
                                }
                            }
                        }

                        // A failed config request is treated like a missing config: the check
                        // still runs.
                        override fun onFail(errCode: Int, errMsg: String) {
                            AppLogger.getInstance().e("update", "sdk config --> manualCheck  code = $errCode  message = $errMsg")
                            checkAndStart(iPreCheckListener)
                        }
                    })
            } catch (e: Exception) {
                // Exceptions thrown while requesting config are only logged. Nothing retries, and
                // iPreCheckListener is not notified from here.
                AppLogger.getInstance().printError(Log.getStackTraceString(e))
            }
        }

        /**
         * 请求api,手动更新
         */
        private fun checkAndStart(iPreCheckListener: IPreCheckListener?) {
            // isNullOrBlank also treats a spaces-only URL as missing, which is stricter than the
            // isEmpty check in startCheck.
            if (updateUrl.isNullOrBlank()) {
                // A fixed test or production endpoint, chosen by UpdateEnvironment.isTestEnv().
                val url =
                    if (UpdateEnvironment.isTestEnv()) "https://app-manage-api-test.example/common/app-management/v1/consumer-not-login/versioncontent/query/get" else "https://app-manage-api.example/common/app-management/v1/consumer-not-login/versioncontent/query/get"
                try {
                    val resolvedUrl = UrlHelper.resolveUrl(url, true)
                    // A null or blank result from UrlHelper, or an exception during resolution,
                    // falls back to the unresolved endpoint. This keeps updateUrl non-empty by the
                    // time buildManager runs.
                    updateUrl = if (resolvedUrl.isNullOrBlank()) url else resolvedUrl
                } catch (e: Exception) {
                    updateUrl = url
                    LogUtil.instance.logException(e)
                }
            }
            // When any cache field is blank or zero, HttpRequestor gets this app's package name,
            // version name and version code as headers before the request.
            if (cacheUrl.isNullOrBlank() || cacheVersion.isNullOrBlank() || cacheVersionCode == 0) {
                HttpRequestor.getInstance()
                    ?.setHeader(context.packageName, UpdateUtils.getAppVersionName(context), UpdateUtils.getVersionCode(context))
            }
            // A new UpdateManager is built for every check; this Builder keeps no reference to it.
            buildManager().checkNow(iPreCheckListener)
        }

        /**
         * 预更新
         */
        fun checkPreUpdate(iPreCheckListener: IPreCheckListener?) {
            val startTime = System.currentTimeMillis()
            // Marks the request as a pre-update. The config handling matches checkManually, but it
            // ends in checkSilently.
            checkType = "2"
            try {
                val applicationContext = context.applicationContext
                SdkConfigLoader.getInstance(applicationContext)
                    .requestConfig(object : SdkConfigCallback {
                        override fun onSuccess(config: SdkConfigInfo?) {
                            if (config == null) {
                                checkAndPreUpdate(iPreCheckListener)
                                return
                            }
                            AppLogger.getInstance().d(
                                "update",
                                "sdk config --> preUpdate sdkConfigInfo $config ,time =  ${System.currentTimeMillis() - startTime}"
                            )
                            val languageCode = "${config.specialLanguageCode}"
                            if (!TextUtils.isEmpty(languageCode) && languageCode.contains(
                                    UpdateUtils.getLanguage()
                                )
                            ) {
                                HttpRequestor.getInstance()?.setAcceptLanguage(UpdateUtils.locale_tag)
                            }
                            // Same openSdkCache rule as checkManually: only an explicit false
                            // leads to the closeVersions test.
                            when (config.openSdkCache) {
                                null -> {
                                    checkAndPreUpdate(iPreCheckListener)
                                }

                                true -> {
                                    checkAndPreUpdate(iPreCheckListener)
                                }

                                else -> {
                                    val closeVersion = config.closeVersions
                                    AppLogger.getInstance().d(
                                        "update",
                                        "sdk config --> preUpdate closeVersion = $closeVersion , current code = 1303"
                                    )
                                    // Same closeVersions rule as checkManually. A skip here leaves
                                    // iPreCheckListener uncalled.
                                    if (!TextUtils.isEmpty(closeVersion) && !closeVersion!!.contains(
                                            "1303"
                                        )
                                    ) {
                                        checkAndPreUpdate(iPreCheckListener)
                                    }
                                }
                            }
                        }

                        // A failed config request still continues to the pre-update check.
                        override fun onFail(errCode: Int, errMsg: String) {
                            AppLogger.getInstance().e("update", "sdk config --> preUpdate  code = $errCode  message = $errMsg")
                            checkAndPreUpdate(iPreCheckListener)
                        }
                    })
            } catch (e: Exception) {
                AppLogger.getInstance().printError(Log.getStackTraceString(e))
            }
        }

        /**
         * Same URL and header preparation as checkAndStart; it differs only in the manager entry
         * point it calls.
         */
        private fun checkAndPreUpdate(iPreCheckListener: IPreCheckListener?) {
            if (updateUrl.isNullOrBlank()) {
                val url =
                    if (UpdateEnvironment.isTestEnv()) "https://app-manage-api-test.example/common/app-management/v1/consumer-not-login/versioncontent/query/get" else "https://app-manage-api.example/common/app-management/v1/consumer-not-login/versioncontent/query/get"
                try {
                    val resolvedUrl = UrlHelper.resolveUrl(url, true)
                    updateUrl = if (resolvedUrl.isNullOrBlank()) url else resolvedUrl
                } catch (e: Exception) {
                    updateUrl = url
                    LogUtil.instance.logException(e)
                }
            }
            if (cacheUrl.isNullOrBlank() || cacheVersion.isNullOrBlank() || cacheVersionCode == 0) {
                HttpRequestor.getInstance()
                    ?.setHeader(context.packageName, UpdateUtils.getAppVersionName(context), UpdateUtils.getVersionCode(context))
            }
            buildManager().checkSilently(iPreCheckListener)
        }

        /**
         * 开始检测更新
         */
        fun checkUpdate() {
            val startTime = System.currentTimeMillis()
            // Marks an automatic check that has no pre-check listener. Its config handling matches
            // the other two methods.
            checkType = "0"
            try {
                val applicationContext = context.applicationContext
                SdkConfigLoader.getInstance(applicationContext)
                    .requestConfig(object : SdkConfigCallback {
                        override fun onSuccess(config: SdkConfigInfo?) {
                            if (config == null) {
                                checkAndUpdate()
                                return
                            }
                            AppLogger.getInstance().d("update", "sdk config --> update sdkConfigInfo $config ,time =  ${System.currentTimeMillis() - startTime}")
                            val languageCode = "${config.specialLanguageCode}"
                            if (!TextUtils.isEmpty(languageCode) && languageCode.contains(
                                    UpdateUtils.getLanguage()
                                )
                            ) {
                                HttpRequestor.getInstance()?.setAcceptLanguage(UpdateUtils.locale_tag)
                            }
                            when (config.openSdkCache) {
                                null -> {
                                    checkAndUpdate()
                                }

                                true -> {
                                    checkAndUpdate()
                                }

                                else -> {
                                    val closeVersion = config.closeVersions
                                    AppLogger.getInstance().d("update", "sdk config --> update closeVersion = $closeVersion , current code = 1303")
                                    if (!TextUtils.isEmpty(closeVersion) && !closeVersion!!.contains(
                                            "1303"
                                        )
                                    ) {
                                        checkAndUpdate()
                                    }
                                }
                            }
                        }

                        override fun onFail(errCode: Int, errMsg: String) {
                            AppLogger.getInstance().e("update", "sdk config --> update  code = $errCode  message = $errMsg")
                            checkAndUpdate()
                        }
                    })
            } catch (e: Exception) {
                AppLogger.getInstance().printError(Log.getStackTraceString(e))
            }
        }

        /**
         * Ends in checkAfterConfig, so unlike the other two paths the request is also skipped when
         * no network is available.
         */
        private fun checkAndUpdate() {
            if (updateUrl.isNullOrBlank()) {
                val url =
                    if (UpdateEnvironment.isTestEnv()) "https://app-manage-api-test.example/common/app-management/v1/consumer-not-login/versioncontent/query/get" else "https://app-manage-api.example/common/app-management/v1/consumer-not-login/versioncontent/query/get"
                try {
                    val resolvedUrl = UrlHelper.resolveUrl(url, true)
                    updateUrl = if (resolvedUrl.isNullOrBlank()) url else resolvedUrl
                } catch (e: Exception) {
                    updateUrl = url
                    LogUtil.instance.logException(e)
                }
            }
            if (cacheUrl.isNullOrBlank() || cacheVersion.isNullOrBlank() || cacheVersionCode == 0) {
                HttpRequestor.getInstance()
                    ?.setHeader(context.packageName, UpdateUtils.getAppVersionName(context), UpdateUtils.getVersionCode(context))
            }
            buildManager().checkAfterConfig()
        }


        /**
         * Copies every Builder setting into a new manager in one place. Adding a setting here
         * requires a matching field in UpdateManager.
         */
        private fun buildManager(): UpdateManager {
            UpdatePromptHelper.requireNonNullValue(
                context,
                "[UpdateManager.Builder] : context == null"
            )
            val updateManager = UpdateManager()
            // The manager receives the Builder's own context, wrapped weakly, not the application
            // context used for the config request.
            updateManager.contextRef = WeakReference(context)
            updateManager.updateUrl = updateUrl
            updateManager.params = params
            updateManager.headers = headers
            updateManager.isUpdating = silentCheck
            updateManager.dialogPosition = dialogPosition
            updateManager.dialogMargin = dialogMargin
            updateManager.forceDialog = forceDialog
            updateManager.checker = checker
            updateManager.parser = parser
            updateManager.listener = listener
            updateManager.updateListener = updateListener
            updateManager.preUpdateHook = preUpdateHook
            updateManager.whiteListId = whiteListId
            // Captures the checkType in force at build time, which is why the order of concurrent
            // checks on one Builder matters.
            updateManager.checkType = checkType
            return updateManager
        }
    }
}
