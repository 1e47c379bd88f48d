package net.calnevio.store.bean;

/**
 * The operator of the user's number, as `/app/user/query-operator-code` answers.
 */
public class NetworkProviderResponse {
    public String operatorCode;
}
