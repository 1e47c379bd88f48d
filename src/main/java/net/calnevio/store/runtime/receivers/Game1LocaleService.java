package net.calnevio.store.runtime.receivers;

/**
 * Adds nothing to BaseLocaleService; only its own class name sets it apart from the other five.
 */
public class Game1LocaleService extends BaseLocaleService {
}
