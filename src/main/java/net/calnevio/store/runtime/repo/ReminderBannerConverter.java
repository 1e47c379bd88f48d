/*
 * Tags the points-tip row's event with a header element named "Reminder" of type "Banner";
 * BottomRecommendRepo passes itself in when it builds that row.
 */
package net.calnevio.store.runtime.repo;

import app.event.EventBuilder;
import app.event.EventConverter;

import net.calnevio.store.eventcore.Element;

class ReminderBannerConverter implements EventConverter {
    final BottomRecommendRepo repo;

    ReminderBannerConverter(BottomRecommendRepo repo) {
        this.repo = repo;
    }

    @Override
    public EventBuilder.ElementBuilder onConvert(EventBuilder eventBuilder, Object data) {
        return eventBuilder.getHeaderElement()
                .setName("Reminder")
                .setType("Banner");
    }
}
