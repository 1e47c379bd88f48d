/*
 * A splash ad view that hosts a SplashAd delegate inside an inner full-size RelativeLayout rather
 * than directly in itself. The code constructor takes a placement id; the XML constructors start
 * with an empty one, so setPlacementId supplies it. Public methods forward to the delegate, with a
 * few null checks in front; show additionally runs a main-thread precondition first. Callers
 * configure the view, call loadAd, check isReady or getAdStatus, and then call show.
 */
package com.cloud.hisavana.sdk.api.adx;

import a2.AdRequest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cloud.hisavana.sdk.SplashAd;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.sdk.commonutil.util.Preconditions;

import java.util.Map;

import z1.AdListener;
import z1.SkipListener;

public class TSplashView extends RelativeLayout {

    protected final SplashAd delegate;
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * context passed to super here.
     */
    private final RelativeLayout container = new RelativeLayout(this.getContext());

    public TSplashView(Context context, String codeSeatId) {
        super(context, null);
        // The inner container fills this view; the delegate draws the splash into it, leaving this
        // outer layout as a plain wrapper.
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The delegate gets the container rather than this view as its host.
        delegate = new SplashAd(context, container, codeSeatId);
    }

    public TSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are passed only to the superclass; no placement attribute is read from them.
     */
    public TSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Starts with an empty placement id, which setPlacementId replaces.
        delegate = new SplashAd(context, container, "");
    }

    public void destroy() {
        delegate.destroy();
    }

    /**
     * 获取广告源
     */
    public int getAdSource() {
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
        // Uses the null-checked isReady, so a ready delegate yields 0 and anything else, including
        // no delegate, yields -1.
        return isReady() ? 0 : -1;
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
        // Returns the delegate's offline state for its first ad.
        return delegate.getFirstAdOfflineState();
    }


    /**
     * 获取　游戏名字
     */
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
        return delegate != null && delegate.isDefault();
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
        return delegate != null && delegate.isOffline();

    }


    /**
     * 检查广告是否准备好，如果准备好，可以调用show展示广告。
     *
     * @return true代表已准备好
     */
    public boolean isReady() {
        // Unlike the other getters, this one checks for a delegate, returning false if there is
        // none.
        return delegate != null && delegate.isReady();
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
        if (delegate != null) {
            delegate.loadWithBidInfo(bidInfo);
        }
    }

    /**
     * 设置场景
     *
     * @param gameName 接入的app的游戏／应用名字
     */
    public void setAdLoadScenes(String gameName, String scene, Map<String, Object> map) {
        delegate.setGameInfo(gameName, scene, map);
    }

    /**
     * 设置是否竞价
     */
    public void setBidding(boolean isBiding) {
        delegate.setBiddingEnabled(isBiding);
    }

    /**
     * whether the content may contain vulgar content
     */
    public void setContainVulgarContent(boolean state) {
        // The flag is passed to the delegate's setDefaultAdEnabled.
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
        delegate.setFillTimeout(timeOut);
    }


    /**
     * 设置监听
     *
     * @param adListener listener　监听
     */
    public void setListener(AdListener adListener) {
        delegate.setAdListener(adListener);
    }

    /**
     * Set the Logo page
     */
    public void setLogoLayout(View logoLayout) {
        // The given view is handed to the delegate unchanged; how it is laid out is up to
        // SplashAd.
        delegate.setLogoLayout(logoLayout);
    }

    /**
     * 设置codeid
     */
    public void setPlacementId(String codeSeatId) {
        delegate.setCodeSeatId(codeSeatId);
    }

    /**
     * @param request 设置 adRequest
     */
    public void setRequest(AdRequest request) {
        delegate.applyRequestConfig(request);
    }

    /**
     * 设置跳过按钮监听
     */
    public void setSkipListener(SkipListener skipListener) {
        // Skip events go to this listener, kept apart from the general AdListener.
        delegate.setSkipListener(skipListener);
    }

    /**
     * 展示广告
     */
    public void show() {
        // The main-thread check runs before any delegate work, so it happens before the splash
        // display begins.
        Preconditions.checkMainThread();
        delegate.show();
    }
}
