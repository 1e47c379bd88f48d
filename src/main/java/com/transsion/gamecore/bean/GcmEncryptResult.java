package com.transsion.gamecore.bean;

/**
 * An encrypted request and the raw key and IV with which the server encrypts its reply (null when
 * no encrypted reply was asked for).
 */
public class GcmEncryptResult {
    public final RequestFormat request;
    public final byte[] key;
    public final byte[] iv;

    public GcmEncryptResult(RequestFormat request, byte[] key, byte[] iv) {
        this.request = request;
        this.key = key;
        this.iv = iv;
    }
}
