/*
 * Shows the first native ad from the popup model's ad holder, and wires a close button that
 * finishes the host activity and logs a close event. initView must run before observeData, because
 * it creates the SimpleAdHolder around the inflated view and finds the close view. observeData
 * does nothing while the holder, model, ad holder or first ad is missing. onDestroy drops and
 * clears the holder, so any later observeData call returns at its first check.
 */
package net.calnevio.store.view.fragment;

import net.calnevio.store.utils.ActivityUtils;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import java.util.Collections;

import app.model.PopupConverter;

import ad.holder.SimpleAdHolder;

import net.calnevio.store.R;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewcomponent.ActivityLauncher;

public class AdPopupFragment extends AdBanner {

    private SimpleAdHolder adapter;
    private View closeButton;

    /**
     * Finishes the activity first, if the fragment still resolves to one, then logs a Close event
     * on the Button header element built from the ad's data wrapper. The event is sent even when
     * no activity was found.
     */
    private void onCloseClicked(DataWrapper data, View closeView) {
        Activity activity = ActivityUtils.getActivity(this);
        if (activity != null) {
            activity.finish();
        }
        data.createEvent(EventClientProvider.getClient())
                .attachTo(this)
                .setAction("Close")
                .getHeaderElement()
                .setName("Button")
                .buildEvent();
    }

    @Override
    public void observeData() {
        PopupConverter converter = this.model;
        SimpleAdHolder holder = this.adapter;
        // A null holder means initView has not run yet or onDestroy has already cleared it.
        if (holder == null || converter == null) {
            return;
        }
        AdHolder<TNativeAd, TAdNativeInfo> adHolder = converter.adHolder;
        if (adHolder == null) {
            return;
        }
        // Only the ad at index 0 is shown. With no such entry the popup stays unbound and the
        // close button gets no listener.
        TAdNativeInfo nativeInfo = AdHolder.getNativeInfo(adHolder, 0);
        if (nativeInfo == null) {
            return;
        }
        DataWrapper data = RequestFactory.create(new AdRequest(adHolder, nativeInfo), null, null);
        holder.bindItem(getEventConverter(), getHostView(), data, Collections.emptyList());
        // The listener is replaced on each observeData call, so the close event carries the data
        // wrapper of the latest bind.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View closeView) {
                onCloseClicked(data, closeView);
            }
        });
    }

    @Override
    public void initView(View view) {
        adapter = new SimpleAdHolder(new RecyclerView.ViewHolder(view) {
        });
        closeButton = view.findViewById(R.id.close);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field before clearing makes any later observeData stop at its null check
        // instead of binding into a cleared holder.
        SimpleAdHolder holder = adapter;
        adapter = null;
        if (holder != null) {
            holder.clear();
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.vh_pop_ad;
    }

    @Override
    public String getAlias() {
        return "AdPopup";
    }
}
