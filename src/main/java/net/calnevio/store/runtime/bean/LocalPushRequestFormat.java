/*
 * Request parameters for the local push call: a RequestFormat plus three string fields serialized
 * under the JSON names dcv, needAllowTime and hash. The constructor takes params, encrypt and
 * decrypt from an existing RequestFormat so that the extra fields can be set on top.
 */
package net.calnevio.store.runtime.bean;

import com.google.gson.annotations.SerializedName;

import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;

public class LocalPushRequestFormat extends RequestFormat {

    @SerializedName("dcv")
    public String apiVersion;

    @SerializedName("needAllowTime")
    public String needAllowTime;

    @SerializedName("hash")
    public String hash;


    /**
     * params must not be null; its three fields are assigned directly to this object.
     */
    public LocalPushRequestFormat(RequestFormat params) {
        this.params = params.params;
        this.encrypt = params.encrypt;
        this.decrypt = params.decrypt;
    }
}
