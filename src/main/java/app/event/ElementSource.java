package app.event;

import net.calnevio.store.eventcore.Element;

/**
 * used for objects that give a name and a title to an element
 */
public interface ElementSource {

    /**
     * @return the name of this source
     */
    String getName();

    /**
     * @return title
     */
    CharSequence getTitle();

    /**
     * @return alias if no name
     */
    default String getAlias() {
        return null;
    }

    /**
     * @return label, if not empty, should be copied to module
     */
    String getLabel();

    /**
     * @param elementBuilder the element to be filled in
     */
    void fillInto(final Element.Builder elementBuilder);

    /**
     * @param elementBuilder the element to be bind to
     */
    void bindTo(final Element.Builder elementBuilder);
}
