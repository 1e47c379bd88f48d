package net.calnevio.store.eventcore;

/**
 * Turns an object into an element of the event that builder is making, and returns that element.
 */
public interface ElementConverter<B extends Event.Builder> {

    Element.Builder onConvert(B builder, Object object);
}
