/*
 * Renders a full-screen reward ad item in a recycler list that shows a countdown row before its
 * close button appears. bindData marks the current activity full-screen, runs the base bind, and
 * makes the countdown row's close button clickable. setMargin is then fed the remaining seconds:
 * while positive it updates the countdown text, and at zero or below it swaps the countdown row
 * for the regular close button. Both close views lead to onClick2, which asks the context's loader
 * to show an interstitial and logs a Close event. The two layout overrides size the top bar and
 * content for either filled height (46dp bar) or filled width (80dp bar).
 */
package ad.holder;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.hisavana.sdk.common.widget.video.NativeAdVideoView;

import java.util.List;
import java.util.Locale;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ad.DownloadWriter;
import net.calnevio.store.ad.view.H5AdViewLoader;
import net.calnevio.store.ad.view.LoaderProvider;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Reward 广告
 */
public class H5RewardAdHolder extends BaseGameHolder {

    /**
     * Top bar whose height is switched between the two precomputed sizes; the container's top
     * margin is always set to the same value so content starts just below the bar.
     */
    private final View layoutTop;

    /**
     * 80dp converted to pixels once at construction and used by applyWrapLayout; at density 2.0
     * this is 160 px, and the 46dp short variant is 92 px, with the int cast truncating any
     * fraction.
     */
    private final int contentTopHeightInPx;
    private final int contentTopHeightInPxShort;

    /**
     * Hidden at every bind and only shown once setMargin reaches zero, whereas countdownCloseBtn
     * inside the countdown row is clickable from the moment of binding.
     */
    private final View closeButton;
    private final View countdownCloseBtn;
    private final View layoutCountdown;
    private final AppCompatTextView textCountdown;

    public H5RewardAdHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        setLayoutRes(DownloadWriter.layout_h5_reward_ad_render);
        layoutTop = itemView.findViewById(AdResIds.layout_top);
        closeButton = itemView.findViewById(AdResIds.close);
        countdownCloseBtn = itemView.findViewById(AdResIds.countdown_close);
        layoutCountdown = itemView.findViewById(AdResIds.layout_countdown);
        textCountdown = itemView.findViewById(AdResIds.countdown_text);

        DisplayMetrics dm = itemView.getResources().getDisplayMetrics();

        contentTopHeightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
        contentTopHeightInPxShort = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, dm);
    }

    @Override
    public void bindData(ViewHolderHost boundHolder, RequestFactory requestFactory, DataWrapper<AdRequest> model, AdRequest ad, List<Object> payloads) {
        // Set before super.bindData runs, so the full-screen flag is already in place during the
        // base bind.
        ad.holder.ad.setCurrActivityFullscreen(true);
        super.bindData(boundHolder, requestFactory, model, ad, payloads);

        // Reset on every bind because a recycled holder may still show the close button and hidden
        // countdown left by an earlier setMargin(0).
        closeButton.setVisibility(View.GONE);
        layoutCountdown.setVisibility(View.VISIBLE);
        bindClickListener(countdownCloseBtn, boundHolder, model);
    }

    @Override
    protected void applyFullWidthLayout(){
        // The casts assume both layoutTop and container sit in parents that give
        // MarginLayoutParams; any other type throws ClassCastException.
        ViewGroup.MarginLayoutParams paramsTop = (ViewGroup.MarginLayoutParams) layoutTop.getLayoutParams();
        paramsTop.height = contentTopHeightInPxShort;
        layoutTop.setLayoutParams(paramsTop);

        ViewGroup.MarginLayoutParams paramsContainer = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        paramsContainer.topMargin = contentTopHeightInPxShort;
        paramsContainer.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        paramsContainer.height = ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(paramsContainer);

        ViewGroup.LayoutParams paramsContentView = nativeView.getLayoutParams();
        paramsContentView.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        paramsContentView.height = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeView.setLayoutParams(paramsContentView);

        // 图片或者视频
        if (mediaView != null) {
            ViewGroup.LayoutParams params = mediaView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(params);

            // Only the first child is resized, and only when it is an ImageView or
            // NativeAdVideoView; other content keeps its own layout params.
            if (mediaView.getChildCount() > 0){
                View content = mediaView.getChildAt(0);
                if (content instanceof ImageView || content instanceof NativeAdVideoView){
                    params = content.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    content.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    protected void applyWrapLayout(){
        // Mirror of applyFullWidthLayout: width fills, height wraps, and the taller 80dp bar is
        // used.
        ViewGroup.MarginLayoutParams paramsTop = (ViewGroup.MarginLayoutParams) layoutTop.getLayoutParams();
        paramsTop.height = contentTopHeightInPx;
        layoutTop.setLayoutParams(paramsTop);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.topMargin = contentTopHeightInPx;
        container.setLayoutParams(params);

        ViewGroup.LayoutParams paramsContentView = nativeView.getLayoutParams();
        paramsContentView.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsContentView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        nativeView.setLayoutParams(paramsContentView);

        // 图片或者视频
        if (mediaView != null) {
            ViewGroup.LayoutParams paramsMediaContainer = mediaView.getLayoutParams();
            paramsMediaContainer.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsMediaContainer.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mediaView.setLayoutParams(paramsMediaContainer);

            if (mediaView.getChildCount() > 0){
                View content = mediaView.getChildAt(0);
                if (content instanceof ImageView || content instanceof NativeAdVideoView){
                    ViewGroup.LayoutParams paramsContent = content.getLayoutParams();
                    paramsContent.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    paramsContent.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    content.setLayoutParams(paramsContent);
                }
            }
        }
    }

    @Override
    public void setMargin(int timerMargin) {
        // For example, setMargin(5) shows "Reward in 5 seconds", while setMargin(0) or a negative
        // value switches to the close button; Locale.ENGLISH keeps the digits Western.
        if (timerMargin > 0) {
            textCountdown.setText(String.format(Locale.ENGLISH, "Reward in %d seconds", timerMargin));
        } else {
            ViewHolderHost holderHost = getBoundHolder();
            DataWrapper<AdRequest> model = getModel();
            // Without a bound holder and model there is nothing to bind the click to, so the
            // countdown row stays visible.
            if (holderHost != null && model != null) {
                layoutCountdown.setVisibility(View.GONE);
                // Detaching the countdown listener leaves closeButton as the only active close
                // control.
                countdownCloseBtn.setOnClickListener(null);
                closeButton.setVisibility(View.VISIBLE);
                bindClickListener(closeButton, holderHost, model);
            }
        }
    }

    @Override
    protected void onClick2(View v, ViewHolderHost boundHolder, ViewContext vc, DataWrapper<AdRequest> model, AdRequest ad, EventBuilder eb) {
        // Clicks on any other view fall through without action here.
        if (v == closeButton || v == countdownCloseBtn){
            if (vc instanceof LoaderProvider) {
                H5AdViewLoader h5AdLoader = ((LoaderProvider) vc).getLoader();
                if (null != h5AdLoader) {
                    // A missing loader only skips the interstitial; the Close event below is still
                    // built.
                    h5AdLoader.showInterstitialAsync();
                }
            }
            eb.setAction("Close").buildEvent();
        }
    }


    @Override
    public void clear() {
        // Both close listeners are removed after the base cleanup so a cleared holder keeps no
        // click handlers.
        super.clear();
        closeButton.setOnClickListener(null);
        countdownCloseBtn.setOnClickListener(null);
    }
}
