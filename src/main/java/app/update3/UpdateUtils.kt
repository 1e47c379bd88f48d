/*
 * Collects device and app facts (country, operator, brand, model, OS version, locale, app version)
 * and keeps each in a private field of this singleton, so later calls reuse the stored value. An
 * empty string, a zero or a null in a field means "not read yet", so a lookup that yields an empty
 * result is simply repeated on the next call. It also opens update and rating links. Web links go
 * straight to a VIEW intent. Other schemes try a VIEW intent first and, if that throws, fall back
 * to a fixed store page after posting an analytics event. A non-forced update dialog is dismissed
 * before the link is opened.
 */
package app.update3

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import app.device.OsUtil
import app.update2.UpdateManager
import com.cloud.tupdate.bean.UpdateContent
import com.obtetec.utils.LogUtil
import com.transsion.core.deviceinfo.DeviceInfo
import java.lang.reflect.Method
import java.util.Locale

object UpdateUtils {

    private var country: String = ""
    private var operator: String = ""
    private var brand: String = ""
    private var model: String = ""
    private var osVersion: String = ""
    private var osType: String = ""

    /** Return system country **/
    fun getCountry(): String {
        try {
            // The hidden SystemProperties getter is reached by reflection with "unknown" as its
            // default, so a missing property becomes "unknown" rather than an exception.
            if (TextUtils.isEmpty(country)) {
                // Read the out-of-box country through the hidden SystemProperties API
                val cls: Class<*> = Class.forName("android.os.SystemProperties")
                val method: Method =
                    cls.getMethod("get", String::class.java, String::class.java)
                country = method.invoke(cls, "persist.sys.oobe_country", "unknown") as String
            }
        } catch (e: Exception) {
            AppLogger.getInstance().log(Log.getStackTraceString(e))
        }
        try {
            // A blank or "unknown" value falls back to the country of the first system locale. For
            // example, "unknown" with a locale of fr-FR gives "FR".
            if (country.isBlank() || "unknown" == country) {
                val locale = getLocale()
                country = locale?.country.toString()
            }
        } catch (e2: Exception) {
            AppLogger.getInstance().log(Log.getStackTraceString(e2))
            // Resetting to empty makes the next call retry both lookups instead of keeping a
            // partial result.
            country = ""
        }
        return country
    }


    /** Return device brand **/
    fun getBrand(): String {
        if (brand.isEmpty()) {
            // A blank build value is stored as "", which means the property is read again on every
            // call.
            brand = android.os.Build.BRAND?.takeIf { it.isNotBlank() } ?: ""
        }
        return brand
    }

