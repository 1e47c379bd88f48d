/*
 * Records loading milestones reported by the page in the loading trace of this bridge's game;
 * returns false if that game has no active trace.
 */
package net.calnevio.store.runtime.web.bridge;

import android.text.TextUtils;

import annotations.BridgeMethod;
import annotations.BridgeParam;
import callback.BridgeContext;

import net.calnevio.store.runtime.helper.loadingTrack.LoadingTrace;
import net.calnevio.store.runtime.helper.loadingTrack.Path;

public class LoadBridge {

    private final int gameId;

    public LoadBridge(int id) {
        gameId = id;
    }

    @BridgeMethod(path = "/load/jsLoadProgress")
    public boolean jsLoadProgress(BridgeContext ctx, @BridgeParam("node") String node, @BridgeParam("tmp") long tmp) {
        Path path = LoadingTrace.getPath(gameId);
        if (path != null) {
            // "gameLoadingCompleted" marks the page commit and ignores tmp; any other node becomes
            // a named event timed by tmp.
            if (TextUtils.equals("gameLoadingCompleted", node)) {
                path.markJsPageCommit();
            } else {
                path.markEvent(node, tmp);
            }
            return true;
        }
        return false;
    }

}
