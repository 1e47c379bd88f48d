package net.calnevio.store.moments.bean;

/** The group chosen for a new post. */
public class ForumSelection {
    public final String id;
    public final String name;

    public ForumSelection(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
