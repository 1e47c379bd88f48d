/*
 * Stand-in for the Athena SDK's event payload TrackData, filled by
 * com/transsion/gamecore/statistics/AthenaHelper through the SDK's obfuscated members (l = put a
 * field, a = the fields as JSON), which this keeps.
 */
package com.transsion.athena.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackData {
    private final JSONObject fields = new JSONObject();

    public TrackData l(String key, String value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            // a null key is dropped
        }
        return this;
    }

    public String a() {
        return fields.toString();
    }
}
