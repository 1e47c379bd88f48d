package net.calnevio.store.bean;

import org.json.JSONObject;

/**
 * A pass-through push message: busType picks the handler ("sunnbird", "push"), data its payload.
 */
public class TransData {
    public String busType;
    public Data data;

    public static class Data {
        /** The payload object; set by the parser from the raw JSON (the JSON mapper skips it). */
        public transient JSONObject content;
        public String command;
        /** Epoch ms after which the message is no longer shown. */
        public long expirationTime;
    }
}
