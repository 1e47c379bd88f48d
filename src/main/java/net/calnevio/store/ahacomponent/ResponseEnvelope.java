package net.calnevio.store.ahacomponent;

import androidx.annotation.Keep;

/**
 * The envelope of the backend's answers: a code ("1000" for success) and the data.
 */
@Keep
public class ResponseEnvelope<T> {

    public String code;
    public T data;
}
