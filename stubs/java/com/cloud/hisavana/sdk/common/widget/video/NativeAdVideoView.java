/*
 * Stand-in for the Hisavana ad SDK's native video view, which ad/holder/H5RewardAdHolder looks
 * for among the media view's children. No ad network here: nothing ever creates one, so the
 * holder's video branch never runs.
 */
package com.cloud.hisavana.sdk.common.widget.video;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdVideoView extends FrameLayout {
    public NativeAdVideoView(Context context) {
        super(context);
    }
}
