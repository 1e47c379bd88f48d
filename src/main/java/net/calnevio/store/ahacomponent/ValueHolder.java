/*
 * Wraps a RequestCreator as a FactoryService, keeping it in a package-visible final field.
 */
package net.calnevio.store.ahacomponent;

import app.event.FactoryService;

public class ValueHolder implements FactoryService {
    final RequestCreator delegate;

    public ValueHolder(RequestCreator delegate) {
        this.delegate = delegate;
    }
}
