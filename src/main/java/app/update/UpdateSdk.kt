/*
 * Holds the update SDK's single, lazily built instance, which keeps the Application and a
 * test-environment flag. init2 stores the Application first. It then passes the flag and language
 * to the HTTP requestor, starts analytics, prefetches the backend host for the version query URL
 * and posts an init event. The app getter throws until init2 has run, so getContext fails if
 * called earlier. Set testEnv before init2, because init2 reads it to choose the URL, the
 * requestor mode, logging and the analytics setup.
 */
package app.update

import android.app.Application
import android.content.Context
import android.os.Bundle
import app.network.UrlHelper
import app.update3.AppLogger
import app.update3.UpdateAnalytics
import app.update3.UpdateDialogHost
import app.update3.UpdateUtils
import com.cloud.tupdate.net.network.HttpRequestor
import com.obtetec.utils.LogUtil

class UpdateSdk private constructor() {

    private var application: Application? = null
    internal var testEnv = false // 是否测试环境，默认正式

    companion object {
        /**
         * SYNCHRONIZED builds exactly one instance, even when several threads call getInstance at
         * once.
         */
        private val lazyInstance: Lazy<UpdateSdk> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UpdateSdk()
        }

        /**
         * Throws ExceptionInInitializerError if init2 has not run yet.
         */
        fun getContext(): Context = getInstance().app
        fun getInstance() = lazyInstance.value

        /** 创建更新管理器构建器。 */
        fun createBuilder(context: Context): UpdateManager.Builder {
            return UpdateManager.Builder(context)
        }


    }

    /** Application，必须先调用 init() */
    val app: Application
        get() {
            checkInit()
            return application!!
        }

    /**
     * 初始化 SDK。需在项目 Application 中调用，
     * 在初始化时即拉取 GSLB 下发的后端域名。
     */
    @JvmOverloads
    fun init2(application: Application, isAutoInitGateway: Boolean = false) {
        // Must be set first, because applyRequestorConfig returns early while application is null.
        this.application = application
        applyRequestorConfig()
        UpdateAnalytics.init(application, testEnv)
        prefetchGslb(application)
        UpdateDialogHost.checkWidgetslibExist()
        AppLogger.getInstance().debug("update", "update SDK Version is 1.3.3")

        val bundle = Bundle()
        bundle.putInt("upgrade_sdk_init_status", 1)
        UpdateAnalytics.postEvent("upgrade_sdk_init", bundle)
    }

    // 初始化时预拉 GSLB 下发的后端域名
    private fun prefetchGslb(context: Context) {
        try {
            // testEnv picks the test or production query URL, and that one URL is the only one
            // prefetched.
            val pcConfigUrl = if (testEnv) "https://app-manage-api-test.example/common/app-management/v1/consumer-not-login/versioncontent/query/get" else "https://app-manage-api.example/common/app-management/v1/consumer-not-login/versioncontent/query/get"
            val mitaheaderurl = arrayOf(
                pcConfigUrl,
            )
            UrlHelper.prefetch(
                context, mitaheaderurl,
                object : UrlHelper.HostsCallback {
                    override fun onSuccess(dataMap: MutableMap<String, String>?) {
                        // Resolved only on success, and the result is reported as gslb_init_url.
                        val replacedUrl = UrlHelper.resolveUrl(pcConfigUrl, true)
                        val bundle = Bundle()
                        bundle.putString("gslb_init_url", replacedUrl)
                        UpdateAnalytics.postEvent("gslb_init", bundle)
                    }

                    override fun onFail() {
                        LogUtil.instance.debug("gslb is fail")
                    }
                })
        } catch (e: Exception) {
            // Errors from the prefetch call are logged rather than thrown, so init2 goes on to its
            // remaining steps.
            LogUtil.instance.logException(e)
        }
    }

    /** 应用「是否测试环境」及语言到请求器 */
    private fun applyRequestorConfig(): UpdateSdk {
        if (application == null) return this
        try {
            HttpRequestor.getInstance()?.setTestEnv(testEnv)
            HttpRequestor.getInstance()?.setAcceptLanguage(UpdateUtils.getLanguage())

            // Debug logging is enabled only in the test environment.
            LogUtil.instance.setEnabled(testEnv)
        } catch (e: Exception) {
            LogUtil.instance.logException(e)
        }
        return this
    }

    private fun checkInit() {
        if (application == null) {
            throw ExceptionInInitializerError("请先在全局Application中调用 TUpdate.get().init() 初始化！")
        }
    }
}
