/*
 * One video item with its metadata, its game and its stream variants in videoList.
 */
package net.calnevio.store.video.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.Tag;

public class VideoData {
    public Tag[] tags;
    public String videoId;
    public int screenType;  //1: 横屏；0：竖屏
    public String title;
    public String category;
    public int duration;
    public String coverImg;
    public Game gameInfo;
    public List<VideoInfo> videoList;
    public String uid;
    public String algo_info;

    /**
     * Orientation comes only from the first VideoInfo, because every branch returns vertical. So
     * 720x1280 gives true, 1280x720 gives false, and a null or empty videoList gives false
     * whatever screenType is.
     */
    public boolean isVertical() {
        boolean vertical = false;
        if (videoList != null && videoList.size() > 0) {
            VideoInfo videoInfo = videoList.get(0);
            if (videoInfo.width < videoInfo.height) {
                vertical = true;
            }
        }
        if (screenType == 0 && vertical) {
            return true;
        }
        if (screenType == 1 && !vertical) {
            return false;
        }
        return vertical;
    }
}
