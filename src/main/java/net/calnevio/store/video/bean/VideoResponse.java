/*
 * Holds a list of VideoData items; it is null until assigned.
 */
package net.calnevio.store.video.bean;

import java.util.List;

public class VideoResponse {

    public List<VideoData> list;
}
