package net.calnevio.store.ahacomponent.bean;

import androidx.annotation.Keep;

/**
 * Timings of the page an H5 session runs in, for the page's script: when it was asked for,
 * created, first and last shown, its lifecycle state (ordinal of Lifecycle.Event) and when its
 * content started and ended loading. Null means not known yet.
 */
@Keep
public class SessionEnvInfo {

    public Long reqTime;
    public Long createTime;
    public Long fShowTime;
    public Long latestShowTime;
    public Integer hostState;
    public Long startLoadTime;
    public Long endLoadTime;

    public SessionEnvInfo() {
    }
}
