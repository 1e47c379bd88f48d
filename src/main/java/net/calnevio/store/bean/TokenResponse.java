/*
 * Response with a code, a message and nested data holding an authCode.
 */
package net.calnevio.store.bean;

public class TokenResponse {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String authCode;
    }
}
