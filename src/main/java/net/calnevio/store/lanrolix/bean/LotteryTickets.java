package net.calnevio.store.lanrolix.bean;

/** A prize of the exchange mall; status 3 is redeemable. {@code mock} prizes use a bundled icon. */
public class LotteryTickets {
    public int id;
    public String title;
    public int points;
    public String imageUrl;
    public String jumpUrl;
    public int status;
    public boolean mock;
}
