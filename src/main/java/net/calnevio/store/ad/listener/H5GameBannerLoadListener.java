/*
 * Load callback for a banner in an H5 game screen that adds an "H5Game" sub-element, indexed by
 * this listener's position, to the standard load success or failure event and then builds it.
 */
package net.calnevio.store.ad.listener;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TBannerView;

import app.event.EventBuilder;

import java.util.List;

public class H5GameBannerLoadListener extends AdLoadAdapter<TBannerView, Void> {
    /**
     * Fixed per instance, so each banner position needs its own listener.
     */
    private final int position;

    public H5GameBannerLoadListener(int position) {
        this.position = position;
    }

    @Override
    protected void reportLoadFail(AdHolder<TBannerView, Void> adHolder, long cost, TAdErrorCode error, EventBuilder eventBuilder) {
        eventBuilder
                .getSubElement()
                .setType("H5Game")
                .setIndex(position)
                .getBuilder()
                .buildEvent();
    }

    @Override
    protected void reportLoadSuccess(AdHolder<TBannerView, Void> adHolder, long cost, List<TAdNativeInfo> result, EventBuilder eventBuilder) {
        eventBuilder.getSubElement()
                .setType("H5Game")
                .setIndex(position)
                .getBuilder()
                .buildEvent();
    }
}
