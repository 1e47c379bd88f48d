package net.calnevio.store.runtime.bean;

import java.util.List;

/**
 * Asks for the local-push rules changed since lastTs, sending the ids already stored.
 */
public class LocalPushRulesRequest {
    public List<Integer> ids;
    public long lastTs;
}
