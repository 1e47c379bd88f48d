/*
 * Topic converter variant that sets both the type and the name of the sub-element to banner.
 */
package app.model;

import app.event.EventBuilder;
import app.event.EventBuilder.ElementBuilder;

public class BannerConverter extends TopicConverter {

    @Override
    public ElementBuilder onConvert(EventBuilder builder, Object extra) {
        return builder.getSubElement().setType("banner").setName("banner");
    }
}
