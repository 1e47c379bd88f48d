/*
 * Stand-in for the Hisavana ad mediation SDK's splash OnSkipListener, implemented by
 * net/calnevio/store/view/fragment/SplashAdFragment2.
 */
package com.hisavana.common.interfacz;

public interface OnSkipListener {
    void onClick();

    void onTimeReach();
}
