/*
 * Lists LoginInitializerWork as its only dependency. It sets up the video cache and the video view
 * holder providers, then registers a VideoDataParser with the statistics DataParseDispatcher taken
 * from the AppInfo extras.
 */
package net.calnevio.store.video;

import com.transsion.aha.viewholder.VideoVHProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.context.AppInfo;
import app.context.Initializer;
import net.calnevio.store.login.LoginInitializerWork;
import net.calnevio.store.statistics.frame.StatisticsFrame;
import net.calnevio.store.video.media.cache.VideoCacheInitializer;

public class VideoInitializerWork implements Initializer {
    @Override
    public List<Class<? extends Initializer>> getDependencies() {
        List<Class<? extends Initializer>> dependencies = new ArrayList<>(1);
        dependencies.add(LoginInitializerWork.class);
        return dependencies;
    }

    @Override
    public void initialize(AppInfo params) {
        // 初始化视频ViewHolder
        VideoCacheInitializer.init();
        VideoVHProvider.registerAll();

        // 埋点参数注入
        StatisticsFrame.DataParseDispatcher dispatcher = (StatisticsFrame.DataParseDispatcher) params.getExtra(StatisticsFrame.DataParseDispatcher.class.getName());
        // The dispatcher is looked up by its class name; if it is absent from the extras,
        // requireNonNull throws NullPointerException with this message.
        Objects.requireNonNull(dispatcher, "you must be create DataParseDispatcher object on initializeParams builder");
        dispatcher.register(new VideoDataParser());
    }
}
