/*
 * Event converter that tags the sub-element with type Topic and name fg; onConvert does not read
 * the name, visible or pinned fields.
 */
package app.model;

import app.event.EventBuilder;
import app.event.EventConverter;
import app.event.EventBuilder.ElementBuilder;

public class TopicConverter implements EventConverter {
    public String name;
    public boolean visible;
    public boolean pinned;

    @Override
    public ElementBuilder onConvert(EventBuilder builder, Object extra) {
        return builder.getSubElement().setName("fg").setType("Topic");
    }
}
