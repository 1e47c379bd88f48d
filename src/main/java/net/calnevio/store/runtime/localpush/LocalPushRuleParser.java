/*
 * Turns a server rules response into notification message entries, one per usable rule, filling
 * each entry's URL from the response's template.
 */
package net.calnevio.store.runtime.localpush;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.runtime.bean.LocalNotifyMsgResponse;
import net.calnevio.store.runtime.bean.LocalRuleItemResponse;
import net.calnevio.store.runtime.bean.LocalRulesResponse;

public class LocalPushRuleParser {

    /**
     * Returns null when the template is empty or there are no rules. Otherwise it skips null rules
     * and rules lacking pts or fn, and the result can be an empty list if none qualify. Every
     * {pushId} and {fn} in the template is replaced, so ".../{pushId}/{fn}.js" with id 12 and fn
     * check gives ".../12/check.js".
     */
    public static List<LocalNotifyMsgResponse> buildNotifyMessages(LocalRulesResponse response) {
        final String urlTpl = response.urlTpl;
        if (TextUtils.isEmpty(urlTpl)) {
            return null;
        }

        if (response.rules == null || response.rules.isEmpty()) {
            return null;
        }

        List<LocalNotifyMsgResponse> ts = new ArrayList<>();
        for (LocalRuleItemResponse r : response.rules) {
            if (r == null) {
                continue;
            }

            if (r.pts == null) {
                continue;
            }

            if (TextUtils.isEmpty(r.fn)) {
                continue;
            }

            LocalNotifyMsgResponse t = new LocalNotifyMsgResponse(r.id);
            t.frequency = r.frequency;
            t.pts = r.pts;
            t.sort = r.sort;
            t.url = urlTpl.replace("{pushId}", String.valueOf(r.id))
                    .replace("{fn}", r.fn);
            ts.add(t);
        }

        return ts;
    }
}
