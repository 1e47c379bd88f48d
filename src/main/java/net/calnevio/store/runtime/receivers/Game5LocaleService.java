package net.calnevio.store.runtime.receivers;

import net.calnevio.store.ahacomponent.manager.LocaleChangedService;

/**
 * Behaves exactly like LocaleChangedService; it exists as a separate class of its own.
 */
public class Game5LocaleService extends LocaleChangedService {
}
