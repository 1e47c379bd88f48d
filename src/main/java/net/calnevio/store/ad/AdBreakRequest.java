package net.calnevio.store.ad;

/**
 * The page's ad-break request (/ad/adBreak): the break type ("reward" or an interstitial type), the
 * load timeout in milliseconds (none when null or not positive) and the game's app key.
 */
public class AdBreakRequest {
    public String type;
    public Long timeout;
    public String appKey;
}
