package net.calnevio.store.eventcore;

/**
 * Sees each builder before its event is built and may add to it.
 */
public interface DownloadQueueDao {

    void onBuild(Event.Builder builder);
}
