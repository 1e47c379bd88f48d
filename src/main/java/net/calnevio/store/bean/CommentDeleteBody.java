/*
 * Carries one comment id, set through the constructor.
 */
package net.calnevio.store.bean;

public class CommentDeleteBody {
    public int id;

    public CommentDeleteBody(int id) {
        this.id = id;
    }
}
