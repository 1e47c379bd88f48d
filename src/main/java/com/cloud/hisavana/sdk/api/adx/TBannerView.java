/*
 * A banner ad view that can be declared in an XML layout or built in code, wrapping a BannerAdImpl
 * that does the ad work. Each constructor builds the delegate with this view as its host and a
 * placement id, taken either from the placementId XML attribute or from a constructor argument.
 * Every public method after the constructors forwards to that delegate, so loading, readiness,
 * bidding, listeners and display all live in BannerAdImpl. The usual order is to configure the
 * view (placement, request, listener, bidding), call loadAd, check isReady and then call show.
 */
package com.cloud.hisavana.sdk.api.adx;

import a2.AdRequest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cloud.hisavana.sdk.AdLogger;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.AdStyleable;
import com.cloud.hisavana.sdk.BannerAdImpl;

import java.util.Map;

import z1.AdListener;

public class TBannerView extends RelativeLayout {

    /**
     * Created once in each constructor with this view as its host; all state such as readiness,
     * price and scene lives here rather than in the view.
     */
    protected final BannerAdImpl delegate;

    public TBannerView(Context context, AttributeSet attrs) {
        // Passes a defStyleAttr of 0, so no theme-level default style is applied.
        this(context, attrs, 0);
    }

    public TBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes in the AdBannerView styleable are resolved, and getIndexCount counts
        // only those actually set in the XML.
        TypedArray a = context.obtainStyledAttributes(attrs, AdStyleable.AdBannerView);
        String codeSeatId = null;
        // If placementId is absent, codeSeatId stays null and the delegate is built with a null
        // placement; setPlacementId can supply one later.
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == AdStyleable.AdBannerView_placementId) {
                codeSeatId = a.getString(attr);
            }
        }
        // Logging happens only when the XML set at least one styleable attribute, so a bare tag
        // produces no log line.
        if (a.getIndexCount() > 0) {
            AdLogger.getInstance().d("ssp", "placementId=" + codeSeatId);
        }
        // The TypedArray is recycled right after reading and before the delegate is built; it must
        // not be read again after this call.
        a.recycle();

        // Passing this as the host lets the delegate place the banner inside this layout.
        delegate = new BannerAdImpl(context, this, codeSeatId);
    }

    public TBannerView(Context context, String codeSeatId) {
        super(context);
        // The code path skips attribute parsing and uses the given placement id as is.
        delegate = new BannerAdImpl(context, this, codeSeatId);
    }

    public void destroy() {
        delegate.destroy();
    }

    /**
     * 获取广告源
     */
    public int getAdSource() {
        // Returns a fallback source of 1 when no delegate is present.
        if (null != delegate) {
            return delegate.getSource();
        }
        return 1;
    }

    /**
     * 返回广告状态
     *
     * @return 0 ready, -1 not ready
     */
    public int getAdStatus() {
        // Goes through this class's isReady, so a delegate reporting ready gives 0 and anything
        // else gives -1.
        return null != delegate && isReady() ? 0 : -1;
    }

    /**
     * 获取价格
     */
    public double getBidPrice() {
        return delegate.getBidPrice();
    }

    public Map<String, Object> getExtInfo() {
        return delegate.getExtInfo();
    }

    public int getFillAdType() {
        // Returns the delegate's offline state for its first ad, not a separate fill type field.
        return delegate.getFirstAdOfflineState();
    }

    public String getGameName() {
        return delegate.getGameName();
    }

    /**
     * 获取加载广告的场景
     */
    public String getGameScene() {
        return delegate.getGameScene();
    }

    /**
     * 获取当前设置的请求配置
     *
     * @return AdRequest
     */
    public AdRequest getRequest() {
        return delegate.getAdRequestConfig();
    }

    /**
     * 判断当前广告是否可用
     */
    public boolean isAdValid() {
        return delegate.isValid();
    }

    /**
     * 判断当前广告是否是默认广告素材
     */
    public boolean isDefaultAd() {
        return null != delegate && delegate.isDefault();
    }

    /**
     * 判断当前广告是否加载成功
     *
     * @return true代表加载成功，否则加载失败
     */
    public boolean isLoaded() {
        return delegate.isLoaded();
    }

    /**
     * Check if vulgar content match the current tag ID
     */
    public boolean isMatchVulgarBrand() {
        return delegate.isMatchVulgarBrand();
    }

    /**
     * 标识当前广告素材是否为离线广告
     *
     * @return true代表为离线广告，否则为在线广告
     */
    public boolean isOfflineAd() {
        return null != delegate && delegate.isOffline();
    }

    /**
     * 检查广告是否准备好，如果准备好，可以调用show展示广告。
     *
     * @return true代表已准备好
     */
    public boolean isReady() {
        return delegate.isReady();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        delegate.loadAd();
    }

    /**
     * load with price（竞价场景）
     */
    public void loadAd(BidInfo bidInfo) {
        if (null != delegate) {
            delegate.loadWithBidInfo(bidInfo);
        }
    }

    /**
     * 设置场景
     *
     * @param gameName 接入的app的游戏／应用名字
     */
    public void setAdLoadScenes(String gameName, String scene,
                                Map<String, Object> map) {
        delegate.setGameInfo(gameName, scene, map);
    }

    /**
     * 设置是否竞价
     */
    public void setBidding(boolean isBiding) {
        delegate.setBiddingEnabled(isBiding);
    }

    /**
     * Whether the bidding process is closed directly without jump
     */
    public void setCloseDirectlyWithoutJumping(boolean closeDirectly) {
        delegate.setCloseDirectlyWithoutJumping(closeDirectly);
    }

    /**
     * 设置是否包含低俗内容
     */
    public void setContainVulgarContent(boolean state) {
        // The flag is passed to the delegate's setDefaultAdEnabled, so it drives that setting
        // under this method's name.
        delegate.setDefaultAdEnabled(state);
    }

    /**
     * 设置当前activity是否为全屏
     */
    public void setCurrActivityFullscreen(boolean currActivityFullscreen) {
        // The flag is passed to the delegate's setPreloadEnabled.
        delegate.setPreloadEnabled(currActivityFullscreen);
    }

    /**
     * 设置兜底广告位的等待时间
     */
    public void setDefaultFillTimeoutDuration(int timeOut) {
        // The value goes to the delegate unchanged; its unit is set by setFillTimeout.
        delegate.setFillTimeout(timeOut);
    }

    /**
     * 是否隐藏广告的关闭按钮
     *
     * @param isHide 是否需要隐藏广告关闭按钮
     */
    public void setHideAdCloseView(boolean isHide) {
        delegate.setHideAdCloseView(isHide);
    }

    /**
     * 设置监听
     *
     * @param adListener listener　监听
     */
    public void setListener(AdListener adListener) {
        // A call with no delegate is ignored instead of throwing.
        if (null == delegate) {
            return;
        }
        delegate.setAdListener(adListener);
    }


    /**
     * 设置codeid
     */
    public void setPlacementId(String codeSeatId) {
        if (null == delegate) {
            return;
        }
        delegate.setCodeSeatId(codeSeatId);
    }

    /**
     * @param request 设置 adRequest
     */
    public void setRequest(AdRequest request) {
        delegate.applyRequestConfig(request);
    }


    /**
     * 展示广告
     */
    public void show() {
        delegate.show();
    }
}
