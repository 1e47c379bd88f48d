/*
 * Holds the token, code and uid of a login result. The Keep annotation preserves the fields for
 * parsing.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

@Keep
public class LoginResponse {
    public String token;
    public String code;
    public String uid;
}