    /** Return device operator **/
    fun getOperator(): String {
        try {
            if (operator.isEmpty()) {
                operator = DeviceInfo.getOperator().run {
                    // Only the first three characters are kept, so "62130" gives "621". A shorter
                    // or empty value stores "", and that is retried next call.
                    if (!TextUtils.isEmpty(this) && this.length >= 3) {
                        this.substring(0, 3)
                    } else {
                        ""
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.getInstance().log(Log.getStackTraceString(e))
        }
        return operator
    }

    /** Return device model **/
    fun getModel(): String {
        if (model.isEmpty()) {
            model = android.os.Build.MODEL?.takeIf { it.isNotBlank() } ?: ""
        }
        return model
    }

    /** Return os version **/
    fun getOsVersion(): String {
        if (osVersion.isEmpty()) {
            osVersion = android.os.Build.VERSION.RELEASE?.takeIf { it.isNotBlank() } ?: ""
        }
        return osVersion
    }

    /** Return os name **/
    fun getOsType2(): String {
        if (osType.isEmpty()) {
            osType = OsUtil.getOsType()
        }
        return osType
    }


    private var language: String = ""
    private var locale: Locale? = null
    private var libVersion: String? = null
    private var versionName: String = ""
    private var appVersionName: String = ""
    private var versionCode: Int = 0
    private var localeTag: String = ""

    // Library Version eg. 1.3.3
    val libVer: String
        get() {
            // This always yields the fixed "1.3.3", whatever was stored before.
            if (TextUtils.isEmpty(libVersion)) {
                libVersion = "1.3.3"
            }
            return libVersion!!
        }

    // App  Version eg. 1.3.3
    fun getVersionName(context: Context?): String {
        // A null context returns "" without touching the stored value.
        if (context == null) {
            return ""
        }
        try {
            if (TextUtils.isEmpty(versionName)) {
                versionName =
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            }
        } catch (e: Exception) {
            AppLogger.getInstance().log(Log.getStackTraceString(e))
        }
        return versionName
    }

    // App  Version eg. 133
    fun getVersionCode(context: Context): Int {
        try {
            // Zero means unread. A missing package stores -1, which stops later retries, while a
            // real version code of 0 is looked up again on every call.
            if (versionCode == 0) {
                val packageInfo =
                    getPackageInfo(
                        context
                    )
                versionCode = packageInfo?.versionCode ?: -1
            }
        } catch (e2: Exception) {
            AppLogger.getInstance().log(Log.getStackTraceString(e2))
        }
        return versionCode
    }

    // App Version eg. 1.3.3
    fun getAppVersionName(context: Context): String {
        if (TextUtils.isEmpty(appVersionName)) {
            val packageInfo =
                getPackageInfo(
                    context
                )
            // Unlike getVersionName, no try/catch surrounds this lookup. Only
            // NameNotFoundException is absorbed (in getPackageInfo); any other exception reaches
            // the caller.
            appVersionName = if (packageInfo != null) packageInfo.versionName ?: "" else ""
        }
        return appVersionName
    }

    // get app package info
    private fun getPackageInfo(context: Context): PackageInfo? {
        var pi: PackageInfo? = null
        try {
            val pm = context.packageManager
            // Only NameNotFoundException is caught here and turned into a null result. Any other
            // exception propagates.
            pi = pm.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return pi
    }

    val locale_tag: String
        get() {
            // The tag is computed once and then returned as-is for the life of the process.
            if (localeTag.isNotEmpty()) {
                return localeTag
            }
            val tag: String
            val language = getLanguage()
            val country1 = getLocale()?.country.toString()
            // Joins language and locale country with an underscore: "fr" plus "FR" gives "fr_FR".
            // TextUtils.equals is case-sensitive, so those two do not match. The guard checks
            // getCountry(), which may come from the system property, while the suffix always uses
            // the locale's country.
            if (language.isNotEmpty() && getCountry().isNotEmpty() && !TextUtils.equals(
                    language,
                    country1
                )
            ) {
                tag = "${language}_$country1"
            } else {
                tag = language
            }
            localeTag = tag
            return tag
        }

    fun getLanguage(): String {
        if (language.isEmpty()) {
            // Taken from the stored locale, so it shares that locale's cache lifetime.
            language = getLocale()?.language ?: ""
        }
        return language
    }

    private fun getLocale(): Locale? {
        if (locale == null) {
            try {
                // On API 24 and later the first entry of the user's locale list is used. Once
                // stored, later system locale changes are not seen.
                locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList.getDefault()[0]
                } else {
                    Locale.getDefault()
                }
            } catch (e: Exception) {
                locale = Locale.getDefault()
                AppLogger.getInstance().log(Log.getStackTraceString(e))
            }
        }
        return locale
    }

    /**
     * Handles update links that are not http(s), such as store-scheme URIs. If the VIEW intent
     * cannot be started, the store page is opened with upgrade labels instead.
     */
    private fun openUpdateUrl(
        context: Context,
        updateContent: UpdateContent?,
        dialog: Dialog?
    ) {
        if (updateContent?.updateUrl.isNullOrBlank()) {
            return
        }
        try {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(updateContent?.updateUrl))
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // Without it, startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The dialog is dismissed before the launch. A failed launch therefore still leaves a
            // non-forced dialog closed.
            dismissDialogIfNotForced(dialog, updateContent)
            context.startActivity(intent)
        } catch (e: Exception) {
            openPalmStore(context, true)
        }
    }

    fun openScoreUrl(context: Context, scoreUrl: String?) {
        if (scoreUrl.isNullOrBlank()) {
            return
        }
        // Non-web schemes get a direct VIEW attempt with the store page as fallback. Web links go
        // through openUrl, which only logs failures.
        if (!scoreUrl.startsWith("http://") && !scoreUrl.startsWith("https://")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scoreUrl))
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                openPalmStore(context, false)
            }
        } else {
            openUrl(context, scoreUrl)
        }
    }

    private fun openPalmStore(context: Context?, isFromUpgrade: Boolean) {
        // 来自upgrade  page为upgrade 否则为 score
        val bundle = Bundle()
        // isFromUpgrade switches every label between the upgrade and score flows, so the event
        // records which button led here.
        bundle.putString("page", if (isFromUpgrade) "upgrade" else "score")
        bundle.putString("action", if (isFromUpgrade) "upgrade_click" else "score_click")
        bundle.putString("button_type", if (isFromUpgrade) "upgrade" else "score")
        bundle.putString("action_url", "http://www.appstore.example/")
        // The event is posted before the launch, so it is logged even if opening the page then
        // fails.
        UpdateAnalytics.postEvent("open_palmstore_home", bundle)
        openUrl(context, "http://www.appstore.example/")
    }

    private fun openUrl(context: Context?, url: String?) {
        // A null context or blank URL does nothing. Launch errors are logged with no further
        // fallback.
        if (context == null || url.isNullOrBlank()) {
            return
        }
        try {
            val intent = Intent("android.intent.action.VIEW")
            val uri = Uri.parse(url)
            intent.data = uri
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.instance.logException(e)
        }
    }

    private fun dismissDialogIfNotForced(dialog: Dialog?, updateContent: UpdateContent?) {
        if (updateContent == null) {
            return
        }
        try {
            // Only an explicit false closes the dialog. A forced update keeps it on screen, so the
            // user cannot leave the prompt.
            if (updateContent.force == false) run {
                dialog?.dismiss()
            }
        } catch (e: Exception) {
            LogUtil.instance.logException(e)
        }
    }

    fun handleUpdateUrl(
        updateContent: UpdateContent?,
        updateManager: UpdateManager,
        dialog: Dialog?
    ) {
        // Entry point for the update button. Blank URLs and a manager without a context do
        // nothing.
        val updateUrl = updateContent?.updateUrl
        if (updateUrl.isNullOrBlank()) {
            return
        }
        val context = updateManager.context ?: return
        // Web links dismiss a non-forced dialog and then open directly. Any other scheme goes to
        // openUpdateUrl, which adds the store fallback.
        if (!updateUrl.startsWith("http://")
            && !updateUrl.startsWith("https://")
        ) {
            openUpdateUrl(context, updateContent, dialog)
            return
        }
        dismissDialogIfNotForced(dialog, updateContent)
        openUrl(context, updateUrl)
    }

}
