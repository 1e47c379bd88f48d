/*
 * Stand-in for the Aliyun video player SDK's InfoCode, switched on by
 * net/calnevio/store/video/player/VideoView.
 */
package com.aliyun.player.bean;

public enum InfoCode {
    LoopingStart,
    BufferedPosition,
    CurrentPosition,
    CurrentDownloadSpeed
}
