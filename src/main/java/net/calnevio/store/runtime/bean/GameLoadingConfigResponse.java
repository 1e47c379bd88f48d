package net.calnevio.store.runtime.bean;

/** The game loading screen's ad: switch and the least time (ms) the loading screen stays. */
public class GameLoadingConfigResponse {
    public int sw;
    public Long minLoadingTime;
}
