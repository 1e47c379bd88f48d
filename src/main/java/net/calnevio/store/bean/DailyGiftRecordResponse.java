/*
 * Holds the gift codes a user received on one date; each GiftRecord carries the game's name, id,
 * icon, code and deadline as strings.
 */
package net.calnevio.store.bean;

import java.util.List;

/**
 * 用户领取游戏礼包记录实体类
 */
public class DailyGiftRecordResponse {
    public String date;
    public List<GiftRecord> giftPackageRecords;


    public static class GiftRecord {
        public String gameName;
        public String gameId;
        public String gameIcon;
        public String code;
        public String deadlineTime;
    }
}
