/*
 * Sends each OkHttp request through a delegate built from a Cronet engine, and falls back to the
 * plain OkHttp chain when that fails. A failure counter decides the route: below its threshold a
 * call goes to the delegate, and at or above it every call goes straight down the chain with hosts
 * rewritten. A failed delegate call whose error maps to a code is retried once on the chain, and a
 * successful delegate response clears the count. For builder mode 0 or 1, the init block schedules
 * a one-time rebuild of the delegate.
 */
package app.melrinix

import app.cronet.PCTaskDelegate
import app.error.ConfigSourceBase
import app.error.NetworkInterceptor
import app.listener.ResolveListener
import app.neterror.getHttpErrorCode
import app.neterror.isOtherHttpError
import app.neterror.mapErrorCode
import app.scheduler.TaskScheduler
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.chromium.net.CronetEngine

/**
 * 通过 Cronet 发送请求的拦截器；失败次数达到阈值后直接走 OkHttp 链路，并按映射重写域名。
 * 可识别的错误会改走 OkHttp 链路重试一次。
 */
class FallbackInterceptor private constructor(
    builder: Builder
) : Interceptor {
    /**
     * Owned by the Builder, so two interceptors built from one Builder share this count.
     */
    private val failureCounter = builder.getFailureCounter()
    private val overrideHosts: Map<String, String>? = builder.getOverrideHosts()
    private val engineBuilder: StaleDnsCronetBuilder? = builder.getEngineBuilder()
    private var stateListener: NetworkInterceptor? = builder.getStateListener()
    /**
     * Starts as the Builder's delegate and may be replaced once by buildEngine on a scheduler
     * task, so intercept reads whichever one is current. Once initializedEngine is set, later
     * buildEngine calls return early.
     */
    @Volatile
    private var engine: PCTaskDelegate = builder.getEngine()
    @Volatile
    private var initializedEngine: PCTaskDelegate? = null

    private fun rewriteRequest(originalRequest: Request): Request {
        val originalUrl = originalRequest.url
        val host = originalUrl.host
        val newHost = overrideHosts?.get(host)
        if (newHost != null) {
            val newUrl = originalUrl.newBuilder().host(newHost).build()
            return originalRequest.newBuilder().url(newUrl).build()
        }
        return originalRequest
    }

    /**
     * Both failure paths use this fallback. It logs the code with the rewritten request and
     * proceeds down the chain, so each call is retried at most once.
     */
    private fun retryChain(chain: Interceptor.Chain, errorCode: Int): Response {
        val originalRequest = chain.request()
        val rewritedRequest = rewriteRequest(originalRequest)
        ConfigSourceBase.instance.logRetry(chain, rewritedRequest, errorCode)
        return chain.proceed(rewritedRequest)
    }

    private fun resetFailures() {
        failureCounter.resetCount()
    }

    /**
     * Once the threshold is reached, each further failure also disables the state listener, in
     * addition to the counter's own callback.
     */
    private fun recordFailure() {
        failureCounter.recordFailure {
            stateListener?.setEnabled(false)
        }
    }

    private fun buildEngine(engineBuilder: StaleDnsCronetBuilder) {
        if (initializedEngine != null) return
        engine = PCTaskDelegate.newBuilder(engineBuilder.build()).build()
        initializedEngine = engine
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Once the threshold is reached the delegate is skipped entirely. The count only resets
        // after a successful delegate response, so calls keep taking this path.
        if (failureCounter.isThresholdReached()) {
            val originalRequest = chain.request()
            val rewritedRequest = rewriteRequest(originalRequest)
            return chain.proceed(rewritedRequest)
        }
        try {
            val response = engine.intercept(chain)
            if (response.isSuccessful) {
                resetFailures()
            } else if (response.isOtherHttpError()) {
                recordFailure()
                val httpCode = response.getHttpErrorCode()
                // A code of -1 means the response is not retried: it is returned to the caller
                // still open. Otherwise its body is closed before the chain is proceeded again.
                if (httpCode != -1) {
                    response.close()
                    return retryChain(chain, httpCode)
                }
            }
            return response
        } catch (e: Exception) {
            val errorCode = e.mapErrorCode()
            // An exception that maps to no code is rethrown without being counted.
            if (errorCode == -1) {
                throw e
            }
            recordFailure()
            return retryChain(chain, errorCode)
        }
    }

    class Builder {
        // Cronet
        private val engine: PCTaskDelegate

        // 失败计数器（支持自定义阈值）
        private val failureCounter = FailureCounter()
        // 要重写的域名映射
        private var overrideHostsMap: Map<String, String>? = null
        // StaleDnsCronetBuilder 构造器，可选，用于按模式重建引擎
        private var engineBuilder: StaleDnsCronetBuilder? = null
        // 网络拦截器状态侦听
        private var stateListener: NetworkInterceptor? = null

        constructor(engine: CronetEngine) {
            this.engine = PCTaskDelegate.newBuilder(engine).build()
        }

        /**
         * Builds an engine right away and keeps the builder so the interceptor can rebuild the
         * engine by mode later. The CronetEngine constructor leaves engineBuilder null, so no
         * rebuild happens.
         */
        constructor(engineBuilder: StaleDnsCronetBuilder) {
            this.engine = PCTaskDelegate.newBuilder(engineBuilder.build()).build()
            this.engineBuilder = engineBuilder
        }

        fun setStateListener(listener: NetworkInterceptor?): Builder {
            if (listener == null) {
                return this
            }
            // The listener is enabled when registered, and recordFailure disables it at the
            // threshold. A null listener is ignored.
            listener.setEnabled(true)
            this.stateListener = listener
            return this
        }

        fun build(): FallbackInterceptor {
            return FallbackInterceptor(this)
        }

        fun getEngine(): PCTaskDelegate {
            return engine
        }

        fun getFailureCounter(): FailureCounter {
            return failureCounter
        }

        fun getEngineBuilder(): StaleDnsCronetBuilder? {
            return engineBuilder
        }

        fun getStateListener(): NetworkInterceptor? {
            return stateListener
        }

        fun getOverrideHosts(): Map<String, String>? {
            return overrideHostsMap
        }

        /**
         * 设置失败触发阈值，默认值：10
         */
        fun setFailureThreshold(threshold: Int): Builder {
            this.failureCounter.setThreshold(threshold)
            return this
        }

        /**
         * 设置失败次数达到阈值时的回调
         */
        fun setFailureCallback(callback: FailureCallback?): Builder {
            this.failureCounter.setFailureCallback(callback)
            return this
        }

        /**
         * 设置要重写的域名映射
         */
        fun setOverrideHosts(overrides: Map<String, String>?): Builder {
            this.overrideHostsMap = overrides
            return this
        }
    }

    init {
        when (engineBuilder?.getMode()) {
            // Mode 0 posts the rebuild with postLater and mode 1 with postNow. The default of -1
            // and any other value keep the Builder's engine.
            0/*preset E*/ -> {
                TaskScheduler.instance.postLater(object : ResolveListener {
                    override fun run() {
                        buildEngine(engineBuilder!!.enableOptionsPresetE())
                    }
                })
            }
            1/*preset C*/ -> {
                TaskScheduler.instance.postNow(object : ResolveListener {
                    override fun run() {
                        buildEngine(engineBuilder!!.enableOptionsPresetC())
                    }
                })
            }
        }
    }
}
