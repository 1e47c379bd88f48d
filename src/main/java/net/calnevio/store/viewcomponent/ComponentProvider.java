package net.calnevio.store.viewcomponent;

/**
 * A page that owns a ComponentHost.
 */
public interface ComponentProvider {
    ComponentHost getComponent();
}
