package net.calnevio.store.runtime.bean;

import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;

public class LocalPushRequestFormat extends RequestFormat {

    @k9.c_2("dcv")
    public String apiVersion;

    @k9.c_2("needAllowTime")
    public String needAllowTime;

    @k9.c_2("hash")
    public String hash;


    /**
     * Copies params, encrypt and decrypt from the given format, which must not be null.
     * apiVersion, needAllowTime and hash start null.
     */
    public LocalPushRequestFormat(RequestFormat params) {
        this.params = params.params;
        this.encrypt = params.encrypt;
        this.decrypt = params.decrypt;
    }
}
