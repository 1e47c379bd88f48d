/*
 * Turns each load outcome into a statistics event with header type "AD", action "Load", result
 * "Success" or "Fail", the load time as duration, flag 512, and the holder's ad fields from
 * AdReporter. Both entry points are final; subclasses customise only the reportLoad hooks, which
 * by default just build the event.
 */
package net.calnevio.store.ad.listener;

import app.event.EventBuilder;
import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;

import net.calnevio.store.statistics.EventClientProvider;

import java.util.List;

public class AdLoadAdapter<Ad, Data> implements AdLoadCallback<Ad, Data> {

    @Override
    public final void onLoadSuccess(AdHolder<Ad, Data> adHolder, long cost, List<TAdNativeInfo> result) {
        EventBuilder.ElementBuilder eventBuilder = EventClientProvider.getClient().newEvent()
                .setEventFlags(512L)
                .setDuration(cost)
                .setAction("Load")
                .setActionResult("Success")
                .getHeaderElement()
                .setType("AD");
        // The first native info is the data for the offline check and ad source; non-native ads
        // pass a null list, so the data is null.
        int size = result == null ? 0 : result.size();
        TAdNativeInfo firstInfo = size > 0 ? result.get(0) : null;
        AdReporter.report(eventBuilder, adHolder, (Data) (firstInfo == null ? null : firstInfo));
        reportLoadSuccess(adHolder, cost, result, eventBuilder.getBuilder());
    }

    @Override
    public final void onLoadFail(AdHolder<Ad, Data> adHolder, long cost, TAdErrorCode error) {
        EventBuilder.ElementBuilder eventBuilder = EventClientProvider.getClient().newEvent()
                .setEventFlags(512L)
                .setAction("Load")
                .setActionResult("Fail")
                .setDuration(cost)
                .setError(AdErrors.formatError(error))
                .getHeaderElement()
                .setType("AD");
        AdReporter.report(eventBuilder, adHolder, null);
        reportLoadFail(adHolder, cost, error, eventBuilder.getBuilder());
    }

    /**
     * Overrides take over the final buildEvent() call, as H5GameBannerLoadListener does after
     * adding its sub-element.
     */
    protected void reportLoadFail(AdHolder<Ad, Data> adHolder, long cost, TAdErrorCode error, EventBuilder eventBuilder) {
        eventBuilder.buildEvent();
    }

    protected void reportLoadSuccess(AdHolder<Ad, Data> adHolder, long cost, List<TAdNativeInfo> result, EventBuilder eventBuilder) {
        eventBuilder.buildEvent();
    }

}
