package net.calnevio.store.helpers;

/**
 * A page whose list shows the home ad banner; its helper puts ads that arrive late into the banner.
 */
public interface AdRefreshable {
    HomeAdRefreshHelper getAdRefreshHelper();
}
