package net.calnevio.store.runtime.bean;

import java.util.List;

/**
 * User agent the backend hands out for the listed hosts, its version and the pull interval in
 * seconds.
 */
public class UserAgentResponse {
    public String ua;
    public Long v;
    public List<String> host;
    public long interval;
}
