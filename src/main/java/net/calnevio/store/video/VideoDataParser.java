package net.calnevio.store.video;

import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.statistics.frame.StatisticsFrame;
import net.calnevio.store.video.bean.VideoData;

/** Puts a video's id, category and recommendation info into the events it is the data of. */
class VideoDataParser implements StatisticsFrame.DataParser {
    @Override
    public void parse(Object data, EventBuilder builder) {
        if (data instanceof VideoData) {
            VideoData video = (VideoData) data;
            builder.setElementId(video.videoId);
            builder.put("category", video.category);
            builder.put("algoInfo", video.algo_info);
        }
    }
}
