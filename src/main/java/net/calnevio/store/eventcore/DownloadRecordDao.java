package net.calnevio.store.eventcore;

/**
 * Where built events go.
 */
public interface DownloadRecordDao {

    void dispatch(Event event, ConfigFactory policy);
}
