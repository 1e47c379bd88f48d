/*
 * Rebinds a native ad each time its lifecycle owner resumes, and logs a Show event for it.
 * onResume needs both a bound host and a model. bindNativeAd then installs a viewed listener on
 * the ad holder and binds nativeView to the ad's native info under the holder's scene.
 */
package ad.holder;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import app.feed.registry.ViewHolderHost;
import app.event.NodeSource;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.viewcomponent.ViewContext;

public class NativeAdHolder extends SimpleAdHolder {
    public NativeAdHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

    private void bindNativeAd() {
        DataWrapper<AdRequest> dataWrapper = getModel();
        AdRequest adRequest = getData2();
        // Silently skips when there is no request or model, and also when the ad holder has no ad
        // yet.
        if (adRequest == null || dataWrapper == null) {
            return;
        }
        AdHolder<TNativeAd, TAdNativeInfo> adHolder = adRequest.holder;
        if (adHolder != null) {
            if (adHolder.ad == null) {
                return;
            }
            adHolder.setViewedListener(createViewedListener(boundHolder, dataWrapper));
            adHolder.ad.bindNativeView(nativeView, adRequest.nativeInfo, createViewBinder(), adHolder.ad.enterScene(adHolder.scene, 1));
        }
    }

    @Override
    protected void onResume(@NonNull LifecycleOwner owner) {
        super.onResume(owner);
        ViewHolderHost host = getBoundHolder();
        NodeSource source = getModel();
        if (host == null || source == null) {
            return;
        }
        bindNativeAd();
        ViewContext context = host.getContext();
        // Each resume builds a Show event whose header identity is the identity hash of a fresh
        // object, so consecutive events usually carry different values.
        source.build(statistics).attachTo(context).setAction("Show").getHeaderElement().setIdentity(System.identityHashCode(new Object())).buildEvent();
    }

    /**
     * Empty; in this class the ad is bound from onResume through bindNativeAd.
     */
    @Override
    protected void onAdBound() {
    }
}
