/*
 * Holds three string settings: cpid, apid and apikey.
 */
package net.calnevio.store.runtime.bean;

public class JsPayInitParams {

    public String cpid;
    public String apid;
    public String apikey;

    @Override
    public String toString() {
        return "JsAdInitParams{" +
                "cpid='" + cpid + '\'' +
                ", apid='" + apid + '\'' +
                ", apikey='" + apikey + '\'' +
                '}';
    }
}
