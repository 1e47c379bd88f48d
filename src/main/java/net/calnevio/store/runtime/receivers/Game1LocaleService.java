package net.calnevio.store.runtime.receivers;

import net.calnevio.store.ahacomponent.manager.LocaleChangedService;

/**
 * Adds nothing to LocaleChangedService; only its own class name sets it apart from the other five.
 */
public class Game1LocaleService extends LocaleChangedService {
}
