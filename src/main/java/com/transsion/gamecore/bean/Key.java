package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

/**
 * An AES key and IV, each RSA-wrapped and base64-encoded, as a request carries them.
 */
@Keep
public class Key {
    public String key;
    public String iv;

    public Key(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    @Override
    public String toString() {
        return "Key{key='" + key + "', iv='" + iv + "'}";
    }
}
