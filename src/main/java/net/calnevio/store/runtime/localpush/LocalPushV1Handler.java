package net.calnevio.store.runtime.localpush;

import java.util.Collections;
import java.util.List;

import net.calnevio.store.runtime.bean.LocalNotifyMsgResponse;

/**
 * The local push handler used when the rules switch ("open_local_push_rules") is off: type 1, which
 * fetches no rules, so no rule script runs.
 */
public class LocalPushV1Handler extends LocalPushHandler {
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public List<LocalNotifyMsgResponse> getSavedRules() {
        return Collections.emptyList();
    }

    @Override
    public void requestRules() {
    }
}
