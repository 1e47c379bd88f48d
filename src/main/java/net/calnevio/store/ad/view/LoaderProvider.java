/*
 * Gives access to an H5AdViewLoader through getLoader.
 */
package net.calnevio.store.ad.view;

public interface LoaderProvider {
    H5AdViewLoader getLoader();
}
