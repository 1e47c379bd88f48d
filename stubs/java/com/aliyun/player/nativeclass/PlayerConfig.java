/*
 * Stand-in for the Aliyun video player SDK's PlayerConfig, set by net/calnevio/store/video/player/VideoView.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
}
