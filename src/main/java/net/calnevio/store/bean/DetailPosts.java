package net.calnevio.store.bean;

/**
 * Plain holder for a post's numeric id, title and link string.
 */
public class DetailPosts {
    public int id;
    public String title;
    public String link;
}
