package app.network

import android.content.Context
import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

/**
 * Host lookup for the update SDK's backend addresses (GSLB). prefetch records each address's host as
 * its own resolved host; resolveUrl puts the resolved host (when one is known) in place of the url's host.
 */
object UrlHelper {
    interface HostsCallback {
        fun onSuccess(hosts: MutableMap<String, String>?)
        fun onFail()
    }

    private val hosts = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun prefetch(context: Context, urls: Array<String>, callback: HostsCallback?) {
        val found = mutableMapOf<String, String>()
        for (url in urls) {
            val host = Uri.parse(url).host ?: continue
            found[host] = hosts.getOrPut(host) { host }
        }
        if (found.isEmpty()) callback?.onFail() else callback?.onSuccess(found)
    }

    @JvmStatic
    fun resolveUrl(url: String, useCache: Boolean): String {
        val uri = Uri.parse(url)
        val host = uri.host ?: return url
        val resolved = (if (useCache) hosts[host] else null) ?: return url
        return uri.buildUpon().encodedAuthority(if (uri.port > 0) "$resolved:${uri.port}" else resolved).build().toString()
    }
}
