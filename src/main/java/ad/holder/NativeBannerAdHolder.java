/*
 * Shows a banner-style native ad on top of PercentAdHolder. The constructor pulls the banner media
 * view one pixel beyond its top and bottom edges and finds the close button. Show events are
 * tagged with the identity hash of the bound ad info, and view caching is allowed only when the
 * statistics policy reports the context and ad info as paired.
 */
package ad.holder;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TMediaView;
import com.hisavana.mediation.ad.TNativeAd;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ad.listener.AdViewedAdapter;
import net.calnevio.store.ad.listener.AdViewedListener;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Banner 原生广告的视图加载类
 */
public class NativeBannerAdHolder extends PercentAdHolder {

    protected final TMediaView bannerView;
    public AppCompatImageView closeButton;

    public NativeBannerAdHolder(RecyclerView.ViewHolder holder) {
        super(holder);

        bannerView = itemView.findViewById(AdResIds.banner);
        // The cast assumes MarginLayoutParams; margins of -1 px top and bottom let the banner
        // overlap its neighbours by one pixel on each side.
        if (bannerView!=null){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerView.getLayoutParams();
            layoutParams.setMargins(0, -1, 0, -1);
            bannerView.setLayoutParams(layoutParams);
        }

        closeButton = itemView.findViewById(AdResIds.close);
    }

    @Override
    protected void onShow(EventBuilder eventBuilder, ViewContext vc, DataWrapper<AdRequest> model){
        // identityHashCode separates distinct nativeInfo instances even if they compare equal;
        // model data is assumed non-null here.
        eventBuilder.getHeaderElement().setIdentity(System.identityHashCode(model.getData().nativeInfo));
    }

    @Override
    protected AdViewedListener<TNativeAd, TAdNativeInfo> createViewedListener(ViewHolderHost boundHolder, DataWrapper<AdRequest> model) {
        return new AdViewedAdapter<TNativeAd, TAdNativeInfo>() {
            @Override
            protected EventBuilder newStatEvent() {
                return NativeBannerAdHolder.this.createStatisticsEvent(boundHolder.getContext(), model, null);
            }
        };
    }

    @Override
    protected EventBuilder createStatisticsEvent(ViewContext vc, DataWrapper<AdRequest> model, String extra) {
        // Returns the base event unchanged.
        EventBuilder eventBuilder = super.createStatisticsEvent(vc, model, extra);
        return eventBuilder;
    }

    @Override
    public boolean isCacheEnabled(ViewHolderHost boundHolder, DataWrapper<?> model) {
        ViewContext vc = boundHolder.getContext();
        AdRequest ad = (AdRequest) model.getData();
        // Casts the model data to AdRequest, so a model holding another type throws
        // ClassCastException.
        return statistics.getPolicy().isPaired(vc, ad.nativeInfo);
    }
}
