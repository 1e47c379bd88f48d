package net.calnevio.store.ad;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;

import java.util.List;

/**
 * The load state of one AdHolder, set once by its dispatch listener: loaded with the native items
 * that passed the filter (null for other ad types), or failed with the SDK's error.
 */
public class AdHolderHelper {
    public final boolean loaded;
    public final List<TAdNativeInfo> nativeInfos;
    public final TAdErrorCode error;

    public AdHolderHelper(List<TAdNativeInfo> nativeInfos) {
        this.loaded = true;
        this.nativeInfos = nativeInfos;
        this.error = null;
    }

    public AdHolderHelper(TAdErrorCode error) {
        this.loaded = false;
        this.nativeInfos = null;
        this.error = error;
    }
}
