/*
 * Runs update checks in two modes. Both entry points merge device defaults with caller headers,
 * log the request, and hand the HTTP call to a pooled background thread. The plain path takes a
 * non-blank success body to the main-thread executor, parses it through the UpdateManager and
 * passes the entity to UpdatePromptHelper. The pre-check path also parses on the main thread, but
 * first reports showDialog, force and version to the UpdateCheckCallback, and queues the prompt
 * only for manual checks. HTTP failures go to analytics on both paths, but only the pre-check path
 * also tells a caller about them.
 */
package update.core

import app.update2.UpdateCheckCallback
import app.update2.UpdateManager
import app.update2.UpdateRequester
import app.update3.UpdateUtils
import app.update3.AppLogger
import app.update3.ThreadPools
import app.update3.UpdateAnalytics
import app.update3.UpdatePromptHelper
import com.cloud.tupdate.bean.UpdateEntity
import com.cloud.tupdate.net.network.HttpRequestor
import com.obtetec.utils.LogUtil
import com.obtetec.utils.ThreadPoolUtil
import com.transsion.http.impl.StringCallback

/**
 * 负责执行真正的 HTTP 检查请求，并把解析后的实体交给主线程分发器
 */
class UpdateChecker : UpdateRequester {
    // 普通检查入口
    override fun checkUpdate(url: String, streamHeaders: Map<String, String?>?, params: Map<String, String?>?, updateManager: UpdateManager) {
        // Any exception while building headers, logging or submitting is only logged, so the
        // caller gets no signal and no request is sent.
        try {
            // 1. 合并普通请求头
            val finalHeaders = buildParams(updateManager, streamHeaders)
            // 2. 记录上报
            UpdateAnalytics.logUpdateRequest(
                finalHeaders.toString(),
                params.toString(),
                updateManager.checkType
            )
            // If getInstance returns null, execute is skipped, and no request, log or callback
            // follows.
            val poolUtil = ThreadPoolUtil.companion.getInstance()
            poolUtil?.execute(Runnable { sendRequest(url, finalHeaders, params, this@UpdateChecker, updateManager) })
        } catch (e: Exception) {
            LogUtil.instance.logException(e)
        }
    }

    // 预检查入口，会先回调接口结果，再决定是否展示弹窗
    override fun checkUpdateWithListener(url: String, streamHeaders: Map<String, String?>?, params: Map<String, String?>?, updateManager: UpdateManager, iPreCheckListener: UpdateCheckCallback?, isManualCheck: Boolean) {
        // Unlike checkUpdate, a failure here before the request starts is reported to the listener
        // as code -1 with the text "Exception".
        try {
            // 1. 合并普通请求头
            val finalHeaders = buildParams(updateManager, streamHeaders)
            // 2. 记录上报
            UpdateAnalytics.logUpdateRequest(
                finalHeaders.toString(),
                params.toString(),
                updateManager.checkType
            )
            val poolUtil = ThreadPoolUtil.companion.getInstance()
            // isManualCheck is carried into the background task so the later main-thread step can
            // decide whether to show the prompt after the listener is told.
            poolUtil?.execute(Runnable { sendPreCheck(url, finalHeaders, params, iPreCheckListener, updateManager, isManualCheck, this@UpdateChecker) })
        } catch (e: Exception) {
            iPreCheckListener?.onCheckFailed(-1, "Exception")
            LogUtil.instance.logException(e)
        }
    }

