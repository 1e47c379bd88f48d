package net.calnevio.store.ahacomponent.jsonbean;

public class RequestFormat {

    @k9.c_2("params")
    public String params;
    @k9.c_2("encrypt")
    public AppKey encrypt;
    @k9.c_2("decrypt")
    public AppKey decrypt;

    /**
     * Boxed, so it stays null when no value is given. toString leaves it out.
     */
    @k9.c_2("retryCount")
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
