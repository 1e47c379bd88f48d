/*
 * Stand-in for the Hisavana ad mediation SDK's TMediaView, the native ad media slot in
 * ad/holder/NativeAdHolder2 and NativeBannerAdHolder.
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TMediaView extends FrameLayout {
    public TMediaView(Context context) {
        super(context);
    }

    public TMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
