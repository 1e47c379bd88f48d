/*
 * Builds a common-error Bundle and sends it as aha_common_error with id 7714. reportSimpleError
 * passes 0 for code, cost and index. Nothing is sent when biz is null or empty.
 */
package app.stats;

import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.statistics.AthenaReporter;

public class ErrorReporter {
    public static void reportError(
            String biz,
            String content,
            int code,
            int cost,
            String tip,
            String tag,
            int index) {
        Bundle params = new Bundle();
        // curDate is set before the biz check, so it is dropped along with the Bundle when biz is
        // empty.
        params.putLong("curDate", System.currentTimeMillis());
        if (!TextUtils.isEmpty(biz)) {
            params.putString("biz", biz);
            content = content == null ? "" : content;
            // Content longer than 500 characters is cut to its first 500, e.g. a 1200-character
            // trace keeps characters 0 to 499; null content becomes an empty string.
            if (content.length() > 500) {
                content = content.substring(0, 500);
            }
            params.putString("content", content);
            params.putInt("code", code);
            // 1 when the shared ApmReporter.foreground flag is true, otherwise -1; never 0.
            params.putInt("isfore", ApmReporter.foreground ? 1 : -1);
            params.putInt("cost", cost);
            // Null tip and tag are sent as empty strings, so every key is present in the event.
            params.putString("tip", tip == null ? "" : tip);
            params.putString("tag", tag == null ? "" : tag);
            params.putInt("index", index);
            AthenaReporter.sendEvent("aha_common_error", 7714, params);
        }
    }

    public static void reportSimpleError(String biz, String content, String tip, String tag) {
        reportError(biz, content, 0, 0, tip, tag, 0);
    }

}
