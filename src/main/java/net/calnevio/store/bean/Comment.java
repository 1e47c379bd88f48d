/*
 * Models a comment with its app, author and praise data; the STATUS constants give the codes 1, 2
 * and 3 for the status field.
 */
package net.calnevio.store.bean;

public class Comment {

    public int id;
    public int appId;
    public String rate;
    public String token;
    public String content;
    public String userId;
    public String commentUserId;
    public String date;
    public String avatar;
    public String nickname;
    public String appName;
    public String appIcon;
    public int status;
    public boolean isPraise;
    public int praise;
    public long timestamp;
    public int posted;

    public static final int  STATUS_WAIT = 1;
    public static final int  STATUS_PASSED = 2;
    public static final int  STATUS_REFUSED = 3;
}
