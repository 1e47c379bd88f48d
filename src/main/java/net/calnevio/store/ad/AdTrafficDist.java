package net.calnevio.store.ad;

/**
 * Splits splash shows between the HS channel (2) and the self channel (1): HS gets hsRate percent of
 * the shows counted in this process, self the rest.
 */
public class AdTrafficDist {
    private int showCount;
    private int hsShowCount;

    public void onAdShowed(int hsRate, boolean hs) {
        showCount++;
        if (hs) {
            hsShowCount++;
        }
    }

    public boolean isSelfOnly(int hsRate) {
        return hsRate <= 0;
    }

    /**
     * HS while its share, counting the next show, stays within the rate. With 50 the shows go
     * HS, self, HS, self ...
     */
    public int nextChannel(int hsRate) {
        if (isSelfOnly(hsRate)) {
            return 1;
        }
        return hsShowCount * 100L < (long) hsRate * (showCount + 1) ? 2 : 1;
    }
}
