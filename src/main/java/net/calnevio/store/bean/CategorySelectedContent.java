package net.calnevio.store.bean;

import java.util.List;

/**
 * One module of the "selected" category page, shown between startTime and endTime: 200/201 game
 * modules, 202 a banner, 203 a native ad.
 */
public class CategorySelectedContent {
    public int id;
    public int type;
    public String title;
    public Long startTime;
    public Long endTime;
    public ModuleContent content;

    public static class ModuleContent {
        public List<GameDetail> gameInfo;
        /** Banner module (202): its image and the link a tap opens. */
        public String bannerUrl;
        public String deeplink;
    }
}
