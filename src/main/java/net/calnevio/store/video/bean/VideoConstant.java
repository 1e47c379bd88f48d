/*
 * Resolution labels for videos; the VideoRes annotation lets lint flag a String that is not one of
 * these three.
 */
package net.calnevio.store.video.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoConstant {

    @StringDef(value = {ORIGIN, HD, SD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoRes {
    }

    //视频分辨率 原画
    public final static String ORIGIN = "Origin";

    //视频分辨率 高清
    public final static String HD = "Hd";

    //视频分辨率 标清
    public final static String SD = "Sd";
}
