/*
 * Request body pairing a user id with an ids string; the constructor takes ids before uid.
 */
package net.calnevio.store.bean;

/**
 * 发现-推荐-文章点赞body
 */
public class FeatureRecommendPraiseBody {
    public String  uid;
    public String ids;

    public FeatureRecommendPraiseBody(String ids, String uid){
        this.ids=ids;
        this.uid=uid;
    }
}
