/*
 * Receives show, show-error, click and close events for an AdHolder; source is the SDK's source
 * number, null on a native close.
 */
package net.calnevio.store.ad.listener;

import com.hisavana.common.bean.TAdErrorCode;

public interface AdViewedListener<Ad, Data> {

    void onShow(AdHolder<Ad, Data> adHolder, Data data , Integer source);

    void onShowError(AdHolder<Ad, Data> adHolder, TAdErrorCode adError);

    void onClick(AdHolder<Ad, Data> adHolder, Data data , Integer source);

    void onClose(AdHolder<Ad, Data> adHolder, Data data, Integer source);
}
