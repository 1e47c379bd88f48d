package net.calnevio.store.ahacomponent.manager;

/**
 * Key (by its class name) under which the app names its StateManagerFactory class.
 */
public final class ComponentManagerKey {

    private ComponentManagerKey() {
    }
}
