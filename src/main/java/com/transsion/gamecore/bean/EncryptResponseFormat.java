package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

/**
 * An encrypted reply: the code (1000 = success) and the AES-GCM encrypted, base64 result.
 */
@Keep
public class EncryptResponseFormat {
    public int code;
    public String result;
}
