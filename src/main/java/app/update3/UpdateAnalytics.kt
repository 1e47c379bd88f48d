/*
 * Builds analytics event bundles for the update flow and submits them through
 * AnalyticsEventBuilder under the id 7936, the same id that init gives AthenaAnalytics. Each
 * public log method moves to the IO pool and builds a Bundle in its private "2" helper. It then
 * hands the Bundle to postEvent, postUpgradeClick or postCommonExposure, which queue another IO
 * task that performs the submit. Device and app fields come from fillCommonParams. terminal_type
 * and sdk_channel_id are added just before submitting, so every event carries them.
 */
package app.update3

import analytics.AnalyticsEventBuilder
import android.content.Context
import android.os.Bundle
import app.update.UpdateSdk
import com.cloud.tupdate.bean.UpdateEntity
import com.transsion.ga.AthenaAnalytics

object UpdateAnalytics {
    /**
     * fillCommonParams writes into the Bundle it receives and returns it, so the caller's Bundle
     * gains the common fields as well.
     */
    private fun logEvent(eventBundle: Bundle, eventName: String) {
        val fillCommonParams = fillCommonParams(eventBundle)
        fillCommonParams.putString("terminal_type", "sdk")
        fillCommonParams.putString("sdk_channel_id", "")
        val builder = AnalyticsEventBuilder(eventName, 7936)
        builder.setParams(fillCommonParams, null).submit()
    }

    private fun postCommonExposure(bundle: Bundle) {
        // The public log methods already run on the IO pool, so each event is queued twice
        // before it is submitted. Callers never block.
        ThreadPools.getIoExecutor().execute { sendCommonExposure(bundle) }
    }

    /**
     * Leaves out fillCommonParams because logExposure2 adds the common fields before it posts the
     * Bundle.
     */
    private fun sendCommonExposure(bundle: Bundle) {
        bundle.putString("terminal_type", "sdk")
        bundle.putString("sdk_channel_id", "")
        AnalyticsEventBuilder("upgrade_common_exposure", 7936).setParams(bundle, null).submit()
    }

    private fun logExposure2(pageName: String, entity: UpdateEntity?, updateRequestType: String) {

        // Passing null makes fillCommonParams create a new Bundle and fill it with the common
        // fields.
        val bundle = fillCommonParams(null)
        bundle.putString("action", "exposure")
        bundle.putString("page", pageName)
        // If the entity or its updateContent is null, the key is stored with a null value.
        bundle.putString("upgrade_version", entity?.updateContent?.updateVersion)
        bundle.putString("update_request_type", updateRequestType)
        // Only an explicit true counts as forced; a null entity, a null updateContent or a false
        // flag all give "optional".
        if (entity?.updateContent?.force == true) {
            bundle.putString("upgrade_type", "force")
        } else {
            bundle.putString("upgrade_type", "optional")
        }
        if (entity?.appScoreContent?.showAfterUpdate == true) {
            bundle.putInt("show_after_update", 1)
        } else {
            bundle.putInt("show_after_update", 0)
        }

        postCommonExposure(bundle)
    }

    fun logExposure(pageName: String, updateEntity: UpdateEntity?, updateRequestType: String) {
        ThreadPools.getIoExecutor().execute { logExposure2(pageName, updateEntity, updateRequestType) }
    }

    /**
     * Sent as the upgrade_common_click event with page "score", and it has no update_request_type;
     * sendUpgradeClick adds the common fields later.
     */
    private fun logScoreClick2(type: String, updateUrl: String?) {

        val bundle = Bundle()
        bundle.putString("page", "score")
        bundle.putString("action", "score_click")
        bundle.putString("button_type", type)
        bundle.putString("action_url", updateUrl)

        postUpgradeClick(bundle)
    }

    fun logScoreClick(type: String, updateUrl: String?) {
        ThreadPools.getIoExecutor().execute { logScoreClick2(type, updateUrl) }
    }

    private fun logUpdateRequest2(headers: String?, params: String?, updateRequestType: String) {
        val bundle = Bundle()
        bundle.putString("headers", headers)
        bundle.putString("params", params)
        bundle.putString("update_request_type", updateRequestType)
        postEvent("update_request", bundle)
    }

    fun logUpdateRequest(headers: String?, params: String?, updateRequestType: String) {
        ThreadPools.getIoExecutor().execute { logUpdateRequest2(headers, params, updateRequestType) }
    }

    /**
     * This private overload differs from the public one only in parameter order, with the request
     * type before the entity. The public method's call therefore resolves here and does not
     * recurse.
     */
    private fun logUpdateRequestResult(
        responseState: Int, responseCode: String?, responseMessage: String?,
        updateRequestType: String, entity: UpdateEntity?
    ) {
        val bundle = Bundle()
        bundle.putInt("response_state", responseState)
        bundle.putString("response_code", responseCode)
        bundle.putString("response_message", responseMessage)
        bundle.putString("update_request_type", updateRequestType)
        // Both flags become 0 when the entity is null, so a failed request reports neither an
        // update nor a forced update.
        bundle.putInt("is_update", if (entity?.updateContent?.showDialog == true) 1 else 0)
        bundle.putInt("is_force", if (entity?.updateContent?.force == true) 1 else 0)
        postEvent("update_request_result", bundle)
    }

