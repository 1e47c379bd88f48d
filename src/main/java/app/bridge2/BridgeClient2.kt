/*
 * Routes URI calls from a WebView to annotated methods on the registered bridge objects, by the
 * URI's encoded path. The Builder gathers a tag and a context, plus the executor, main handler,
 * WebView and bridge objects it passes to the superclass. The constructor wraps the context in a
 * CallbackImpl, turns logging on from the tag and registers an EngineListener. On its first call,
 * lookupMethod builds a path-to-target map from the bridge objects, reusing per-class MethodInfo
 * arrays copied from the engine and handing newly scanned classes back to it. Later calls only
 * look the path up in that map.
 */
package app.bridge2

import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.util.SparseArray
import android.webkit.WebView
import net.calnevio.store.bridgecore.utils.FailNotFoundMethod
import engine.BridgeRegistry
import engine.EngineListener
import engine.MethodInfo
import engine.MethodTarget
import annotations.BridgeMethod
import annotations.BridgeParam
import callback.BridgeCallback
import callback.BridgeContext
import callback.CallbackImpl
import callback.JsExtra
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ExecutorService

class BridgeClient2 : WebViewBridge {

    private val tag: String?
    private val debug: Boolean
    private val listener: EngineListener
    private val invoker: BridgeContext
    /**
     * Null until the first lookupMethod builds it under the object lock. Nothing in this class
     * resets it afterwards, so bridge objects added after the first lookup are not scanned by this
     * client.
     */
    private var methodCache: ArrayMap<String/* path */, MethodTarget>? = null

    /**
     * 构建器类专用于构造BridgeClient对象
     */
    class Builder(channel: WebViewBridge) : WebViewBridge.WebViewBridgeBuilder(channel) {


        private var tag: String? = null
        private var context: Any? = null

        /**
         * 设置日志标记，若参数为null或空字符串则关闭调试，否则打开
         *
         * 若不设置该值，默认关闭调试。
         *
         * 为方便调试，通常设定唯一值。
         * 推荐：类名简称+lastActivityName+id
         *
         * @param tag 日志标记
         * @return
         */
        fun withTag(tag: String?): Builder {
            setTag(tag)
            return this
        }

        fun setTag(tag: String?) {
            this.tag = tag
        }

        fun getTag(): String? {
            return tag
        }

        /**
         * 设置传递的上下文（比如FragmentManager，Activity，Fragment，Context等），默认为null
         *
         * 该上下文对象仅保存至CallbackImpl中的bridgeContext
         *
         * @param viewContext 上下文对象
         * @return
         */
        fun withContext(viewContext: Any?): Builder {
            setContext(viewContext)
            return this
        }

        fun setContext(viewContext: Any?) {
            this.context = viewContext
        }

        fun getContext(): Any? {
            return context
        }

        /**
         * {@inheritDoc}
         *
         * @param service
         * @return
         */
        override fun withExecutorService(service: ExecutorService): Builder {
            super.withExecutorService(service)
            return this
        }

        /**
         * {@inheritDoc}
         *
         * @param mainService 主线程的Handler对象
         * @return
         */
        override fun withMainHandler(mainService: Handler): Builder {
            super.withMainHandler(mainService)
            return this
        }

        /**
         * {@inheritDoc}
         *
         * @param wv
         * @return Builder
         */
        override fun withWebView(wv: WebView): Builder {
            super.withWebView(wv)
            return this
        }

        override fun addBridgeObject(obj: Any?): Builder {
            super.addBridgeObject(obj)
            return this
        }

        /**
         * {@inheritDoc}
         *
         * @return
         */
        override fun build(): BridgeClient2 {
            return BridgeClient2(this)
        }
    }

    constructor(builder: Builder) : super(builder) {
        this.invoker = CallbackImpl(this.webView, builder.getContext())
        this.tag = builder.getTag()
        // Logging is on only for a non-empty tag, so both null and "" turn it off.
        this.debug = !TextUtils.isEmpty(this.tag)
        this.listener = EngineListener(this)
        // The listener gets this client, and registering it with bridgeHandler lets the handler
        // reach this client.
        bridgeHandler.register(this.listener)
    }

