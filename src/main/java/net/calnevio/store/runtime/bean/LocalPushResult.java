package net.calnevio.store.runtime.bean;

/**
 * Outcome of one local-push check: the message checked and why it was not shown.
 */
public class LocalPushResult {
    public long notifyMsgId;
    public String reason;
}
