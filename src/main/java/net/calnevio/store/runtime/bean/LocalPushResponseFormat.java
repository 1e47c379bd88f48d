package net.calnevio.store.runtime.bean;

/**
 * Reply to a local-push report; the app reads nothing from it.
 */
public class LocalPushResponseFormat {
}
