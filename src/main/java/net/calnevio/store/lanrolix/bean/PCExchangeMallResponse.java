package net.calnevio.store.lanrolix.bean;

import java.util.List;

/** The exchange mall: its prizes and the link to the user's redemption records. */
public class PCExchangeMallResponse {
    public List<LotteryTickets> prizeList;
    public String excRecordLink;
    public int totalPoints;
}
