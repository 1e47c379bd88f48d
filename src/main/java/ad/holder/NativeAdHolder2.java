/*
 * Binds a mediation SDK native ad into the item's TAdNativeView and ties its release to the host
 * lifecycle. bindData attaches a viewed listener that builds statistics events on demand, builds a
 * ViewBinder from the current layout resource, enters the ad scene and binds the native view, then
 * observes the host lifecycle. On lifecycle destroy the ad is released and the binder cleared.
 * reportClose builds and reports a Close button click for the bound ad.
 */
package ad.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TAdChoicesView;
import com.hisavana.mediation.ad.TAdNativeView;
import com.hisavana.mediation.ad.TMediaView;
import com.hisavana.mediation.ad.TNativeAd;
import com.hisavana.mediation.ad.ViewBinder;

import java.util.List;

import app.event.EventBuilder;
import app.image.RequestFactory;
import app.feed.registry.ViewHolderHost;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ad.DownloadWriter;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.listener.AdReporter;
import net.calnevio.store.ad.listener.AdViewedAdapter;
import net.calnevio.store.ad.listener.AdViewedListener;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * 原生广告的视图加载类
 */
public class NativeAdHolder2 extends BaseItemBinder<AdRequest> {

    /**
     * Only read by createViewBinder, where true selects context mode 1 and false mode 0.
     */
    private boolean fullScreen = false;

    /**
     * Read when bindData builds the ViewBinder, so subclasses must call setLayoutRes before
     * binding, as their constructors do.
     */
    private int layoutRes = DownloadWriter.include_pic_ad;

    protected final TAdNativeView nativeView;

    protected final TMediaView mediaView;

    protected final TAdChoicesView adChoicesView;

    public NativeAdHolder2(RecyclerView.ViewHolder holder) {
        super(holder);

        nativeView = itemView.findViewById(AdResIds.t_native);

        mediaView = itemView.findViewById(AdResIds.banner);

        adChoicesView = itemView.findViewById(AdResIds.ad_choices);
    }

    @Override
    protected void onDestroy(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        releaseAd();
        clear();
    }

    /**
     * Does nothing when no ad is bound; the viewed listener is cleared before the ad info is
     * destroyed so no view callbacks reach this holder afterwards.
     */
    public void releaseAd(){
        AdRequest ad = getData2();
        if (ad != null){
            ad.holder.setViewedListener(null);
            ad.holder.destroy(ad.nativeInfo);
            nativeView.destroyDrawingCache();
        }
    }

    /**
     * Events are created lazily through createStatisticsEvent, so a subclass override of that
     * method also shapes the viewed-event data.
     */
    protected AdViewedListener<TNativeAd, TAdNativeInfo> createViewedListener(ViewHolderHost boundHolder, DataWrapper<AdRequest> model) {
        return new AdViewedAdapter<TNativeAd, TAdNativeInfo>() {
            @Override
            protected EventBuilder newStatEvent() {
                return NativeAdHolder2.this.createStatisticsEvent(boundHolder.getContext(), model, null);
            }
        };
    }

    public ViewBinder createViewBinder() {
        return new ViewBinder.Builder(layoutRes)
                .contextMode(fullScreen ? 1 : 0)
                .mediaId(AdResIds.banner)
                .adChoicesView(AdResIds.ad_choices)
                .storeMarkView(AdResIds.store_mark).build();
    }


    @Override
    public void bindData(ViewHolderHost holderHost, RequestFactory requestFactory, DataWrapper<AdRequest> model, AdRequest ad, List<Object> payloads) {
        AdHolder<TNativeAd, TAdNativeInfo> holder = ad.holder;
        holder.setViewedListener(createViewedListener(holderHost, model));
        ViewBinder viewBinder = createViewBinder();

        // The scene string returned by enterScene for the holder's scene, with argument 1, is what
        // bindNativeView receives.
        String scene = holder.ad.enterScene(holder.scene, 1);
        holder.ad.bindNativeView(nativeView, ad.nativeInfo, viewBinder, scene);
        // Registers for lifecycle events, which lets onDestroy release the ad when the host is
        // destroyed.
        observeLifecycle(holderHost);
    }

    /**
     * 广告关闭上报事件
     */
    public void reportClose() {
        // Nothing is reported when no ad is bound; boundHolder is expected to be set whenever data
        // is present.
        AdRequest ad = getData2();
        if (ad != null) {
            ViewContext vc = boundHolder.getContext();
            DataWrapper<AdRequest> model = getModel();

            // An action already on the event is kept, otherwise it becomes Click; the header
            // element is typed Button and named Close.
            EventBuilder.ElementBuilder element = createStatisticsEvent(vc, model, null)
                    .setActionIfEmpty("Click")
                    .getHeaderElement()
                    .setType("Button")
                    .setName("Close");
            // The reporter receives the element before the event is built and sent below.
            AdReporter.report(element, ad.holder, ad.nativeInfo);

            element.getBuilder().buildEvent();
        }
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public interface ComponentCallback {
        void onComponent(ViewContext vc);
    }
}
