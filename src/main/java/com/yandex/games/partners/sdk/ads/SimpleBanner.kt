/*
 * Hosts inline banner ads in a FrameLayout, keeping one wrapper view for each size-and-block pair
 * and showing only one wrapper at a time. showStickyBanner waits for the first pre-draw so the
 * view's laid-out size is known. It then passes that size through toDp, creates or reuses the
 * matching wrapper in showInlineBanner, and has loadBanner start the ad load behind a loading
 * indicator. Load state per wrapper tag lives in bannerStates. The revenue data of the last
 * started load is kept so refreshBanner can reload the visible banner later, which means
 * refreshBanner needs an earlier showStickyBanner load to have passed its checks.
 */
package com.yandex.games.partners.sdk.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.children
import com.yandex.games.partners.sdk.databinding.BannerBinding
import com.yandex.games.partners.sdk.utils.toDp
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView

class SimpleBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Holds the revenue data of the last load that loadBanner started; refreshBanner reuses it.
     */
    data class BannersConfig(val revenueData: String)
    enum class BannerState {
        DEFAULT,
        LOADING,
        LOADED,
        ERROR
    }

    private var visibleBannersConfig: BannersConfig? = null
    private val binding = BannerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Tag of the wrapper shown last; loadBanner and refreshBanner find their banner through it.
     */
    private var visibleBannerTag: String = ""
    /**
     * Load state keyed by wrapper tag; a tag missing from the map is treated like DEFAULT by
     * loadBanner, since only LOADED and LOADING skip a new load.
     */
    private val bannerStates = mutableMapOf<String, BannerState>()

    /**
     * Wrappers are keyed by size and block, so calling with 320, 50 and "B" reuses the wrapper
     * tagged "320x50:B" if one exists and otherwise builds it.
     */
    private fun showInlineBanner(width: Int, height: Int, blockId: String) {
        var bannerWrapper = binding.bannerContainer.findViewWithTag<FrameLayout>(
            makeBannerTag(
                width,
                height,
                blockId
            )
        )
        // A new wrapper holds one BannerAdView filling it, sized inline to the given dp values,
        // and starts in DEFAULT state.
        if (bannerWrapper == null) {
            bannerWrapper = BannerLoader.createWrapper(context).apply {
                tag = makeBannerTag(width, height, blockId)
                addView(BannerAdView(context).apply {
                    setAdSize(
                        BannerAdSize.inlineSize(
                            context,
                            width,
                            height
                        )
                    )
                    setAdUnitId(blockId)
                }, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
            binding.bannerContainer.addView(bannerWrapper, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })
            bannerStates[makeBannerTag(width, height, blockId)] = BannerState.DEFAULT
        }
        // Only the chosen wrapper stays visible; the others become GONE, so they take no layout
        // space.
        binding.bannerContainer.children.forEach {
            it.visibility = if (it == bannerWrapper) VISIBLE else GONE
        }
        visibleBannerTag = bannerWrapper.tag as String
    }

    private val findVisibleBannerWrapper: FrameLayout?
        get() = binding.bannerContainer.findViewWithTag<FrameLayout>(visibleBannerTag)

    // Wrapper tag format: "<width>x<height>:<blockId>"
    private fun makeBannerTag(width: Int, height: Int, blockId: String) = "${width}x${height}:$blockId"

    private fun showBannerContainer() {
        binding.loadingContainer.visibility = INVISIBLE
        binding.bannerContainer.visibility = VISIBLE
    }

    /**
     * Reports Success at once, without loading, when the visible wrapper is LOADED or LOADING, so
     * a caller hitting a wrapper mid-load gets Success before that load ends.
     */
    private fun loadBanner(revenueData: String, loadingIndicatorFactory: (Context, ViewGroup) -> View, onResult: (BannerResult) -> Unit) {
        if (bannerStates[visibleBannerTag] != BannerState.LOADED && bannerStates[visibleBannerTag] != BannerState.LOADING) {
            // The indicator is built only once and kept for later loads.
            if (binding.loadingContainer.childCount == 0) {
                binding.loadingContainer.addView(loadingIndicatorFactory.invoke(context, binding.loadingContainer), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            showLoadingContainer()
            val bannerWrapper =
                binding.bannerContainer.findViewWithTag<FrameLayout>(visibleBannerTag)
            val bannerView = bannerWrapper?.let { BannerViews.findBannerView(
                it
            ) }
            if (bannerView == null) {
                onResult.invoke(BannerResult.Error(AdvertError.Unavailable))
                return
            }
            // The block id is the text after the first colon, for example "B" from "320x50:B".
            val bannerBlockId =
                (bannerWrapper?.tag as? String)?.extractBlockId()
            if (bannerBlockId == null) {
                onResult.invoke(BannerResult.Error(AdvertError.Unavailable))
                return
            }
            // Saved before the load runs, so it stays set whatever the load outcome is.
            visibleBannersConfig = BannersConfig(
                revenueData = revenueData
            )
            // Captured so the callbacks update the wrapper that was loaded, even if
            // visibleBannerTag changes before they run.
            val loadingTag = visibleBannerTag
            bannerStates[loadingTag] = BannerState.LOADING
            BannerLoader.load(bannerView, bannerBlockId, revenueData, {
                bannerStates[loadingTag] = BannerState.LOADED
                onResult.invoke(BannerResult.Success)
                // Swaps the loading indicator for the banners only after a successful load.
                showBannerContainer()
            }, {
                // ERROR is neither LOADED nor LOADING, so a later loadBanner on this tag tries
                // again.
                bannerStates[loadingTag] = BannerState.ERROR
                onResult.invoke(BannerResult.Error(it))
                binding.bannerContainer.removeView(bannerView)
            })
        } else {
            onResult.invoke(BannerResult.Success)
        }
    }

    private fun String.extractBlockId(): String {
        return split(":")[1]
    }

    private fun showLoadingContainer() {
        binding.loadingContainer.visibility = VISIBLE
        binding.bannerContainer.visibility = INVISIBLE
    }

    /**
     * Defers work to the next pre-draw, when width and height are laid out; the listener removes
     * itself so it runs once, and returning true lets that draw go ahead.
     */
    fun showStickyBanner(blockId: String, revenueData: String, loadingIndicatorFactory: (Context, ViewGroup) -> View, onShowStickyBannerResult: (BannerResult) -> Unit) {
        viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                showInlineBanner(
                    width = toDp(width),
                    height = toDp(height),
                    blockId = blockId
                )
                loadBanner(revenueData, loadingIndicatorFactory, onShowStickyBannerResult)
                return true
            }
        })
    }

    /**
     * Reloads the visible banner with the saved revenue data; it reports NoBanner when there is no
     * wrapper or banner view and NotConfigured when no load was ever started, and it leaves
     * bannerStates and both containers unchanged.
     */
    fun refreshBanner(onRefreshBannerResult: (BannerResult) -> Unit) {
        val bannerWrapper = findVisibleBannerWrapper
        val bannerView = bannerWrapper?.let { BannerViews.findBannerView(
            it
        ) }
        if (bannerView == null) {
            onRefreshBannerResult.invoke(BannerResult.Error(AdvertError.NoBanner))
            return
        }
        val bannerBlockId =
            (bannerWrapper?.tag as? String)?.extractBlockId()
        if (bannerBlockId == null) {
            onRefreshBannerResult.invoke(BannerResult.Error(AdvertError.NoBanner))
            return
        }
        val bannersConfig = visibleBannersConfig
        if (bannersConfig == null) {
            onRefreshBannerResult.invoke(BannerResult.Error(AdvertError.NotConfigured))
            return
        }
        BannerLoader.refresh(
            bannerView,
            bannerBlockId,
            bannersConfig.revenueData,
            {
                onRefreshBannerResult.invoke(BannerResult.Success)
            },
            {
                onRefreshBannerResult.invoke(BannerResult.Error(it))
            }
        )
    }
}
