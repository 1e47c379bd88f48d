/*
 * Extends the base bridge client with a required WebView and a BridgeRegistry created from that
 * WebView and the client's JsonParser. The builder adds the WebView on top of the base builder.
 * Its overrides change only the return type, so a chain of calls keeps access to withWebView and
 * to the narrowed build().
 */
package app.bridge2

import android.os.Handler
import android.webkit.WebView
import engine.BridgeRegistry
import java.util.concurrent.ExecutorService

open class WebViewBridge(builder: WebViewBridgeBuilder) : BridgeClient(builder) {

    /**
     * requireNotNull throws IllegalArgumentException when no WebView was set on the builder.
     */
    val webView: WebView = requireNotNull(builder.webView) { "It is illegal for wv to be null" }
    /**
     * This relies on converter being ready, which holds because the superclass constructor runs
     * before this initializer.
     */
    val bridgeHandler: BridgeRegistry = BridgeRegistry.create(webView, converter)

    fun getEngine(): BridgeRegistry = bridgeHandler

        /**
         * There is no no-argument constructor, so a builder must start from an existing bridge or
         * client.
         */
        open class WebViewBridgeBuilder : BridgeClientBuilder {
            /**
             * 主wv
             */
            var webView: WebView? = null
                private set

            /**
             * The copy keeps the same WebView, but building it creates a new BridgeRegistry for
             * that WebView.
             */
            constructor(channel: WebViewBridge) : super(channel) {
                webView = channel.webView
            }

            /**
             * A plain client has no WebView, so withWebView must be called before build() or
             * construction fails.
             */
            constructor(client: BridgeClient) : super(client)

            /**
             * 设置主线程执行器服务
             * @param mainService 主线程执行器服务
             * @return WebViewBridgeBuilder
             */
            override fun withMainHandler(mainService: Handler): WebViewBridgeBuilder {
                super.withMainHandler(mainService)
                return this
            }

            /**
             * 设置执行器服务
             * @param service 执行器服务
             * @return WebViewBridgeBuilder
             */
            override fun withExecutorService(service: ExecutorService): WebViewBridgeBuilder {
                super.withExecutorService(service)
                return this
            }

            /**
             * 添加桥接对象
             * @param bridgeObject 桥接对象
             * @return WebViewBridgeBuilder
             */
            override fun addBridgeObject(bridgeObject: Any?): WebViewBridgeBuilder {
                super.addBridgeObject(bridgeObject)
                return this
            }

            /**
             * 设置主wv
             * @param wv 主wv
             * @return WebViewBridgeBuilder
             */
            open fun withWebView(wv: WebView): WebViewBridgeBuilder {
                webView = wv
                return this
            }
            /**
             * 构建桥接通道
             * @return WebViewBridge
             */
            override fun build(): WebViewBridge {
                return WebViewBridge(this)
            }
        }
    }
