/*
 * Forwards lifecycle events to a DanmakuArtilleryman's target: on resume it resumes the target, on
 * pause it passes the target to pauseTarget, and on destroy it clears the target. Other events do
 * nothing.
 */
package net.calnevio.store.runtime.widget;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

class DanmakuArtilleryman$1 implements LifecycleEventObserver {
    DanmakuArtilleryman danmakuArtilleryman;

    @Override
    public void onStateChanged(LifecycleOwner sourceArg, Lifecycle.Event eventKey) {
        // Events are acted on whatever state the owner reports; a null event is
        // ignored.
        if (eventKey != null) {
            switch (eventKey) {
                case ON_RESUME:
                    // Fails with NullPointerException when getTarget yields null, before resume()
                    // can be called.
                    Objects.requireNonNull(DanmakuArtilleryman.getTarget(danmakuArtilleryman));
                    DanmakuArtilleryman.getTarget(danmakuArtilleryman).resume();
                    return;
                case ON_PAUSE:
                    DanmakuArtilleryman.pauseTarget(danmakuArtilleryman, DanmakuArtilleryman.getTarget(danmakuArtilleryman));
                    return;
                case ON_DESTROY:
                    DanmakuArtilleryman.setTarget(danmakuArtilleryman, null);
                    return;
                default:
                    return;
            }
        }
    }
}
