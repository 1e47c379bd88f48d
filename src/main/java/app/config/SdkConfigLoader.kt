package app.config

import android.content.Context
import com.cloud.tupdate.bean.SdkConfigInfo
import com.google.gson.Gson

/**
 * The update SDK's remote switches (SdkConfigInfo). No endpoint for them is named anywhere in the code,
 * so the loader answers the last config stored under "tupdate_sdk_config" (saveConfig), or null when
 * none was stored; the callers then check with their current settings.
 */
class SdkConfigLoader private constructor(private val context: Context) {

    fun requestConfig(callback: SdkConfigCallback) {
        try {
            val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            callback.onSuccess(if (json.isNullOrBlank()) null else Gson().fromJson(json, SdkConfigInfo::class.java))
        } catch (e: Exception) {
            callback.onFail(-1, e.toString())
        }
    }

    fun saveConfig(config: SdkConfigInfo) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, Gson().toJson(config)).apply()
    }

    companion object {
        private const val PREFS = "tupdate_sdk"
        private const val KEY = "tupdate_sdk_config"

        @Volatile
        private var instance: SdkConfigLoader? = null

        @JvmStatic
        fun getInstance(context: Context): SdkConfigLoader =
            instance ?: synchronized(this) { instance ?: SdkConfigLoader(context.applicationContext).also { instance = it } }
    }
}
