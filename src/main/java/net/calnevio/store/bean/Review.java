/*
 * Immutable grouping of an app id with its AppRate and CommentWrap, all set at construction.
 */
package net.calnevio.store.bean;

public class Review {

    public final int appId;
    public final AppRate appRate;
    public final CommentWrap comment;

    public Review(int appId, AppRate appRate, CommentWrap comment) {
        this.appId = appId;
        this.appRate = appRate;
        this.comment = comment;
    }
}
