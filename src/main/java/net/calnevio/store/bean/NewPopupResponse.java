package net.calnevio.store.bean;

import java.util.List;

/**
 * The pop-up answer: the pop-ups, the hours before asking again (popInterval) and the ad pop-up.
 */
public class NewPopupResponse {
    public List<Popup> popList;
    public int popInterval;
    public PopEWInfo polymerAd;
}
