/*
 * Gson-mapped description of a request: a params string, separate encrypt and decrypt key/iv
 * pairs, and a retry count. retryCount is an Integer, so it stays null when the JSON omits it.
 */
package net.calnevio.store.ahacomponent.jsonbean;

public class RequestFormat {

    @com.google.gson.annotations.SerializedName("params")
    public String params;
    @com.google.gson.annotations.SerializedName("encrypt")
    public AppKey encrypt;
    @com.google.gson.annotations.SerializedName("decrypt")
    public AppKey decrypt;

    @com.google.gson.annotations.SerializedName("retryCount")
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