    fun setContext(context: Any?) {
        // The constructor always creates a CallbackImpl, so this check passes for clients built
        // through the Builder and the new context replaces the one given to withContext.
        if (this.invoker is CallbackImpl) {
            (this.invoker as CallbackImpl).setContext(context)
        }
    }

    /**
     * 释放内部资源，特别是BridgeContext(Context,FragmentActivity,Fragment,FragmentManager等)保存，降低内存泄漏风险。
     *
     * 建议你在必要时加个生命周期监听器手动调用它，比如Activity或Fragment的`onDestroy()`时
     *
     * 注意：内部执行相当于`BridgeContext.setContext(null)`效果
     */
    fun release() {
        if (this.invoker is CallbackImpl) {
            (this.invoker as CallbackImpl).setContext(null)
        }
        // Besides dropping the context, this unregisters the WebView from the global
        // BridgeRegistry, so call it only when the page no longer needs the bridge.
        BridgeRegistry.Companion.unregister(webView)
    }

    fun getInvoker(): BridgeContext {
        return this.invoker
    }

    fun getTag(): String? {
        return this.tag
    }

    fun isDebug(): Boolean {
        return this.debug
    }

    private class ParseResult
    (private val methodMap: ArrayMap<String, MethodTarget>, private val classCache: ArrayMap<Class<*>,
            Array<MethodInfo>>?) {

        fun getMethodMap(): ArrayMap<String, MethodTarget> {
            return this.methodMap
        }

        fun getClassCache(): ArrayMap<Class<*>, Array<MethodInfo>>? {
            return this.classCache
        }
    }

    @Throws(IllegalAccessException::class, FailNotFoundMethod::class)
    fun lookupMethod(uri: Uri): MethodTarget {
        // The engine copy is taken outside the lock, and only while the map looks unbuilt.
        // methodCache only ever goes from null to non-null, so a null copy here means the block
        // below finds a built map and never reaches the !! on a null copy.
        val cacheCopy = if (methodCache == null) getEngine().copyMethodCache() else null
        var newCache: ArrayMap<Class<*>, Array<MethodInfo>>? = null
        // Only one thread builds the map; a thread that waited on the lock reuses the map already
        // stored in methodCache.
        val methods = synchronized(this) {
            // 首次调用时解析注册对象的方法，已缓存的类直接复用
            var current = methodCache
            if (current == null) {
                if (isDebug()) {
                    Log.d(getTag(), "getFunInfo: copy cache size = ${cacheCopy!!.size}")
                }
                val result = buildMethodMap(cacheCopy!!)
                current = result.getMethodMap()
                newCache = result.getClassCache()
                methodCache = current
            }
            current
        }
        // newCache holds only the classes that were scanned fresh, not those found in the engine
        // copy. Pushing them to the engine happens outside the lock.
        val addedCache = newCache
        if (addedCache != null && !addedCache.isEmpty()) {
            if (debug) {
                Log.d(tag, "getFunInfo: addCache to engine")
            }
            getEngine().addMethodCache(addedCache)
        }
        return findMethod(uri, methods)
    }

