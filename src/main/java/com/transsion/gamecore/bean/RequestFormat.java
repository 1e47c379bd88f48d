/*
 * Carries the login request body: params, an encrypt key, a decrypt key and an optional retry
 * count. toString prints params, encrypt and decrypt, but leaves out retryCount.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

@Keep
public class RequestFormat {
    public String params;
    public Key encrypt;
    public Key decrypt;
    public Integer retryCount;

    @Override
    public String toString() {
        return "RequestFormat{" +
                "params='" + params + '\'' +
                ", encrypt=" + encrypt +
                ", decrypt=" + decrypt +
                '}';
    }
}
