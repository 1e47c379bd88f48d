/*
 * Stand-in for the Hisavana ad mediation SDK's TAdListener, extended by
 * net/calnevio/store/ad/listener/AdHolder.DispatchListener. The ad stand-ins only ever call onError.
 */
package com.hisavana.common.interfacz;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;

public abstract class TAdListener {
    public void onLoad() {
    }

    public void onError(TAdErrorCode errorCode) {
    }

    public void onShow(int source) {
    }

    public void onShowError(TAdErrorCode errorCode) {
    }

    public void onClicked(int source) {
    }

    public void onClosed(int source) {
    }

    public void onClosed(TAdNativeInfo adNativeInfo) {
    }

    public void onNativeFeedShow(int source, TAdNativeInfo adNativeInfo) {
    }

    public void onNativeFeedClicked(int source, TAdNativeInfo adNativeInfo) {
    }
}
