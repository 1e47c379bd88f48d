/*
 * Makes the single AppStateManager. getInstance creates implementations by reflection, so they
 * need a public no-argument constructor.
 */
package net.calnevio.store.ahacomponent.manager;

public interface StateManagerFactory {

    AppStateManager create();
}
