package net.calnevio.store.ahacomponent.bean;

import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;

/**
 * An encrypted request body and the raw key and IV the server encrypts its answer with.
 */
public class GcmEncryptResult {

    public final RequestFormat requestFormat;
    public final byte[] clearKey;
    public final byte[] clearIv;

    public GcmEncryptResult(RequestFormat requestFormat, byte[] clearKey, byte[] clearIv) {
        this.requestFormat = requestFormat;
        this.clearKey = clearKey;
        this.clearIv = clearIv;
    }
}
