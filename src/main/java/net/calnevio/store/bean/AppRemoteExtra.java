/*
 * Bundles a rating with comment, coupon and App recommendation lists.
 */
package net.calnevio.store.bean;

import java.util.List;

public class AppRemoteExtra {
    public AppRate rate;
    public List<CommentWrap> comments;
    public List<CouponResponse> welfares;
    public List<App> recommends;
}
