package net.calnevio.store.runtime.bean;

import app.game.AdConfigProto;
import app.storage.KvStores;

/**
 * The ad section of the remote config; AhaConfigManager stores it as an AdConfigProto under
 * "adConfig", which config() reads back.
 */
public class AdConfig {
    public BannerAdConfig banner;
    public GameLoadingConfigResponse gameLoading;

    public static AdConfigProto config() {
        return AdConfigProto.parseFrom(KvStores.defaultStore().decodeBytes("adConfig"));
    }
}
