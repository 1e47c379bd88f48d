/*
 * Records how long each phase of a network request took and turns the durations into JSON. The
 * phases are the whole call, DNS, one connect per key, secure connect, request headers and body,
 * and response headers and body. Each phase is a Timing that captures System.nanoTime when it is
 * created; its end is written later. toJson adds only the phases that exist, each as a formatted
 * string such as "2.46ms". A JSONException on one phase is printed and that phase skipped, while
 * the others stay in place.
 */
package app.notification;

import android.util.ArrayMap;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTimings {

    public CallTiming callTiming;
    public DnsTiming dnsTiming;
    /**
     * One timing per string key; toJson nests them under "Connect" and uses these keys as field
     * names.
     */
    public ArrayMap<String, ConnectTiming> connectTiming;
    public SecureConnectTiming secureConnectTiming;
    public RequestHeadersTiming requestHeadersTiming;
    public RequestBodyTiming requestBodyTiming;
    public ResponseHeaderTiming responseHeaderTiming;
    public ResponseBodyTiming responseBodyTiming;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        if (callTiming != null) {
            try {
                json.put("Call", callTiming.formatDuration());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (dnsTiming != null) {
            try {
                json.put("Dns", dnsTiming.formatDuration());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The nested object is attached only after the loop, so a failure on any entry drops the
        // whole "Connect" entry; an empty map still yields "Connect": {}.
        if (connectTiming != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, ConnectTiming> entry : connectTiming.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue().formatDuration());
                }
                json.put("Connect", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (secureConnectTiming != null) {
            try {
                json.put("SecureConnect", secureConnectTiming.formatDuration());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (requestHeadersTiming != null) {
            try {
                json.put("RequestHeaders", requestHeadersTiming.formatDuration());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (requestBodyTiming != null) {
            try {
                json.put("RequestBody", requestBodyTiming.formatDuration());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (responseHeaderTiming != null) {
            try {
                json.put("ResponseHeader", responseHeaderTiming.formatDuration());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (responseBodyTiming != null) {
            try {
                json.put("ResponseBody", responseBodyTiming.formatDuration());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static class Timing {
        /**
         * The start is taken at construction, so a timing has to be created when its phase begins.
         * endNanos stays 0 until set, and elapsedNanos reads 0 as unfinished.
         */
        public long startNanos = System.nanoTime();
        public long endNanos;

        /**
         * Example: start 1,000,000 and end 3,456,789 give 2,456,789 ns, which is 2.456789 ms and
         * formats as "2.46ms". An unfinished timing gives "-1ms".
         */
        public String formatDuration() {
            long durationNanos = elapsedNanos();
            if (durationNanos == -1) {
                return durationNanos + "ms";
            }
            // Locale.ENGLISH pins the decimal separator to '.', so the text does not become
            // "2,46ms" on devices set to a locale that uses a comma.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            float durationMillis = durationNanos / 1000000f;
            return df.format(durationMillis) + "ms";
        }

        // -1 while the end has not been recorded
        public long elapsedNanos() {
            return endNanos == 0 ? -1 : endNanos - this.startNanos;
        }
    }

    /**
     * These subclasses add no members; their types only tell the phases apart in the fields above.
     */
    public static class CallTiming extends Timing {
    }

    public static class DnsTiming extends Timing {
    }

    public static class ConnectTiming extends Timing {
    }

    public static class SecureConnectTiming extends Timing {
    }

    public static class RequestHeadersTiming extends Timing {
    }

    public static class RequestBodyTiming extends Timing {
    }

    public static class ResponseBodyTiming extends Timing {
    }

    public static class ResponseHeaderTiming extends Timing {
    }
}
