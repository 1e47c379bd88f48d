/*
 * An attacher adds nothing to DownloadStateDaoImpl; it only gives that type another name.
 */
package net.calnevio.store.eventcore;

public interface EventAttacher extends DownloadStateDaoImpl {
}
