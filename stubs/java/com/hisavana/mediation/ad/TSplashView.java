/*
 * Stand-in for the Hisavana ad mediation SDK's TSplashView, the splash container in
 * net/calnevio/store/view/fragment/SplashAdFragment2 (nothing is ever shown in it here).
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TSplashView extends FrameLayout {
    public TSplashView(Context context) {
        super(context);
    }

    public TSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
