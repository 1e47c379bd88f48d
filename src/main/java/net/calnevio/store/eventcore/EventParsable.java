package net.calnevio.store.eventcore;

/**
 * An event a web page sends, in the stored event form.
 */
public class EventParsable extends EventStructParsable {
}
