package net.calnevio.store.video;

import com.transsion.aha.viewholder.VideoVHProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.calnevio.store.init.InitializeParams;
import net.calnevio.store.init.InitializerWork;
import net.calnevio.store.login.LoginInitializerWork;
import net.calnevio.store.statistics.frame.DataParseDispatcherHolder;
import net.calnevio.store.video.media.cache.VideoCacheInitializer;

/**
 * Runs after LoginInitializerWork, the only dependency it declares.
 */
public class VideoInitializerWork implements InitializerWork {
    @Override
    public List<Class<? extends InitializerWork>> getDependencies() {
        List<Class<? extends InitializerWork>> dependencies = new ArrayList<>(1);
        dependencies.add(LoginInitializerWork.class);
        return dependencies;
    }

    @Override
    public void initialize(InitializeParams params) {
        // 初始化视频ViewHolder
        VideoCacheInitializer.init();
        VideoVHProvider.registerAll();

        // 埋点参数注入
        DataParseDispatcherHolder.DataParseDispatcher dispatcher = (DataParseDispatcherHolder.DataParseDispatcher) params.objects.get(DataParseDispatcherHolder.DataParseDispatcher.class.getName());
        Objects.requireNonNull(dispatcher, "you must be create DataParseDispatcher object on initializeParams builder");
        dispatcher.register(new VideoDataParser());
    }
}