    fun logUpdateRequestResult(
        responseState: Int, responseCode: String?, responseMessage: String?,
        updateEntity: UpdateEntity?, updateRequestType: String
    ) {
        // The caller's argument order is rearranged to match the private overload's signature.
        ThreadPools.getIoExecutor().execute {
            logUpdateRequestResult(
                responseState,
                responseCode,
                responseMessage,
                updateRequestType,
                updateEntity
            )
        }
    }

    private fun logUpgradeClick2(type: String, updateUrl: String?, updateRequestType: String) {
        val bundle = Bundle()
        bundle.putString("page", "upgrade")
        bundle.putString("action", "upgrade_click")
        bundle.putString("button_type", type)
        bundle.putString("action_url", updateUrl)
        bundle.putString("update_request_type", updateRequestType)

        postUpgradeClick(bundle)
    }

    fun logUpgradeClick(type: String, updateUrl: String?, updateRequestType: String) {
        ThreadPools.getIoExecutor().execute { logUpgradeClick2(type, updateUrl, updateRequestType) }
    }

    /**
     * Writes into the given Bundle when one is passed, replacing any keys of the same name, and
     * creates a new Bundle only for null. The app version is read through UpdateSdk's context.
     */
    private fun fillCommonParams(bundle1: Bundle?): Bundle {
        val bundle = bundle1 ?: Bundle()
        bundle.putString("country", UpdateUtils.getCountry())
        bundle.putString("language", UpdateUtils.getLanguage())
        bundle.putString("brand", UpdateUtils.getBrand())
        bundle.putString("os_version", UpdateUtils.getOsVersion())
        bundle.putString("app_version", UpdateUtils.getAppVersionName(UpdateSdk.getContext()))
        bundle.putString("sdk_version", UpdateUtils.libVer)

        return bundle
    }

    private fun postUpgradeClick(bundle1: Bundle) {
        ThreadPools.getIoExecutor().execute { sendUpgradeClick(bundle1) }
    }

    /**
     * Common fields are added here at submit time, so score, upgrade and ignore clicks all get
     * them under a single event name.
     */
    private fun sendUpgradeClick(bundle1: Bundle) {
        val bundle = fillCommonParams(bundle1)
        bundle.putString("terminal_type", "sdk")
        bundle.putString("sdk_channel_id", "")
        AnalyticsEventBuilder("upgrade_common_click", 7936).setParams(bundle, null).submit()
    }


    /**
     * 忽略操作收集点
     */
    private fun logIgnore2(pageName: String, action: String, type: Int) {
        // Ignore actions are reported as upgrade_common_click, with ignore_type holding the
        // caller's integer unchanged.
        val bundle = Bundle()
        bundle.putString("page", pageName)
        bundle.putString("action", action)
        bundle.putInt("ignore_type", type)
        postUpgradeClick(bundle)
    }

    /**
     * 忽略埋点
     */
    fun logIgnore(pageName: String, action: String, type: Int) {
        ThreadPools.getIoExecutor().execute { logIgnore2(pageName, action, type) }
    }

    private fun logInstallStatus2() {
        val bundle = Bundle()
        // The value is always 1, so the event only records that an install was reached.
        bundle.putInt("install_status", 1)
        postEvent("install_status", bundle)
    }

    fun logInstallStatus() {
        ThreadPools.getIoExecutor().execute { logInstallStatus2() }
    }

    /**
     * 是否升级
     */
    private fun logNeedUpdate2(userVersion: String?, updateVersion: String?) {
        val bundle = Bundle()
        bundle.putString("user_version", userVersion)
        bundle.putString("update_version", updateVersion)
        postEvent("need_update", bundle)
    }

    /**
     * 是否升级
     */
    fun logNeedUpdate(userVersion: String?, updateVersion: String?) {
        ThreadPools.getIoExecutor().execute { logNeedUpdate2(userVersion, updateVersion) }
    }

    private fun logNoShowReason2(reason: Int) {
        val bundle = Bundle()
        bundle.putInt("reason_code", reason)
        postEvent("no_show_dialog_reason", bundle)
    }

    /**
     * 不展示原因
     */
    fun logNoShowReason(reason: Int) {
        ThreadPools.getIoExecutor().execute { logNoShowReason2(reason) }
    }


    /**
     * Internal callers are already on the IO pool, so this adds another queued hop.
     */
    fun postEvent(eventName: String, bundle1: Bundle) {
        // Safe to call from any thread because the work is queued on the IO pool. logEvent then
        // adds the common fields to this Bundle.
        ThreadPools.getIoExecutor().execute { logEvent(bundle1, eventName) }
    }

    fun init(context: Context, isDebugMode: Boolean) {
        // The isDebugMode flag is passed here and also switches AthenaAnalytics' debug mode and
        // log output in the next two calls.
        AthenaAnalytics.init(context, "upgradeSdk", 7936, isDebugMode, false)
        AthenaAnalytics.setDebugMode(isDebugMode)
        AthenaAnalytics.setLogEnabled(isDebugMode)
    }
}
