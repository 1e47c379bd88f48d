/*
 * Extends Cronet's engine builder so its overridden setters return this type for chaining. It adds
 * three options: stale DNS settings applied inside build(), a request-finished listener attached
 * to each built engine, and a mode that installs host resolver rules from one of two resolvers as
 * experimental options. FallbackInterceptor reads the mode and calls the preset methods to rebuild
 * an engine from this same builder.
 */
package app.melrinix

import android.content.Context
import app.dns.DohResolver
import app.dns.IpDirectResolver
import java.util.Date
import org.chromium.net.CronetEngine
import org.chromium.net.DnsOptions
import org.chromium.net.RequestFinishedInfo

class StaleDnsCronetBuilder(context: Context) : CronetEngine.Builder(context) {

    private var requestFinishedListener: RequestFinishedInfo.Listener? = null
    private var staleDnsEnabled: Boolean = false
    private var persistHostCache: Boolean = false

    /**
     * -1 means no mode has been set. setMode records any value, but only 0 and 1 install rules.
     */
    private var mode = -1

    private fun applyExperimentalOptions(options: String): StaleDnsCronetBuilder {
        // Passes the rules string to the base builder's delegate unchanged and returns this
        // builder for chaining.
        mBuilderDelegate.setExperimentalOptions(options)
        return this
    }

    override fun addPublicKeyPins(
        hostName: String?,
        pins: Set<ByteArray?>?,
        includeSubdomains: Boolean,
        expirationDate: Date?
    ): StaleDnsCronetBuilder {
        super.addPublicKeyPins(hostName, pins, includeSubdomains, expirationDate)
        return this
    }

    override fun addQuicHint(host: String?, port: Int, alternatePort: Int): StaleDnsCronetBuilder {
        super.addQuicHint(host, port, alternatePort)
        return this
    }

    override fun build(): CronetEngine {
        // Stale DNS is configured only when enabled. A lookup waits 500 ms for a fresh result
        // before using a stale one, stale entries may be used across network changes, and they are
        // also used when a name fails to resolve. Because this sets builder state, each build()
        // call applies it again.
        if (staleDnsEnabled) {
            setDnsOptions(DnsOptions.builder().enableStaleDns(true).persistHostCache(persistHostCache).setStaleDnsOptions(
                DnsOptions.StaleDnsOptions.builder().setFreshLookupTimeoutMillis(500)
                    .setMaxExpiredDelayMillis(0)
                    .allowCrossNetworkUsage(true)
                    .useStaleOnNameNotResolved(true)))
        }
        val engine = super.build()
        // The listener is attached to the engine just built, so each build() call registers it on
        // that engine.
        requestFinishedListener?.let {
            engine.addRequestFinishedListener(it)
        }
        return engine
    }

    fun setRequestFinishedListener(listener: RequestFinishedInfo.Listener?) {
        requestFinishedListener = listener
    }

    override fun enableBrotli(enable: Boolean): StaleDnsCronetBuilder {
        super.enableBrotli(enable)
        return this
    }

    /**
     * 设置 build() 时是否启用 stale DNS，以及是否持久化主机缓存
     */
    fun setStaleDns(enabled: Boolean, persist: Boolean/*是否保持内存（持久）*/) : StaleDnsCronetBuilder{
        staleDnsEnabled = enabled
        persistHostCache = persist
        return this
    }

    override fun enableHttp2(enable: Boolean): StaleDnsCronetBuilder {
        super.enableHttp2(enable)
        return this
    }

    override fun enableHttpCache(cacheMode: Int, maxSize: Long): StaleDnsCronetBuilder {
        super.enableHttpCache(cacheMode, maxSize)
        return this
    }

    override fun enableNetworkQualityEstimator(enable: Boolean): StaleDnsCronetBuilder {
        super.enableNetworkQualityEstimator(enable)
        return this
    }

    override fun enablePublicKeyPinningBypassForLocalTrustAnchors(enable: Boolean): StaleDnsCronetBuilder {
        super.enablePublicKeyPinningBypassForLocalTrustAnchors(enable)
        return this
    }

    override fun enableQuic(enable: Boolean): StaleDnsCronetBuilder {
        super.enableQuic(enable)
        return this
    }

    fun getMode(): Int {
        return mode
    }

    fun enableOptionsPresetC() : StaleDnsCronetBuilder {
        // Applies DohResolver's rules as the experimental options and returns the same builder,
        // ready for build().
        return applyExperimentalOptions(DohResolver.instance.getHostResolverRules())
    }

    fun enableOptionsPresetE() : StaleDnsCronetBuilder {
        return applyExperimentalOptions(IpDirectResolver.instance.getHostResolverRules())
    }

    /**
     * 按模式应用主机解析规则并记录模式：0 为 preset E，1 为 preset C
     */
    fun setMode(mode: Int): StaleDnsCronetBuilder {
        // Rules are applied immediately here, so the first engine built from this builder already
        // uses them. FallbackInterceptor applies the same preset again before its rebuild.
        when (mode) {
            0 -> {
                applyExperimentalOptions(IpDirectResolver.instance.getHostResolverRules())
            }

            1 -> {
                applyExperimentalOptions(DohResolver.instance.getHostResolverRules())
            }
        }
        this.mode = mode
        return this
    }

    override fun setLibraryLoader(loader: CronetEngine.Builder.LibraryLoader): StaleDnsCronetBuilder {
        super.setLibraryLoader(loader)
        return this
    }

    override fun setStoragePath(value: String): StaleDnsCronetBuilder {
        super.setStoragePath(value)
        return this
    }

    override fun setThreadPriority(priority: Int): StaleDnsCronetBuilder {
        super.setThreadPriority(priority)
        return this
    }

    override fun setUserAgent(userAgent: String): StaleDnsCronetBuilder {
        super.setUserAgent(userAgent)
        return this
    }

    companion object BuilderCompanion
}
