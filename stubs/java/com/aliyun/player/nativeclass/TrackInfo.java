/*
 * Stand-in for the Aliyun video player SDK's TrackInfo, named by VideoView's track listener (no
 * track changes here).
 */
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
