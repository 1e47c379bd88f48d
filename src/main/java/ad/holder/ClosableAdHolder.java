/*
 * Shows a native ad in a 16:9 frame with a close button, and keeps its outer margins in step with
 * the host's orientation. The constructor resolves child views and converts dp margins to pixels.
 * bindData hides the placeholder, sets the margins, binds the ad through the superclass and arms
 * the close button, which swaps the ad for a default banner image. clear reverses the placeholder
 * and ad-mark visibility, and onDestroy detaches the viewed listener before choosing between a
 * light clear and a full teardown. Clicks first run an optional ComponentCallback stored in the
 * item's extras, then the normal click handling.
 */
package ad.holder;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ad.LegacyUpdateDialogs;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.listener.AdViewedAdapter;
import net.calnevio.store.ad.listener.AdViewedListener;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.ThrottledClickListener;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * 可关闭的{@link PercentAdHolder}
 */
public class ClosableAdHolder extends PercentAdHolder {

    private final View placeHolderLayout;
    private final View adMarkView;

    /**
     * Pixel margins are converted once from 8, 12 and 16 dp; the cast truncates, so at density 2.0
     * they become 16, 24 and 32 px.
     */
    private final int marginSmall;
    private final int marginMedium;
    private final int marginLarge;

    public AppCompatImageView closeButton;

    public AppCompatImageView defaultImageView;

    public ClosableAdHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        placeHolderLayout = itemView.findViewById(AdResIds.place_holder_layout);
        adMarkView = itemView.findViewById(AdResIds.ad_mark);
        percentLayout.setPercentage(true, 16, 9);

        final DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
        marginSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        marginMedium = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        marginLarge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        // Requires itemView to already carry MarginLayoutParams; the starting margins are the
        // portrait ones, 16 dp on start, end and top.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        layoutParams.setMarginStart(marginLarge);
        layoutParams.setMarginEnd(marginLarge);
        layoutParams.topMargin = marginLarge;
        itemView.setLayoutParams(layoutParams);

        closeButton = itemView.findViewById(AdResIds.close);
        defaultImageView = itemView.findViewById(AdResIds.default_image_view);
    }

    /**
     * True only when the host activity explicitly requests SCREEN_ORIENTATION_LANDSCAPE; sensor or
     * reverse landscape values, or a missing activity, give false. BaseGameHolder uses it too.
     */
    static boolean isLandscape(ViewContext context) {
        Activity activity = HostActivityHelper.getHostFragmentActivity(context);
        if (activity == null) return false;
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onDestroy(@NonNull LifecycleOwner owner) {
        AdRequest adRequest = getData2();
        if (adRequest != null) {
            // 清除引用
            adRequest.holder.setViewedListener(null);
        }
        // A Fragment owner whose activity is still alive only gets clear(), which keeps the holder
        // reusable; a missing, finishing or destroyed activity, or any non-Fragment owner, gets
        // the full super.onDestroy.
        if (owner instanceof Fragment) {
            Activity activity = ((Fragment) owner).getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                super.onDestroy(owner);
                return;
            }
            clear();
        } else {
            super.onDestroy(owner);
        }
    }

    @NonNull
    @Override
    protected AdViewedListener<TNativeAd, TAdNativeInfo> createViewedListener(@NonNull ViewHolderHost viewHolderHost,
                                                                              @NonNull DataWrapper<AdRequest> dataWrapper) {
        return new AdViewedAdapter<TNativeAd, TAdNativeInfo>() {
            @Override
            protected void fillClick(AdHolder<TNativeAd, TAdNativeInfo> holder, TAdNativeInfo adInfo, EventBuilder event) {
                // The clickRunnable extra is optional; when it is a ComponentCallback, it runs
                // with the host context before the superclass records the click.
                Object extra = dataWrapper.getExtra("clickRunnable");
                if (extra instanceof ComponentCallback) {
                    ((ComponentCallback) extra).onComponent(viewHolderHost.getContext());
                }
                super.fillClick(holder, adInfo, event);
            }

            @NonNull
            @Override
            protected EventBuilder newStatEvent() {
                // Statistics are built by this holder's createStatisticsEvent, with no trace name.
                return createStatisticsEvent(viewHolderHost.getContext(), dataWrapper, null);
            }
        };
    }

    @CallSuper
    @Override
    public void bindData(@NonNull ViewHolderHost viewHolderHost, @NonNull RequestFactory requestFactory, @NonNull DataWrapper<AdRequest> dataWrapper, @NonNull AdRequest item, @NonNull List<Object> payloads) {
        // Undoes what clear() did, since a recycled holder may arrive with the placeholder showing
        // and the ad mark hidden.
        placeHolderLayout.setVisibility(View.GONE);
        adMarkView.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Landscape uses 12 dp margins and portrait uses 16 dp; setLayoutParams is called only
        // when a value differs, so repeated binds in the same orientation do not request a new
        // layout.
        if (isLandscape(viewHolderHost.getContext())) {
            if (layoutParams.getMarginStart() != marginMedium || layoutParams.getMarginEnd() != marginMedium || layoutParams.topMargin != marginMedium) {
                layoutParams.setMarginStart(marginMedium);
                layoutParams.setMarginEnd(marginMedium);
                layoutParams.topMargin = marginMedium;
                itemView.setLayoutParams(layoutParams);
            }
        } else {
            if (layoutParams.getMarginStart() != marginLarge || layoutParams.getMarginEnd() != marginLarge || layoutParams.topMargin != marginLarge) {
                layoutParams.setMarginStart(marginLarge);
                layoutParams.setMarginEnd(marginLarge);
                layoutParams.topMargin = marginLarge;
                itemView.setLayoutParams(layoutParams);
            }
        }

        // Set on the ad before super.bindData, so the flag is already in place when the superclass
        // binds it.
        item.holder.ad.setCurrActivityFullscreen(true);
        super.bindData(viewHolderHost, requestFactory, dataWrapper, item, payloads);
        // Resets the state a previous close click may have left: the default image is hidden, and
        // the ad and close button are visible.
        defaultImageView.setVisibility(View.GONE);
        nativeView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(@NotNull View view) {
                // Closing reports the event, then hides the ad and loads the built-in default
                // banner into defaultImageView in its place; the item itself stays in the list.
                reportClose();
                nativeView.setVisibility(View.GONE);
                defaultImageView.setVisibility(View.VISIBLE);
                requestFactory.loadWithPlaceholder(View.GONE)
                        .loadResource(LegacyUpdateDialogs.bm_intercept_default_banner)
                        .into(defaultImageView);
            }
        });
    }

    @CallSuper
    @Override
    public void clear() {
        // Mirrors the start of bindData: the placeholder shows while no ad is bound.
        adMarkView.setVisibility(View.GONE);
        placeHolderLayout.setVisibility(View.VISIBLE);
        super.clear();
    }
}
