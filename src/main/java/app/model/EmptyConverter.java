package app.model;

import app.event.EventBuilder;
import app.event.EventConverter;
import net.calnevio.store.eventcore.Element.ElementBuilder;

public class EmptyConverter implements EventConverter {
    public int order;

    @Override
    public ElementBuilder onConvert(EventBuilder builder, Object extra) {
        return null;
    }
}
