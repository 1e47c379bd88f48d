package net.calnevio.store.ahacomponent.jsonbean;

import androidx.annotation.Keep;

/**
 * The envelope of an encrypted answer: its code and its data, encrypted and base64 encoded.
 */
@Keep
public class ResponseWrapper {

    public int code;
    public String data;
}