    @Throws(IllegalAccessException::class)
    private fun buildMethodMap(clzFunsCache: ArrayMap<Class<*>, Array<MethodInfo>>): ParseResult {
        // The bridge objects are copied to an array before iterating, so the loop works on a
        // snapshot of the list.
        val c = this.bridgeObjects.toTypedArray()

        val methodMap = ArrayMap<String, MethodTarget>()
        var cache: ArrayMap<Class<*>, Array<MethodInfo>>? = null

        for (obj in c) {

            var o: Any? = obj
            val clz: Class<*>
            // For a registered Class, o becomes null, and scanMethods then rejects any non-static
            // annotated method.
            if (o is Class<*>) {
                // 传入的是Class时只解析静态方法，不持有实例
                clz = o
                clz.declaredMethods
                o = null
            } else {
                // A null bridge object fails here with a NullPointerException.
                clz = obj!!.javaClass
            }

            // The cache is keyed by class, so two instances of one class share one MethodInfo
            // array, but each instance gets its own MethodTarget.
            var methods: Array<MethodInfo>? = clzFunsCache.get(clz)

            if (isDebug())
                Log.d(tag, "parseMethod: ${clz.simpleName} find ${methods?.size ?: 0} size")

            if (methods == null) {
                methods = this.scanMethods(this, clz, o, methodMap)
                if (cache == null) cache = ArrayMap()
                cache.put(clz, methods)
            } else {
                // On a cache hit the stored methods are bound to the current instance. With a
                // duplicate path, whichever object comes later overwrites the earlier entry in
                // methodMap.
                methods.forEach { methodInfo -> methodMap.put(methodInfo.getPath(), MethodTarget(methodInfo, o)) }
            }
        }
        return BridgeClient2.ParseResult(methodMap, cache)
    }

    @Throws(IllegalAccessException::class)
    private fun scanMethods(client: BridgeClient2, clz: Class<*>, obj: Any?, container: ArrayMap<String, MethodTarget>): Array<MethodInfo> {
        val methodInfoList: MutableList<MethodInfo> = mutableListOf()

        val methods = clz.declaredMethods

        for (i in methods.indices) {
            val method = methods[i]

            val methodAnnotation = method.getAnnotation<BridgeMethod>(BridgeMethod::class.java)

            if (methodAnnotation != null) {

                if (obj == null && !Modifier.isStatic(method.modifiers)) {
                    throw IllegalStateException("method is not static but obj is null. class = " + clz.getName() + " , method = " + method)
                }

                val parameterTypes = method.parameterTypes
                val parameterAnnotations = method.parameterAnnotations

                if (parameterAnnotations.size != parameterTypes.size) {
                    throw IllegalArgumentException("asFunArray: error match size parameterAnnotation size is ${parameterAnnotations.size} , parameterTypes size is ${parameterTypes.size}")
                }

                val path = methodAnnotation.path

                val scheduler = methodAnnotation.scheduler
                // contains() matches only parameters declared exactly as BridgeCallback, while
                // isContextType also skips subtypes.
                val hasCallBack = parameterTypes.contains(BridgeCallback::class.java)

                // Keys are the original parameter indices j, skipped context parameters included,
                // so they line up with parameterTypes. For example, (BridgeCallback,
                // @BridgeParam("a") String) stores 1 -> "a".
                val argsKeyMap = SparseArray<String>(parameterAnnotations.size)
                // 跳过BridgeContext、Callback、JsExtra类型参数，其余参数要么仅一个不注解，要么全部注解
                var normalIndex = 0
                var argsIndex = 0
                // As a trace, (String, @BridgeParam("x") Int) is rejected. At j=0 the String is
                // unannotated with normalIndex 0, so it passes and normalIndex becomes 1. At j=1
                // the parameter is annotated, but normalIndex 1 differs from argsIndex 0, so it
                // throws. A single unannotated String, or all parameters annotated, passes.
                for (j in parameterAnnotations.indices) {
                    val parameterAnnotation = parameterAnnotations[j]

                    val curType = parameterTypes[j]

                    if (isContextType(curType)) {
                        continue
                    }
                    val paramAnnotation = findParamAnnotation(parameterAnnotation)

                    if (paramAnnotation == null) {
                        if (curType.isPrimitive) {
                            // paramError throws by itself, so an unannotated primitive,
                            // annotation, enum or wrapper type ends the scan at this point. These
                            // types are accepted when they carry @BridgeParam.
                            throw paramError(method, curType, "基本类型")
                        }
                        if (curType.isAnnotation) {
                            throw paramError(method, curType, "注解类型")
                        }
                        if (curType.isEnum) {
                            throw paramError(method, curType, "枚举类型")
                        }
                        if (isPrimitiveWrapper(curType)) {
                            throw paramError(method, curType, "基本类型的包装类型")
                        }
                        // A parameter without an annotation is rejected once any earlier parameter
                        // was counted, annotated or not.
                        if (normalIndex > 0) {
                            val msg = "fun " + method.name + "()参数注解错误." +
                                    "支持单参数(排除BridgeContext、Callback、JsExtra)自定义类型或String类型的不注解，" +
                                    "否则你需要注解每个参数(同排除前面列出部分)"
                            throw IllegalArgumentException(msg)
                        }
                    } else {
                        // Equality holds only while every counted parameter so far was annotated,
                        // so an annotated parameter after an unannotated one fails here.
                        if (normalIndex != argsIndex) {
                            val msg = "fun " + method.name + "()参数注解错误." +
                                    "支持单参数(排除BridgeContext、Callback、JsExtra)自定义类型或String类型的不注解，" +
                                    "否则你需要注解每个参数(同排除前面列出部分)"
                            throw IllegalArgumentException(msg)
                        }
                        argsKeyMap.put(j, paramAnnotation.value)
                        argsIndex++
                    }
                    normalIndex++
                }

                val methodInfo = MethodInfo(path, scheduler, parameterTypes, argsKeyMap, method, hasCallBack)
                if (client.isDebug()) {
                    Log.d(client.getTag(), methodInfo.toString())
                }
                // If one class declares a duplicate path, the later method wins in container. Both
                // stay in the returned array, and a cache hit replays them in the same order, so
                // the same method wins there too.
                container.put(path, MethodTarget(methodInfo, obj))
                methodInfoList.add(methodInfo)
            }
        }
        return methodInfoList.toTypedArray()
    }

