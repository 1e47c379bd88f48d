/*
 * Receives an AdHolder's single load outcome, its error or its filtered native infos (null for
 * non-native ads), with the load time in milliseconds.
 */
package net.calnevio.store.ad.listener;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;

import net.calnevio.store.ad.AdLoader;

import java.util.List;

public interface AdLoadCallback<Ad, Data> {
    boolean DEBUG = AdLoader.DEBUG;

    void onLoadFail(AdHolder<Ad, Data> adHolder, long cost, TAdErrorCode adError);

    void onLoadSuccess(AdHolder<Ad, Data> adHolder, long cost, List<TAdNativeInfo> data);
}
