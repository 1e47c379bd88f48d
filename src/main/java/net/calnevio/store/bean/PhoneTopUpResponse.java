package net.calnevio.store.bean;

/**
 * State of an airtime prize's top-up as the server answers it.
 */
public class PhoneTopUpResponse {
    public int status;
}
