/*
 * Holds a tag id and app id, both boxed so either may be null.
 */
package net.calnevio.store.bean;

public class TagRequestParams {
    public final Integer tagId;
    public final Integer appId;

    public TagRequestParams(Integer tagId, Integer appId) {
        this.tagId = tagId;
        this.appId = appId;
    }
}
