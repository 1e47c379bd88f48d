/*
 * Builds request wrappers through a shared RequestCreator delegate that is looked up once. The
 * static create resolves a ValueHolder from AppContext params, keyed by the FactoryService class
 * name. It caches that holder's delegate in a static field and forwards every call to it. The
 * instance method is one possible delegate that wraps arguments in a DataNode.
 */
package net.calnevio.store.ahacomponent;

import app.context.AppContext;
import app.event.EventConverter;
import app.event.FactoryService;

public class RequestFactory implements RequestCreator {
    private static RequestCreator factory;

    public static <T> DataWrapper<T> create(T data, Integer tag, EventConverter resultConverter) {
        DataWrapper<T> node;

        // The field is read once outside the lock and again inside it, so after the first
        // successful lookup later calls skip synchronization.
        RequestCreator delegate = factory;
        if (null == delegate) {
            synchronized (RequestCreator.class) {
                delegate = factory;
                if (null == delegate) {
                    ValueHolder holder = (ValueHolder) AppContext.getParams().getExtra(FactoryService.class.getName());
                    // If no holder is registered under that key, each call throws
                    // NullPointerException and nothing is cached. The registration must happen
                    // before the first create.
                    if (holder == null)
                        throw new NullPointerException();

                    delegate = holder.delegate;
                    factory = delegate;

                }
            }
        }
        node = delegate.createRequest(data, tag, resultConverter);
        return node;
    }

    @Override
    public <T> DataWrapper<T> createRequest(T data, Integer tag, EventConverter resultConverter) {
        return new DataNode<>(data, tag, resultConverter);
    }
}