    // 把接口返回交给主线程解析并分发
    fun postResult(updateResult: String, updateManager: UpdateManager) {
        // Posts to the main-thread executor so parsing and prompting run there. If posting throws,
        // the stack trace is printed and the result is dropped.
        try {
            ThreadPools.getMainThreadExecutor().execute(Runnable { dispatchResult(updateManager, updateResult) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Has no body, so a failed plain check ends after its analytics and exception logs.
     */
    private fun onEmpty(updateManager: UpdateManager) {}

    // 把原始字符串交给统一解析入口
    private fun handleResult(updateResult: String?, updateManager: UpdateManager) {
        // Null or blank bodies stop here without analytics, so the plain path shows nothing for
        // them.
        if (updateResult.isNullOrBlank()) return
        postResult(updateResult, updateManager)
    }

    /**
     * Returns a new insertion-ordered map with six defaults first, then the caller headers, whose
     * same-named keys replace the defaults. For example, streamHeaders {brand=X, token=t} gives
     * country, mcc, brand=X, model, osVersion, whiteList, token. brand keeps its first position
     * because re-putting a LinkedHashMap key keeps its order. A null or empty map leaves only the
     * six defaults.
     */
    private fun buildParams(updateManager: UpdateManager, streamHeaders: Map<String, String?>?): Map<String, String?> {
        return LinkedHashMap<String, String?>().apply {
            // 1. 默认的设备与应用参数
            val appInfoUtil = UpdateUtils
            put("country", appInfoUtil.getCountry())
            put("mcc", appInfoUtil.getOperator())
            put("brand", appInfoUtil.getBrand())
            put("model", appInfoUtil.getModel())
            put("osVersion", appInfoUtil.getOsVersion())
            // whiteList carries the whitelist id, while analytics uses the check type.
            put("whiteList", updateManager.whiteListId)


            // 2. 最后合并调用方传入的请求头，可覆盖默认值
            if (streamHeaders?.isNotEmpty() == true) {
                putAll(streamHeaders)
            }
        }

    }

    // 解析返回并交给弹窗逻辑处理
    private fun dispatchResult(updateManager: UpdateManager, updateResult: String) {
        // Whatever parseUpdateEntity returns, null included, goes to the two-argument
        // UpdatePromptHelper.checkUpdate.
        UpdatePromptHelper.checkUpdate(updateManager.parseUpdateEntity(updateResult), updateManager)
    }

    private fun showUpdate(updateEntity: UpdateEntity?, updateManager: UpdateManager, isManualCheck: Boolean) {
        try {
            // Called from the pre-check success task, so this queues a second task on the same
            // main-thread executor after the listener callback. Posting failures are only printed.
            ThreadPools.getMainThreadExecutor().execute(Runnable { dispatchEntity(updateEntity, updateManager, isManualCheck) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The third argument receives isManualCheck from sendPreCheck under the name inForeground.
     */
    private fun dispatchEntity(updateEntity: UpdateEntity?, updateManager: UpdateManager, inForeground: Boolean) {
        UpdatePromptHelper.checkUpdate(updateEntity, updateManager, inForeground)
    }

    /**
     * These senders run on pool threads and call back into the UpdateChecker instance they are
     * given for its private follow-up steps.
     */
    companion object {
        // 在后台线程发起检查请求
        private fun sendRequest(url: String, finalHeader: Map<String, String?>, params: Map<String, String?>?, checker: UpdateChecker, updateManager: UpdateManager) {
            try {
                AppLogger.getInstance().d("update", "update url -> $url")

                HttpRequestor.getInstance()?.request(url, finalHeader, params, null, object : StringCallback(true) {
                    // Records result 0 with the HTTP code and body, then calls the no-op onEmpty,
                    // so nothing reaches the UI.
                    override fun onFailure(code: Int, response: String?, e: Throwable?) {
                        UpdateAnalytics.logUpdateRequestResult(
                            0,
                            code.toString(),
                            response,
                            null,
                            updateManager.checkType
                        )
                        checker.onEmpty(updateManager)
                        LogUtil.instance.logException(e)
                    }

                    override fun onSuccess(code: Int, response: String?) {
                        try {
                            // handleResult only queues parsing on the main-thread executor.
                            // Exceptions thrown while parsing reach this catch only if that
                            // executor runs the task on the calling thread.
                            checker.handleResult(response, updateManager)
                        } catch (e: Exception) {
                            UpdateAnalytics.logUpdateRequestResult(0, "0", "", null, updateManager.checkType)
                            LogUtil.instance.logException(e)
                        }
                    }
                })
            } catch (e: Exception) {
                // Errors while starting the request are only logged, and no analytics result is
                // recorded for them.
                LogUtil.instance.logException(e)
            }
        }

        // 发预检请求，接口结果会回传给 listener，同时可按需继续展示弹窗
        private fun sendPreCheck(url: String, finalHeader: Map<String, String?>, params: Map<String, String?>?, iPreCheckListener: UpdateCheckCallback?, updateManager: UpdateManager, isManualCheck: Boolean, checker: UpdateChecker) {

            try {
                HttpRequestor.getInstance()?.request(url, finalHeader, params, null,
                    object : StringCallback(true) {
                        override fun onFailure(code: Int, response: String?, e: Throwable?) {
                            UpdateAnalytics.logUpdateRequestResult(
                                0,
                                code.toString(),
                                response,
                                null,
                                updateManager.checkType
                            )
                            // The listener gets the HTTP code and the body, or "check fail" when
                            // the body is null.
                            iPreCheckListener?.onCheckFailed(code, response ?: "check fail")
                            LogUtil.instance.logException(e)
                        }

                        override fun onSuccess(code: Int, response: String?) {
                            try {
                                ThreadPools.getMainThreadExecutor().execute(Runnable {
                                    // A null or blank body produces no listener call at all,
                                    // neither success nor failure.
                                    if (!response.isNullOrBlank()) {
                                        val updateEntity = updateManager.parseUpdateEntity(response)
                                        // Missing fields default to false, false and an empty
                                        // version, so a null entity reports as no dialog, not
                                        // forced.
                                        iPreCheckListener?.onUpdateChecked(updateEntity?.updateContent?.showDialog
                                            ?: false, updateEntity?.updateContent?.force ?: false, updateEntity?.updateContent?.updateVersion ?: "")
                                        // Only manual checks go on to the prompt, and the entity
                                        // is passed even when it is null.
                                        if (isManualCheck) {
                                            checker.showUpdate(updateEntity, updateManager, isManualCheck)
                                        }
                                    }
                                })
                            } catch (e: Exception) {
                                // Catches exceptions from posting the task. Ones thrown inside the
                                // task reach here only if the executor runs it on the calling
                                // thread.
                                UpdateAnalytics.logUpdateRequestResult(0, "0", "", null, updateManager.checkType)
                                iPreCheckListener?.onCheckFailed(code, "parse fail")
                                LogUtil.instance.logException(e)
                            }
                        }
                    })
            } catch (e: Exception) {
                iPreCheckListener?.onCheckFailed(-1, "Exception")
                LogUtil.instance.logException(e)
            }
        }
    }
}
