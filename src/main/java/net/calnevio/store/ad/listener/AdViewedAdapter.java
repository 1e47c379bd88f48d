/*
 * Base viewed listener that turns clicks and closes into statistics events and ignores shows and
 * show errors. Each final handler starts an event, adds the holder's fields and the SDK's source
 * through AdReporter, then passes the builder to a fill hook that by default just builds it.
 */
package net.calnevio.store.ad.listener;

import app.event.EventBuilder;
import com.hisavana.common.bean.TAdErrorCode;

import net.calnevio.store.statistics.EventClientProvider;

public class AdViewedAdapter<Ad,Data> implements AdViewedListener<Ad,Data> {

    /**
     * Overridable source of the builder every click and close event starts from.
     */
    protected EventBuilder newStatEvent(){
        return EventClientProvider.getClient().newEvent();
    }

    protected void fillClick(AdHolder<Ad, Data> adHolder, Data data, EventBuilder eventBuilder) {
        eventBuilder.buildEvent();
    }

    protected void fillClose(AdHolder<Ad, Data> adHolder, Data data, EventBuilder eventBuilder) {
        eventBuilder.buildEvent();
    }

    @Override
    public void onShow(AdHolder<Ad, Data> adHolder, Data data, Integer source) {
    }

    @Override
    public final void onClick(AdHolder<Ad, Data> adHolder, Data data, Integer source) {
        EventBuilder.ElementBuilder eventBuilder = newStatEvent()
                .setActionIfEmpty("Click")
                .getHeaderElement()
                .setType("AD");
        AdReporter.reportWithSource(eventBuilder, adHolder, data, source);
        fillClick(adHolder, data, eventBuilder.getBuilder());
    }

    @Override
    public final void onClose(AdHolder<Ad, Data> adHolder, Data data, Integer source) {
        // A close is recorded as a "Click" on a header element of type "Button" named "Close", not
        // of type "AD".
        EventBuilder.ElementBuilder eventBuilder = newStatEvent()
                .setActionIfEmpty("Click")
                .getHeaderElement()
                .setType("Button")
                .setName("Close");
        AdReporter.reportWithSource(eventBuilder, adHolder, data, source);
        fillClose(adHolder, data, eventBuilder.getBuilder());
    }

    @Override
    public void onShowError(AdHolder<Ad, Data> adHolder, TAdErrorCode adError) {

    }
}
