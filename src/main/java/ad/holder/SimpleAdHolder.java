/*
 * Reuses NativeAdHolder2 with a simple ad layout, makes the ad mark label visible, and calls the
 * onAdBound hook after each bind. On lifecycle destroy it only clears the binder and does not
 * release the ad.
 */
package ad.holder;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ad.DownloadWriter;
import net.calnevio.store.ahacomponent.DataWrapper;

public class SimpleAdHolder extends NativeAdHolder2 {

    private final float paddingPx;

    public SimpleAdHolder(RecyclerView.ViewHolder holder) {
        super(holder);

        // Set in the constructor so the ViewBinder built during bindData uses the simple layout.
        setLayoutRes(DownloadWriter.include_simple_ad);
        View labelView = itemView.findViewById(AdResIds.ad_mark);
        if (labelView != null) {
            labelView.setVisibility(View.VISIBLE);
        }

        paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, itemView.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void bindData(ViewHolderHost boundHolder, RequestFactory requestFactory, DataWrapper<AdRequest> model, final AdRequest ad, List<Object> payloads) {
        super.bindData(boundHolder, requestFactory, model, ad, payloads);

        onAdBound();
    }

    /**
     * Empty hook run after the native view is bound; subclasses override it to adjust the bound
     * views.
     */
    protected void onAdBound() {
        // nothing
    }

    /**
     * Unlike the parent, releaseAd is not called, so the ad holder is not destroyed here.
     */
    @Override
    protected void onDestroy(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        clear();
    }
}
