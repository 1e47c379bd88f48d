/*
 * Plain holder for a single code string read from a response.
 */
package net.calnevio.store.bean;

public class ActivationCodeResponse {

    public String code;
}
