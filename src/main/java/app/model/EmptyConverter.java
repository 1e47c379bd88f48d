/*
 * Event converter whose onConvert always returns null, ignoring both its builder and extra.
 */
package app.model;

import app.event.EventBuilder;
import app.event.EventConverter;
import app.event.EventBuilder.ElementBuilder;

public class EmptyConverter implements EventConverter {
    public int order;

    @Override
    public ElementBuilder onConvert(EventBuilder builder, Object extra) {
        return null;
    }
}
