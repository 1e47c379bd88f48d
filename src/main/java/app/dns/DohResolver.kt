/*
 * Resolves host names through Google's DNS-over-HTTPS JSON endpoint and turns the results into a
 * Cronet host resolver rule string. resolve first seeds the in-memory map from the persisted
 * DnsCache. It then resets the shared counter and sends one asynchronous query per host. Each
 * reply either stores its A-record addresses in memory and in DnsCache or evicts the host. Every
 * callback, success or failure, bumps the counter, and the listener hears onResolved once the
 * count reaches the host total.
 */
package app.dns

import app.json.JsonUtils
import app.json.NetworkLogger
import app.listener.ResolveListener
import app.util.ListPartitioner
import com.transsin.network.model.DoHModel
import network.dnscache.DnsCache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

internal object DohResolver : ResolverConfig {

    // 本地缓存
    private val cache = ConcurrentHashMap<String, List<String>>()

    private var listener: ResolveListener? = null
    // 完成计数器
    private val counter = AtomicInteger(0)

    // OkHttp 客户端
    private val client by lazy {
        OkHttpClient.Builder()
            // 所有主机名都解析到 Google 公共 DNS 地址
            .dns { hostName: String? ->
                mutableListOf(
                    InetAddress.getByName("8.8.8.8"),
                    InetAddress.getByName("8.8.4.4")
                )
            }
            .build()
    }

    /**
     * The DOH- prefix keeps these entries apart from the IP- entries that IpDirectResolver writes
     * to the same DnsCache.
     */
    private fun getCacheKey(host: String): String {
        return "DOH-$host"
    }

    private fun onRequestFinished(totalRequests: Int) {
        // Equality, not >=, makes the listener fire once per batch, on the completion that
        // finishes the last host; e.g. with 3 hosts only the third completion notifies.
        if (counter.incrementAndGet() == totalRequests) {
            listener?.onResolved()
        }
    }

    private fun prefetch(hosts: List<String>, isChatModel: Boolean) {
        counter.set(0)
        val totalRequests = hosts.size
        for (host in hosts) {
            queryDoh(host, isChatModel, totalRequests)
        }
    }

    /**
     * Fills the map from persisted values so rules are available before any network reply arrives;
     * hosts with nothing stored are left as they are.
     */
    private fun clearAndPreload(hosts: List<String>) {
        for (host in hosts) {
            loadFromCache(host)
        }
    }

    private fun loadFromCache(host: String) {
        val cacheValue = DnsCache.get(getCacheKey(host))
        if (cacheValue.isNullOrEmpty()) return
        val ips = cacheValue.split(getSeparator())
        cache[host] = ips
    }

    private fun queryDoh(host: String, isChatModel: Boolean, totalRequests: Int) {
        val url = "https://dns.google/resolve?name=$host&type=a"

        val request = Request.Builder()
            .url(url)
            .get()
            .build()


        client.newCall(request).enqueue(object : Callback {
            // Failures still count toward completion so the listener is not left waiting.
            override fun onFailure(call: Call, e: IOException) {
                onRequestFinished(totalRequests)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { handleResponse(host, isChatModel, it) }
                onRequestFinished(totalRequests)
            }
        })
    }

    /**
     * A non-successful HTTP status changes nothing, so any value loaded earlier from DnsCache
     * stays in the map.
     */
    private fun handleResponse(host: String, isChatModel: Boolean, response: Response) {
        if (response.isSuccessful) {
            val body = JsonUtils.fromJson(
                response.body()?.string(),
                DoHModel::class.java
            )
            // Only type 1 (A) answers with non-empty data are kept, so CNAME and AAAA records drop
            // out.
            val ips = body.answer?.filter {
                it.type == 1 && !it.data.isNullOrEmpty()
            }?.map { it.data ?: "" }
            if (ips.isNullOrEmpty()) {
                evictCache(host)
                return
            }
            // For chat model the list goes through ListPartitioner with 80 before storage; an
            // empty outcome evicts the host, the same as a reply with no addresses.
            val resolved = if (isChatModel) ListPartitioner(ips, 80).partition() else ips
            if (resolved.isEmpty()) {
                evictCache(host)
                return
            }
            cache[host] = resolved
            val joined = resolved.joinToString(getSeparator())
            DnsCache.put(getCacheKey(host), joined)
            NetworkLogger.log("DoH success:" + host + "：" + joined)
        }
    }

    private fun evictCache(host: String) {
        cache.remove(host)
        DnsCache.remove(getCacheKey(host))
    }

    override fun setListener(listener: ResolveListener) {
        this.listener = listener
    }


    fun resolve(hosts: List<String>?, isChatModel: Boolean) {
        if (hosts.isNullOrEmpty()) return

        clearAndPreload(hosts)
        prefetch(hosts, isChatModel)
    }

    fun getHostResolverRules(): String? {
        if (cache.isEmpty()) return null

        return try {
            val rules = StringBuilder()
            val iterator = cache.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val hostIps = entry.value
                val firstIp = hostIps.firstOrNull()
                if (firstIp.isNullOrEmpty()) continue

                rules.append("MAP ").append(entry.key).append(" ").append(firstIp)
                if (iterator.hasNext()) {
                    rules.append(",")
                }
            }
            // A skipped final entry leaves the previous entry's comma dangling, which this trims.
            if (rules.endsWith(",")) rules.setLength(rules.length - 1)
            NetworkLogger.log("Cronet DoH host_resolver_rules: $rules")
            // The rules end up under host_resolver_rules inside a HostResolverRules object; any
            // exception while building yields null.
            JSONObject()
                .put("host_resolver_rules", rules)
                .let { JSONObject().put("HostResolverRules", it).toString() }
        } catch (t: Throwable) {
            null
        }
    }
}
