/*
 * Specializes RetrofitCallback for bodies wrapped in ResponseEnvelope by reading its code and data
 * fields. Both readers are final, so subclasses only supply the result callbacks.
 */
package net.calnevio.store.ahacomponent;

public abstract class ResponseCallback<T> extends RetrofitCallback<T, ResponseEnvelope<T>> {

    @Override
    protected final String extractCode(ResponseEnvelope<T> responseEnvelope) {
        return responseEnvelope.code;
    }

    @Override
    protected final T extractData(ResponseEnvelope<T> responseEnvelope) {
        return responseEnvelope.data;
    }
}
