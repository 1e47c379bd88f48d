/*
 * Holds the shared settings of a bridge: a background executor, a main-thread Handler, bridge
 * objects, request and response interceptor lists, a JsonParser and a BridgeConfig. The nested
 * builder collects optional values, and build() hands the builder to the constructor, which
 * snapshots the collections and fills every unset value with a default. The builder's copy
 * constructor works the other way, seeding a builder from an existing client so a variant can be
 * built without touching the original. WebViewBridge extends both the client and its builder.
 */
package app.bridge2

import android.os.Handler
import android.os.Looper
import app.json2.JsonParser
import bridgecore.BridgeConfig
import interceptor.BridgeInterceptor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@Suppress("unused")
open class BridgeClient(builder: BridgeClientBuilder) {
    /**
     * 执行器服务
     */
    val executorService: ExecutorService
    /**
     * 主线程处理器
     */
    val mainHandler: Handler
    /**
     * 桥接对象集合
     */
    val bridgeObjects: Set<Any?> = if (builder.bridgeObjects != null)
        /**
         * The !! is needed because a smart cast is not allowed on another object's mutable
         * property; toSet() takes a snapshot, so later builder edits do not reach this client.
         */
        builder.bridgeObjects!!.toSet()
    else setOf()
    /**
     * 桥接拦截器
     */
    val interceptors: List<BridgeInterceptor> = if (builder.interceptors != null)
        builder.interceptors!!.toList()
    else listOf()

    /**
     * 桥接拦截器
     */
    val responseInterceptors: List<BridgeInterceptor> = if (builder.responseInterceptors != null)
        /**
         * In the builder shown, interceptors, responseInterceptors, bridgeConfig and converter are
         * filled only by the copy constructor, so a fresh builder yields empty lists and default
         * objects.
         */
        builder.responseInterceptors!!.toList()
    else listOf()

    /**
     * 转换器
     */
    val converter: JsonParser = builder.converter ?: JsonParser()

    /**
     * 桥接配置
     */
    val bridgeConfig: BridgeConfig =
        builder.bridgeConfig ?: BridgeConfig()

    init {
        // With core 0, max 2 and a queue of 128, tasks queue first and one thread starts when none
        // exist. A second thread starts only when 128 tasks are waiting, and a task arriving while
        // both threads are busy and the queue is full is rejected. Idle threads end after 60
        // seconds.
        executorService = builder.executorService ?: ThreadPoolExecutor(
            0, 2, 60, TimeUnit.SECONDS,
            LinkedBlockingQueue(128), BridgeClient::newBridgeThread
        )
        // A builder-supplied Handler wins; otherwise work posted here runs on the main looper.
        mainHandler = builder.mainHandler ?: Handler(Looper.getMainLooper())
    }

    companion object {
        /**
         * Serves as the pool's ThreadFactory, so every default pool thread has the same name.
         */
        private fun newBridgeThread(runnable: Runnable): Thread =
            Thread(runnable, "Bridge-Core")
    }

    open class BridgeClientBuilder {

        var executorService: ExecutorService? = null
        var mainHandler: Handler? = null
        var bridgeObjects: MutableSet<Any?>? = null
            private set
        var interceptors: MutableList<BridgeInterceptor>? = null
            private set
        var responseInterceptors: MutableList<BridgeInterceptor>? = null
            private set
        var bridgeConfig: BridgeConfig? = null
            private set
        var converter: JsonParser? = null
            private set

        constructor()

        /**
         * Collections are copied into new mutable ones, so builder edits leave the source client
         * unchanged, while the executor, handler, config and converter are shared by reference.
         */
        constructor(client: BridgeClient) {
            executorService = client.executorService
            mainHandler = client.mainHandler
            bridgeObjects = client.bridgeObjects.toMutableSet()
            interceptors = client.interceptors.toMutableList()
            responseInterceptors = client.responseInterceptors.toMutableList()
            bridgeConfig = client.bridgeConfig
            converter = client.converter
        }

        /**
         * 设置主线程执行器服务
         * @param mainService 主线程执行器服务
         * @return BridgeClientBuilder
         */
        open fun withMainHandler(mainService: Handler): BridgeClientBuilder {
            mainHandler = mainService
            return this
        }

        /**
         * 设置执行器服务
         * @param service 执行器服务
         * @return BridgeClientBuilder
         */
        open fun withExecutorService(service: ExecutorService): BridgeClientBuilder {
            executorService = service
            return this
        }

        /**
         * Creating the set lazily leaves it null on an unused builder, which the client turns into
         * an empty set.
         */
        private fun ensureBridgeObjects(): MutableSet<Any?> {
            if (bridgeObjects == null) {
                bridgeObjects = mutableSetOf()
            }
            return bridgeObjects!!
        }

        /**
         * 添加桥接对象
         * @param bridgeObject 桥接对象
         * @return BridgeClientBuilder
         */
        open fun addBridgeObject(bridgeObject: Any?): BridgeClientBuilder {
            // Null is refused at run time even though the parameter type allows it, and equal
            // objects collapse into one entry because the store is a set.
            if (bridgeObject === null) {
                throw IllegalArgumentException("bridgeObject == null")
            }
            ensureBridgeObjects().add(bridgeObject)
            return this
        }

        /**
         * 构建BridgeClient
         * @return BridgeClient
         */
        open fun build(): BridgeClient {
            return BridgeClient(this)
        }

    }

}
