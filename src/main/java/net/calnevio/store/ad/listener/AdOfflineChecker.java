/*
 * Decides per ad and data whether it was served offline; null leaves the flag out.
 */
package net.calnevio.store.ad.listener;

public interface AdOfflineChecker<Ad, Data> {
    Boolean isOffline(Ad ad, Data data);
}
