/*
 * Stand-in for the Hisavana ad mediation SDK's TAdChoicesView, the ad-choices badge in
 * ad/holder/NativeAdHolder2.
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TAdChoicesView extends FrameLayout {
    public TAdChoicesView(Context context) {
        super(context);
    }

    public TAdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
