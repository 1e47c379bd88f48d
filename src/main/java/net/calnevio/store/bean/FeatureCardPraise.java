/*
 * Holds a card's like state as the server returns it and copies that state to and from a
 * PraiseCardTable row. Both converters copy the same four fields and follow one pattern. A null
 * source returns the target untouched, possibly null, and a null target is replaced by a new
 * object. Callers can therefore pass null to get a fresh copy, or an existing object to update it
 * in place.
 */
package net.calnevio.store.bean;

import net.calnevio.store.datamanager.table.PraiseCardTable;

/**
 * 发现好物服务器点赞类
 */
public class FeatureCardPraise {
    /**
     * 文章id
     */
    public int cardId;
    /**
     * 总点赞数量
     */
    public int praiseNum;
    /*
     * 前端维护的点赞数量
     */
    public int posted;
    /**
     * 用户的行为,0没有点赞,1 已经点赞
     */
    public int theAction;

    /**
     * PraiseCardTable表转服务器返回，用户属性转换
     *
     * @param wrap FeatureCardPraise类型
     * @return FeatureCardPraise类型
     */
    public static FeatureCardPraise cardPraiseTableToFeatureCard(PraiseCardTable praiseCardTable,
                                                                 FeatureCardPraise wrap) {
        // With no source the caller's object comes back as is: (null, existing) returns existing,
        // and (null, null) returns null.
        if (praiseCardTable == null) {
            return wrap;
        }
        // A passed-in wrap is mutated and returned, not copied, so the caller sees the new values
        // on its own object.
        if (wrap == null) {
            wrap = new FeatureCardPraise();
        }
        wrap.cardId = praiseCardTable.cardId;
        wrap.praiseNum = praiseCardTable.praiseNum;
        wrap.posted = praiseCardTable.posted;
        wrap.theAction = praiseCardTable.theAction;
        return wrap;
    }

    /**
     * 服务器返回转PraiseCardTable表，用户属性转换
     *
     * @param featureCardPraise FeatureCardPraise类型
     * @return PraiseCardTable类型
     */
    public static PraiseCardTable featureCardToCardPraiseTable(FeatureCardPraise featureCardPraise,
                                                               PraiseCardTable praiseCardTable) {
        // Same null rules as the method above, in the opposite direction; an existing row passed
        // in is overwritten in place.
        if (featureCardPraise == null) {
            return praiseCardTable;
        }
        if (praiseCardTable == null) {
            praiseCardTable = new PraiseCardTable();
        }
        praiseCardTable.cardId = featureCardPraise.cardId;
        praiseCardTable.praiseNum = featureCardPraise.praiseNum;
        praiseCardTable.posted = featureCardPraise.posted;
        praiseCardTable.theAction = featureCardPraise.theAction;
        return praiseCardTable;
    }
}
