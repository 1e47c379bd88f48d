/*
 * Viewed listener for a banner in an H5 game screen that tags click and close events with an
 * "H5Game" sub-element indexed by its position and attaches them to a lifecycle owner.
 * bindLifecycle supplies that owner and an action to run on close; until it is called, both are
 * absent.
 */
package net.calnevio.store.ad.listener;

import app.event.EventBuilder;
import com.hisavana.mediation.ad.TBannerView;

import java.lang.ref.WeakReference;

public class H5GameBannerViewedListener extends AdViewedAdapter<TBannerView, Void> {
    private final int position;
    private Runnable closeAction;
    /**
     * Weak, so a bound screen can be collected while this listener lives on; events then attach to
     * a null owner.
     */
    private WeakReference<androidx.lifecycle.LifecycleOwner> lifecycleRef;

    public H5GameBannerViewedListener(int position) {
        this.position = position;
    }

    private androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        return lifecycleRef == null ? null : lifecycleRef.get();
    }

    @Override
    protected void fillClick(AdHolder<TBannerView, Void> adHolder, Void aVoid, EventBuilder eventBuilder) {
        eventBuilder.attachTo(getLifecycleOwner())
                .getSubElement()
                .setType("H5Game")
                .setIndex(position)
                .getBuilder()
                .buildEvent();
    }

    @Override
    protected void fillClose(AdHolder<TBannerView, Void> adHolder, Void aVoid, EventBuilder eventBuilder) {
        // Runs on every close, before the close event is built.
        if (closeAction != null) {
            closeAction.run();
        }
        eventBuilder.getSubElement()
                .setType("H5Game")
                .setIndex(position)
                .getBuilder()
                .attachTo(getLifecycleOwner())
                .buildEvent();
    }

    public final void bindLifecycle(androidx.lifecycle.LifecycleOwner lifecycleOwner,
                                    Runnable closeAction) {
        if (lifecycleOwner == null) {
            this.lifecycleRef = null;
        } else {
            this.lifecycleRef = new WeakReference<>(lifecycleOwner);
        }
        this.closeAction = closeAction;
    }
}
