/*
 * Swaps a request's host for its mapped value before passing the request down the OkHttp chain,
 * and logs each rewrite. A host with no entry in the map goes on unchanged.
 */
package app.melrinix

import app.error.ConfigSourceBase
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 域名重写拦截器
 */
class DomainRewriteInterceptor(private val domainABMap: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val host = url.host

        // 检查是否需要重写
        val newHost = domainABMap[host]
        val newRequest = if (newHost != null) {
            // Only the host changes; the scheme, port, path and query stay as they were.
            val newUrl = url.newBuilder().host(newHost).build()
            request.newBuilder().url(newUrl).build().apply {
                ConfigSourceBase.instance.logRewrite(chain, this)
            }
        } else {
            request
        }

        // 关键：必须调用 chain.proceed() 传递请求
        val response = chain.proceed(newRequest)

        return response
    }
}
