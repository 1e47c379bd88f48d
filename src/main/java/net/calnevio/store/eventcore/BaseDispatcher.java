/*
 * Base class for event sinks; each subclass decides how an event is dispatched.
 */
package net.calnevio.store.eventcore;

public abstract class BaseDispatcher implements DownloadRecordDao {

    @Override
    public abstract void dispatch(Event event, ConfigFactory policy);
}
