package net.calnevio.store.runtime.util;

/**
 * An install amount as shown on a game's info page: 5000 gives "5K".
 */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    public static String format(long amount) {
        return NumberFormats.formatCount(amount);
    }
}
