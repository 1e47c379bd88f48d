/*
 * Mutable request parameters: a config id, a tag id as a String, and an int new-user flag.
 */
package net.calnevio.store.bean;

/**
 * 某个接口推荐的参数
 */
public class RecommendParam {

    public int configId;

    public String tagId;

    public int isNewUser;

    public RecommendParam(int configId, String tagId, int isNewUser) {
        this.configId = configId;
        this.isNewUser = isNewUser;
        this.tagId = tagId;
    }
}
