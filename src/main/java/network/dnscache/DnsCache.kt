/*
 * Keeps cached DNS strings in a key-value store chosen by init: an MMKV instance or a private
 * SharedPreferences file, both named NETWORK_CACHE_DNS. Calls made before init read null and write
 * nothing.
 */
package network.dnscache

import android.content.Context
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV

/** Stores cached DNS entries in MMKV when enabled, otherwise in SharedPreferences. */
object DnsCache {
    /**
     * Each init call sets only the store it picks; if both end up set, every operation uses mmkv.
     */
    private var prefs: SharedPreferences? = null
    private var mmkv: MMKV? = null

    fun get(key: String): String? {
        return when {
            mmkv != null -> mmkv?.getString(key, null)
            prefs != null -> prefs?.getString(key, null)
            else -> null
        }
    }

    /**
     * Passing initializeMmkv as false assumes MMKV was already initialized before this call.
     */
    fun init(context: Context, isMmkv: Boolean, initializeMmkv: Boolean) {
        if (isMmkv) {
            if (initializeMmkv) {
                MMKV.initialize(context)
            }
            mmkv = MMKV.mmkvWithID("NETWORK_CACHE_DNS")
        } else {
            prefs = context.getSharedPreferences("NETWORK_CACHE_DNS", Context.MODE_PRIVATE)
        }
    }

    fun put(key: String, value: String) {
        when {
            mmkv != null -> mmkv?.putString(key, value)?.apply()
            prefs != null -> prefs?.edit()?.putString(key, value)?.apply()
            else -> { /* do nothing */ }
        }
    }

    fun remove(key: String) {
        when {
            mmkv != null -> mmkv?.remove(key)?.apply()
            prefs != null -> prefs?.edit()?.remove(key)?.apply()
            else -> { /* do nothing */ }
        }
    }
}
