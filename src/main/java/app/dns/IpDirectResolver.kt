/*
 * Takes caller-supplied IP lists per host, keeps them in memory and, for chat model, in the
 * persisted DnsCache, then builds the same Cronet host resolver rule string as the DoH path.
 * resolveAll resets the shared counter, seeds each host from DnsCache, then hands it to
 * resolveHost. Chat-model hosts are processed on a four-thread pool, while other hosts are stored
 * at once. Each host counts once toward completion, and the listener hears onResolved when all
 * hosts have finished.
 */
package app.dns

import app.json.NetworkLogger
import app.listener.ResolveListener
import app.util.ListPartitioner
import network.dnscache.DnsCache
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object IpDirectResolver : ResolverConfig {
    // 解析缓存
    private val cache = ConcurrentHashMap<String, List<String>>()

    // 异步任务线程池
    private val executor by lazy { Executors.newFixedThreadPool(4) }

    // 完成计数器
    private val counter = AtomicInteger(0)
    private var listener: ResolveListener? = null

    private fun onRequestFinished(totalRequests: Int) {
        if (counter.incrementAndGet() == totalRequests) {
            listener?.onResolved()
        }
    }

    private fun getCacheKey(host: String): String {
        return "IP-$host"
    }

    /**
     * 从本地缓存加载
     */
    private fun loadFromCache(host: String) {
        val cacheValue = DnsCache.get(getCacheKey(host))
        val ips = cacheValue?.split(getSeparator())
        if (ips?.isNotEmpty() == true) {
            cache[host] = ips
        }
    }

    /**
     * 异步执行解析任务，或直接写入缓存
     */
    private fun resolveHost(host: String, ips: List<String>, isChatModel: Boolean, totalRequests: Int) {
        // Chat-model work runs off the caller's thread, so onResolved may come from a pool thread;
        // the other path stores the list unchanged, writes nothing to DnsCache, and counts
        // completion synchronously.
        if (isChatModel) {
            executor.execute {
                processResolve(host, ips, totalRequests)
            }
        } else {
            cache[host] = ips
            onRequestFinished(totalRequests)
        }
    }

    /**
     * 处理 IP 结果并缓存
     */
    private fun processResolve(host: String, ips: List<String>, totalRequests: Int) {
        // Uses the same 80-argument partitioning as the DoH path; only a non-empty result is
        // persisted, otherwise both caches drop the host.
        val resolved = ListPartitioner(ips, 80).partition()

        if (resolved.isEmpty()) {
            evictCache(host)
            onRequestFinished(totalRequests)
            return
        }

        DnsCache.put(getCacheKey(host), resolved.joinToString(getSeparator()))
        cache[host] = resolved
        onRequestFinished(totalRequests)
    }

    /**
     * 清理单个缓存
     */
    private fun evictCache(host: String) {
        cache.remove(host)
        DnsCache.remove(getCacheKey(host))
    }

    fun getHostResolverRules(): String? {
        if (cache.isEmpty()) return null

        return try {
            val rules = StringBuilder()
            val iterator = cache.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val firstIp = entry.value.firstOrNull()

                if (firstIp.isNullOrEmpty()) continue

                rules.append("MAP ").append(entry.key).append(" ").append(entry.value.first())
                if (iterator.hasNext()) {
                    rules.append(",")
                }
            }
            if (rules.endsWith(",")) rules.setLength(rules.length - 1)
            NetworkLogger.log("Cronet IPDirect host_resolver_rules: $rules")
            JSONObject()
                .put("host_resolver_rules", rules)
                .let { JSONObject().put("HostResolverRules", it).toString() }
        } catch (t: Throwable) {
            null
        }
    }

    override fun setListener(listener: ResolveListener) {
        this.listener = listener
    }

    fun resolveAll(hostMap: Map<String, List<String>>?, isChatModel: Boolean) {
        if (hostMap == null || hostMap.isEmpty()) return

        // The total equals the map size because each entry reaches onRequestFinished exactly once
        // on either branch.
        val totalRequests = hostMap.size
        counter.set(0)
        for ((key, value) in hostMap) {
            // Cached values load first so that, in chat mode, rules can use the persisted list
            // until the pool task replaces it.
            loadFromCache(key)
            resolveHost(key, value, isChatModel, totalRequests)
        }
    }
}
