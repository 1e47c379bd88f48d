package net.calnevio.store.lanrolix.bean;

/** The points centre's header: the user's total and how many tasks the page lists. */
public class HeadTotalPoints {
    public int totalPoints;
    public PCCurrency currency;
    public int taskItemCount;
}
