/*
 * Feedback request body; gameId is boxed, so the two-argument constructor leaves it null rather
 * than 0.
 */
package net.calnevio.store.bean;

public class FeedbackBody {

    public String content;
    public String contact;
    public Integer gameId;

    public FeedbackBody(int gameId, String content, String contact) {
        this.gameId = gameId;
        this.content = content;
        this.contact = contact;
    }

    public FeedbackBody(String content, String contact) {
        this.content = content;
        this.contact = contact;
    }

}