    private fun findParamAnnotation(parameterAnnotation: Array<Annotation>): BridgeParam? {
        if (parameterAnnotation != null && parameterAnnotation.isNotEmpty()) {
            for (ap in parameterAnnotation) {
                if (ap is BridgeParam) {
                    return ap
                }
            }
        }
        return null
    }

    private fun isContextType(type: Class<*>): Boolean {
        // isAssignableFrom means any implementation or subclass of these three types also counts
        // as a context parameter and is skipped.
        return BridgeContext::class.java!!.isAssignableFrom(type) // BridgeContext
                || BridgeCallback::class.java!!.isAssignableFrom(type) // Callback
                || JsExtra::class.java!!.isAssignableFrom(type)     // JsExtra
    }

    private fun paramError(method: Method, curType: Class<*>, typeText: String): IllegalArgumentException {
        val msg = "fun " + method.name + "() 不注解的参数不支持" + typeText + ".当前类型 = " + curType.getName()
        throw IllegalArgumentException(msg)
    }

    @Throws(IllegalAccessException::class)
    private fun isPrimitiveWrapper(curType: Class<*>): Boolean {
        var result = false
        try {
            // This detects wrapper classes by their static TYPE field. For example, Integer.TYPE
            // is int.class, which is primitive, so the result is true. String has no TYPE field,
            // so NoSuchFieldException leaves the result false.
            val f = curType.getDeclaredField("TYPE")
            val t = f.get(null)
            if (t != null && t is Class<*> && t.isPrimitive()) {
                result = true
            }
        } catch (e: NoSuchFieldException) {
            //不判断
        }

        return result
    }

    @Throws(FailNotFoundMethod::class)
    private fun findMethod(uri: Uri, bridgeMethod: ArrayMap<String, MethodTarget>): MethodTarget {
        val encodedPath = uri.encodedPath
        if (TextUtils.isEmpty(encodedPath)){
            // A URI with no path, or an empty one, fails here before the map is consulted.
            throw FailNotFoundMethod("不合规的协议 ， $uri")
        }
        val target = bridgeMethod.get(encodedPath)

        // An unknown path surfaces as FailNotFoundMethod rather than as a null result.
        return target ?: throw FailNotFoundMethod("协议 $uri 对应的函数未找到！")
    }
}
