/*
 * Turns events from one list section into a named sub-element, labelling section 1 as "Recent" and
 * section 2 as "NewGames". The item list is held but not read during conversion.
 */
package app.game;

import java.util.List;

import app.event.EventBuilder;
import app.event.EventConverter;
import list.ListItem;
import net.calnevio.store.eventcore.Element;

public class SectionConverter implements EventConverter {
    public final List<ListItem<?>> items;
    public int section;

    public SectionConverter(List<ListItem<?>> items, int section) {
        this.items = items;
        this.section = section;
    }

    @Override
    public EventBuilder.ElementBuilder onConvert(EventBuilder builder, Object event) {
        if (section == 1) {
            return builder.getSubElement().setName("Recent");
        }
        if (section == 2) {
            return builder.getSubElement().setName("NewGames");
        }
        // For any other section value, such as 0 or 3, no sub-element is produced.
        return null;
    }
}
