package net.calnevio.store.runtime.receivers;

/**
 * Behaves exactly like BaseLocaleService; it exists as a separate class of its own.
 */
public class Game6LocaleService extends BaseLocaleService {
}
