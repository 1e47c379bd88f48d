/*
 * Stand-in for the Hisavana ad mediation SDK's TAdNativeView, the native ad container in
 * ad/holder/NativeAdHolder2.
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TAdNativeView extends FrameLayout {
    public TAdNativeView(Context context) {
        super(context);
    }

    public TAdNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
