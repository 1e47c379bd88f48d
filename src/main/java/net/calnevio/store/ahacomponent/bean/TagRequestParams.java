/*
 * Immutable pair of boxed tagId and appId, set once in the constructor; either one may be null.
 */
package net.calnevio.store.ahacomponent.bean;

public class TagRequestParams {

    public final Integer tagId;
    public final Integer appId;

    public TagRequestParams(Integer tagId, Integer appId) {
        this.tagId = tagId;
        this.appId = appId;
    }
}
